package com.videogo.pre.http.bean.isapi.constant;

/**
 * Battery state of a zone; name() matches the wire value.
 */
public enum ChargeStatus {
    lowPower
}
