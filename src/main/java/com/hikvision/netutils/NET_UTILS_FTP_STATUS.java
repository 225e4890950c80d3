/*
 * Status holder passed to NET_FTP_Control; its protected constructor limits creation to this
 * package and subclasses.
 */
package com.hikvision.netutils;

public class NET_UTILS_FTP_STATUS {
    protected NET_UTILS_FTP_STATUS(){}
}
