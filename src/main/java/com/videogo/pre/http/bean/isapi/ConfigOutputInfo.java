/*
 * Wrapper that nests one OutputInfo under the field name Output.
 */
package com.videogo.pre.http.bean.isapi;

public class ConfigOutputInfo {

    public OutputInfo Output;
}
