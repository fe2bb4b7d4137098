/*
 * Checks what MyApplication's onCreate sets up with and without stored privacy consent. It reads
 * the results back through SpUtil, the default exception handler, DeviceDataManager, and the
 * receivers that Robolectric's ShadowApplication records. Robolectric creates the application anew
 * for each test, so the first test sees a launch with no consent. The second test stores consent
 * and calls onCreate a second time by hand.
 */
package com.eltavel.fitup.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;

import com.eltavel.fitup.device.LanguageBroadcastReceiver;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.utils.CrashHandler;
import com.eltavel.fitup.utils.FileUtil;
import com.eltavel.fitup.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;

/**
 * Boots the real MyApplication from the manifest. Without privacy consent it only prepares what
 * needs no consent (crash log, network watch, skins, the device-type table); the SDKs, phone and
 * music control and the language receiver start only once consent is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationStartTest {

    /**
     * Scans every receiver registered on the application and matches it by isInstance, so a
     * subclass of the given type counts too; returns false when no receiver matches.
     */
    private static boolean registered(ShadowApplication shadow, Class<? extends BroadcastReceiver> type) {
        for (ShadowApplication.Wrapper wrapper : shadow.getRegisteredReceivers()) {
            if (type.isInstance(wrapper.getBroadcastReceiver())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void withoutConsentOnlyTheConsentFreePartsStart() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertFalse(SpUtil.getPrivacy(app));

        // started regardless of consent
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertTrue(registered(shadowOf(app), NetBroadcastReceiver.class));
        File table = FileUtil.getDeviceInfoFile(app);
        // The device-type table must have been written to a file during startup; a file that
        // exists but is empty fails too.
        assertTrue(table.exists() && table.length() > 0);
        // One entry from each family list, proving the lists were filled from that table without
        // consent.
        assertTrue(DeviceDataManager.getInstance().getUkNames().contains("V16"));
        assertTrue(DeviceDataManager.getInstance().getUkNums().contains(834));
        assertTrue(DeviceDataManager.getInstance().getVepNames().contains("V09S"));
        assertTrue(DeviceDataManager.getInstance().getZhNames().contains("ZH"));

        // held back until consent
        assertFalse(SpUtil.getIsInit(app));
        assertFalse(registered(shadowOf(app), LanguageBroadcastReceiver.class));
    }

    @Test
    public void withConsentTheApplicationInitialises() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Precondition: the launch Robolectric already ran found no consent, so nothing has been
        // initialised yet.
        assertFalse(SpUtil.getIsInit(app));
        SpUtil.setPrivacy(app, true);

        // Running onCreate again simulates consent given after launch; NetBroadcastReceiver must
        // still be registered afterwards.
        app.onCreate();

        assertTrue(SpUtil.getIsInit(app));
        assertTrue(registered(shadowOf(app), LanguageBroadcastReceiver.class));
        assertTrue(registered(shadowOf(app), NetBroadcastReceiver.class));
    }
}
