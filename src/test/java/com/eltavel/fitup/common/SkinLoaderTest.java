/*
 * Robolectric tests showing that a skin loaded through SkinManager recolours bound views and
 * windows, and that restoring the default undoes it. buildSkin compiles a small resource APK with
 * aapt whose two colours reuse app colour names. The tests load it, check the colours on screen
 * and in custom charts, and restore the default skin in finally blocks. The chart tests use a
 * Canvas subclass that records the paint colours or bitmaps the view draws instead of checking
 * pixels.
 */
package com.eltavel.fitup.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.activity.FemaleSettingActivity;
import com.eltavel.fitup.health.model.HrStatisticsBean;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.widget.CareDayRateView2;
import com.eltavel.fitup.widget.HrLeftView2;
import com.wind.me.xskinloader.SkinManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A skin is a resource-only APK whose colours carry the app's names. Loading one recolours the
 * views and windows the screens bound to skin resources; restoring the default skin brings the
 * app's own colours back. The skin is built here with aapt, as the build makes the app's skins.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinLoaderTest {
    /**
     * These hex values must match the #FF123456 and #FF654321 written into colors.xml by
     * buildSkin.
     */
    private static final int SKIN_TEXT = 0xFF123456;
    private static final int SKIN_STATUS_BAR = 0xFF654321;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File buildSkin() throws Exception {
        File dir = tmp.newFolder("skin");
        File values = new File(dir, "res/values");
        values.mkdirs();
        Files.write(new File(dir, "AndroidManifest.xml").toPath(),
                ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" "
                        + "package=\"com.eltavel.fitup.testskin\"/>").getBytes(StandardCharsets.UTF_8));
        // Colour names must be app colour names: the skin is matched by name, so only names
        // present in the app are replaced.
        Files.write(new File(values, "colors.xml").toPath(),
                ("<resources>"
                        + "<color name=\"nor_cl_female_normal\">#FF123456</color>"
                        + "<color name=\"nor_cl_female_status_bar\">#FF654321</color>"
                        + "</resources>").getBytes(StandardCharsets.UTF_8));
        File apk = new File(dir, "skin.apk");
        // Needs aapt on the path and the framework resource APK at this fixed location. A non-zero
        // exit fails the test, with aapt's combined output in the message.
        Process p = new ProcessBuilder("aapt", "package", "-f",
                "-M", new File(dir, "AndroidManifest.xml").getPath(),
                "-S", new File(dir, "res").getPath(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-F", apk.getPath()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals("aapt: " + out, 0, p.waitFor());
        return apk;
    }

    @Test
    public void skinRecoloursTheScreenAndDefaultRestoresIt() throws Exception {
        File skin = buildSkin();
        try (ActivityController<FemaleSettingActivity> controller =
                     Robolectric.buildActivity(FemaleSettingActivity.class).setup()) {
            FemaleSettingActivity activity = controller.get();
            TextView menstrual = activity.findViewById(R.id.tv_menstrual);
            int appText = ContextCompat.getColor(activity, R.color.nor_cl_female_normal);
            int appStatusBar = ContextCompat.getColor(activity, R.color.nor_cl_female_status_bar);
            // Guards the later assertions: if the app colour already equalled the skin colour, a
            // recolour could not be told apart from no change.
            assertNotEquals(SKIN_TEXT, appText);
            assertEquals(appText, menstrual.getCurrentTextColor());
            assertEquals(appStatusBar, activity.getWindow().getStatusBarColor());

            try {
                assertTrue(SkinManager.get().loadNewSkin(skin.getPath()));
                assertFalse(SkinManager.get().isUsingDefaultSkin());
                assertEquals(SKIN_TEXT, menstrual.getCurrentTextColor());
                assertEquals(SKIN_STATUS_BAR, activity.getWindow().getStatusBarColor());

                // the screen binds the row again on resume; the skin's colour still applies
                controller.pause().resume();
                assertEquals(SKIN_TEXT, menstrual.getCurrentTextColor());
            } finally {
                // SkinManager is shared across tests through get(), so the default is restored
                // even when an assertion fails.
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

    private static void layout(View view, int w, int h) {
        // EXACTLY specs give the view a real size. Without one, the bitmap passed to draw would
        // have zero width or height.
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
    }

    /** The colours a chart fills its caps (circles) or its bars (rects) with. */
    private static List<Integer> drawnColours(View view, final boolean circles) {
        final List<Integer> colours = new ArrayList<>();
        // The overridden calls record the paint colour and draw nothing. Circles (the caps) and
        // rects (the bars) are collected separately, as chosen by the flag.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                if (circles) {
                    colours.add(paint.getColor());
                }
            }

            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                if (!circles) {
                    colours.add(paint.getColor());
                }
            }
        });
        return colours;
    }

    @Test
    public void careRateChartTakesTheSkinsBeginAndEndColoursAndKeepsItsZoneColour() throws Exception {
        CareDayRateView2 chart = new CareDayRateView2(RuntimeEnvironment.getApplication());
        layout(chart, 700, 400);
        HrStatisticsBean hr = new HrStatisticsBean();
        hr.setTime(1000L);
        hr.setMin(60);
        hr.setMax(170);
        // One period from 60 to 170, with average 0, max 170 and min 60. The bar colours are
        // recorded before any skin for later comparison.
        chart.setHrbs(Arrays.asList(hr), 0, 170, 60);
        List<Integer> bars = drawnColours(chart, false);

        // Binds the chart's begin and end attributes to the two app colours that the test skin
        // overrides by name.
        SkinManager.get().setSkinViewResource(chart, "careHrBegin", R.color.nor_cl_female_normal);
        SkinManager.get().setSkinViewResource(chart, "careHrEnd", R.color.nor_cl_female_status_bar);
        try {
            assertTrue(SkinManager.get().loadNewSkin(buildSkin().getPath()));
            // the low cap takes the begin colour, the high cap the end colour; the bar keeps its zone's
            assertEquals(Arrays.asList(SKIN_TEXT, SKIN_STATUS_BAR), drawnColours(chart, true));
            // The zone colour has no skin binding, so the bars must draw exactly as before the
            // skin.
            assertEquals(bars, drawnColours(chart, false));
        } finally {
            SkinManager.get().restoreToDefaultSkin();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void heartRateLeftViewTakesTheSkinsAverageImage() {
        Context app = RuntimeEnvironment.getApplication();
        // The image the chart should draw is tag2 scaled by 1.3; each bound attribute must produce
        // that same bitmap.
        Bitmap expected = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(app.getResources(), R.drawable.tag2), 1.3f);
        for (String attr : new String[]{"hRTouchAvgImg", "gLUTouchAvgImg"}) {
            HrLeftView2 left = new HrLeftView2(app);
            layout(left, 100, 400);
            left.setHrbs(80, 160, 40);
            SkinManager.get().setSkinViewResource(left, attr, R.drawable.tag2);
            final List<Bitmap> marks = new ArrayList<>();
            left.draw(new Canvas(Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawBitmap(Bitmap bitmap, float x, float y, Paint paint) {
                    marks.add(bitmap);
                }
            });
            // One average mark per view: no bitmap, or more than one, fails with the attribute's
            // name in the message.
            assertEquals(attr, 1, marks.size());
            assertTrue(attr, expected.sameAs(marks.get(0)));
        }
    }
}
