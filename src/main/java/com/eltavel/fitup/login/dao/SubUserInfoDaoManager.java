package com.eltavel.fitup.login.dao;

import com.eltavel.fitup.common.DaoManager;

/** The shared open database of SubUserInfoDao; see DaoManager. */
public class SubUserInfoDaoManager extends DaoManager {
}
