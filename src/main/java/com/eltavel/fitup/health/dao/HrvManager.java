package com.eltavel.fitup.health.dao;

import com.eltavel.fitup.common.DaoManager;

/** The shared open database of HrvDao; see DaoManager. */
public class HrvManager extends DaoManager {
}
