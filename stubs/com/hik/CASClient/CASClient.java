// Stand-in for CASClient of the cloud access client SDK (not served): the members that the project calls.
package com.hik.CASClient;

public class CASClient {
}
