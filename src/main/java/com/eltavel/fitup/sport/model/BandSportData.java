/*
 * Groups what one sport read from the watch produced: a SportModelOriginHeadData header, the list
 * of SportModelOriginItemData records, and a checksum kept as text.
 */
package com.eltavel.fitup.sport.model;

import com.evmero.protocol.model.datas.SportModelOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginItemData;
import java.util.List;

/**
 * A sport session read from the watch: header, records and checksum.
 */
public class BandSportData {
    private String crc;
    private SportModelOriginHeadData headData;
    /**
     * Held by reference exactly as passed to setListData, so it may be null or empty, and its
     * owner can still change it later.
     */
    private List<SportModelOriginItemData> listData;

    public void setCrc(String crc) {
        this.crc = crc;
    }

    public SportModelOriginHeadData getHeadData() {
        return headData;
    }

    public void setHeadData(SportModelOriginHeadData headData) {
        this.headData = headData;
    }

    public List<SportModelOriginItemData> getListData() {
        return listData;
    }

    public void setListData(List<SportModelOriginItemData> listData) {
        this.listData = listData;
    }
}
