package com.eltavel.fitup.device.dao;

import com.eltavel.fitup.common.DaoManager;

/** The shared open database of DeviceListDao; see DaoManager. */
public class DeviceListDaoManager extends DaoManager {
}
