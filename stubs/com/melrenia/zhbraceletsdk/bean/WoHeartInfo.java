// Stand-in for the ZH bracelet SDK (com.melrenia.zhbraceletsdk) (not served): a small working replacement with only the members the app calls.
package com.melrenia.zhbraceletsdk.bean;

import java.util.ArrayList;
import java.util.List;

public class WoHeartInfo {
    public List<Integer> woHeartData = new ArrayList<>();
    public String woHeartDate;

    public WoHeartInfo() {
    }

    public List<Integer> getWoHeartData() {
        return woHeartData;
    }

    public String getWoHeartDate() {
        return woHeartDate;
    }
}
