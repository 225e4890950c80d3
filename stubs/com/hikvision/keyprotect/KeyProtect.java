// Stand-in for KeyProtect of the key protection SDK (not served): the members that the project calls.
package com.hikvision.keyprotect;

public class KeyProtect {
}
