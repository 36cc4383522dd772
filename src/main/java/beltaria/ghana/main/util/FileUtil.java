/*
 * Static Base64 helpers for files and bitmaps; each one hands its argument unchanged to the
 * matching StringUtils method and returns that method's result.
 */
package beltaria.ghana.main.util;

import android.graphics.Bitmap;

import java.io.File;

import beltaria.ghana.main.util.s.StringUtils;

/**
 * 文件工具类
 */
public class FileUtil {

    /**
     * The file's bytes as Base64 without line breaks, or null when it cannot be read.
     */
    public static String fileToBase64(File file) {
        return StringUtils.readFileBase64(file);
    }

    /**
     * The bitmap as a full-quality JPEG in Base64, or null for a null bitmap.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        return StringUtils.encodeBitmapToBase64(bitmap);
    }
}
