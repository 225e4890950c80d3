/*
 * An empty public class with no fields, constructors or methods.
 */
package com.videogo.remoteplayback;

public class RemotePlayBackStatus {
}
