// Stand-in for ST_DEV_INFO of the cloud access client SDK (not served): the members that the project calls.
package com.hik.CASClient;

public class ST_DEV_INFO {
}
