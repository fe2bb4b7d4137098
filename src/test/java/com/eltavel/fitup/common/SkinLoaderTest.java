/*
 * Builds a skin APK holding two colours with the aapt tool, then tests it on a live
 * FemaleSettingActivity. Loading it with SkinManager.loadNewSkin must swap both a TextView's
 * colour and the window's status bar colour, and a pause and resume must keep the skin's colour.
 * restoreToDefaultSkin must then bring back the values ContextCompat reads from the app's own
 * resources. The skin's colours reuse the app's resource names, which is how each skin value
 * replaces the matching app value. A path that points at no file must make loadNewSkin return
 * false and leave the default skin in use.
 */
package com.eltavel.fitup.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.activity.FemaleSettingActivity;
import com.wind.me.xskinloader.SkinManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A skin is a resource-only APK whose colours carry the app's names. Loading one recolours the
 * views and windows the screens bound to skin resources; restoring the default skin brings the
 * app's own colours back. The skin is built here with aapt, as the build makes the app's skins.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinLoaderTest {
    /**
     * These must match the hex values written into colors.xml in buildSkin; the test checks that
     * the text colour differs from the app's own before it loads the skin.
     */
    private static final int SKIN_TEXT = 0xFF123456;
    private static final int SKIN_STATUS_BAR = 0xFF654321;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a minimal manifest and a values/colors.xml into a new temporary folder and packages
     * them into skin.apk. This needs an aapt binary on the PATH and the framework resources at the
     * fixed path passed with -I. Without them, start throws or the exit-code assertion fails, with
     * aapt's output in its message.
     */
    private File buildSkin() throws Exception {
        File dir = tmp.newFolder("skin");
        File values = new File(dir, "res/values");
        values.mkdirs();
        Files.write(new File(dir, "AndroidManifest.xml").toPath(),
                ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" "
                        + "package=\"com.eltavel.fitup.testskin\"/>").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(values, "colors.xml").toPath(),
                ("<resources>"
                        + "<color name=\"nor_cl_female_normal\">#FF123456</color>"
                        + "<color name=\"nor_cl_female_status_bar\">#FF654321</color>"
                        + "</resources>").getBytes(StandardCharsets.UTF_8));
        File apk = new File(dir, "skin.apk");
        // -f overwrites an existing output, -M names the manifest, -S the resource folder, -I the
        // framework APK to link against, and -F the APK to write.
        Process p = new ProcessBuilder("aapt", "package", "-f",
                "-M", new File(dir, "AndroidManifest.xml").getPath(),
                "-S", new File(dir, "res").getPath(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-F", apk.getPath()).redirectErrorStream(true).start();
        // Reading all of the output before waitFor keeps aapt from blocking on a full pipe;
        // redirectErrorStream has merged stderr into this stream.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals("aapt: " + out, 0, p.waitFor());
        return apk;
    }

    @Test
    public void skinRecoloursTheScreenAndDefaultRestoresIt() throws Exception {
        File skin = buildSkin();
        // Closing the controller at the end of the block tears the activity down, even when an
        // assertion fails.
        try (ActivityController<FemaleSettingActivity> controller =
                     Robolectric.buildActivity(FemaleSettingActivity.class).setup()) {
            FemaleSettingActivity activity = controller.get();
            TextView menstrual = activity.findViewById(R.id.tv_menstrual);
            int appText = ContextCompat.getColor(activity, R.color.nor_cl_female_normal);
            int appStatusBar = ContextCompat.getColor(activity, R.color.nor_cl_female_status_bar);
            // Guard: if the app's colour equalled the skin's, the later assertions would pass with
            // no recolouring at all.
            assertNotEquals(SKIN_TEXT, appText);
            assertEquals(appText, menstrual.getCurrentTextColor());
            assertEquals(appStatusBar, activity.getWindow().getStatusBarColor());

            // The finally block restores the default even when an assertion inside fails, so a
            // loaded skin does not outlive this test.
            try {
                assertTrue(SkinManager.get().loadNewSkin(skin.getPath()));
                assertFalse(SkinManager.get().isUsingDefaultSkin());
                assertEquals(SKIN_TEXT, menstrual.getCurrentTextColor());
                assertEquals(SKIN_STATUS_BAR, activity.getWindow().getStatusBarColor());

                // the screen binds the row again on resume; the skin's colour still applies
                controller.pause().resume();
                assertEquals(SKIN_TEXT, menstrual.getCurrentTextColor());
            } finally {
                SkinManager.get().restoreToDefaultSkin();
            }
            assertTrue(SkinManager.get().isUsingDefaultSkin());
            assertEquals(appText, menstrual.getCurrentTextColor());
            assertEquals(appStatusBar, activity.getWindow().getStatusBarColor());

            // a file that is not a skin leaves the default in place
            assertFalse(SkinManager.get().loadNewSkin(new File(tmp.getRoot(), "missing.skin").getPath()));
            assertTrue(SkinManager.get().isUsingDefaultSkin());
        }
    }
}
