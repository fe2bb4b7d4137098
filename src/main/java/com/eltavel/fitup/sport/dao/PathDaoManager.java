package com.eltavel.fitup.sport.dao;

import com.eltavel.fitup.common.DaoManager;

/** The shared open database of PathDataDao; see DaoManager. */
public class PathDaoManager extends DaoManager {
}
