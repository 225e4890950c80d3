package com.videogo.ezhybridnativesdk.nativemodules.interfaces;

/**
 * Pluggable UIControllerModule implementation held by EZReactContextManager.
 */
public interface UIControllerModuleInterface {
}
