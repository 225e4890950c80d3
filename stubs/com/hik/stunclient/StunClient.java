// Stand-in for StunClient of the STUN client SDK (not served): the members that the project calls.
package com.hik.stunclient;

public class StunClient {
}
