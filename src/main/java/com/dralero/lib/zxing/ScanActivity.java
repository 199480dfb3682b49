package com.dralero.lib.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the camera scanner (the camera is a device this host does not have): it reads the
 * QR code in the image file named by the "path" extra (EXTRA_PATH) and returns its text as the
 * "result" extra with RESULT_OK, or RESULT_CANCELED when there is no path or no readable code.
 */
public class ScanActivity extends Activity {
    /**
     * Intent extras: the image path to read and the decoded text that is returned.
     */
    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_RESULT = "result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        String text = path == null ? null : decode(path);
        // A missing path, an unreadable file and an image without a code all end as
        // RESULT_CANCELED.
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, text));
        }
        // The activity finishes in onCreate and shows no screen of its own.
        finish();
    }

    private static String decode(String path) {
        Bitmap bitmap;
        try {
            FileInputStream in = new FileInputStream(path);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A missing or unreadable file ends here with no result.
            return null;
        }
        if (bitmap == null) {
            // decodeStream gives null when the file is not a picture Android can read.
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Full ARGB pixels in rows, the form RGBLuminanceSource takes.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        // An image holding just the code (as ZxingUtils saves it) is read as a pure barcode; the
        // finder-pattern search, which misses some such images, is the fallback for other pictures.
        Map<DecodeHintType, Object> pure = new HashMap<>();
        pure.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        try {
            return new QRCodeReader().decode(image, pure).getText();
        } catch (Exception e) {
            try {
                // Second try with no hints: the full search for finder patterns.
                return new QRCodeReader().decode(image).getText();
            } catch (Exception e2) {
                return null;
            }
        }
    }
}
