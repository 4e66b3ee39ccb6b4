// Stand-in for the SDK's server (accounts, orders, role uploads): a small HTTP server on the JDK's
// com.sun.net.httpserver that computes every answer from the request. It listens on 127.0.0.1 at
// the port of the manifest's shsdk_base_url. By hand:
//   java -cp target/classes com.dornebex.server.SDKServer [--web] name:password ...
package com.dornebex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SDKServer {

	private final HttpServer server;
	private final boolean web;
	private final Map<String, String> accounts = new HashMap<String, String>();
	/** order number to paid */
	private final Map<String, Boolean> orders = new ConcurrentHashMap<String, Boolean>();

	/** @param web answer pay_ini with pay_mode "web" instead of "gp"; accounts are "name:password" */
	public SDKServer(int port, boolean web, String... accounts) throws IOException {
		this.web = web;
		for (String account : accounts) {
			String[] pair = account.split(":", 2);
			this.accounts.put(pair[0], pair[1]);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The port of the manifest's base URL setting (run from the project's root). */
	public static int port() throws IOException {
		String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("\"shsdk_base_url\"\\s+android:value=\"([^\"]+)\"").matcher(manifest);
		m.find();
		return URI.create(m.group(1)).getPort();
	}

	public static void main(String[] args) throws IOException {
		boolean web = args.length > 0 && args[0].equals("--web");
		new SDKServer(port(), web, web ? Arrays.copyOfRange(args, 1, args.length) : args);
		System.out.println("SDK stand-in server on 127.0.0.1:" + port());
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
		params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		String path = exchange.getRequestURI().getPath();
		String body = path.equals("/api/hw_payment.php") ? page(params.get("921orderno")) : answer(path, params);
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", (body.startsWith("{") ? "application/json" : "text/html") + "; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private String answer(String path, Map<String, String> p) {
		switch (path) {
		case "/api/login.php": {
			String uname = p.get("uname"), password = accounts.get(uname);
			if (password == null || !password.equals(p.get("password"))) {
				return error(1, "wrong account or password");
			}
			String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
			return ok("uid", String.valueOf(uname.hashCode() & 0x7fffffff), "uname", uname, "timestamp", timestamp,
					"token", md5(uname + ":" + password + ":" + timestamp));
		}
		case "/api/pay_ini.php": {
			String payParam = decode64(p.get("pay_param"));
			if (!md5(payParam).equals(p.get("sign"))) {
				return error(2, "bad sign");
			}
			// uname,game,channel,uid,role_id,role_name,server_id,server_name,game_no,pay_money,...
			String[] fields = payParam.split(",", -1);
			if (fields.length < 10 || !fields[9].matches("[1-9][0-9]*")) {
				return error(3, "bad money");
			}
			String order = "SD" + (orders.size() + 1) + "_" + fields[8];
			orders.put(order, false);
			return ok("pay_mode", web ? "web" : "gp", "order_num", order);
		}
		case "/api/upload_role.php": {
			String role = decode64(URLDecoder.decode(p.get("role_info"), StandardCharsets.UTF_8));
			String sign = md5("channel_code=" + field(role, "channel_code") + "&game_code=" + field(role, "game_code") + "&level="
					+ field(role, "level") + "&role_id=" + field(role, "role_id") + "&role_name=" + field(role, "role_name")
					+ "&server_id=" + field(role, "server_id") + "&uname=" + field(role, "uname"));
			return sign.equals(p.get("sign")) ? ok("role_id", field(role, "role_id")) : error(4, "bad sign");
		}
		case "/api/gp_verify.php": {
			String order = p.get("order_num");
			if (!orders.containsKey(order) || !order.equals(field(p.get("purchase_data"), "developerPayload"))) {
				return error(5, "no such order");
			}
			orders.put(order, true);
			return ok("order_num", order);
		}
		}
		return error(404, "no such path " + path);
	}

	private String page(String order) {
		StringBuilder html = new StringBuilder("<html><body><p>Order " + order + "</p>");
		if (orders.containsKey(order)) {
			for (int type = 0; type <= 4; type++) {
				html.append("<button onclick=\"sdk.makePayment(" + type + ")\">Pay type " + type + "</button>");
			}
			html.append("<button onclick=\"sdk.paypalFinished(1)\">PayPal paid</button>");
			html.append("<button onclick=\"sdk.paypalFinished(2)\">PayPal cancelled</button>");
		}
		return html.append("</body></html>").toString();
	}

	private static String ok(String... pairs) {
		StringBuilder json = new StringBuilder("{\"code\":0,\"data\":{");
		for (int i = 0; i < pairs.length; i += 2) {
			json.append(i == 0 ? "" : ",").append(quote(pairs[i])).append(':').append(quote(pairs[i + 1]));
		}
		return json.append("}}").toString();
	}

	private static String error(int code, String message) {
		return "{\"code\":" + code + ",\"data\":" + quote(message) + "}";
	}

	private static String quote(String s) {
		return "\"" + String.valueOf(s).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	/** A string field of flat JSON, unescaped; null when it is missing. */
	private static String field(String json, String key) {
		Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(String.valueOf(json));
		if (!m.find()) {
			return null;
		}
		StringBuilder value = new StringBuilder();
		String s = m.group(1);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\') {
				c = s.charAt(++i);
				if (c == 'u') {
					c = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
					i += 4;
				} else if ("btnfr".indexOf(c) >= 0) {
					c = "\b\t\n\f\r".charAt("btnfr".indexOf(c));
				}
			}
			value.append(c);
		}
		return value.toString();
	}

	private static Map<String, String> form(String s) {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
			String[] kv = pair.split("=", 2);
			map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return map;
	}

	private static String decode64(String s) {
		return new String(Base64.getDecoder().decode(String.valueOf(s)), StandardCharsets.UTF_8);
	}

	private static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
