/*
 * Declares no members; it only names a type in this package.
 */
package com.hikvision.netutils;

public class HTTP_CMD_TYPE {
}
