package com.com.google.zxing.client.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * Renders text as a QR code bitmap (black on white), the counterpart of DecodeBitmap.
 */
public class EncodeBitmap {

    /**
     * Returns null for empty text, a non-positive size or an encoding failure.
     */
    public static Bitmap createQRImage(String text, int width, int height) {
        return encode(text, width, height, ErrorCorrectionLevel.M);
    }

    /**
     * A square code of the given size with the logo drawn in its centre at a fifth of the width.
     * The highest error correction keeps the code readable under the logo.
     */
    public static Bitmap createQRCodeWithLogo(String text, int size, Bitmap logo) {
        Bitmap qr = encode(text, size, size, ErrorCorrectionLevel.H);
        if (qr == null || logo == null) {
            return qr;
        }
        int logoSize = size / 5;
        int left = (size - logoSize) / 2;
        Canvas canvas = new Canvas(qr);
        canvas.drawBitmap(logo, null, new Rect(left, left, left + logoSize, left + logoSize), null);
        return qr;
    }

    private static Bitmap encode(String text, int width, int height, ErrorCorrectionLevel level) {
        if (text == null || text.length() == 0 || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, level);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
