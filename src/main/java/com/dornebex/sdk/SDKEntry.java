/*
 * Central SDK object. It reads configuration from the manifest, starts a background polling
 * thread, launches login and payment on the UI thread, and keeps paid Google orders until the
 * server confirms them. A paid order is written to the orders table and also queued in payMaps and
 * callbacks for this run. pollOrders reloads the table into orderIds and sends one confirmation
 * per step: either a row with no queued callback, or the head of the in-memory queue. initSDK must
 * run before anything that builds a URL from Constant.BaseUrl.
 */
package com.dornebex.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;

import com.dornebex.constant.Constant;
import com.dornebex.pay.PayChannel;
import com.dornebex.sdk.callback.ExitCallback;
import com.dornebex.sdk.callback.InitCallback;
import com.dornebex.sdk.callback.LoginCallback;
import com.dornebex.sdk.callback.LogoutCallback;
import com.dornebex.sdk.callback.PayCallback;
import com.dornebex.util.AsyncHttp;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.SHLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK入口。已支付的Google订单存于数据库（掉单），由轮询向服务器确认。
 */
public class SDKEntry {

	/**
	 * Created by the first getInstance call and returned by every later call.
	 */
	private static SDKEntry instance;

	/**
	 * Role report endpoint, set by initSDK from the base URL.
	 */
	public static String uploadUrl;
	/** 数据库中的订单号，旧的在前 */
	static List<String> orderIds = new ArrayList<String>();
	/** 本次运行待确认订单的参数与回调，与orderIds的头部对应 */
	static List<HashMap<String, String>> payMaps = new ArrayList<HashMap<String, String>>();
	/**
	 * Kept the same length and order as payMaps, so index 0 of each list belongs to the same
	 * order.
	 */
	static List<PayCallback> callbacks = new ArrayList<PayCallback>();

	/**
	 * LoginActivity sets this on success and logOut clears it. logOut reports failure while it is
	 * false.
	 */
	boolean loggedIn;
	/**
	 * initSDK sets it false and sdkOnDestroy sets it true. It is volatile so that writes from the
	 * UI thread are seen by other threads.
	 */
	volatile boolean finished;
	/**
	 * Raised for each confirmation request that pollOrders sends. setCount lets other code reset
	 * it.
	 */
	int count;
	/**
	 * Channel of the current payment. handleResult forwards activity results to it and does
	 * nothing while it is null.
	 */
	PayChannel payChannel;

	public static SDKEntry getInstance(Activity activity) {
		if (instance == null) {
			instance = new SDKEntry();
		}
		return instance;
	}

	public void initSDK(Activity activity, boolean isLandscape, InitCallback callback, boolean debug) {
		SHLog.debug = debug;
		try {
			// Game id, channel id and base URL come from manifest meta-data. A
			// NameNotFoundException is reported through onInitError, and then neither the poller
			// nor onInitSuccess runs.
			Bundle meta = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
			SDKSettings.isLandscape = isLandscape;
			SDKSettings.versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
			// String.valueOf turns an absent key into the text "null" instead of throwing.
			SDKSettings.gameId = String.valueOf(meta.get("shsdk_game_id"));
			SDKSettings.channelId = String.valueOf(meta.get("shsdk_channel_id"));
			Constant.BaseUrl = meta.getString("shsdk_base_url");
		} catch (PackageManager.NameNotFoundException e) {
			callback.onInitError(e.toString());
			return;
		}
		uploadUrl = Constant.BaseUrl + "api/upload_role.php";
		finished = false;
		// Each initSDK call starts another polling thread bound to this entry and activity.
		// Because it is a daemon, it does not keep the process alive.
		Thread poll = new Thread(new SDKEntryPollRunnable(this, activity));
		poll.setDaemon(true);
		poll.start();
		SHLog.e("initSDK success: game " + SDKSettings.gameId + ", channel " + SDKSettings.channelId + ", server " + Constant.BaseUrl);
		callback.onInitSuccess(0, "init success");
	}

	public void sdkOnStart(Activity activity) {
	}

	public void sdkOnResume(Activity activity) {
	}

	public void sdkOnPause(Activity activity) {
	}

	public void sdkOnStop(Activity activity) {
	}

	/**
	 * This only sets the flag; nothing here interrupts the polling thread.
	 */
	public void sdkOnDestroy(Activity activity) {
		finished = true;
	}

