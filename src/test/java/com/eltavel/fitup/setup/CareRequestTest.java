/*
 * Drives the care feature end to end under Robolectric against a local server started with a store
 * file. AppHost clicks views, waits on conditions and hands over each newly started activity after
 * peekNext has named it. MyTabFlows signs in, finds dialogs and list rows, and reads the server's
 * stored JSON. The first test runs three sign-ins in order: the carer sends a request, the other
 * account accepts it and uploads a day's totals, then the carer opens the friend's page and sets
 * labels and the privacy switch. Each stage is checked on screen and in the store. The second test
 * saves a temperature reading locally and checks the monthly mean on the user's own care page.
 */
package com.eltavel.fitup.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.AppHost;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.health.dao.TemperatureDao;
import com.eltavel.fitup.health.model.TemperatureBean;
import com.eltavel.fitup.health.util.DataUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.setup.activity.AddCareActivity;
import com.eltavel.fitup.setup.activity.CareActivity;
import com.eltavel.fitup.setup.activity.CareInfoActivity;
import com.eltavel.fitup.setup.activity.CareReviewActivity;
import com.eltavel.fitup.setup.activity.CareSearchResultActivity;
import com.eltavel.fitup.setup.activity.CareSettingActivity;
import com.eltavel.fitup.setup.activity.LabelEditActivity;
import com.eltavel.fitup.setup.activity.SendCareActivity;
import com.eltavel.fitup.setup.fragment.DayFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Map;

/** One account asks to care for another, the other accepts, the friend's page opens, and her labels and privacy are set. */
@RunWith(RobolectricTestRunner.class)
public class CareRequestTest {

    /**
     * Reaches the care list through the My tab and then its Care row. It checks that the started
     * activity is CareActivity before taking it, then waits up to 5 s for the progress indicator
     * to clear. Callers still poll for list rows themselves, because this wait's outcome is not
     * asserted.
     */
    private static CareActivity openCare(AppHost host, MainActivityNew main) {
        AppHost.click(main, R.id.rb_my);
        AppHost.click(main, R.id.rb_care);
        assertEquals(CareActivity.class.getName(), AppHost.peekNext());
        CareActivity care = host.next();
        AppHost.waitFor(() -> !care.isShowProgress(), 5000);
        return care;
    }

