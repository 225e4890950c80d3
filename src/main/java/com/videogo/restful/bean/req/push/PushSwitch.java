/*
 * Request bean carrying one integer on/off flag alongside the fields inherited from BaseInfo.
 */
package com.videogo.restful.bean.req.push;

import com.videogo.restful.bean.BaseInfo;

public class PushSwitch extends BaseInfo {
	private int on;

	public int getOn() {
		return on;
	}

	public void setOn(int on) {
		this.on = on;
	}
}
