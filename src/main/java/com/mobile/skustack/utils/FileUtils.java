/*
 * Static file helpers that count the plain files in a folder, give a file's size in megabytes and
 * read a whole file into a byte array; each works only on the File passed in and keeps no state.
 */
package com.mobile.skustack.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Static file helpers.
 */
public class FileUtils {

    private FileUtils() {}

    /**
     * The number of files (not folders) directly inside @folder; 0 when it is missing.
     */
    public static int getFileCount(File folder) {
        if (folder == null || !folder.isDirectory()) {
            return 0;
        }
        File[] files = folder.listFiles();
        int count = 0;
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * The size of @file in megabytes (1 MB = 1024 * 1024 bytes).
     */
    public static double getFileMbs(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // Example: 3,145,728 bytes / 1,048,576 = 3.0 MB; the double divisor keeps the fraction.
        return file.length() / (1024.0 * 1024.0);
    }

    /**
     * Sizes the array from file.length() once, then reads until it is full; if the stream ends
     * early the remaining bytes stay zero. The stream is closed in finally even when read throws.
     */
    public static byte[] readFileToByteArray(File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int offset = 0;
            while (offset < bytes.length) {
                int read = in.read(bytes, offset, bytes.length - offset);
                if (read < 0) {
                    break;
                }
                offset += read;
            }
        } finally {
            in.close();
        }
        return bytes;
    }
}
