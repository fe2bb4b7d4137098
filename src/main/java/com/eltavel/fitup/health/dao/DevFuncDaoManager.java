package com.eltavel.fitup.health.dao;

import com.eltavel.fitup.common.DaoManager;

/** The shared open database of DevFuncDao; see DaoManager. */
public class DevFuncDaoManager extends DaoManager {
}
