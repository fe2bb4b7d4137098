/*
 * Drives a signed-in account through adding a family member from the home screen menu, then
 * switches the active user back and forth from the family list. After each step it checks which
 * user the application object and the stored preference treat as current. A fresh server with a
 * readable state store is started, and an account is registered and signed in. While the account
 * itself is active the current sub-user is null; while the member is active it is not. switchTo
 * picks a row by its shown name, confirms the dialog and returns the rebuilt main screen.
 * memberNamedInSubUserName works from the account's side and leaves the app on the main screen for
 * the next step.
 */
package com.eltavel.fitup.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.AppHost;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.login.activity.AddFamilyAccountActivity;
import com.eltavel.fitup.login.activity.FamilyAccountActivity;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.setup.activity.CareActivity;
import com.eltavel.fitup.setup.activity.UserInfoActivity;
import com.eltavel.fitup.setup.model.ConfirmFriend;
import com.eltavel.fitup.setup.model.SendFriend;
import com.eltavel.fitup.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/** A family member's account is added from the home tab and the app switches between users. */
@RunWith(RobolectricTestRunner.class)
public class FamilyAccountTest {

    /**
     * Null means the signed-in account itself is active; a non-null value is the family member the
     * app has switched to, read from the application's user record.
     */
    private static SubUserInfo current() {
        return ((MyApplication) AppHost.app()).getUirb().getSubUserInfo();
    }

    /** Taps the family list row named name and confirms the switch; returns the new main screen. */
    private static MainActivityNew switchTo(AppHost host, FamilyAccountActivity family, String name) {
        RecyclerView list = family.findViewById(R.id.rcy_family_account);
        // The account's own row plus one member gives exactly two rows; the wait covers a list
        // that fills only after the screen has loaded.
        assertTrue("both accounts listed", AppHost.waitFor(() -> list.getAdapter().getItemCount() == 2, 10000));
        View target = null;
        // Both rows are scanned rather than assuming an order; if both matched, the later row
        // would win.
        for (int i = 0; i < 2; i++) {
            View row = MyTabFlows.row(list, i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                target = row;
            }
        }
        assertNotNull("row of " + name, target);
        // The click goes to the row's inner layout, not to the row root.
        target.findViewById(R.id.rl_sub_user).performClick();
        AppHost.idle();
        // The switch asks for confirmation in a dialog, found as the newest one holding a sure
        // button.
        Dialog confirm = MyTabFlows.dialogWith(R.id.btn_sure);
        assertTrue(confirm.isShowing());
        AppHost.click(confirm, R.id.btn_sure);
        // Idling lets the switch run before the new main screen is awaited.
        AppHost.idleFor(1500);
        assertTrue(AppHost.waitForScreen(MainActivityNew.class, 5000));
        // The main screen awaited above is the one built and returned here.
        return host.next();
    }

    /**
     * The member's name is its subUserName: the account can't rename itself to it on its profile, and the account's
     * care list names the member once the two care for each other (made with the app's own requests: no screen of
     * the app links an account to its own member).
     */
    private static void memberNamedInSubUserName(AppHost host, MainActivityNew main, SubUserInfo member) {
        // Screens are reached by tapping their visible labels: the My tab, then the profile row.
        AppHost.tap(main, main.getString(R.string.app_tab_my_s8));
        AppHost.tap(main, main.getString(R.string.label_user));
        UserInfoActivity profile = host.next();
        AppHost.tap(profile, profile.getString(R.string.label_user_name));
        Dialog rename = MyTabFlows.dialogWith(R.id.btn_complite);
        ((TextView) rename.findViewById(R.id.et_name)).setText("Grandpa");
        AppHost.tap(rename, "Done");
        String taken = profile.getString(R.string.app_duplicate_nickname);
        // The refusal arrives as a toast after a server round trip, so it is awaited for up to 10
        // s rather than read at once.
        assertTrue("the member's name is taken", AppHost.waitFor(() -> taken.equals(AppHost.lastToast()), 10000));
        // Leaving the profile screen matters: the later taps on main must reach the main screen.
        AppHost.tap(profile, profile.getString(R.string.label_back));

        MyApplication app = (MyApplication) AppHost.app();
        AtomicReference<String> asked = new AtomicReference<>();
        AtomicReference<String> agreed = new AtomicReference<>();
        SendFriend ask = new SendFriend();
        // The friend request is sent as the parent, with the parent's user id and session, and
        // names the member's sub-user id as the friend.
        ask.setUserID(app.getUirb().getUserID());
        ask.setSessionID(app.getUirb().getSessionID());
        ask.setFriendID(member.getSubUserID());
        // The callback stores the reply or a failure text, so any non-null value ends the wait;
        // this only proves that an answer came.
        FitupHttpUtil.getInstance(app).sendFriend(ask, MyTabFlows.callback(asked));
        assertTrue(AppHost.waitFor(() -> asked.get() != null, 10000));
        ConfirmFriend agree = new ConfirmFriend();
        // The acceptance is sent as the member, with its own sub-session id, and names the parent
        // as the friend; it must follow the request, which it confirms.
        agree.setUserID(member.getSubUserID());
        agree.setSessionID(member.getSubSessionID());
        agree.setFriendID(app.getUirb().getUserID());
        agree.setAgree(true);
        FitupHttpUtil.getInstance(app).confirmFriend(agree, MyTabFlows.callback(agreed));
        assertTrue(AppHost.waitFor(() -> agreed.get() != null, 10000));
        AppHost.tap(main, main.getString(R.string.label_care));
        CareActivity care = host.next();
        RecyclerView family = care.findViewById(R.id.rcy_sub);
        // Two rows are expected, and the assertion below reads the member from the second one.
        assertTrue("the member is listed", AppHost.waitFor(() -> family.getAdapter().getItemCount() == 2, 10000));
        // The care list shows the member under the name it was given when it was added.
        assertEquals("Grandpa", ((TextView) MyTabFlows.row(family, 1).findViewById(R.id.tv_name)).getText().toString());
        AppHost.tap(care, care.getString(R.string.label_back));
    }

