/*
 * Wrapper that nests one OutputModuleInfo under the field name OutputModule.
 */
package com.videogo.pre.http.bean.isapi;

public class ConfigOutputModuleInfo {

    public OutputModuleInfo OutputModule;
}
