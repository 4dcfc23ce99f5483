/*
 * Compresses bitmaps into byte arrays, either as JPEG shrunk toward a size limit or as lossless
 * PNG.
 */
package com.melsatro.insurance.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 图片转字节数组（微信分享缩略图）
 */
public class Util {

    /**
     * JPEG 压缩，从质量 100 起每次降 10，直到不超过 maxKb 或质量降到 10
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        // Compresses at most ten times, at quality 100 down to 10. If quality 10 is still above
        // maxKb, those larger bytes are returned. reset reuses the same buffer each time.
        while (output.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            output.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        return output.toByteArray();
    }

    /**
     * PNG 无损压缩，needRecycle 为 true 时压缩后回收 bitmap
     */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycles only after compress has written the bytes out; the caller cannot draw the
        // bitmap afterwards.
        if (needRecycle) {
            bitmap.recycle();
        }
        return output.toByteArray();
    }
}
