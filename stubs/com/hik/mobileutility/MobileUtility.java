// Stand-in for MobileUtility of the mobile utility SDK (not served): the members that the project calls.
package com.hik.mobileutility;

public class MobileUtility {
}
