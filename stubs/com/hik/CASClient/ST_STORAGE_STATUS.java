// Stand-in for ST_STORAGE_STATUS of the cloud access client SDK (not served): the members that the project calls.
package com.hik.CASClient;

public class ST_STORAGE_STATUS {
}
