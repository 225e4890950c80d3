/*
 * Carries no fields; NET_FTP_CreateClient in HCNetUtils takes it as its server argument.
 */
package com.hikvision.netutils;

public class NET_UTILS_FTP_SERVER_INFO{
}
