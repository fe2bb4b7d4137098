package com.eltavel.fitup.login.dao;

import com.eltavel.fitup.common.DaoManager;

/** The shared open database of VisitInfoDao; see DaoManager. */
public class VisitInfoDaoManager extends DaoManager {
}
