package com.eltavel.fitup.health.dao;

import com.eltavel.fitup.common.DaoManager;

/** The shared open database of BloodPressureDao; see DaoManager. */
public class BpDaoManager extends DaoManager {
}
