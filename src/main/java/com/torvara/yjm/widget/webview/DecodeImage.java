/*
 * Reads a QR code from an Android bitmap with zxing. The bitmap's ARGB pixels are copied into an
 * int array, turned into a luminance source and binarized, and then only the QR reader is tried on
 * them.
 */
package com.torvara.yjm.widget.webview;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.HashMap;
import java.util.Map;

/**
 * 识别图片中的二维码
 */
public class DecodeImage {

    /**
     * Reads a QR code from the bitmap. Returns null when the bitmap holds none or it can't be read.
     */
    public static Result handleQRCodeFormBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Allocates width × height ints (4 bytes per pixel) on top of the bitmap itself; the row
        // stride passed equals the width, so rows are packed without gaps.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new HashMap<>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // TRY_HARDER trades speed for a better chance of finding the code, and CHARACTER_SET is
        // used to decode text when the code does not state its own encoding.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (ReaderException e) {
            return null;
        }
    }
}
