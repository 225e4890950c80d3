/*
 * Default implementation of UtilModuleInterface; it adds no members.
 */
package com.videogo.ezhybridnativesdk.nativemodules.interfaces;

public class UtilModuleInterfaceDef implements UtilModuleInterface {
}
