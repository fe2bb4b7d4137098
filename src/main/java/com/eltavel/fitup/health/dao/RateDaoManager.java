package com.eltavel.fitup.health.dao;

import com.eltavel.fitup.common.DaoManager;

/** The shared open database of HeartRateDao; see DaoManager. */
public class RateDaoManager extends DaoManager {
}
