/*
 * Immutable holder for the four strings a successful login returns. LoginActivity fills it from
 * the server's JSON and hands it to the login callback.
 */
package com.dornebex.login;

/**
 * 登录结果。
 */
public class LoginResult {

	private final String uid;
	private final String uname;
	private final String timeStamp;
	private final String token;

	public LoginResult(String uid, String uname, String timeStamp, String token) {
		this.uid = uid;
		this.uname = uname;
		this.timeStamp = timeStamp;
		this.token = token;
	}

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getToken() {
		return token;
	}
}