    @Test
    public void careRequestSentAcceptedAndFriendShown() throws Exception {
        // The returned file is where the server keeps its state; the later checks in this test
        // read it through serverState.
        File store = MyTabFlows.startServerWithStore();
        MyTabFlows.register("carer@example.com", "secret1");
        MyTabFlows.register("mum@example.com", "secret2");
        AppHost host = new AppHost();

        // The carer finds the other account and sends a request with a note.
        MainActivityNew carerMain = MyTabFlows.signIn(host, "carer@example.com", "secret1");
        CareActivity care = openCare(host, carerMain);
        AppHost.click(care, R.id.btn_add_care);
        AddCareActivity add = host.next();
        AppHost.click(add, R.id.rl_search);
        // The search field sits in a dialog, which is found by the view id it contains.
        Dialog search = MyTabFlows.dialogWith(R.id.et_search);
        EditText field = search.findViewById(R.id.et_search);
        field.setText("mum@example.com");
        // Pressing the keyboard's action key submits the search, and that starts the result screen
        // checked next.
        AppHost.pressKeyboardKey(field);
        assertEquals(CareSearchResultActivity.class.getName(), AppHost.peekNext());
        CareSearchResultActivity found = host.next();
        RecyclerView results = found.findViewById(R.id.rcy_care);
        // The adapter can still be null before the search answer arrives, so it is null-checked
        // before its count is read. Exactly one matching account is expected.
        assertTrue("the account is found", AppHost.waitFor(() -> results.getAdapter() != null
                && results.getAdapter().getItemCount() == 1, 10000));
        MyTabFlows.row(results, 0).findViewById(R.id.btn_add_care).performClick();
        // Idling lets the click's activity start be queued before peekNext reads it.
        AppHost.idle();
        assertEquals(SendCareActivity.class.getName(), AppHost.peekNext());
        SendCareActivity send = host.next();
        AppHost.type(send, R.id.et_care_name, "Mum");
        AppHost.type(send, R.id.et_care_request, "Let me look after your steps");
        AppHost.click(send, R.id.btn_care_send);
        // The send screen closes itself once the request has gone through, and the toast then
        // holds the success text.
        assertTrue("request sent", AppHost.waitFor(send::isFinishing, 10000));
        assertEquals(send.getString(R.string.app_send_care_success), AppHost.lastToast());

        // The other account sees the request and accepts it.
        MainActivityNew mumMain = MyTabFlows.signIn(host, "mum@example.com", "secret2");
        CareActivity mumCare = openCare(host, mumMain);
        RecyclerView requests = mumCare.findViewById(R.id.rcy_argee);
        assertTrue("the request is listed", AppHost.waitFor(() -> requests.getAdapter().getItemCount() == 1, 10000));
        // The requester's name as the row shows it is kept, to compare with the review screen
        // below.
        String asker = ((TextView) MyTabFlows.row(requests, 0).findViewById(R.id.tv_name)).getText().toString();
        MyTabFlows.row(requests, 0).findViewById(R.id.btn_agree).performClick();
        AppHost.idle();
        assertEquals(CareReviewActivity.class.getName(), AppHost.peekNext());
        CareReviewActivity review = host.next();
        // The row and the review name who asks (not the carer's name for her) and show the request's own words.
        assertEquals(((TextView) review.findViewById(R.id.tv_name)).getText().toString(), asker);
        // The check fails both when the row's name is blank and when it is the note name the carer
        // typed.
        assertTrue(asker, !asker.isEmpty() && !asker.equals("Mum"));
        // The expected text includes a trailing newline, as the review screen shows it.
        assertEquals("Let me look after your steps\n", ((TextView) review.findViewById(R.id.tv_care_request)).getText().toString());
        AppHost.click(review, R.id.btn_accept);
        assertTrue("accepted", AppHost.waitFor(review::isFinishing, 10000));
        // Her phone uploads the day's totals after syncing her watch.
        DataUtils.getInstance((MyApplication) AppHost.app()).uploadDayData(DateUtil.getTodayDate(), 4321, 3.1f, 160f);
        assertTrue("her day is on the server", AppHost.waitFor(() -> {
            try {
                // Any exception while reading the store counts as "not yet", so polling goes on
                // until the 10 s timeout.
                return MyTabFlows.serverState(store).toString().contains("4321");
            } catch (Exception e) {
                return false;
            }
        }, 10000));

        // Back as the carer: the friend is listed and her page opens under the note given.
        MainActivityNew again = MyTabFlows.signIn(host, "carer@example.com", "secret1");
        CareActivity carerCare = openCare(host, again);
        RecyclerView cared = carerCare.findViewById(R.id.rcy_cared);
        // This list holds the accounts this user cares for; only the accepted friend is expected
        // in it.
        assertTrue("the friend is listed", AppHost.waitFor(() -> cared.getAdapter().getItemCount() == 1, 10000));
        MyTabFlows.row(cared, 0).findViewById(R.id.rl_info).performClick();
        AppHost.idle();
        assertEquals(CareInfoActivity.class.getName(), AppHost.peekNext());
        CareInfoActivity info = host.next();
        AppHost.waitFor(() -> !info.isShowProgress(), 10000);
        // The page title is the note name given when sending, not the account's own name.
        assertEquals("Mum", ((TextView) info.findViewById(R.id.tv_title)).getText().toString());
        boolean day = false;
        // The loop ORs over every fragment in the manager, so the check passes if any added
        // DayFragment is among them.
        for (androidx.fragment.app.Fragment f : info.getSupportFragmentManager().getFragments()) {
            day |= f instanceof DayFragment && f.isAdded();
        }
        assertTrue("the friend's day page is shown", day);
        // Her week shows the steps her phone uploaded.
        AppHost.click(info, R.id.rb_week);
        // The week figures load asynchronously, so the step text is polled rather than read once.
        assertTrue("her steps are shown", AppHost.waitFor(() -> "4321".equals(
                ((TextView) info.findViewById(R.id.tv_week_step_num)).getText().toString()), 10000));

        // The carer gives her two labels, then turns the privacy switch on: she keeps both labels.
        AppHost.click(info, R.id.ib_share);
        CareSettingActivity setting = host.next();
        AppHost.click(setting, R.id.rl_label);
        // The settings screen starts the label editor for a result. The test takes that intent
        // from the activity's shadow and starts the editor itself through the host.
        ShadowActivity.IntentForResult asked = shadowOf(setting).getNextStartedActivityForResult();
        shadowOf(AppHost.app()).getNextStartedActivity(); // the same start, as the app shadow saw it
        LabelEditActivity labels = host.start(asked.intent);
        ViewGroup chips = labels.findViewById(R.id.fl_label);
        for (String label : new String[]{"family", "walk"}) {
            // Each label is typed into the chip layout's last child, taken here to be the input
            // field, and submitted with the keyboard key. Two labels are entered in turn.
            EditText input = (EditText) chips.getChildAt(chips.getChildCount() - 1);
            input.setText(label);
            AppHost.pressKeyboardKey(input);
        }
        AppHost.click(labels, R.id.ib_comple);
        assertTrue("labels saved", AppHost.waitFor(labels::isFinishing, 10000));
        // The result the label screen set is handed back to the settings screen by hand, as the
        // answer to the intent it started.
        shadowOf(setting).receiveResult(asked.intent, shadowOf(labels).getResultCode(), shadowOf(labels).getResultIntent());
        // On screen the two labels are joined with a comma, in the order they were typed.
        assertEquals("family,walk", ((TextView) setting.findViewById(R.id.tv_label_value)).getText().toString());
        ((Switch) setting.findViewById(R.id.sb_right)).performClick();
        // A one-element array lets the polling lambda hand the matching friend entry out to the
        // final assertion.
        JsonObject[] edge = new JsonObject[1];
        assertTrue("privacy saved", AppHost.waitFor(() -> {
            try {
                // The store keeps "friends" as an object per user, each holding an object per
                // friend. Any entry whose dontShow is true is taken as the one the switch saved.
                for (Map.Entry<String, JsonElement> mine
                        : MyTabFlows.serverState(store).getAsJsonObject("friends").entrySet()) {
                    for (Map.Entry<String, JsonElement> e : mine.getValue().getAsJsonObject().entrySet()) {
                        JsonObject o = e.getValue().getAsJsonObject();
                        if (o.has("dontShow") && o.get("dontShow").getAsBoolean()) {
                            edge[0] = o;
                        }
                    }
                }
                return edge[0] != null;
            } catch (Exception e) {
                return false;
            }
        }, 10000));
        // On the server the labels are joined by a separator other than the comma the screen
        // shows. Both labels survived the privacy change.
        assertEquals("family#JWAPP#walk", edge[0].get("label").getAsString());
    }

