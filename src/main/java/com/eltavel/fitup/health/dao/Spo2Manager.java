package com.eltavel.fitup.health.dao;

import com.eltavel.fitup.common.DaoManager;

/** The shared open database of Spo2Dao; see DaoManager. */
public class Spo2Manager extends DaoManager {
}
