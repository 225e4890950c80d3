/*
 * Extends BaseDevInfo without adding fields or methods; its state is only what it inherits.
 */
package com.videogo.restful.bean.req;

public class GetDevStatus extends BaseDevInfo {


}
