/*
 * Request parameters pre-filled at construction with the current user token under the key "token".
 */
package com.velnemex.utils;

import com.velnemex.all.wannoo.ToolsUser;

import net.tsz.afinal.http.AjaxParams;

public class ToolsAjaxParams extends AjaxParams {

	public ToolsAjaxParams() {
		super();
		put("token", ToolsUser.getUserToken());
	}

}
