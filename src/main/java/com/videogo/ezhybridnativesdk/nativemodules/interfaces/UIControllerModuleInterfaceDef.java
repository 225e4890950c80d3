/*
 * Default implementation of UIControllerModuleInterface; it adds no members.
 */
package com.videogo.ezhybridnativesdk.nativemodules.interfaces;

public class UIControllerModuleInterfaceDef implements UIControllerModuleInterface {
}
