/*
 * Sends each API call as an HTTP request over one shared OkHttp client, through Retrofit services
 * that are rebuilt whenever the server address changes. Most calls go through post: start reports
 * onStart and checks ready, json serialises the body, and reply adapts the outcome. A few calls
 * use dedicated service interfaces instead. ready compares builtUrl with the static BaseUrl, so an
 * address assigned elsewhere takes effect on the next call. Downloads run on their own daemon
 * pool, stream into a ".part" file and rename it when complete.
 */
package com.eltavel.fitup.network;

import android.os.Handler;
import android.os.Looper;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.CheckUpgrade;
import com.eltavel.fitup.device.model.UploadDeviceBean;
import com.eltavel.fitup.health.model.DeleteHealthBean;
import com.eltavel.fitup.health.model.DowloadSyncInfo;
import com.eltavel.fitup.health.model.GetDataByDateBean;
import com.eltavel.fitup.health.model.GetDayDataRequestBean;
import com.eltavel.fitup.health.model.UpdateBPBean;
import com.eltavel.fitup.health.model.UpdateDevFunBean;
import com.eltavel.fitup.health.model.UpdateGluBean;
import com.eltavel.fitup.health.model.UpdateHrvBean;
import com.eltavel.fitup.health.model.UpdateRateBean;
import com.eltavel.fitup.health.model.UpdateSleepBean;
import com.eltavel.fitup.health.model.UpdateSpo2Bean;
import com.eltavel.fitup.health.model.UpdateStepBean;
import com.eltavel.fitup.health.model.UpdateTempBean;
import com.eltavel.fitup.health.model.UpdateWeightBean;
import com.eltavel.fitup.health.model.UploadDayDataRequestBean;
import com.eltavel.fitup.health.model.UploadDayDevice;
import com.eltavel.fitup.health.model.UploadEcgBean;
import com.eltavel.fitup.health.model.UploadSyncInfo;
import com.eltavel.fitup.login.model.BindAccountBean;
import com.eltavel.fitup.login.model.CodeLoginBean;
import com.eltavel.fitup.login.model.SendVerCodeBean;
import com.eltavel.fitup.login.model.SubUserRequestBean;
import com.eltavel.fitup.login.model.ThirdLoginRequestBean;
import com.eltavel.fitup.login.model.UserInfoRequestBean;
import com.eltavel.fitup.setup.model.BadgeRequestBean;
import com.eltavel.fitup.setup.model.ChangeFriends;
import com.eltavel.fitup.setup.model.CheckContacts;
import com.eltavel.fitup.setup.model.ConfirmFriend;
import com.eltavel.fitup.setup.model.DeleteFriend;
import com.eltavel.fitup.setup.model.DownloadWeightBean;
import com.eltavel.fitup.setup.model.DownloadbadgeBean;
import com.eltavel.fitup.setup.model.FindUser;
import com.eltavel.fitup.setup.model.LikeBean;
import com.eltavel.fitup.setup.model.QueryContractBean;
import com.eltavel.fitup.setup.model.SendCareBean;
import com.eltavel.fitup.setup.model.SendFriend;
import com.eltavel.fitup.setup.model.UpdateAvatarBean;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.setup.model.UploadLogRequest;
import com.eltavel.fitup.sport.model.DeleteSportBean;
import com.eltavel.fitup.sport.model.DeleteWeightBean;
import com.eltavel.fitup.sport.model.DowloadSportDataRequestBean;
import com.eltavel.fitup.sport.model.UploadSportBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The app's HTTP client. Every request goes to {@link #BaseUrl}, which the screens set (and
 * persist with SpUtil.setServiceURL) before calling {@link #updateURL()}. Requests are the beans
 * serialised with Gson and posted as JSON to BaseUrl + the method name, unless one of the Retrofit
 * interfaces of this package names the path. Replies are handed to the HttpCallBack unparsed, on
 * the main thread.
 */
public class FitupHttpUtil {

    /**
     * Used here only to name the download threads.
     */
    private static final String TAG = "FitupHttpUtil";
    /**
     * Content type of every JSON body. RequestBody.create encodes the text with this charset.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /** Server address, always ending in "/"; the screens replace it and then call updateURL. */
    public static String BaseUrl = "https://api.server.example:7443/";

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static FitupHttpUtil instance;

    private final MyApplication application;
    /**
     * Bound to the main looper. runOnMain uses it, and it is also Retrofit's callback executor.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Default settings: field names become keys and null fields are omitted.
     */
    private final Gson gson = new Gson();
    /**
     * One client outlives every Retrofit rebuild, so the timeouts and the connection pool survive
     * an address change.
     */
    private final OkHttpClient client;
    /**
     * A cached pool gives each concurrent download a thread and reuses idle ones. The threads are
     * daemons, so they do not hold the process open.
     */
    private final ExecutorService fileExecutor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, TAG + "-file");
        t.setDaemon(true);
        return t;
    });

    /**
     * The address the current services were built for, compared with BaseUrl in ready.
     */
    private String builtUrl;
    /**
     * Null when the address cannot be parsed. ready then returns false, so no service is used even
     * though older ones remain assigned.
     */
    private Retrofit retrofit;
    private FitupService fitupService;
    private VerCodeService verCodeService;
    private CodeLoginService codeLoginService;
    private LogoutAccountService logoutAccountService;
    private QueryUserService queryUserService;
    private CheckUpdateService checkUpdateService;
    private QueryCommonConfigService queryCommonConfigService;
    private QueryDeviceInfoService queryDeviceInfoService;

    /** Paths the Retrofit interfaces of this package do not name: the method name is the path. */
    interface FitupService {
        @POST("{method}")
        Call<ResponseBody> post(@Path("method") String method, @Body RequestBody body);

        /**
         * Multipart request to the fixed path "uploadFile".
         */
        @Multipart
        @POST("uploadFile")
        Call<ResponseBody> uploadFile(@Part MultipartBody.Part file);

        @Streaming
        @GET
        Call<ResponseBody> download(@Url String url);
    }

    private FitupHttpUtil(MyApplication application) {
        this.application = application;
        // These timeouts apply to every request and download.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // Builds the services at once, so the first call finds them ready.
        updateURL();
    }

    /**
     * Synchronized so only one instance is ever built. The argument is ignored after the first
     * call.
     */
    public static synchronized FitupHttpUtil getInstance(MyApplication application) {
        if (instance == null) {
            instance = new FitupHttpUtil(application);
        }
        return instance;
    }

    /** The server requests go to: the "fitup.server" setting when given (runs and tests), else {@link #BaseUrl}. */
    public static String serverUrl() {
        // A set "fitup.server" property wins. Because updateURL writes the result back into
        // BaseUrl, the property overrides any address the screens chose on every rebuild.
        return System.getProperty("fitup.server", BaseUrl);
    }

    /** Rebuilds the Retrofit services for {@link #serverUrl()}, which BaseUrl then holds. */
    public synchronized void updateURL() {
        String url = serverUrl();
        if (url != null && !url.endsWith("/")) {
            url = url + "/";
        }
        // Writing the normalised value back into BaseUrl keeps ready's comparison equal
        // afterwards, so it does not rebuild again on the next call.
        builtUrl = BaseUrl = url;
        // HttpUrl.parse returns null for text it cannot parse, such as an address without a
        // scheme. Nothing is built in that case.
        if (url == null || HttpUrl.parse(url) == null) {
            retrofit = null;
            return;
        }
        // Using mainHandler::post as the callback executor makes every enqueue callback run on the
        // main thread.
        retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .callbackExecutor(mainHandler::post)
                .build();
        fitupService = retrofit.create(FitupService.class);
        verCodeService = retrofit.create(VerCodeService.class);
        codeLoginService = retrofit.create(CodeLoginService.class);
        logoutAccountService = retrofit.create(LogoutAccountService.class);
        queryUserService = retrofit.create(QueryUserService.class);
        checkUpdateService = retrofit.create(CheckUpdateService.class);
        queryCommonConfigService = retrofit.create(QueryCommonConfigService.class);
        queryDeviceInfoService = retrofit.create(QueryDeviceInfoService.class);
    }

    /** Retrofit for the current BaseUrl, rebuilt when BaseUrl changed without updateURL. */
    private synchronized boolean ready() {
        if (builtUrl == null ? BaseUrl != null : !builtUrl.equals(BaseUrl)) {
            updateURL();
        }
        // Synchronized together with updateURL, so a check never sees a half-rebuilt set of
        // services.
        return retrofit != null;
    }

    // ---- account, login, verification codes ----

    public void login(String account, String pwd, HttpCallBack callBack) {
        // Hand-built JsonObject bodies are sent through toString rather than Gson, so the keys go
        // exactly as written here.
        JsonObject o = new JsonObject();
        o.addProperty("username", account);
        o.addProperty("password", pwd);
        post("login", o, callBack);
    }

    public void reg(String account, String password, String appName, String code, HttpCallBack callBack) {
        JsonObject o = new JsonObject();
        o.addProperty("username", account);
        o.addProperty("password", password);
        o.addProperty("appName", appName);
        o.addProperty("code", code);
        post("reg", o, callBack);
    }

    public void resetPwd(String account, String pwd, String code, HttpCallBack callBack) {
        JsonObject o = new JsonObject();
        o.addProperty("username", account);
        o.addProperty("password", pwd);
        o.addProperty("code", code);
        post("resetPwd", o, callBack);
    }

    public void sendVerCode(SendVerCodeBean bean, HttpCallBack callBack) {
        // Goes through VerCodeService rather than the method-name route of post. start still runs
        // first.
        if (start(callBack)) {
            verCodeService.sendCode(json(bean)).enqueue(reply(callBack));
        }
    }

    public void codeLogin(CodeLoginBean bean, HttpCallBack callBack) {
        if (start(callBack)) {
            codeLoginService.codeLogin(json(bean)).enqueue(reply(callBack));
        }
    }

    public void thirdLogin(ThirdLoginRequestBean bean, HttpCallBack callBack) {
        post("thirdLogin", bean, callBack);
    }

    public void bindAccount(BindAccountBean bean, HttpCallBack callBack) {
        post("bindAccount", bean, callBack);
    }

    public void keepAlive(HttpCallBack callBack) {
        // Sends an empty "{}" body.
        post("keepAlive", new JsonObject(), callBack);
    }

    public void logoutAccount(String sessionID, String userID, String reason, HttpCallBack callBack) {
        JsonObject o = new JsonObject();
        o.addProperty("sessionID", sessionID);
        o.addProperty("userID", userID);
        o.addProperty("reason", reason);
        if (start(callBack)) {
            // Goes through LogoutAccountService, not the method-name route.
            logoutAccountService.logoutAccount(json(o)).enqueue(reply(callBack));
        }
    }

    // ---- profile and sub-users ----

    public void getUserInfo(String sessionID, String userID, HttpCallBack callBack) {
        JsonObject o = new JsonObject();
        o.addProperty("sessionID", sessionID);
        o.addProperty("userID", userID);
        post("getUserInfo", o, callBack);
    }

    public void updateUserInfo(UpdateUserInfoBean bean, HttpCallBack callBack) {
        post("updateUserInfo", bean, callBack);
    }

    public void updateAvatar(UpdateAvatarBean bean, HttpCallBack callBack) {
        post("updateAvatar", bean, callBack);
    }

    public void getSubUsers(SubUserRequestBean bean, HttpCallBack callBack) {
        post("getSubUsers", bean, callBack);
    }

    public void creatSubUser(SubUserRequestBean bean, HttpCallBack callBack) {
        post("creatSubUser", bean, callBack);
    }

    public void deleteSubUser(SubUserRequestBean bean, HttpCallBack callBack) {
        post("deleteSubUser", bean, callBack);
    }

    // ---- care, friends, ranking ----

    public void queryFriend(UserInfoRequestBean bean, HttpCallBack callBack) {
        post("queryFriend", bean, callBack);
    }

    public void findUser(FindUser bean, HttpCallBack callBack) {
        if (start(callBack)) {
            // Sent through QueryUserService, not to a "findUser" path.
            queryUserService.queryUser(json(bean)).enqueue(reply(callBack));
        }
    }

    public void checkContacts(CheckContacts bean, HttpCallBack callBack) {
        post("checkContacts", bean, callBack);
    }

    public void sendFriend(SendFriend bean, HttpCallBack callBack) {
        post("sendFriend", bean, callBack);
    }

    public void sendCare(SendCareBean bean, HttpCallBack callBack) {
        post("sendCare", bean, callBack);
    }

    public void confirmFriend(ConfirmFriend bean, HttpCallBack callBack) {
        post("confirmFriend", bean, callBack);
    }

    public void deleteFriend(DeleteFriend bean, HttpCallBack callBack) {
        post("deleteFriend", bean, callBack);
    }

    public void changeFriend(ChangeFriends bean, HttpCallBack callBack) {
        post("changeFriend", bean, callBack);
    }

    public void queryContract(QueryContractBean bean, HttpCallBack callBack) {
        post("queryContract", bean, callBack);
    }

    public void like(LikeBean bean, HttpCallBack callBack) {
        post("like", bean, callBack);
    }

    // ---- health data upload and delete ----

    public void updateStepData(UpdateStepBean bean, HttpCallBack callBack) {
        post("updateStepData", bean, callBack);
    }

    public void updateSleepData(UpdateSleepBean bean, HttpCallBack callBack) {
        post("updateSleepData", bean, callBack);
    }

    public void updateRateData(UpdateRateBean bean, HttpCallBack callBack) {
        post("updateRateData", bean, callBack);
    }

    public void updateBPData(UpdateBPBean bean, HttpCallBack callBack) {
        post("updateBPData", bean, callBack);
    }

    public void updateGluData(UpdateGluBean bean, HttpCallBack callBack) {
        post("updateGluData", bean, callBack);
    }

    public void updateSpo2Data(UpdateSpo2Bean bean, HttpCallBack callBack) {
        post("updateSpo2Data", bean, callBack);
    }

    public void updateHrvData(UpdateHrvBean bean, HttpCallBack callBack) {
        post("updateHrvData", bean, callBack);
    }

    public void updateTempData(UpdateTempBean bean, HttpCallBack callBack) {
        post("updateTempData", bean, callBack);
    }

    public void updateEcgData(UploadEcgBean bean, HttpCallBack callBack) {
        post("updateEcgData", bean, callBack);
    }

    public void updateDevFun(UpdateDevFunBean bean, HttpCallBack callBack) {
        post("updateDevFun", bean, callBack);
    }

    public void uploadDayDevice(UploadDayDevice bean, HttpCallBack callBack) {
        post("uploadDayDevice", bean, callBack);
    }

    public void uploadDayData(UploadDayDataRequestBean bean, HttpCallBack callBack) {
        post("uploadDayData", bean, callBack);
    }

    public void updateWeight(UpdateWeightBean bean, HttpCallBack callBack) {
        post("updateWeight", bean, callBack);
    }

    public void deleteWeight(DeleteWeightBean bean, HttpCallBack callBack) {
        post("deleteWeight", bean, callBack);
    }

    public void deleteHealthData(DeleteHealthBean bean, HttpCallBack callBack) {
        post("deleteHealthData", bean, callBack);
    }

    public void uploadSyncInfo(UploadSyncInfo bean, HttpCallBack callBack) {
        post("uploadSyncInfo", bean, callBack);
    }

    public void uploadBadgeInfo(BadgeRequestBean bean, HttpCallBack callBack) {
        post("uploadBadgeInfo", bean, callBack);
    }

    public void updateDevice(DeviceInformation bean, HttpCallBack callBack) {
        post("updateDevice", bean, callBack);
    }

    // ---- health data download ----

    public void dowloadWeight(DownloadWeightBean bean, HttpCallBack callBack) {
        post("dowloadWeight", bean, callBack);
    }

    public void downloadBadgeInfo(DownloadbadgeBean bean, HttpCallBack callBack) {
        post("downloadBadgeInfo", bean, callBack);
    }

    public void downloadSyncInfo(DowloadSyncInfo bean, HttpCallBack callBack) {
        post("downloadSyncInfo", bean, callBack);
    }

    /** Reply: the records between "BEG" and "EOF", each followed by a comma. */
    public void getDataByDate2(GetDataByDateBean bean, HttpCallBack callBack) {
        post("getDataByDate2", bean, callBack);
    }

    public void getDataByDate(GetDataByDateBean bean, HttpCallBack callBack) {
        post("getDataByDate", bean, callBack);
    }

    public void getDayData(GetDayDataRequestBean bean, HttpCallBack callBack) {
        post("getDayData", bean, callBack);
    }

    // ---- sport records ----

    public void downloadSportData(DowloadSportDataRequestBean bean, HttpCallBack callBack) {
        post("downloadSportData", bean, callBack);
    }

    public void uploadSportData(UploadSportBean bean, HttpCallBack callBack) {
        post("uploadSportData", bean, callBack);
    }

    public void deleteSportData(DeleteSportBean bean, HttpCallBack callBack) {
        post("deleteSportData", bean, callBack);
    }

    // ---- weather ----

    public void queryWeather(QueryWeatherRequest bean, HttpCallBack callBack) {
        post("queryWeather", bean, callBack);
    }

    // ---- app update, firmware, fonts, watch faces, catalogues ----

    public void updateApp(HttpCallBack callBack) {
        if (start(callBack)) {
            // updateApp and getConfig share checkUpdateService. getConfig calls its checkUpdate
            // method, not a "getConfig" path.
            checkUpdateService.updateApp().enqueue(reply(callBack));
        }
    }

    public void getConfig(HttpCallBack callBack) {
        if (start(callBack)) {
            checkUpdateService.checkUpdate().enqueue(reply(callBack));
        }
    }

    public void queryDeviceInfo(HttpCallBack callBack) {
        if (start(callBack)) {
            queryDeviceInfoService.queryDeviceInfo().enqueue(reply(callBack));
        }
    }

    public void queryCommonConfig(HttpCallBack callBack) {
        if (start(callBack)) {
            queryCommonConfigService.queryCommonConfig().enqueue(reply(callBack));
        }
    }

    /**
     * Both checkUpgrade overloads post to the same path; only the body type differs.
     */
    public void checkUpgrade(CheckUpgrade bean, HttpCallBack callBack) {
        post("checkUpgrade", bean, callBack);
    }

    public void checkUpgrade(CheckUpgradeRequest bean, HttpCallBack callBack) {
        // CheckUpgradeRequest has no fields, so Gson sends "{}".
        post("checkUpgrade", bean, callBack);
    }

    public void uploadUpgradeResult(UpgradeResult bean, HttpCallBack callBack) {
        post("uploadUpgradeResult", bean, callBack);
    }

    public void vpCheckFirmwareUpgrade(String platform, String deviceNumber, String testVersion, HttpCallBack callBack) {
        JsonObject o = new JsonObject();
        o.addProperty("platform", platform);
        o.addProperty("deviceNumber", deviceNumber);
        o.addProperty("testVersion", testVersion);
        post("vpCheckFirmwareUpgrade", o, callBack);
    }

    public void queryFonts(HttpCallBack callBack) {
        post("queryFonts", new JsonObject(), callBack);
    }

    public void queryDownloadUi(HttpCallBack callBack) {
        post("queryDownloadUi", new JsonObject(), callBack);
    }

    // ---- feedback and logs ----

    public void sendFeedback(SendFeedbackRequest bean, HttpCallBack callBack) {
        post("sendFeedback", bean, callBack);
    }

    public void uploadLog(UploadLogRequest bean, HttpCallBack callBack) {
        post("uploadLog", bean, callBack);
    }

    /** Multipart upload of one local file (part "file"); reply {result_code, url}. */
    public void uploadFile(String localFilePath, HttpCallBack callBack) {
        // start runs before the file check, so onStart still comes before the onFail for a missing
        // file.
        if (!start(callBack)) {
            return;
        }
        // A null path is treated like a missing file.
        File file = localFilePath == null ? null : new File(localFilePath);
        // isFile rejects both directories and paths that do not exist.
        if (file == null || !file.isFile()) {
            fail(callBack, "no such file: " + localFilePath);
            return;
        }
        // The body reads the file when the request is written, not now, so the bytes on disk at
        // send time are what is uploaded.
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // Sends form field "file" with the file's own name.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
        fitupService.uploadFile(part).enqueue(reply(callBack));
    }

    // ---- sport-ranking service (WeRun) ----

    public void getAccessToken(String appId, String appSecret, HttpCallBack callBack) {
        JsonObject o = new JsonObject();
        o.addProperty("appid", appId);
        o.addProperty("secret", appSecret);
        // Keys go as the remote service spells them, e.g. "appid" and "secret".
        post("getAccessToken", o, callBack);
    }

    public void getDeviceID(String accessToken, String productId, HttpCallBack callBack) {
        JsonObject o = new JsonObject();
        o.addProperty("access_token", accessToken);
        o.addProperty("product_id", productId);
        post("getDeviceID", o, callBack);
    }

    public void uploadDeviceInfo(String accessToken, UploadDeviceBean bean, HttpCallBack callBack) {
        // Converting the bean to a tree lets access_token be added at the top level. bean must be
        // non-null, because a null tree is not a JsonObject.
        JsonObject o = gson.toJsonTree(bean).getAsJsonObject();
        // Replaces any bean field that is also named access_token.
        o.addProperty("access_token", accessToken);
        post("uploadDeviceInfo", o, callBack);
    }

    // ---- downloads ----

    /**
     * Downloads url (absolute, or relative to BaseUrl) into localPath, reporting progress in
     * percent (or -1 while the length is unknown).
     */
    public void downloadFile(final String url, final String localPath, final DownloadListener listener) {
        // listener must be non-null, since the method reference is bound here. onStart is reported
        // before any check.
        runOnMain(listener::onStart);
        // ready also rebuilds the services if the address changed.
        if (!ready() || url == null || localPath == null) {
            runOnMain(() -> listener.onFail("bad url or path: " + url));
            return;
        }
        final Call<ResponseBody> call;
        try {
            call = fitupService.download(url);
        } catch (IllegalArgumentException e) {
            runOnMain(() -> listener.onFail(e.getMessage()));
            return;
        }
        // execute blocks on a pool thread instead of enqueueing, so bytes are written to disk as
        // they arrive, off the main thread.
        fileExecutor.execute(() -> {
            File target = new File(localPath);
            // Data goes to localPath plus ".part", e.g. "/x/a.bin.part", so an interrupted
            // download never leaves a truncated file at localPath.
            File part = new File(localPath + ".part");
            try {
                Response<ResponseBody> response = call.execute();
                // A non-2xx reply reports its code and message, e.g. "404 Not Found", and nothing
                // is written.
                if (!response.isSuccessful() || response.body() == null) {
                    String msg = response.code() + " " + response.message();
                    runOnMain(() -> listener.onFail(msg));
                    return;
                }
                // getAbsoluteFile gives even a bare relative name a parent directory.
                File dir = target.getAbsoluteFile().getParentFile();
                // An existing directory is fine; only a failed mkdirs aborts.
                if (dir != null && !dir.exists() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
                // try-with-resources closes the file, the stream and the body even on error, and
                // the rename below happens only after they are closed.
                try (ResponseBody body = response.body();
                     InputStream in = body.byteStream();
                     OutputStream out = new FileOutputStream(part)) {
                    // contentLength is -1 when the server sends no length.
                    long total = body.contentLength();
                    long done = 0;
                    // -2 differs from every value percent can take, including -1, so the first
                    // chunk always reports.
                    int lastPercent = -2;
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        // The multiplication is done in long. Example: total 20000 and done 8192
                        // give 819200 / 20000 = 40.
                        int percent = total > 0 ? (int) (done * 100 / total) : -1;
                        // Posts only when the percent changes, not once per 8 KB chunk. An unknown
                        // length posts -1 once.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            // percent is a new variable in each iteration, so every lambda
                            // captures its own chunk's value.
                            runOnMain(() -> listener.onProgress(percent));
                        }
                    }
                }
                // && binds before ||. An existing target that cannot be deleted fails; otherwise
                // the rename runs, and a failed rename fails too. The target is deleted first
                // because renameTo need not replace an existing file.
                if (target.exists() && !target.delete() || !part.renameTo(target)) {
                    throw new IOException("cannot write " + localPath);
                }
                // Reports localPath exactly as given, not made absolute.
                runOnMain(() -> listener.onFinish(localPath));
            } catch (IOException | IllegalArgumentException e) {
                // Removes the partial file. Its result is ignored, since the failure is reported
                // either way.
                part.delete();
                // getMessage may be null; String.valueOf then turns it into the text "null".
                runOnMain(() -> listener.onFail(String.valueOf(e.getMessage())));
            }
        });
    }

    // ---- plumbing ----

    /** Posts bean as JSON to BaseUrl + path. */
    private void post(String path, Object bean, HttpCallBack callBack) {
        // When start returns false, no request is made, and onStart and onFail are already queued.
        if (start(callBack)) {
            fitupService.post(path, json(bean)).enqueue(reply(callBack));
        }
    }

    /** Calls onStart; false (after onFail) when BaseUrl is not a usable address. */
    private boolean start(HttpCallBack callBack) {
        // onStart is reported before ready, so callers always see it first, even for a bad
        // address.
        runOnMain(callBack::onStart);
        if (!ready()) {
            fail(callBack, "invalid server address: " + BaseUrl);
            return false;
        }
        return true;
    }

    private RequestBody json(Object bean) {
        // A JsonObject passes through as its own text. Any other object goes through Gson's
        // default field mapping.
        String text = bean instanceof JsonObject ? bean.toString() : gson.toJson(bean);
        return RequestBody.create(JSON, text);
    }

    private void fail(HttpCallBack callBack, String msg) {
        // Goes through runOnMain, so callers get onFail on the main thread from whatever thread
        // they called.
        runOnMain(() -> callBack.onFail(msg));
    }

    /** Retrofit delivers these on the main thread (callbackExecutor). */
    private Callback<ResponseBody> reply(final HttpCallBack callBack) {
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        // An empty body yields "" rather than null.
                        callBack.onSuccess(body == null ? "" : body.string());
                    } else {
                        ResponseBody error = response.errorBody();
                        String text = error == null ? "" : error.string();
                        // Failure text looks like "500 Internal Server Error: {...}". The ": text"
                        // part appears only when the error body is non-empty.
                        callBack.onFail(response.code() + " " + response.message()
                                + (text.isEmpty() ? "" : ": " + text));
                    }
                } catch (IOException e) {
                    // An IOException while reading the body counts as a network error.
                    callBack.onNetWorkError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // IOExceptions cover connection errors, timeouts and cancellation. Any other
                // throwable goes to onFail as its toString.
                if (t instanceof IOException) {
                    callBack.onNetWorkError();
                } else {
                    callBack.onFail(String.valueOf(t));
                }
            }
        };
    }

    private void runOnMain(Runnable r) {
        // On the main thread the runnable runs at once, keeping it in order with the caller's own
        // work. From other threads it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
