/*
 * Runs FitupHttpUtil end to end against FitupServer, which is started before each test and stopped
 * after it. setUp sets the static BaseUrl to the server's address before updateURL, so the
 * singleton's request URLs point at it. Every request reports through a Reply; await idles the
 * main looper until a terminal callback arrives or 15 s pass, then requires that onStart ran and
 * that no callback came off the main thread, and success further requires a body with no failure.
 * The helpers chain code sending, sign-up and log-in so each test begins with a live session.
 */
package com.eltavel.fitup.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.health.model.DownloadDataBean;
import com.eltavel.fitup.health.model.GetDataByDateBean;
import com.eltavel.fitup.health.model.HomeStepBean;
import com.eltavel.fitup.health.model.QueryTime;
import com.eltavel.fitup.health.model.UpdateStepBean;
import com.eltavel.fitup.health.model.UpdateWeightBean;
import com.eltavel.fitup.health.model.WeightInfoBean;
import com.eltavel.fitup.login.model.LoginResultBean;
import com.eltavel.fitup.login.model.RegResultBean;
import com.eltavel.fitup.login.model.SendVerCodeBean;
import com.eltavel.fitup.server.FitupServer;
import com.eltavel.fitup.setup.model.DownloadWeightBean;
import com.eltavel.fitup.setup.model.DownloadWeightResultBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * FitupHttpUtil against the server stand-in on 127.0.0.1: sign-up and log-in, a health upload
 * read back, and the error paths the screens tell apart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NetworkTestApplication.class)
public class FitupHttpUtilTest {

    /**
     * The one phone account that signUpAndLogIn creates and several tests reuse.
     */
    private static final String PHONE = "13800138000";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Gson gson = new Gson();
    private FitupHttpUtil util;

    @Before
    public void setUp() throws Exception {
        FitupServer.start(0);
        // BaseUrl must be set before updateURL, otherwise the instance keeps building URLs from
        // the old address.
        FitupHttpUtil.BaseUrl = FitupServer.baseUrl();
        util = FitupHttpUtil.getInstance((MyApplication) RuntimeEnvironment.getApplication());
        util.updateURL();
    }

    @After
    public void tearDown() {
        FitupServer.stop();
    }

    /** Records one request's callbacks, and whether each came on the main thread. */
    private static final class Reply implements HttpCallBack {
        /**
         * done is set by any of the three terminal callbacks, so await stops on success, failure
         * or network error alike.
         */
        boolean started;
        boolean done;
        boolean offMainThread;
        String body;
        String fail;
        boolean networkError;

        private void mark() {
            // The OR keeps the flag set once any callback ran off the main looper, even if later
            // ones did not.
            offMainThread |= Looper.myLooper() != Looper.getMainLooper();
        }

        @Override
        public void onStart() {
            mark();
            started = true;
        }

        @Override
        public void onSuccess(String response) {
            mark();
            body = response;
            done = true;
        }

        @Override
        public void onFail(String msg) {
            mark();
            fail = msg;
            done = true;
        }

        @Override
        public void onNetWorkError() {
            mark();
            networkError = true;
            done = true;
        }
    }

