/*
 * Default implementation of NotificationModuleInterface; it adds no members.
 */
package com.videogo.ezhybridnativesdk.nativemodules.interfaces;

public class NotificationModuleInterfaceDef implements NotificationModuleInterface {
}
