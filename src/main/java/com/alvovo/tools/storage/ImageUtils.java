/*
 * Loads, compresses and saves bitmaps. getimage reads a downsampled bitmap through ImageCompress
 * and passes it to compressImage, which lowers JPEG quality until the encoded size fits.
 * savePicToSdcard writes a bitmap as full-quality JPEG and creates the parent folders first.
 */
package com.alvovo.tools.storage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alvovo.tools.utils.ImageCompress;
import com.alvovo.tools.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩与保存
 */
public class ImageUtils {

    /**
     * 按 720x1280 采样读取图片，再压缩到 maxKB 以内；读取失败返回 null
     */
    public static Bitmap getimage(String path, int maxKB) {
        // Also treats blank text and the text "null" as no path, following StringUtil.IsNull.
        if (StringUtil.IsNull(path)) {
            return null;
        }
        try {
            // Only OutOfMemoryError is caught here. A null bitmap from ImageCompress becomes null
            // through compressImage.
            return compressImage(ImageCompress.compress(path, 720, 1280), maxKB);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 质量压缩：JPEG 质量从 100 每次降 10（最低 10），直到不超过 maxKB
     */
    public static Bitmap compressImage(Bitmap image, int maxKB) {
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // The limit is in bytes: maxKB 200 gives 204,800. Quality goes 100, 90, ... down to 10, so
        // there are at most 9 re-encodes, and the result can still be over the limit at quality
        // 10.
        while (baos.size() > maxKB * 1024 && quality > 10) {
            quality -= 10;
            // Clears the earlier attempt so the size check measures only the newest encoding.
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        byte[] data = baos.toByteArray();
        // Returns a new bitmap decoded from the compressed bytes, so it carries the JPEG loss. Its
        // pixel size is unchanged.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * 以 JPEG 保存图片；fileName 为空时 path 即文件路径，否则保存为 path 目录下的 fileName
     */
    public static void savePicToSdcard(Bitmap bitmap, String path, String fileName) {
        if (bitmap == null || StringUtil.IsNull(path)) {
            return;
        }
        // For example, path "/x/a.jpg" with an empty name writes /x/a.jpg, while path "/x" with
        // name "a.jpg" writes the same file.
        File file = StringUtil.IsNull(fileName) ? new File(path) : new File(path, fileName);
        if (file.getParentFile() != null) {
            // Creates missing folders so that opening the stream does not fail.
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
