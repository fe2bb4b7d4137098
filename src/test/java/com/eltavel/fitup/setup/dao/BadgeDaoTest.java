/*
 * Tests BadgeDao on a bare Application, with UserManager's visitor info acting as the current
 * user. signIn clears the user info and sets a visitor with the given ID, and the @After method
 * clears the visitor. The one test adds badges with insert for the signed-in user and with insert2
 * for a named user. It then checks the query variants, update and delete, and how deleteAll and
 * deleteAll2 stay within one user.
 */
package com.eltavel.fitup.setup.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.setup.model.Badge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Earned badges: newest first on the badge wall, by badge and period on its detail page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BadgeDaoTest {

    /**
     * The user info is cleared first, so the visitor's ID is the one the DAO treats as current.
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
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setVirb(null);
    }

    private static Badge badge(int id, String date, long t) {
        Badge badge = new Badge();
        badge.setBadgeID(id);
        badge.setDatestr(date);
        badge.setT(t);
        return badge;
    }

    @Test
    public void badgesPerUserNewestFirst() {
        signIn("u1");
        BadgeDao dao = new BadgeDao(RuntimeEnvironment.getApplication());
        dao.insert(badge(1, "2023-11-14", 100));
        dao.insert(badge(2, "2023-11-15", 200));
        dao.insert(badge(1, "2023-11-16", 300));
        // The copy stored under "sub" does not count toward u1's queries, which is why u1 sees
        // three badges.
        dao.insert2(badge(1, "2023-11-16", 300), "sub");

        List<Badge> all = dao.query();
        assertEquals(3, all.size());
        // Newest first: the badge with t = 300 leads.
        assertEquals(300, all.get(0).getT());
        assertEquals(2, dao.query(1).size());
        // Of badge 1's two entries, only the one with t = 100 falls within 0 to 150.
        assertEquals(1, dao.query(1, 0, 150).size());
        assertEquals(1, dao.query("2023-11-15").size());

        Badge moved = badge(2, "2023-11-17", 400);
        // The update matches badge ID 2 and changes its date to the 17th.
        dao.update(moved);
        assertEquals("2023-11-17", dao.query(2).get(0).getDatestr());

        dao.delete(1, "2023-11-14");
        assertEquals(1, dao.query(1).size());
        dao.deleteAll();
        assertTrue(dao.query().isEmpty());
        // deleteAll removed only u1's badges, so the user "sub" still has its one.
        signIn("sub");
        assertEquals(1, dao.query().size());

        // One user's badges are cleared without touching the signed-in user's.
        dao.insert2(badge(3, "2023-11-18", 500), "u1");
        // Clears u1's badges while "sub" is signed in, leaving the signed-in user's count
        // unchanged.
        dao.deleteAll2("u1");
        assertEquals(1, dao.query().size());
        signIn("u1");
        assertTrue(dao.query().isEmpty());
    }
}
