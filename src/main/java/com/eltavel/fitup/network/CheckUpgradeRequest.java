package com.eltavel.fitup.network;

/**
 * Request body of FitupHttpUtil.checkUpgrade.
 */
public class CheckUpgradeRequest {
}
