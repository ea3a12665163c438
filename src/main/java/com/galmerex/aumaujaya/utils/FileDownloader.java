/*
 * Streams an HTTP response body to a file through one static method. It copies in 8 KB chunks, and
 * the streams and the connection are closed on every path.
 */
package com.galmerex.aumaujaya.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking download; callers run it off the main thread.
 */
public class FileDownloader {

    private static final int BUFFER_SIZE = 8192;

    /**
     * Copies the body at fileUrl into dest, replacing its content. A failure is only logged.
     */
    public static void downloadFile(String fileUrl, File dest) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(fileUrl).openConnection();
            // For an HTTP error status getInputStream throws, so dest is never opened in that
            // case.
            connection.connect();
            InputStream in = connection.getInputStream();
            // Opening dest truncates its earlier content, so a read that fails midway leaves a
            // partial file.
            FileOutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                int len;
                // Loops until read reports end of stream, and each chunk is at most BUFFER_SIZE
                // bytes.
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
