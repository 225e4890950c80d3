package com.videogo.pre.http.bean.isapi.constant;

/**
 * Who links a camera to a zone; name() matches the wire value.
 */
public enum RelatorType {
    host, app
}
