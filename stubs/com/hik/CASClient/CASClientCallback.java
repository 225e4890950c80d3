// Stand-in for CASClientCallback of the cloud access client SDK (not served): the members that the project calls.
package com.hik.CASClient;

public interface CASClientCallback {
}
