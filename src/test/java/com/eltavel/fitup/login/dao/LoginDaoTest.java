/*
 * Robolectric tests of the app's local SQLite DAOs, run under a bare Application so none of the
 * app's start-up code touches the databases. Each test builds DAOs on the same application context
 * and checks that what goes in comes back: the signed-in account with its nested UserInfo, then
 * update and delete, the remembered username and password, a family member's fractional target
 * weight, a phone number with a plus sign, and the visitor profile in a database left at version 2
 * by hand.
 */
package com.eltavel.fitup.login.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.UserRequestBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The signed-in account the launcher reads at start, and the remembered sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginDaoTest {

    @Test
    public void accountAndRememberedSignIn() {
        Application app = RuntimeEnvironment.getApplication();
        UserInfoResultDao accounts = new UserInfoResultDao(app);
        // The database starts empty in each test, so query returns null rather than a row.
        assertNull("nobody signed in yet", accounts.query());

        UserInfo info = new UserInfo();
        info.setName("Ann");
        info.setPhone("13800000000");
        info.setTargetStep(8000);
        info.setTargetWeight(62.5f);
        // An int array must come back with the same elements in the same order.
        info.setJobType(new int[]{1, 3});
        UserInfoResultBean bean = new UserInfoResultBean();
        bean.setUserID("u1");
        bean.setSessionID("s1");
        bean.setUserinfo(info);
        accounts.insert(bean);

        UserInfoResultBean stored = accounts.query();
        assertEquals("u1", stored.getUserID());
        assertEquals("s1", stored.getSessionID());
        assertEquals("Ann", stored.getUserinfo().getName());
        assertEquals("the phone is stored encrypted and read back plain", "13800000000", stored.getUserinfo().getPhone());
        assertEquals(8000, stored.getUserinfo().getTargetStep());
        assertEquals("the target weight keeps its fraction", 62.5f, stored.getUserinfo().getTargetWeight(), 0.001f);
        assertArrayEquals(new int[]{1, 3}, stored.getUserinfo().getJobType());

        // The bean still holds info, so changing info and the session and calling update rewrites
        // both in the one stored account.
        info.setTargetStep(12000);
        bean.setSessionID("s2");
        accounts.update(bean);
        assertEquals(12000, accounts.query().getUserinfo().getTargetStep());
        assertEquals("s2", accounts.query().getSessionID());

        // After delete, query falls back to null just as before any insert.
        accounts.delete();
        assertNull(accounts.query());

        UserInfoDao remembered = new UserInfoDao(app);
        assertNull(remembered.query());
        // The remembered sign-in keeps the password as given and returns it unchanged.
        remembered.insert("ann@example.com", "secret");
        UserRequestBean login = remembered.query();
        assertEquals("ann@example.com", login.getUsername());
        assertEquals("secret", login.getPassword());
        remembered.deleteAll();
        assertNull(remembered.query());
    }

    @Test
    public void familyMemberKeepsTheFractionOfItsTargetWeight() {
        SubUserInfoDao members = new SubUserInfoDao(RuntimeEnvironment.getApplication());
        SubUserInfo member = new SubUserInfo();
        member.setSessionID("s1");
        member.setUserID("u1");
        member.setSubUserID("m1");
        member.setSubSessionID("ms1");
        member.setTargetWeight(62.5f);
        members.insert(member);
        // Members are looked up by the owner's user ID and come back as a list; the only one
        // inserted is first.
        assertEquals(62.5f, members.query("u1").get(0).getTargetWeight(), 0.001f);
    }

    @Test
    public void phoneWithCountryPrefixIsReadBack() {
        UserInfoResultDao accounts = new UserInfoResultDao(RuntimeEnvironment.getApplication());
        UserInfo info = new UserInfo();
        // A leading plus and country prefix must survive storage intact.
        info.setPhone("+8613800000000");
        UserInfoResultBean bean = new UserInfoResultBean();
        bean.setUserID("u1");
        bean.setSessionID("s1");
        bean.setUserinfo(info);
        accounts.insert(bean);
        assertEquals("+8613800000000", accounts.query().getUserinfo().getPhone());
    }

    @Test
    public void visitorProfileKeepsItsSkinAfterUpgradeFromVersion2() {
        Application app = RuntimeEnvironment.getApplication();
        // Builds the visit table by hand at version 2, with no skin-colour column, before
        // VisitInfoDao opens the file.
        File file = app.getDatabasePath("visit.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("create table visit(_id integer primary key autoincrement, name varchar, gendor varchar, "
                + "birthday varchar, weight float, height float, targetStep int, targetSleep int, targetKcal int, "
                + "targetSleepPeriod int, weakUpHour int, weakUpMinute int, maxRate int)");
        old.setVersion(2);
        old.close();

        VisitInfoDao visitor = new VisitInfoDao(app);
        UserInfo info = new UserInfo();
        info.setName("Guest");
        info.setSkinColor("#ffe7cb");
        // The insert and read of a skin colour succeed only if the DAO adds that column when it
        // opens the old file.
        visitor.insert(info);
        assertEquals("#ffe7cb", visitor.query().getSkinColor());
    }
}
