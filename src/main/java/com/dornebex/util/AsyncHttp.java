/*
 * Sends a form POST on a new thread named AsyncHttp, retrying up to the given number of times, and
 * delivers exactly one result on the main thread. Any parsed server answer goes to onSuccess
 * whatever its code. onError is called only when every try throws, and it gets -1 with the last
 * exception text. The response's progress dialog is dismissed before either callback runs.
 */
package com.dornebex.util;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 异步POST表单：后台线程请求，UI线程回调。服务器的每个应答 {"code":N,"data":...} 交给onSuccess，
 * tries次都连不上服务器时onError(-1, 原因)。
 */
public class AsyncHttp {

	public static void doPostAsync(final int tries, final String url, final HashMap<String, String> params, final ShHttpResponse response) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String reason = null;
				// With tries at 0, nothing is sent and onError receives a null reason.
				for (int i = 0; i < tries; i++) {
					try {
						JSONObject answer = new JSONObject(post(url, params));
						// A reply that is not JSON, or lacks code or data, throws and counts as a
						// failed try. data is turned into text, so an object answer reaches the
						// caller as its JSON string.
						callBack(response, true, answer.getInt("code"), String.valueOf(answer.get("data")));
						return;
					} catch (Exception e) {
						reason = e.toString();
					}
				}
				callBack(response, false, -1, reason);
			}
		}, "AsyncHttp").start();
	}

	private static void callBack(final ShHttpResponse response, final boolean answered, final int code, final String data) {
		// The Handler on the main looper moves the callback onto the UI thread, where dialogs and
		// toasts must be touched.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				response.dismiss();
				if (answered) {
					response.onSuccess(code, data);
				} else {
					response.onError(code, data);
				}
			}
		});
	}

	private static String post(String url, HashMap<String, String> params) throws Exception {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			// Keys and values are URL-encoded and joined with & in the map's iteration order. For
			// example, a=1 and b=x y give a=1&b=x+y.
			form.append(form.length() == 0 ? "" : "&").append(Utils.toURLEncoded(param.getKey())).append('=').append(Utils.toURLEncoded(param.getValue()));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Ten-second connect and read limits bound each try.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		// An HTTP error status makes getInputStream throw, which counts as a failed try.
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			return body.toString("UTF-8");
		}
	}
}
