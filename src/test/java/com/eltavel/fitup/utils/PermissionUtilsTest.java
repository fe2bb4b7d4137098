/*
 * Runs PermissionUtils against Robolectric's shadows, which start with nothing granted. Grants are
 * added step by step to show the exact set each feature check requires, and a secure setting entry
 * drives notification-listener access. An activity controller records the requests sent and feeds
 * answers into onPermissionResult.
 */
package com.eltavel.fitup.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The permission rules the screens rest on (Android 15 here): which grants each feature needs,
 * notification-listener access, the request helper and how a request's answer is judged.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class PermissionUtilsTest {

    @Test
    public void featuresNeedTheirGrants() {
        Application app = RuntimeEnvironment.getApplication();

        // With no runtime grants yet, every check begins false.
        assertFalse(PermissionUtils.isSensorEnabled(app));
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        assertTrue(PermissionUtils.isSensorEnabled(app));

        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS);
        // Call log, phone state and contacts are not enough; the phone check also needs
        // ANSWER_PHONE_CALLS.
        assertFalse(PermissionUtils.isPhoneEnabled(app));
        shadowOf(app).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS);
        assertTrue(PermissionUtils.isPhoneEnabled(app));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        assertTrue(PermissionUtils.isLocationEnabled(app));
        // Foreground location is true with fine and coarse, but background location is a grant of
        // its own.
        assertFalse(PermissionUtils.isBackLocationEnabled(app));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        assertTrue(PermissionUtils.isBackLocationEnabled(app));

        // pictures: READ_MEDIA_IMAGES from Android 13 on
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertFalse(PermissionUtils.isStorageEnabled2(app));
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        assertTrue(PermissionUtils.isStorageEnabled2(app));

        assertFalse(PermissionUtils.isNotifyEnabled(app));
        // Access is read from the enabled_notification_listeners secure setting: the check looks
        // for this app's NotifycationService component, written as the package name, a slash and
        // the class's full name.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + app.getPackageName() + ".device.NotifycationService");
        assertTrue(PermissionUtils.isNotifyEnabled(app));
    }

    @Test
    public void requestAndAnswer() {
        try (ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup()) {
            Activity activity = controller.get();
            String permission = Manifest.permission.READ_EXTERNAL_STORAGE;

            // Without the grant the helper answers false and sends a request carrying code 5 and
            // the permission array as passed.
            assertFalse(PermissionUtils.checkAndRequestPermissionsInActivity(activity, 5, permission));
            assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestCode);
            assertArrayEquals(new String[]{permission}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

            List<String> calls = new ArrayList<>();
            // Records which callback fires for each answer, so the order can be compared at the
            // end.
            PermissionUtils.PermissionCallBack callBack = new PermissionUtils.PermissionCallBack() {
                @Override
                public void onSuccess() {
                    calls.add("success");
                }

                @Override
                public void onFailed() {
                    calls.add("failed");
                }

                @Override
                public void onShouldShow() {
                    calls.add("shouldShow");
                }
            };
            // The first three answers reuse these two permissions, varying only the camera result
            // and whether a rationale would be shown.
            String[] asked = {permission, Manifest.permission.CAMERA};
            int granted = PackageManager.PERMISSION_GRANTED;
            int denied = PackageManager.PERMISSION_DENIED;

            // denied for good ("don't ask again")
            PermissionUtils.onPermissionResult(activity, asked, new int[]{granted, denied}, callBack);
            // denied, but Android would still ask again
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
            // After a denial, the rationale flag picks the callback: false gave onFailed, true
            // gives onShouldShow.
            PermissionUtils.onPermissionResult(activity, asked, new int[]{granted, denied}, callBack);
            // everything granted
            PermissionUtils.onPermissionResult(activity, asked, new int[]{granted, granted}, callBack);
            // a cancelled request carries no answers
            PermissionUtils.onPermissionResult(activity, new String[0], new int[0], callBack);
            // The empty arrays hold no denial yet still end in onFailed, so success is not
            // reported when nothing was answered.
            assertEquals(List.of("failed", "shouldShow", "success", "failed"), calls);

            shadowOf(activity.getApplication()).grantPermissions(permission);
            // Once granted, the helper returns true for the same call.
            assertTrue(PermissionUtils.checkAndRequestPermissionsInActivity(activity, 5, permission));
        }
    }
}
