/*
 * The three setDataCollection overloads all funnel into send. send builds a JSON body {event,
 * type, value, properties} and posts it asynchronously through a newly built Retrofit service.
 * Results are only logged, and a failed event is not retried. Page timing is separate: a static
 * map keyed by tag, shared between threads under a lock, where setPageStart must come first and
 * each setPageEnd consumes that start.
 */
package com.eltavel.fitup.utils;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.network.DataCollectionService;
import com.eltavel.fitup.network.EventProperties;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Usage events sent to the server's event endpoint (DataCollectionService, "expertUploadEvent"):
 * the event name and type, a value (a number, a text or the watch concerned) and the
 * EventProperties (time, user, watch name/number/mac). Page start/end are timed and logged.
 */
public class DataCollectionUtils {
    private static final String TAG = "DataCollectionUtils";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Page starts in elapsedRealtime milliseconds, locked on the map itself. A second start with
     * the same tag overwrites the first.
     */
    private static final Map<String, Long> PAGE_STARTS = new HashMap<>();
    private static final Gson GSON = new Gson();

    public static void setDataCollection(Context context, UserInfo info, int type, String event, int value) {
        send(context, info, type, event, value, null);
    }

    public static void setDataCollection(Context context, UserInfo info, int type, String event, String value) {
        send(context, info, type, event, value, null);
    }

    public static void setDataCollection(Context context, UserInfo info, int type, String event, Devices devices) {
        send(context, info, type, event, null, devices);
    }

    /**
     * value is a Number, a String or null. When devices is given, it supplies the watch fields
     * instead of info.
     */
    private static void send(Context context, UserInfo info, int type, String event, Object value, Devices devices) {
        // Without a context there is no user id to read, so the event is silently dropped.
        if (context == null) {
            return;
        }
        EventProperties properties = new EventProperties();
        // The event time is sent in whole seconds, not milliseconds.
        properties.setT(System.currentTimeMillis() / 1000);
        properties.setUserID(UserManager.getInstance(context).getUserID());
        // When neither a Devices nor a named watch on the user is available, the watch fields stay
        // unset.
        if (devices != null) {
            properties.setDevName(devices.getName());
            properties.setDevNum(devices.getDevNum());
            properties.setDevMac(devices.getMac());
        } else if (info != null && info.getDeviceName() != null) {
            properties.setDevName(info.getDeviceName());
            properties.setDevNum(info.getDeviceNumber());
            properties.setDevMac(info.getDeviceMac());
        }
        JsonObject body = new JsonObject();
        body.addProperty("event", event);
        body.addProperty("type", type);
        // The int overload is autoboxed to Integer and lands here, so 5 is sent as the JSON number
        // 5, not "5".
        if (value instanceof Number) {
            body.addProperty("value", (Number) value);
        } else if (value != null) {
            body.addProperty("value", value.toString());
        }
        body.add("properties", GSON.toJsonTree(properties));

        // With no server URL the event is dropped before any request is made.
        String baseUrl = FitupHttpUtil.serverUrl();
        if (baseUrl == null) {
            return;
        }
        // Retrofit rejects a base URL whose path does not end in '/', so the slash is added.
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        try {
            // No converter is added, so the service can only use the RequestBody and ResponseBody
            // types, as it does here.
            DataCollectionService service = new Retrofit.Builder().baseUrl(baseUrl).build().create(DataCollectionService.class);
            service.setData(RequestBody.create(JSON, body.toString())).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // The response content is never read; closing the body releases the
                    // connection.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.w(TAG, "event " + event + " not sent: " + t.getMessage());
                }
            });
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "bad server url " + baseUrl);
        }
    }

    /** Notes when the page (by tag) came to the front. */
    public static void setPageStart(String tag) {
        synchronized (PAGE_STARTS) {
            PAGE_STARTS.put(tag, SystemClock.elapsedRealtime());
        }
    }

    /** Logs how long the page (by tag) was in front. */
    public static void setPageEnd(String tag) {
        Long start;
        synchronized (PAGE_STARTS) {
            // remove() means each start is used once, and an end with no matching start logs
            // nothing.
            start = PAGE_STARTS.remove(tag);
        }
        if (start != null) {
            // elapsedRealtime is not moved by wall-clock changes, so the logged length stays right
            // when the user changes the time.
            Log.d(TAG, "page " + tag + " shown " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
