package com.eltavel.fitup.health.dao;

import com.eltavel.fitup.common.DaoManager;

/** The shared open database of EcgDao; see DaoManager. */
public class EcgManager extends DaoManager {
}
