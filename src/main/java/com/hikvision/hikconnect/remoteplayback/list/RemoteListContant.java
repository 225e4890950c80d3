/*
 * Declares an empty class with no fields or methods.
 */
package com.hikvision.hikconnect.remoteplayback.list;

public class RemoteListContant {

}
