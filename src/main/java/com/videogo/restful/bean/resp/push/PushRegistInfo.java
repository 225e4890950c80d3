/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.videogo.restful.bean.resp.push;

public class PushRegistInfo {


}
