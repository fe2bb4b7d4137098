package com.eltavel.fitup.device.oad.service;

import vpno.nordicsemi.android.dfu.DfuBaseService;

/**
 * The firmware-upgrade service that UpgradeActivity starts through DfuServiceInitiator for the
 * VEP watches; the DFU library's base service does the transfer.
 */
public class DfuService extends DfuBaseService {
}
