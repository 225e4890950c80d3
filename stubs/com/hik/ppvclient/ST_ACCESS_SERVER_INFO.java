// Stand-in for ST_ACCESS_SERVER_INFO of the cloud storage client SDK (not served): the members that the project calls.
package com.hik.ppvclient;

public class ST_ACCESS_SERVER_INFO {
}
