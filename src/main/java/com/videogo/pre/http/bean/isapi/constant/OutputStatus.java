/*
 * Output states whose constant names are themselves the strings, e.g. notRelated.
 */
package com.videogo.pre.http.bean.isapi.constant;

import java.io.Serializable;

public enum OutputStatus implements Serializable {
    notRelated, on, off, offline, online
}