    /**
     * Callbacks are posted to the main looper, so it is idled every 5 ms until done is set or 15 s
     * pass.
     */
    private static void await(Reply reply) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!reply.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("no reply", reply.done);
        assertTrue(reply.started);
        assertFalse("callback off the main thread", reply.offMainThread);
    }

    /**
     * Passes only when onSuccess was the terminal callback, and returns its raw body for parsing.
     */
    private String success(Reply reply) throws InterruptedException {
        await(reply);
        assertNull(reply.fail);
        assertFalse(reply.networkError);
        assertNotNull(reply.body);
        return reply.body;
    }

    private int sendCode(String type, String account) throws InterruptedException {
        SendVerCodeBean bean = new SendVerCodeBean();
        bean.setType(type);
        bean.setUsername(account);
        bean.setAppName(1);
        Reply r = new Reply();
        util.sendVerCode(bean, r);
        // Only result_code is read; 0 means the server accepted, as the tests assert.
        return gson.fromJson(success(r), BaseResultBean.class).getResult_code();
    }

    private int register(String account, String password, String code) throws InterruptedException {
        Reply r = new Reply();
        util.reg(account, password, "FitUp", code, r);
        return gson.fromJson(success(r), RegResultBean.class).getResult_code();
    }

    private LoginResultBean login(String account, String password) throws InterruptedException {
        Reply r = new Reply();
        util.login(account, password, r);
        return gson.fromJson(success(r), LoginResultBean.class);
    }

    /**
     * Sends a phone code, reads it from the server, registers with it and logs in, failing at the
     * first non-zero result code.
     */
    private LoginResultBean signUpAndLogIn() throws InterruptedException {
        assertEquals(0, sendCode("PHONE", PHONE));
        String code = FitupServer.getLastCode(PHONE);
        assertNotNull(code);
        assertEquals(0, register(PHONE, "secret1", code));
        LoginResultBean login = login(PHONE, "secret1");
        assertEquals(0, login.getResult_code());
        assertNotNull(login.getSessionID());
        assertNotNull(login.getUserID());
        return login;
    }

    /**
     * One half-hour step record; t is in seconds and the date string is fixed for every record.
     */
    private static HomeStepBean step(long t, int steps) {
        HomeStepBean b = new HomeStepBean();
        b.setDataType("HALFHOUR_STEP");
        b.setT(t);
        b.setDatestr("2024-03-01");
        b.setStepValue(steps);
        return b;
    }

    @Test
    public void logInThenUploadedStepsComeBackOnDownload() throws Exception {
        LoginResultBean login = signUpAndLogIn();
        long t0 = 1709251200L; // 2024-03-01 00:00 UTC, in seconds as the app sends it

        UpdateStepBean upload = new UpdateStepBean();
        upload.setSessionID(login.getSessionID());
        upload.setUserID(login.getUserID());
        // Two records 1800 and 3600 seconds after t0, both inside the query window below.
        upload.setUserData(new ArrayList<>(Arrays.asList(step(t0 + 1800, 321), step(t0 + 3600, 654))));
        Reply up = new Reply();
        util.updateStepData(upload, up);
        success(up);

        QueryTime time = new QueryTime();
        // The window is [t0, t0 + 86400), one day in seconds, so both uploaded records fall in it.
        time.set$gte(t0);
        time.set$lt(t0 + 86400);
        GetDataByDateBean query = new GetDataByDateBean();
        query.setSessionID(login.getSessionID());
        query.setUserID(login.getUserID());
        query.setT(time);
        query.setDays(1);
        Reply down = new Reply();
        util.getDataByDate2(query, down);
        String response = success(down);

        // parsed the way HomeFragment.parseDownloadData does
        int beg = response.indexOf("BEG");
        int eof = response.indexOf("EOF");
        assertTrue(beg >= 0 && eof > beg + 3);
        List<DownloadDataBean> records = gson.fromJson("[" + response.substring(beg + 3, eof - 1) + "]",
                new TypeToken<List<DownloadDataBean>>() { }.getType());
        assertEquals(2, records.size());
        assertEquals("HALFHOUR_STEP", records.get(0).getDataType());
        assertEquals(t0 + 1800, records.get(0).getT());
        assertEquals(321, records.get(0).getStepValue());
        assertEquals(654, records.get(1).getStepValue());

        // a second user's session cannot read them
        LoginResultBean other = otherUser();
        query.setSessionID(other.getSessionID());
        Reply denied = new Reply();
        util.getDataByDate2(query, denied);
        assertFalse(success(denied).contains("BEG"));
    }

    /**
     * An e-mail account, registered the same way as the phone one but with the EMAIL type.
     */
    private LoginResultBean otherUser() throws InterruptedException {
        String mail = "someone@example.org";
        assertEquals(0, sendCode("EMAIL", mail));
        assertEquals(0, register(mail, "pw2", FitupServer.getLastCode(mail)));
        return login(mail, "pw2");
    }

    @Test
    public void weightUploadedAtLogInIsDownloaded() throws Exception {
        LoginResultBean login = signUpAndLogIn();
        WeightInfoBean w = new WeightInfoBean();
        w.setT(1709280000L);
        w.setDatestr("2024-03-01");
        w.setWeight(71.5f);
        w.setShow(true);
        UpdateWeightBean upload = new UpdateWeightBean();
        upload.setSessionID(login.getSessionID());
        upload.setUserID(login.getUserID());
        upload.setData(new WeightInfoBean[]{w});
        Reply up = new Reply();
        util.updateWeight(upload, up);
        success(up);

        DownloadWeightBean query = new DownloadWeightBean();
        query.setSessionID(login.getSessionID());
        query.setUserID(login.getUserID());
        Reply down = new Reply();
        util.dowloadWeight(query, down);
        DownloadWeightResultBean result = gson.fromJson(success(down), DownloadWeightResultBean.class);
        assertEquals(0, result.getResult_code());
        assertEquals(1, result.getData().length);
        assertEquals(71.5f, result.getData()[0].getWeight(), 0.001f);
        assertEquals(1709280000L, result.getData()[0].getT());
    }

    @Test
    public void wrongPasswordUnknownAccountAndWrongCodeGiveTheirResultCodes() throws Exception {
        signUpAndLogIn();
        // 3 is the wrong-password code and 7 the unknown-account code, as the server replies.
        assertEquals(3, login(PHONE, "not-the-password").getResult_code());
        assertEquals(7, login("13900000000", "secret1").getResult_code());

        // registering again: account exists
        assertEquals(0, sendCode("PHONE", PHONE));
        // Sending a code to an existing account still succeeds; registering it again gives 9.
        assertEquals(9, register(PHONE, "x", FitupServer.getLastCode(PHONE)));

        // a new account with a wrong code, then with the right one
        String phone = "13700000000";
        assertEquals(0, sendCode("PHONE", phone));
        String code = FitupServer.getLastCode(phone);
        // Always differs from the real code: 000001 when the real one is 000000, otherwise 000000.
        String wrong = code.equals("000000") ? "000001" : "000000";
        assertEquals(23, register(phone, "pw", wrong));
        assertEquals(0, register(phone, "pw", code));

        // numbers and addresses that cannot get a code
        assertEquals(21, sendCode("PHONE", "not a number"));
        assertEquals(22, sendCode("EMAIL", "no-at-sign"));
    }

    @Test
    public void serverDownGivesNetworkError() throws Exception {
        // With nothing listening the request cannot connect, which must end in onNetWorkError
        // rather than onFail.
        FitupServer.stop();
        Reply r = new Reply();
        util.login(PHONE, "secret1", r);
        await(r);
        assertTrue(r.networkError);
        assertNull(r.body);
        assertNull(r.fail);
    }

    @Test
    public void missingServerFileGivesOnFail() throws Exception {
        // no device catalogue published: LauncherActivity then falls back to its bundled copy
        Reply r = new Reply();
        // The server answers but has no file at that path, which must end in onFail rather than a
        // network error.
        util.queryDeviceInfo(r);
        await(r);
        assertNotNull(r.fail);
        assertNull(r.body);
        assertFalse(r.networkError);
    }

    /** Downloads url to target through FitupHttpUtil; returns the last progress reported. */
    private int download(String url, File target) throws InterruptedException {
        final String[] finished = new String[1];
        final String[] failed = new String[1];
        final int[] lastProgress = {-1};
        util.downloadFile(url, target.getPath(), new DownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
                lastProgress[0] = progress;
            }

            @Override
            public void onFinish(String path) {
                finished[0] = path;
            }

            @Override
            public void onFail(String errorInfo) {
                failed[0] = errorInfo;
            }
        });
        long end = System.currentTimeMillis() + 15000;
        // Stops on onFinish or onFail, idling the main looper so the listener's posted calls run,
        // with a 15 s limit.
        while (finished[0] == null && failed[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNull(failed[0]);
        // onFinish must report the same path the file was asked to be written to.
        assertEquals(target.getPath(), finished[0]);
        return lastProgress[0];
    }

    @Test
    public void downloadFileWritesTheServedBytes() throws Exception {
        // 20000 bytes of i * 7, wrapped to a byte, so a wrong offset or dropped chunk would change
        // the content.
        byte[] firmware = new byte[20000];
        for (int i = 0; i < firmware.length; i++) {
            firmware[i] = (byte) (i * 7);
        }
        FitupServer.putFile("static/watch.bin", firmware);
        File target = new File(tmp.getRoot(), "dl/watch.bin");
        // A complete download must end with a reported progress of 100.
        assertEquals(100, download("static/watch.bin", target));
        assertArrayEquals(firmware, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void uploadedFeedbackPictureIsServedAtTheReturnedUrl() throws Exception {
        byte[] picture = new byte[5000];
        for (int i = 0; i < picture.length; i++) {
            picture[i] = (byte) (i * 13 + 1);
        }
        File local = tmp.newFile("shot.jpg");
        Files.write(local.toPath(), picture);
        Reply r = new Reply();
        util.uploadFile(local.getPath(), r);
        UploadFileResult result = gson.fromJson(success(r), UploadFileResult.class);
        assertNotNull(result.getUrl());
        // The returned URL is relative, so it is joined to BaseUrl before the download.
        assertFalse(result.getUrl().startsWith("http"));

        File back = new File(tmp.getRoot(), "back.jpg");
        download(FitupHttpUtil.BaseUrl + result.getUrl(), back);
        assertArrayEquals(picture, Files.readAllBytes(back.toPath()));
    }
}
