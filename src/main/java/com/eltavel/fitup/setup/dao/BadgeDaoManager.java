package com.eltavel.fitup.setup.dao;

import com.eltavel.fitup.common.DaoManager;

/** The shared open database of BadgeDao; see DaoManager. */
public class BadgeDaoManager extends DaoManager {
}