	public void handleResult(int requestCode, int resultCode, Intent data) {
		if (payChannel != null) {
			payChannel.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void login(Activity activity, LoginCallback callback) {
		// Login work is posted to the UI thread, so login may be called from any thread.
		activity.runOnUiThread(new LoginLaunchRunnable(this, activity, callback));
	}

	public void logOut(Activity activity, LogoutCallback callback) {
		if (loggedIn) {
			loggedIn = false;
			SDKSettings.uname = null;
			callback.onLogoutSuccess();
		} else {
			callback.onLogoutFailed();
		}
	}

	public void exitGame(Activity activity, final ExitCallback callback) {
		// The dialog cannot be cancelled with back or an outside touch. OK reports true and Cancel
		// reports false, and no login is needed.
		new AlertDialog.Builder(activity).setMessage(ResourceUtil.getStringId(activity, "shsdk_exit_game")).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onExit(true);
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onExit(false);
					}
				}).show();
	}

	public void uploadUserInfo(int type, Activity activity, String roleId, String roleName, String level, String serverId, String serverName,
			String ext1, String ext2) {
		// The user name is read from SDKSettings at call time, so a report made before login
		// carries null.
		activity.runOnUiThread(new UploadUserInfoRunnable(this, activity, type, roleId, roleName, level, serverId, SDKSettings.uname));
	}

	public void pay(HashMap map, PayCallback callback, Activity activity) {
		// Payment starts on the UI thread with the caller's map and callback.
		activity.runOnUiThread(new PayStartRunnable(this, activity, callback, map));
	}

	/** 已支付订单存库并排队等待确认 */
	public static void saveOrder(Activity activity, String orderId, HashMap<String, String> params, PayCallback callback) {
		// The row stores params as JSON text so that pollOrders can rebuild the form after a
		// restart. Queuing the same map and callback in memory keeps payMaps and callbacks the
		// same length.
		ContentValues values = new ContentValues();
		values.put("order_id", orderId);
		values.put("params", new JSONObject(params).toString());
		// A new connection is opened for each call and closed right after the insert.
		SQLiteDatabase db = openOrders(activity);
		db.insert("orders", null, values);
		db.close();
		payMaps.add(params);
		callbacks.add(callback);
	}

	public static void excuteDeleteItem(Activity activity, String orderId) {
		SQLiteDatabase db = openOrders(activity);
		// Removes every row with that order id. An unknown id removes nothing.
		db.delete("orders", "order_id = ?", new String[] { orderId });
		db.close();
	}

	private static SQLiteDatabase openOrders(Context context) {
		// The database is private to the app. The table is created on first use, so every caller
		// can assume it exists.
		SQLiteDatabase db = context.openOrCreateDatabase("shsdk_orders.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS orders (order_id TEXT, params TEXT)");
		return db;
	}

	static void setCount(SDKEntry entry, int count) {
		entry.count = count;
	}

	/** 轮询一步：无回调的库中订单用DeleteOrderResponse确认，否则确认payMaps的头部 */
	static void pollOrders(SDKEntry entry, Activity activity, int round) {
		// Only the first row's params are parsed, because each step confirms at most the oldest
		// stored order. Later rows contribute only their ids.
		List<String> ids = new ArrayList<String>();
		HashMap<String, String> params = new HashMap<String, String>();
		SQLiteDatabase db = openOrders(activity);
		Cursor cursor = db.rawQuery("SELECT order_id, params FROM orders ORDER BY rowid", null);
		try {
			while (cursor.moveToNext()) {
				if (ids.isEmpty()) {
					JSONObject stored = new JSONObject(cursor.getString(1));
					for (Iterator<String> keys = stored.keys(); keys.hasNext();) {
						String key = keys.next();
						params.put(key, stored.getString(key));
					}
				}
				ids.add(cursor.getString(0));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			db.close();
		}
		orderIds = ids;
		String url = Constant.BaseUrl + "api/gp_verify.php";
		// More rows than queued maps means some row has no callback in this run, for example an
		// order saved before a restart. In that case the oldest row's params are sent with
		// DeleteOrderResponse. Example: one row left from an earlier run and an empty queue gives
		// 1 > 0.
		if (orderIds.size() > payMaps.size()) {
			entry.count++;
			AsyncHttp.doPostAsync(2, url, params, new DeleteOrderResponse(entry, activity, null, activity));
		} else if (!payMaps.isEmpty()) {
			entry.count++;
			AsyncHttp.doPostAsync(2, url, payMaps.get(0), new PayOrderResponse(entry, activity, null, callbacks.get(0), activity));
		}
	}

	static boolean isEmpty(SDKEntry entry, String s) {
		return TextUtils.isEmpty(s);
	}
}
