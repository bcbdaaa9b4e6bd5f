/*
 * Makes sure the ejp folder exists at the root of external storage.
 */
package com.alvovo.tools.okhttp.utils;

import android.os.Environment;

import java.io.File;

/**
 * 文件目录工具
 */
public class FileUtil {

    /**
     * 创建外部存储下的 ejp/ 目录（下载的安装包放在这里）
     */
    public static void createJinXinFile() {
        File dir = new File(Environment.getExternalStorageDirectory(), "ejp");
        if (!dir.exists()) {
            // mkdirs also creates any missing parent folders.
            dir.mkdirs();
        }
    }
}