    @Test
    public void ownMonthShowsTheTemperatureMeanWithItsFraction() throws Exception {
        MyTabFlows.startServerWithStore();
        MyTabFlows.register("me@example.com", "secret1");
        AppHost host = new AppHost();
        MainActivityNew main = MyTabFlows.signIn(host, "me@example.com", "secret1");
        // a day of this month whose readings average 36.6
        TemperatureBean temp = new TemperatureBean();
        // The reading is dated on the first day of the current month and timed 8 h (28,800,000 ms)
        // after that date's start.
        temp.setDate(DateUtil.getMonthFirstDay(DateUtil.getTodayDate()));
        temp.setTime(temp.getDate() + 8 * 3600_000L);
        temp.setTemperature(36.6f);
        temp.setWearStatus(true);
        new TemperatureDao(AppHost.app()).save(temp);

        // My tab → Care → my own row → Month
        CareActivity care = openCare(host, main);
        // This list holds the signed-in user's own row; at least one row is required before the
        // first is clicked.
        RecyclerView mine = care.findViewById(R.id.rcy_sub);
        assertTrue("my row is listed", AppHost.waitFor(() -> mine.getAdapter().getItemCount() >= 1, 10000));
        MyTabFlows.row(mine, 0).findViewById(R.id.rl_info).performClick();
        AppHost.idle();
        assertEquals(CareInfoActivity.class.getName(), AppHost.peekNext());
        CareInfoActivity info = host.next();
        AppHost.click(info, R.id.rb_month);
        TextView mean = info.findViewById(R.id.tv_month_temp_num);
        // Waits until the mean is neither empty nor the "--" placeholder, since the month view
        // fills it in later.
        AppHost.waitFor(() -> !"".equals(mean.getText().toString()) && !"--".equals(mean.getText().toString()), 10000);
        // in the app's default imperial unit: 36.6 °C shows as 97.8 °F (36 °C would show 96.8)
        assertEquals("97.8", mean.getText().toString());
    }
}
