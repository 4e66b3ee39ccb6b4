/*
 * Uploads the current role's info to SDKEntry.uploadUrl after login. It first sends AppsFlyer
 * events for role creation and game entry, then checks that all five role fields are non-empty,
 * signs them and posts them Base64-encoded. Without a login it only shows a toast, and a missing
 * field shows a different toast without posting.
 */
package com.dornebex.sdk;

import android.app.Activity;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.dornebex.constant.UploadType;
import com.dornebex.util.AsyncHttp;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.SHLog;
import com.dornebex.util.ToastUtil;
import com.dornebex.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadUserInfoRunnable implements Runnable {

	private SDKEntry entry;
	private final Context context;
	private final int uploadType;
	private final String roleId;
	private final String roleName;
	private final String level;
	private final String serverId;
	private final String uname;

	UploadUserInfoRunnable(SDKEntry entry, Context context, int uploadType, String roleId, String roleName, String level, String serverId, String uname) {
		this.entry = entry;
		this.context = context;
		this.uploadType = uploadType;
		this.roleId = roleId;
		this.roleName = roleName;
		this.level = level;
		this.serverId = serverId;
		this.uname = uname;
	}

	@Override
	public final void run() {
		if (!this.entry.loggedIn) {
			ToastUtil.show(this.context, this.context.getString(ResourceUtil.getStringId(this.context, "shsdk_need_login")));
		} else {
			// Only CREATEROLE and ENTERGAME send an AppsFlyer event, keyed by roleId, while
			// EXITGAME and LEVELUP only log. The events come before the field check, so they fire
			// even when the upload is then refused.
			if (this.uploadType == UploadType.CREATEROLE) {
				SHLog.e("deepsea------------------------uploadUserInfo--CREATEROLE");
				Map<String, Object> eventValue = new HashMap<String, Object>();
				eventValue.put("roleId", roleId);
				AppsFlyerLib.getInstance().trackEvent(this.context.getApplicationContext(), "registration", eventValue);
			} else if (this.uploadType == UploadType.ENTERGAME) {
				SHLog.e("deepsea------------------------uploadUserInfo--ENTERGAME");
				Map<String, Object> eventValue = new HashMap<String, Object>();
				eventValue.put("roleId", roleId);
				AppsFlyerLib.getInstance().trackEvent(this.context.getApplicationContext(), "enter", eventValue);
			} else if (this.uploadType == UploadType.EXITGAME) {
				SHLog.e("deepsea------------------------uploadUserInfo--EXITGAME");
			} else if (this.uploadType == UploadType.LEVELUP) {
				SHLog.e("deepsea------------------------uploadUserInfo--LEVELUP");
			}
			SHLog.e("deepsea------------------------uploadUserInfo");
			// The check covers the uname passed to the constructor, while the signed string and
			// the JSON below use SDKSettings.uname.
			if (SDKEntry.isEmpty(this.entry, this.roleId) || SDKEntry.isEmpty(this.entry, this.roleName) || SDKEntry.isEmpty(this.entry, this.level)
					|| SDKEntry.isEmpty(this.entry, this.serverId) || SDKEntry.isEmpty(this.entry, this.uname)) {
				ToastUtil.show(this.context, this.context.getString(ResourceUtil.getStringId(this.context, "shsdk_param_miss")));
			} else {
				// 签名
				String sign = Utils.getMD5("channel_code=" + SDKSettings.channelId + "&game_code=" + SDKSettings.gameId + "&level=" + level + "&role_id="
						+ roleId + "&role_name=" + roleName + "&server_id=" + serverId + "&uname=" + SDKSettings.uname);

				// The JSON carries the same seven values as the signed string above, which lists
				// them as key=value pairs joined by & in alphabetical key order.
				JSONObject roleInfo = new JSONObject();
				try {
					roleInfo.put("game_code", SDKSettings.gameId);
					roleInfo.put("channel_code", SDKSettings.channelId);
					roleInfo.put("uname", SDKSettings.uname);
					roleInfo.put("role_id", roleId);
					roleInfo.put("role_name", roleName);
					roleInfo.put("server_id", serverId);
					roleInfo.put("level", level);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// role_info is the JSON text Base64-encoded and then URL-encoded; the sign is sent
				// without further encoding.
				String encoded = Utils.getBase64(roleInfo.toString());
				String urlEncoded = Utils.toURLEncoded(encoded);
				HashMap<String, String> httpParams = new HashMap<String, String>();
				httpParams.put("role_info", urlEncoded);
				httpParams.put("sign", sign);
				// The reply goes to UploadResponse, which toasts only for a non-zero code. The
				// context is cast to Activity, so a non-Activity context throws ClassCastException
				// here.
				AsyncHttp.doPostAsync(2, SDKEntry.uploadUrl, httpParams, new UploadResponse(this, (Activity) context, this.context
						.getString(ResourceUtil.getStringId(this.context, "shsdk_upload_ing")), this.context));
			}
		}
	}
}
