package com.videogo.ezhybridnativesdk.nativemodules.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUtils {
    private static final int TIMEOUT = 15000;

    /**
     * GET with the given headers; returns the body, or null when the server answers other than 200.
     */
    public static String httpsSend(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = open(url, headers);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream is = connection.getInputStream();
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            copy(is, os);
            is.close();
            return os.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Downloads url into file; false when the server answers other than 200.
     */
    public static boolean download(String url, File file) throws IOException {
        HttpURLConnection connection = open(url, null);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream is = connection.getInputStream();
            OutputStream os = new FileOutputStream(file);
            try {
                copy(is, os);
            } finally {
                is.close();
                os.close();
            }
            return true;
        } finally {
            connection.disconnect();
        }
    }

    private static HttpURLConnection open(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
        }
        return connection;
    }

    private static void copy(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = is.read(buffer)) != -1) {
            os.write(buffer, 0, len);
        }
    }
}
