/*
 * Subclass of PTR_Base, so it can be an input or output argument of NET_UTILS_SetHttpParam.
 */
package com.hikvision.netutils;

public class PTR_int extends PTR_Base {
}
