package com.eltavel.fitup.health.dao;

import com.eltavel.fitup.common.DaoManager;

/** The shared open database of SleepDataDao; see DaoManager. */
public class SleepDaoManager extends DaoManager {
}
