// Stand-in for the scanner screen com.google.zxing.activity of the app's zxing scanner module (not served): a small working replacement with only the members the app calls.
package com.google.zxing.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.ReaderException;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * The QR scanner. The camera is a device this stand-in does not drive: the user picks a picture of
 * the code (decoded with zxing core) or types the code's text. The result goes back as result code
 * RESULT_SCAN with the "uid" extra: the user id of an app QR code ("#//WoFit#//uid#//" + id), or the
 * whole text of any other code. The "type" extra of the callers is not used.
 */
public class CaptureActivity extends Activity {
    public static final int RESULT_SCAN = 161;
    private static final String UID_PREFIX = "#//WoFit#//uid#//";
    private static final int REQ_PICK = 1;
    private static final int MAX_SIDE = 1024;
    private ImageView mPreview;
    private TextView mMessage;
    private EditText mInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stub_capture);
        mPreview = findViewById(R.id.stub_capture_preview);
        mMessage = findViewById(R.id.stub_capture_message);
        mInput = findViewById(R.id.stub_capture_input);
        Button pick = findViewById(R.id.stub_capture_pick);
        Button ok = findViewById(R.id.stub_capture_ok);
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                try {
                    startActivityForResult(intent, REQ_PICK);
                } catch (ActivityNotFoundException e) {
                    mMessage.setText(R.string.stub_capture_no_picker);
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCodeText(mInput.getText().toString());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQ_PICK || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = loadBitmap(data.getData());
        if (bitmap == null) {
            mMessage.setText(R.string.stub_capture_not_found);
            return;
        }
        mPreview.setImageBitmap(bitmap);
        String text = decode(bitmap);
        if (text == null) {
            mMessage.setText(R.string.stub_capture_not_found);
        } else {
            onCodeText(text);
        }
    }

    /**
     * Hands the text of a code back to the caller and closes the scanner.
     */
    private void onCodeText(String text) {
        String uid = text == null ? "" : text.trim();
        if (uid.startsWith(UID_PREFIX)) {
            uid = uid.substring(UID_PREFIX.length()).trim();
        }
        if (TextUtils.isEmpty(uid)) {
            mMessage.setText(R.string.stub_capture_empty);
            return;
        }
        Intent result = new Intent();
        result.putExtra("uid", uid);
        setResult(RESULT_SCAN, result);
        finish();
    }

    private Bitmap loadBitmap(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The text of the QR code in the picture, or null when none is found. The picture is also
     * tried with a white border added, for codes printed without a quiet zone.
     */
    public static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        String text = decode(new RGBLuminanceSource(width, height, pixels));
        if (text == null) {
            int border = Math.max(8, Math.min(width, height) / 10);
            int w = width + 2 * border;
            int h = height + 2 * border;
            int[] padded = new int[w * h];
            java.util.Arrays.fill(padded, 0xFFFFFFFF);
            for (int y = 0; y < height; y++) {
                System.arraycopy(pixels, y * width, padded, (y + border) * w + border, width);
            }
            text = decode(new RGBLuminanceSource(w, h, padded));
        }
        return text;
    }

    private static String decode(LuminanceSource source) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        Reader reader = new QRCodeReader();
        BinaryBitmap[] candidates = {new BinaryBitmap(new HybridBinarizer(source)), new BinaryBitmap(new GlobalHistogramBinarizer(source))};
        for (BinaryBitmap candidate : candidates) {
            try {
                return reader.decode(candidate, hints).getText();
            } catch (ReaderException e) {
                reader.reset();
            }
        }
        return null;
    }
}
