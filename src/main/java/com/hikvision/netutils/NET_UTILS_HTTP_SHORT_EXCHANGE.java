/*
 * Carries no fields; NET_UTILS_ShortLinkExchange in HCNetUtils takes it as its exchange argument.
 */
package com.hikvision.netutils;

public class NET_UTILS_HTTP_SHORT_EXCHANGE {
}