    @Test
    public void subUserAddedAndSwitchedTo() throws Exception {
        // The store directory lets the test read the server's saved state back later.
        File store = MyTabFlows.startServerWithStore();
        MyTabFlows.register("parent@example.com", "secret1");
        AppHost host = new AppHost();
        MainActivityNew main = MyTabFlows.signIn(host, "parent@example.com", "secret1");
        // Right after sign-in no member exists, so the account itself is current.
        assertNull(current());

        // peekNext names the started activity before host.next builds it, so the check must come
        // first.
        AppHost.click(main, R.id.rl_home_menu);
        assertEquals(FamilyAccountActivity.class.getName(), AppHost.peekNext());
        FamilyAccountActivity family = host.next();
        // No member yet: under the account's own row the list says so.
        ViewGroup empty = family.findViewById(R.id.rl_empty);
        assertTrue("the empty-list box is shown", empty.isShown());
        // The empty box must hold nothing but its caption.
        assertEquals("the empty-list box holds its caption", 1, empty.getChildCount());
        assertEquals(family.getString(R.string.label_no_family_members), ((TextView) empty.getChildAt(0)).getText().toString());
        AppHost.click(family, R.id.btn_add_account);
        assertTrue(AppHost.waitForScreen(AddFamilyAccountActivity.class, 10000));
        AddFamilyAccountActivity add = host.next();

        // The name is required: pairing is refused with the app's message.
        AppHost.click(add, R.id.btn_to_pair);
        assertEquals(add.getString(R.string.app_please_input_name), AppHost.lastToast());
        // The refused attempt must not have made or switched to a member.
        assertNull(current());

        AppHost.click(add, R.id.rl_user_name);
        Dialog nameDialog = MyTabFlows.dialogWith(R.id.btn_complite);
        ((TextView) nameDialog.findViewById(R.id.et_name)).setText("Grandpa");
        AppHost.click(nameDialog, R.id.btn_complite);
        // Second attempt, now with the name set through the dialog.
        AppHost.click(add, R.id.btn_to_pair);
        // The member is saved on the server and becomes the current user; the watch search opens.
        assertTrue("switched to the new member", AppHost.waitFor(() -> current() != null, 10000));
        assertEquals("Grandpa", current().getName());
        SubUserInfo member = current();
        // The stored current user id follows the switch to the member's sub-user id.
        assertEquals(current().getSubUserID(), SpUtil.getCurUserID(add));
        // The check only needs the name to appear somewhere in the server's saved state.
        assertTrue(MyTabFlows.serverState(store).toString().contains("Grandpa"));
        AppHost.click(add, R.id.ib_back2);
        // The back button finishes the add screen, returning to the main screen clicked next.
        assertTrue(add.isFinishing());

        // Back to the parent, then to the member again, from the family list.
        AppHost.click(main, R.id.rl_home_menu);
        FamilyAccountActivity family2 = host.next();
        RecyclerView list = family2.findViewById(R.id.rcy_family_account);
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 2, 10000));
        assertTrue("no empty-list caption once a member is listed", !family2.findViewById(R.id.rl_empty).isShown());
        // The test never sets the parent's name, so the parent's row is found as the one whose
        // name differs from the member's.
        String parentName = null;
        for (int i = 0; i < 2; i++) {
            String n = ((TextView) MyTabFlows.row(list, i).findViewById(R.id.tv_name)).getText().toString();
            if (!"Grandpa".equals(n)) {
                parentName = n;
            }
        }
        MainActivityNew asParent = switchTo(host, family2, parentName);
        assertNull(current());
        // Back on the parent, the stored current user id is the account's own user id again.
        assertEquals(((MyApplication) AppHost.app()).getUirb().getUserID(), SpUtil.getCurUserID(asParent));
        // Runs while the parent is active, since the profile, friend request and care list are all
        // the parent's.
        memberNamedInSubUserName(host, asParent, member);

        AppHost.click(asParent, R.id.rl_home_menu);
        FamilyAccountActivity family3 = host.next();
        // Switching to the member again restores it as the current user.
        switchTo(host, family3, "Grandpa");
        assertNotNull(current());
        assertEquals("Grandpa", current().getName());
    }
}
