package com.eltavel.fitup.device.dao;

import com.eltavel.fitup.common.DaoManager;

/** The shared open database of CustomUIDao; see DaoManager. */
public class CustomUiDaoManager extends DaoManager {
}
