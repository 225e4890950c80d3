package com.videogo.ezhybridnativesdk.nativemodules.interfaces;

/**
 * Pluggable UtilModule implementation held by EZReactContextManager.
 */
public interface UtilModuleInterface {
}
