package com.eltavel.fitup.health.dao;

import com.eltavel.fitup.common.DaoManager;

/** The shared open database of SportStepDao; see DaoManager. */
public class StepDaoManager extends DaoManager {
}
