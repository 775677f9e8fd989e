package com.ralsatix.jiuyuan.utils;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * True when path names an existing file (not a directory); false for a blank path.
     */
    public static boolean isFileExist(String path) {
        if (StringUtils.isBlank(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.isFile();
    }
}
