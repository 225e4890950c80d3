/*
 * Builds an Apache HttpClient request from a RequestInfo's URL, method and body, with 15-second
 * connect and read timeouts. Any user and password in the URL are registered for that host and
 * port. The request runs on the calling thread, which blocks until the response arrives or an
 * IOException is thrown.
 */
package com.elvoro.iVMS.ui.control.devices.config;

import android.net.Uri;
import android.text.TextUtils;

import com.elvoro.iVMS.ui.control.devices.config.entity.RequestInfo;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * Sends a configuration page's request to the device over HTTP, authenticating (basic or digest,
 * as the device asks) with the user and password in the request URL.
 */
public class HttpCredential {

    private static final int TIMEOUT = 15 * 1000;

    /**
     * The device's response, or null when the request could not be made.
     */
    public static HttpResponse sendRequest(RequestInfo requestInfo) throws IOException {
        if (requestInfo == null || TextUtils.isEmpty(requestInfo.getUrl())) {
            return null;
        }
        Uri uri = Uri.parse(requestInfo.getUrl());
        // A missing method means GET, and any method other than POST, PUT or DELETE is also sent
        // as GET.
        String method = TextUtils.isEmpty(requestInfo.getMethod()) ? "GET" : requestInfo.getMethod().toUpperCase();
        HttpUriRequest request;
        if ("POST".equals(method)) {
            // Only POST and PUT carry the data, so data given with GET or DELETE is not sent.
            request = withBody(new HttpPost(requestInfo.getUrl()), requestInfo.getData());
        } else if ("PUT".equals(method)) {
            request = withBody(new HttpPut(requestInfo.getUrl()), requestInfo.getData());
        } else if ("DELETE".equals(method)) {
            request = new HttpDelete(requestInfo.getUrl());
        } else {
            request = new HttpGet(requestInfo.getUrl());
        }
        DefaultHttpClient client = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT);
        HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT);
        // The user info is the part of the URL before "@". Text such as "user:pass" splits at the
        // first colon into the user and the password.
        String userInfo = uri.getUserInfo();
        if (!TextUtils.isEmpty(userInfo)) {
            int colon = userInfo.indexOf(':');
            String user = colon < 0 ? userInfo : userInfo.substring(0, colon);
            // User info without a colon gives an empty password.
            String password = colon < 0 ? "" : userInfo.substring(colon + 1);
            // When the URL has no port, getPort returns -1, which AuthScope treats as any port.
            // The client then answers the device's basic or digest challenge with these
            // credentials.
            client.getCredentialsProvider().setCredentials(new AuthScope(uri.getHost(), uri.getPort()),
                    new UsernamePasswordCredentials(user, password));
        }
        // Connection failures and timeouts reach the caller as IOException.
        return client.execute(request);
    }

    private static HttpUriRequest withBody(HttpEntityEnclosingRequestBase request, String data) throws IOException {
        if (data != null) {
            // The body is encoded as UTF-8, and null data leaves the request without an entity.
            request.setEntity(new StringEntity(data, "UTF-8"));
        }
        return request;
    }
}
