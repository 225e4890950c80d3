/*
 * Wrapper that nests one RepeaterInfo under the field name Repeater.
 */
package com.videogo.pre.http.bean.isapi;

public class ConfigRepeaterInfo {

    public RepeaterInfo Repeater;
}
