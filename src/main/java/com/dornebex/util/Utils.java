/*
 * Small helpers for the device id, Base64, MD5 hex and URL form encoding, all working on UTF-8
 * bytes.
 */
package com.dornebex.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {

	/** 设备ID，读不到时为空串 */
	public static String getImei(Context context) {
		try {
			String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			// Both a null id and a refused or unsupported lookup return the empty string.
			return id == null ? "" : id;
		} catch (RuntimeException e) {
			return "";
		}
	}

	public static String getBase64(String str) {
		return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	public static String getMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			// %032x pads the positive digest to 32 hex digits, so a digest that starts with zero
			// bytes keeps its full length.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String toURLEncoded(String str) {
		// String.valueOf turns a null value into the text "null" before encoding.
		return URLEncoder.encode(String.valueOf(str), StandardCharsets.UTF_8);
	}
}
