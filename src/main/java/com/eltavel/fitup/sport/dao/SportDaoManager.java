package com.eltavel.fitup.sport.dao;

import com.eltavel.fitup.common.DaoManager;

/** The shared open database of SportDataDao; see DaoManager. */
public class SportDaoManager extends DaoManager {
}
