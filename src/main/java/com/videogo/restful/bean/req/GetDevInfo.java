/*
 * Declares no members of its own, so its state is only what BaseDevInfo provides.
 */
package com.videogo.restful.bean.req;

public class GetDevInfo extends BaseDevInfo {


}
