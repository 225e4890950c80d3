// Stand-in for Sadp of the LAN device search SDK, SADP (not served): the members that the project calls.
package com.hikvision.sadp;

public class Sadp {
}
