/*
 * Adds nothing to NET_UTILS_FTP_STATUS, so it can be passed wherever that status type is taken.
 */
package com.hikvision.netutils;

public class NET_UTILS_FTP_UPLOAD_STATUS extends NET_UTILS_FTP_STATUS{
}
