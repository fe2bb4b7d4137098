/*
 * Checks that DeviceListDao and FatigueDao keep their rows per signed-in user, so rows written
 * under one user ID are not found after signIn switches to another. signIn swaps the visitor on
 * UserManager before each phase, and signOut clears it after the test. The paired-watch part also
 * pins how the list merges, filters and orders its rows.
 */
package com.eltavel.fitup.device.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.FatigueBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The paired-watch list and the fatigue readings, per user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceDaoTest {

    /**
     * Sets no Uirb and a visitor that carries only the given ID; the assertions expect the DAOs to
     * scope their rows by that ID.
     */
    private static void signIn(String userID) {
        UserManager manager = UserManager.getInstance(RuntimeEnvironment.getApplication());
        manager.setUirb(null);
        VisitInfoResultBean visitor = new VisitInfoResultBean();
        visitor.setUserID(userID);
        manager.setVirb(visitor);
    }

    @After
    public void signOut() {
        // Clears the visitor so that a later test does not start with the last user ID still set.
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setVirb(null);
    }

    /**
     * Signal strength is fixed here; only the name, MAC and devNum matter to the assertions.
     */
    private static DeviceInfoBean watch(String name, String mac, int devNum) {
        DeviceInfoBean bean = new DeviceInfoBean();
        bean.setName(name);
        bean.setMac(mac);
        bean.setRssi(-60);
        bean.setDevNum(devNum);
        return bean;
    }

    @Test
    public void pairedWatchesAndFatigue() {
        Application app = RuntimeEnvironment.getApplication();
        signIn("u1");
        DeviceListDao devices = new DeviceListDao(app);
        devices.insert(watch("W1", "AA:01", 0));
        devices.insert(watch("W2", "AA:02", 7));
        // Inserting the first watch's MAC again does not add a row. It replaces that watch's
        // devNum of 0 with 5, and the watch keeps its place behind the second watch.
        devices.insert(watch("W1", "AA:01", 5));
        // A watch with an empty MAC is dropped, so two rows remain.
        devices.insert(watch("W3", "", 1));

        List<DeviceInfoBean> list = devices.query();
        assertEquals("no duplicate, no watch without a MAC", 2, list.size());
        assertEquals("newest first", "AA:02", list.get(0).getMac());
        assertEquals("a devNum of 0 is upgraded", 5, list.get(1).getDevNum());

        devices.delete("AA:02");
        assertEquals(1, devices.query().size());
        signIn("u2");
        // The same DAO object returns nothing for u2, because u2 has no watches.
        assertTrue(devices.query().isEmpty());

        FatigueDao fatigue = new FatigueDao(app);
        FatigueBean bean = new FatigueBean();
        bean.setDate(1_700_006_400_000L);
        bean.setTime(1_700_010_000_000L);
        bean.setValue(42);
        fatigue.insert(bean);
        assertEquals(42, fatigue.queryByTime(1_700_010_000_000L).getValue());
        assertEquals(1, fatigue.queryByDate(1_700_006_400_000L).size());
        bean.setValue(50);
        fatigue.update(bean);
        assertEquals(50, fatigue.queryByTime(1_700_010_000_000L).getValue());
        signIn("u1");
        // The reading stored under u2 is not found for u1.
        assertNull(fatigue.queryByTime(1_700_010_000_000L));
        signIn("u2");
        // Deleting by date under u2 removes its only reading, including the updated value.
        fatigue.deleteByDate(1_700_006_400_000L);
        assertTrue(fatigue.queryAll().isEmpty());
    }
}
