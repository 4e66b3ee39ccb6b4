/*
 * Connects the game's Lua scripts with the SDK manager in both directions. Static methods receive
 * activity lifecycle events and game requests, post each request to the Android UI thread, and
 * hand it to the SDKManager singleton. The instance methods implement SDKCallback. SDKManager
 * calls them when a result arrives, and each posts a call to a named global Lua function onto the
 * Cocos2d-x GL thread. Both thread helpers need SDKManager to hold the current activity, so
 * onCreate must be forwarded before any request is made.
 */
package com.fenlaria.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.fenlaria.airfight.ActivityWeb;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Has no fields, so any instance, such as the fresh one each doLogin creates, delivers results the
 * same way.
 */
public class SDKBridge implements SDKCallback
{
    /**
     * SDK相关
     */
    public static void     onCreate(Activity _activity, Bundle _savedInstanceState)
    {
        // Forwarded first because SDKManager stores the activity and creates its SDK entry here,
        // and the other lifecycle forwards call into that entry.
        SDKManager.getInstance().onCreate(_activity, _savedInstanceState);
    }
    public static void     onStart(Activity _activity)
    {
        SDKManager.getInstance().onStart(_activity);
    }
    public static void     onResume(Activity _activity)
    {
        SDKManager.getInstance().onResume(_activity);
    }
    public static void     onPause(Activity _activity)
    {
        SDKManager.getInstance().onPause(_activity);
    }
    public static void     onStop(Activity _activity)
    {
        SDKManager.getInstance().onStop(_activity);
    }
    public static void     onRestart(Activity _activity)
    {
        SDKManager.getInstance().onRestart(_activity);
    }
    public static void     onDestroy(Activity _activity)
    {
        SDKManager.getInstance().onDestroy(_activity);
    }
    public static void     onNewIntent(Activity _activity, Intent _intent)
    {
        SDKManager.getInstance().onNewIntent(_activity, _intent);
    }
    public static void     onActivityResult(Activity _activity, int _requestCode, int _resultCode, Intent _data)
    {
        SDKManager.getInstance().onActivityResult(_activity, _requestCode, _resultCode, _data);
    }

    /**
     * 登录
     */
    public static void      doLogin()
    {
        // SDK requests are made on the UI thread, and the new SDKBridge becomes SDKManager's
        // callback for this login and for later results.
        runOnUIThread(new Runnable(){
            @Override
            public void run() {
                SDKManager.getInstance().doLogin(new SDKBridge());
            }
        });
    }

    @Override
    public void onLoginCallback(final String _userData)
    {
        // Lua runs on the Cocos2d-x GL thread, so a result that may arrive on another thread is
        // posted there before it calls into Lua.
        runOnGLThread(new Runnable(){
            @Override
            public void run() {
                Log.e("airfight", _userData);

                // _userData is the JSON built by SDKManager.onLoginCallback, carrying platformId,
                // platformUrl, orderUrl, id and token.
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onSDKLoginSuccessNew", _userData);
            }
        });
    }

    /**
     * 注销
     */
    public static void      doLogout()
    {
        runOnUIThread(new Runnable(){
            @Override
            public void run() {
                SDKManager.getInstance().doLogout();
            }
        });
    }

    @Override
    public void onLogoutCallback()
    {
        runOnGLThread(new Runnable(){
            @Override
            public void run() {
                Log.e("airfight", "on logout success");
                // The Lua function takes a string, so a fixed placeholder is passed when there is
                // no data.
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onSDKLogoutSuccess", "nodata");
            }
        });
    }

    @Override
    public void onChangeAccountCallback(final String _userData)
    {
        runOnGLThread(new Runnable(){
            @Override
            public void run() {
                // Passes the account data unchanged to the Lua handler for an account switch.
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onSDKChangeAccountSuccessNew", _userData);
            }
        });
    }

    /**
     * 退出游戏
     */
    public static void      doExitGame()
    {
        runOnUIThread(new Runnable(){
            @Override
            public void run() {
                SDKManager.getInstance().doExitGame();
            }
        });
    }

    @Override
    public void onExitGameCallback()
    {
        runOnGLThread(new Runnable(){
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onSdkExitGame", "exit");
            }

        });
    }

    /**
     * 统计信息
     */
    public static void      doSubmitData(final int _iType, final String _jsonData)
    {
        runOnUIThread(new Runnable(){
            @Override
            public void run() {
                // SDKManager acts only on _iType 1 with role JSON; other types are posted but
                // ignored there.
                SDKManager.getInstance().doSubmitData(_iType, _jsonData);
            }
        });
    }

    /**
     * 支付
     */
    public static void      doPay(final String _orderId, final String _userId, final int _money, final float _amount, final String _productName)
    {

        runOnUIThread(new Runnable(){
            @Override
            public void run() {

            }
        });
    }

    public static void doRealPay(final String _orderId, final String _userId, final int _pId, final float _amount, final String _productName,String _orderNo){

            runOnUIThread(new Runnable(){
                @Override
                public void run() {
                    // Arguments map by position: _userId arrives as goodsId and _pId as type in
                    // SDKManager.doRealPay, while _amount picks the product.
                    SDKManager.getInstance().doRealPay(_orderId, _userId, _pId, _amount, _productName, _orderNo);
                }
            });
    }

    public static void      openWebView(String _url, int _iType)
    {
        // Type 1 hands the URL to whatever app handles ACTION_VIEW, such as a browser; every other
        // value opens it inside ActivityWeb, which gets it from the "url" extra.
        if (_iType == 1) {
            Uri uri = Uri.parse(_url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            SDKManager.getContext().startActivity(it);
        }
        else{
            Intent i = new Intent(SDKManager.getContext(), ActivityWeb.class);
            Bundle b = new Bundle();
            b.putString("url", _url);
            i.putExtras(b);
            SDKManager.getContext().startActivity(i);
        }


    }

    @Override
    public void onPayCallback()
    {
        runOnGLThread(new Runnable(){
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onSDKPayDone", "pay done");
            }
        });
    }

    /**
     * 动态获取参数
     */
    public static String    getPackageData(String _sKey)
    {
        // Looks up a value by key through Utils, using the current activity as the context.
        return Utils.getPackageData(SDKManager.getContext(), _sKey);
    }

    /**
     * 辅助UI线程
     */
    private static void runOnUIThread(final Runnable _run)
    {
        // getContext returns null until onCreate has been forwarded, so requests depend on that
        // having happened.
        SDKManager.getContext().runOnUiThread(_run);
    }

    /**
     * 辅助GL线程
     */
    private static void runOnGLThread(final Runnable _run)
    {
        // The cast requires the stored activity to be a Cocos2dxActivity, which owns the GL
        // thread's queue.
        Cocos2dxActivity ac = (Cocos2dxActivity) SDKManager.getContext();
        ac.runOnGLThread(_run);
    }

    public static void clearWhenLeft()
    {
    }
}
