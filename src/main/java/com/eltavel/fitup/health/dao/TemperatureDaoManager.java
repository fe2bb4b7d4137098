package com.eltavel.fitup.health.dao;

import com.eltavel.fitup.common.DaoManager;

/** The shared open database of TemperatureDao; see DaoManager. */
public class TemperatureDaoManager extends DaoManager {
}
