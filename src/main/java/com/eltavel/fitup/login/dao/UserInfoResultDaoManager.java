package com.eltavel.fitup.login.dao;

import com.eltavel.fitup.common.DaoManager;

/** The shared open database of UserInfoResultDao; see DaoManager. */
public class UserInfoResultDaoManager extends DaoManager {
}
