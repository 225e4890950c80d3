// Stand-in for HCNetSDKByJNA of the device network SDK's JNA binding (not served): the members that the project calls.
package com.hcnetsdk.jna;

public class HCNetSDKByJNA {
}
