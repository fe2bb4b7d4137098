package com.eltavel.fitup.health.model;

/**
 * A blood glucose reading from the watch or the database. Same record as BloodSugarTestBean
 * (date, time, gluValue, uploaded, _id), under the name the device listeners and DAO use.
 */
public class BloodSugarBean extends BloodSugarTestBean {
}
