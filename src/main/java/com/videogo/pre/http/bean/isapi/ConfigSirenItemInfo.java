/*
 * Wrapper that nests one SirenInfo under the field name Siren.
 */
package com.videogo.pre.http.bean.isapi;

public class ConfigSirenItemInfo {

    public SirenInfo Siren;
}
