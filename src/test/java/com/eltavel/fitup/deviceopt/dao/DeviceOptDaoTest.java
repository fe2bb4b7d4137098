/*
 * Checks the phone-side stores for watch settings, DisturbDao and AlarmDao, against the signed-in
 * user. signIn clears the user-info bean and sets a visitor bean carrying only a user id; the
 * tests then switch ids to show that one user's rows are hidden from another. signOut clears the
 * visitor after each test, so no user id leaks into the next test.
 */
package com.eltavel.fitup.deviceopt.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.model.AlarmConfig;
import com.eltavel.fitup.deviceopt.model.Disturb;
import com.eltavel.fitup.login.model.VisitInfoResultBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Watch settings kept on the phone (do-not-disturb, alarms): read back as written, per user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceOptDaoTest {

    /**
     * Clearing the user-info bean first lets the visitor's user id be the one the DAOs use, as the
     * per-user asserts show.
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
        // Clears only the visitor bean; the next signIn clears the user-info bean itself.
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setVirb(null);
    }

    @Test
    public void disturbWindowIsReadBackPerUser() {
        signIn("u1");
        // The DAO is made once and kept across the sign-in changes below, so its queries follow
        // the current user, not the user at construction.
        DisturbDao dao = new DisturbDao(RuntimeEnvironment.getApplication());
        // Before anything is stored for this user, query gives null, not an empty window.
        assertNull(dao.query());

        Disturb disturb = new Disturb();
        disturb.setOpen(true);
        disturb.setSupportCustom(true);
        disturb.setStartHour(22);
        disturb.setStartMinute(30);
        disturb.setEndHour(7);
        disturb.setEndMinute(15);
        // Delete then insert is how a window is set; the check after the second insert shows that
        // the old window is gone.
        dao.delete();
        dao.insert(disturb);

        Disturb read = dao.query();
        assertTrue(read.isOpen());
        assertTrue(read.isSupportCustom());
        assertEquals(22, read.getStartHour());
        assertEquals(30, read.getStartMinute());
        assertEquals(7, read.getEndHour());
        assertEquals(15, read.getEndMinute());

        disturb.setOpen(false);
        dao.delete();
        dao.insert(disturb);
        assertFalse("setting it again replaces the old window", dao.query().isOpen());

        // Under u2 the window stored for u1 is not visible, and u1's row is still there for the
        // delete below.
        signIn("u2");
        assertNull(dao.query());
        signIn("u1");
        dao.delete();
        assertNull(dao.query());
    }

    @Test
    public void alarmsByTypeUpdateAndDelete() {
        signIn("u1");
        AlarmDao dao = new AlarmDao(RuntimeEnvironment.getApplication());
        AlarmConfig alarm = new AlarmConfig();
        alarm.setAlarmHour(6);
        alarm.setAlarmMinute(45);
        alarm.setOpen(true);
        alarm.setLabel("work");
        alarm.setRepeatStatus("1111100");
        // The same object is stored once under type 1 and once under type 2, making two separate
        // rows.
        dao.insert(alarm, 1);
        dao.insert(alarm, 2);

        // Gives only type 1 rows: one row, though two were inserted in total.
        List<AlarmConfig> alarms = dao.query(1);
        assertEquals(1, alarms.size());
        AlarmConfig stored = alarms.get(0);
        assertEquals(6, stored.getAlarmHour());
        assertEquals("work", stored.getLabel());
        assertTrue(stored.isOpen());
        // The type is written back onto the stored object, so it can be handed straight to update.
        assertEquals(1, stored.getType());

        stored.setAlarmHour(7);
        stored.setOpen(false);
        // Uses the stored copy, which carries the id the DAO assigned, so update finds that row.
        dao.update(stored);
        AlarmConfig updated = dao.query(1).get(0);
        assertEquals(7, updated.getAlarmHour());
        assertFalse(updated.isOpen());
        // Both rows started from the same object, so an update that matched rows by content
        // instead of id would change this one too.
        assertEquals("the other type is untouched", 6, dao.query(2).get(0).getAlarmHour());

        // Delete takes both id and type; the type 2 copy survives.
        dao.delete(updated.getAlarmId(), 1);
        assertTrue(dao.query(1).isEmpty());
        assertEquals(1, dao.query(2).size());
        signIn("u2");
        // u2 sees none of u1's alarms, even of the type that still has a row.
        assertTrue(dao.query(2).isEmpty());
    }
}
