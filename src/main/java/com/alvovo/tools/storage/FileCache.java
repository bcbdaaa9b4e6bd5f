/*
 * Gives the path of the ejp/cache folder on external storage and creates it when needed.
 */
package com.alvovo.tools.storage;

import android.os.Environment;

import java.io.File;

/**
 * 图片等缓存文件的目录
 */
public class FileCache {

    /**
     * 外部存储下的 ejp/cache/ 目录（不存在时创建），以分隔符结尾
     */
    public static String getCacheDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "ejp" + File.separator + "cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing separator lets callers append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }
}
