// Stand-in for PPVClient of the cloud storage client SDK (not served): the members that the project calls.
package com.hik.ppvclient;

public class PPVClient {
}
