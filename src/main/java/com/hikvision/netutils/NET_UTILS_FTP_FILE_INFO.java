/*
 * Carries no fields; NET_FTP_UploadFile in HCNetUtils takes it as its file argument.
 */
package com.hikvision.netutils;

public class NET_UTILS_FTP_FILE_INFO{
}
