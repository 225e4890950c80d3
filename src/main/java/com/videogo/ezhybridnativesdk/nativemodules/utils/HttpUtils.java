package com.videogo.ezhybridnativesdk.nativemodules.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.HttpClientFactory;

/**
 * GETs through the app's own HTTP client (its trust path for the servers' certificates).
 */
public class HttpUtils {

    /**
     * GET with the given headers; returns the body, or null when the server answers other than 200.
     */
    public static String httpsSend(String url, Map<String, String> headers) throws IOException {
        Response response = get(url, headers);
        try {
            return response.code() == 200 ? response.body().string() : null;
        } finally {
            response.close();
        }
    }

    /**
     * Downloads url into file; false when the server answers other than 200.
     */
    public static boolean download(String url, File file) throws IOException {
        Response response = get(url, null);
        try {
            if (response.code() != 200) {
                return false;
            }
            InputStream is = response.body().byteStream();
            OutputStream os = new FileOutputStream(file);
            try {
                copy(is, os);
            } finally {
                os.close();
            }
            return true;
        } finally {
            response.close();
        }
    }

    private static Response get(String url, Map<String, String> headers) throws IOException {
        // each query parameter is sent encoded as a URI's query must be (the check's list of bids is JSON)
        HttpUrl parsed = HttpUrl.get(url);
        HttpUrl.Builder encoded = parsed.newBuilder().query(null);
        for (int i = 0; i < parsed.querySize(); i++) {
            encoded.addQueryParameter(parsed.queryParameterName(i), parsed.queryParameterValue(i));
        }
        Request.Builder request = new Request.Builder().url(encoded.build());
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getValue() != null) {
                    request.header(header.getKey(), header.getValue());
                }
            }
        }
        return HttpClientFactory.getInstance(0).client.newCall(request.build()).execute();
    }

    private static void copy(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = is.read(buffer)) != -1) {
            os.write(buffer, 0, len);
        }
    }
}
