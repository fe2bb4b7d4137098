/*
 * Covers both ends of the user QR code: EncodingHandler draws text into a square bitmap that
 * CaptureActivity.decode reads back, and the capture screen's typed-code path returns the id to
 * the screen that started it.
 */
package com.eltavel.fitup.uilibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;

import com.eltavel.fitup.R;
import com.google.zxing.activity.CaptureActivity;
import com.google.zxing.encoding.EncodingHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The "my QR code" screen encodes the user id with EncodingHandler; the scanner reads such a
 * code back and hands the id to the screen that opened it (AddCareActivity reads result code 161
 * and the "uid" extra).
 */
@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {

    @Test
    public void encodedUserCodeDecodesToTheSameText() throws Exception {
        String text = "#//WoFit#//uid#//20231107";
        Bitmap code = EncodingHandler.createFullQRCode(text, 400);
        assertEquals(400, code.getWidth());
        assertEquals(400, code.getHeight());
        // The round trip must give back the exact string, delimiters included.
        assertEquals(text, CaptureActivity.decode(code));

        // A plain white bitmap holds no code, so decode answers null instead of throwing.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        assertNull(CaptureActivity.decode(blank));
    }

    @Test
    public void typedCodeIsReturnedAsUid() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class);
        intent.putExtra("type", 0);
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, intent).setup();
        CaptureActivity activity = controller.get();
        EditText input = activity.findViewById(R.id.stub_capture_input);

        // With the input still empty, the OK tap is ignored and the screen stays open.
        activity.findViewById(R.id.stub_capture_ok).performClick();
        assertTrue(!activity.isFinishing());

        // Only the segment after the final delimiter comes back: the result carries code 161 and
        // "777" under "uid", and the screen finishes.
        input.setText("#//WoFit#//uid#//777");
        activity.findViewById(R.id.stub_capture_ok).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(161, shadowOf(activity).getResultCode());
        assertEquals("777", shadowOf(activity).getResultIntent().getStringExtra("uid"));
    }
}
