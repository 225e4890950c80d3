package com.videogo.ezhybridnativesdk.nativemodules.interfaces;

/**
 * Pluggable NotificationModule implementation held by EZReactContextManager.
 */
public interface NotificationModuleInterface {
}
