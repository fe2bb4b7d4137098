package com.eltavel.fitup.health.dao;

import com.eltavel.fitup.common.DaoManager;

/** The shared open database of BloodSugarDao; see DaoManager. */
public class BloodSugarDaoManager extends DaoManager {
}
