/*
 * Signs a user up and in on the in-process FitupServer, then drives heart-rate and glucose history
 * through the app's own upload and download paths. setUp points FitupHttpUtil at the server's
 * address before any request is made. signIn keeps the session on the application so DataUtils can
 * upload under it, and download turns the one-day query's BEG...EOF reply into DownloadDataBeans.
 * Tests poll with HealthHost.waitFor because uploads, replies and stores finish on other threads,
 * and tearDown clears the user and stops the server.
 */
package com.eltavel.fitup.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.health.dao.BloodSugarDao;
import com.eltavel.fitup.health.dao.HeartRateDao;
import com.eltavel.fitup.health.model.BloodSugarBean;
import com.eltavel.fitup.health.model.DownloadDataBean;
import com.eltavel.fitup.health.model.GetDataByDateBean;
import com.eltavel.fitup.health.model.HeartRateBean;
import com.eltavel.fitup.health.model.HomeGluBean;
import com.eltavel.fitup.health.model.QueryTime;
import com.eltavel.fitup.health.util.DataUtils;
import com.eltavel.fitup.health.util.DownloadDataUtils;
import com.eltavel.fitup.login.model.LoginResultBean;
import com.eltavel.fitup.login.model.SendVerCodeBean;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.server.FitupServer;
import com.eltavel.fitup.utils.DateUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Health history goes up to the server stand-in with the app's DataUtils and comes back into an
 * emptied local store through the download the home tab does (getDataByDate2, the "BEG...EOF"
 * reply, DownloadDataUtils.translateData3).
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryUploadDownloadTest {
    private static final String MAIL = "history@example.org";

    private MyApplication app;
    private FitupHttpUtil http;

    /**
     * Collects one HTTP callback; the fields are volatile because the callback runs on another
     * thread than the polling test thread that reads them.
     */
    private static final class Reply implements HttpCallBack {
        volatile String body;
        volatile boolean done;

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String response) {
            body = response;
            // done is set on every outcome, so answer stops polling at once on failure; only
            // success fills body.
            done = true;
        }

        @Override
        public void onFail(String msg) {
            done = true;
        }

        @Override
        public void onNetWorkError() {
            done = true;
        }
    }

    /**
     * Fails when no callback came within 15 s, and separately when one came but body stayed null
     * because it was not onSuccess.
     */
    private static String answer(Reply r) {
        assertTrue("no answer from the server", HealthHost.waitFor(() -> r.done, 15000));
        assertNotNull("request failed", r.body);
        return r.body;
    }

    @Before
    public void setUp() throws Exception {
        HealthHost.freshProcess();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // Port 0 lets the server take any free port, so the address is read from baseUrl only
        // after start.
        FitupServer.start(0);
        System.setProperty("fitup.server", FitupServer.baseUrl());
        FitupHttpUtil.BaseUrl = FitupServer.baseUrl();
        http = FitupHttpUtil.getInstance(app);
        http.updateURL();
    }

    @After
    public void tearDown() {
        // the signed-in user is kept in a process-wide manager: sign out again
        app.setUirb(null);
        System.clearProperty("fitup.server");
        FitupServer.stop();
    }

    /** Signs up and logs in on the server stand-in and keeps the session as the app does. */
    private UserInfoResultBean signIn() {
        Gson gson = new Gson();
        SendVerCodeBean code = new SendVerCodeBean();
        code.setType("EMAIL");
        code.setUsername(MAIL);
        code.setAppName(1);
        Reply sent = new Reply();
        // getLastCode returns the code the server just sent, so reg can use it; result code 0
        // marks success at each step.
        http.sendVerCode(code, sent);
        assertEquals(0, gson.fromJson(answer(sent), BaseResultBean.class).getResult_code());
        Reply reg = new Reply();
        http.reg(MAIL, "pw1", "FitUp", FitupServer.getLastCode(MAIL), reg);
        assertEquals(0, gson.fromJson(answer(reg), BaseResultBean.class).getResult_code());
        Reply login = new Reply();
        http.login(MAIL, "pw1", login);
        LoginResultBean result = gson.fromJson(answer(login), LoginResultBean.class);
        assertEquals(0, result.getResult_code());
        // Only the user ID and session ID from the login reply are kept, as these are what the
        // upload and the date query send.
        UserInfoResultBean uirb = new UserInfoResultBean();
        uirb.setUserID(result.getUserID());
        uirb.setSessionID(result.getSessionID());
        app.setUirb(uirb);
        return uirb;
    }

    private List<DownloadDataBean> download(UserInfoResultBean uirb, long day) {
        QueryTime qt = new QueryTime();
        // Query bounds are in seconds while day is in milliseconds: for day = 86_400_000 the range
        // is [86_400, 172_800).
        qt.set$gte(day / 1000);
        qt.set$lt(day / 1000 + 24 * 3600);
        GetDataByDateBean query = new GetDataByDateBean();
        query.setSessionID(uirb.getSessionID());
        query.setUserID(uirb.getUserID());
        query.setT(qt);
        query.setDays(1);
        Reply r = new Reply();
        http.getDataByDate2(query, r);
        String response = answer(r);
        int start = response.indexOf("BEG");
        int end = response.indexOf("EOF");
        // A missing marker gives an empty list instead of an exception, so the polling loop can
        // retry while the server has nothing yet.
        if (start < 0 || end <= 3) {
            return new ArrayList<>();
        }
        // as HomeFragmentNew.parseDownloadData reads the reply
        return new Gson().fromJson("[" + response.substring(start + 3, end - 1) + "]",
                new TypeToken<List<DownloadDataBean>>() { }.getType());
    }

    @Test
    public void heartRatesGoUpAndComeBackIntoAnEmptyStore() {
        UserInfoResultBean uirb = signIn();
        // Yesterday is used so the readings lie in a whole past day, at 09:00, 10:00 and 11:00.
        String date = DateUtil.getDateByDate(DateUtil.getTodayDate(), -1);
        long day = DateUtil.getDate(date);
        HeartRateDao dao = new HeartRateDao(app);
        int[] rates = {64, 80, 97};
        for (int i = 0; i < rates.length; i++) {
            HeartRateBean b = new HeartRateBean();
            b.setDate(day);
            b.setTime(day + (9 + i) * 3600_000L);
            b.setRate(rates[i]);
            dao.save(b);
        }

        DataUtils.getInstance(app).uploadRateData(day, day + 24 * 3600_000L);
        // Polling the server confirms the upload landed before the local rows are removed.
        assertTrue("the server did not get the rates",
                HealthHost.waitFor(() -> download(uirb, day).size() == 3, 15000));

        // a new phone: the local store is empty until the history is downloaded
        DataUtils.getInstance(app).deleteHr(day, day + 24 * 3600_000L);
        assertEquals(0, dao.queryByDate(day).size());

        // translateData3 stores asynchronously, so the count is polled; max 97 and min 64 show the
        // values came back, not only the count.
        DownloadDataUtils.getInstance(app).translateData3(download(uirb, day));
        assertTrue("downloaded rates not stored", HealthHost.waitFor(() -> dao.queryByDate(day).size() == 3, 10000));
        assertEquals(97, dao.queryMaxByDate(day));
        assertEquals(64, dao.queryMinByDate(day));
    }

    @Test
    public void aDownloadedGlucoseReadingMarksTheStoredOneUploaded() throws InterruptedException {
        // A user ID without a session is enough, since this test never calls the server.
        UserInfoResultBean uirb = new UserInfoResultBean();
        uirb.setUserID("u1");
        app.setUirb(uirb);
        long day = DateUtil.getDate(DateUtil.getDateByDate(DateUtil.getTodayDate(), -1));
        BloodSugarDao dao = new BloodSugarDao(app);
        BloodSugarBean local = new BloodSugarBean();
        local.setDate(day);
        local.setTime(day + 8 * 3600_000L);
        local.setGluValue(5.7f);
        dao.save(local);

        HomeGluBean downloaded = new HomeGluBean();
        downloaded.setT((day + 8 * 3600_000L) / 1000);
        // The downloaded value is in tenths and its time in seconds: 57 at 08:00 matches the
        // stored 5.7 at 08:00, so no row is added and the existing one is flagged uploaded.
        downloaded.setValue(57);
        CountDownLatch saved = new CountDownLatch(1);
        DownloadDataUtils.getInstance(app).saveGlu(Arrays.asList(downloaded), saved);
        assertTrue(saved.await(10, TimeUnit.SECONDS));

        List<BloodSugarBean> stored = dao.queryByDate(day);
        assertEquals(1, stored.size());
        assertEquals(1, stored.get(0).getUploaded());
    }
}
