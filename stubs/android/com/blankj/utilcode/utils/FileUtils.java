/*
 * Replacement for com.blankj.utilcode.utils.FileUtils (utilcode is not served at this package).
 */
package com.blankj.utilcode.utils;

import java.io.File;

public class FileUtils {

    public static boolean isFileExists(String filePath) {
        return filePath != null && new File(filePath).exists();
    }
}
