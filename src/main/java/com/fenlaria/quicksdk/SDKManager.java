/*
 * Wraps a third-party SDK entry for one activity: it initialises the entry, forwards activity
 * lifecycle events to it, and turns login, logout, exit and payment results into SDKCallback
 * calls. Requests depend on a set order. onCreate stores the activity and starts initialisation,
 * and a login requested earlier waits until init succeeds. Login fills uid and uname, doSubmitData
 * with type 1 fills the role and server fields, and doRealPay sends all of these with the order.
 * State lives in fields of the single instance from getInstance and is shared by every request.
 */
package com.fenlaria.quicksdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.dornebex.constant.UploadType;
import com.dornebex.login.LoginResult;
import com.dornebex.sdk.SDKEntry;
import com.dornebex.sdk.callback.ExitCallback;
import com.dornebex.sdk.callback.InitCallback;
import com.dornebex.sdk.callback.LoginCallback;
import com.dornebex.sdk.callback.LogoutCallback;
import com.dornebex.sdk.callback.PayCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single owner of the SDK entry and of the login, role and payment state. mCallback starts as a
 * bridge and each doLogin replaces it, so logout, exit and pay results reach Lua through the bridge
 * from the most recent login, or through the first one before any login.
 */
public class SDKManager

{
    /**
     * Created lazily by getInstance; getContext reads it without creating it.
     */
    private static SDKManager sManager = null;

    /**
     * The activity passed to onCreate, used as the context for init, login, logout, exit, pay and
     * toasts.
     */
    private Activity mContext = null;
    private SDKCallback mCallback = new SDKBridge();

    /**
     * Set only by a successful init and never cleared, so after that point doLogin calls sdk.login
     * directly.
     */
    private boolean mInitSuccess = false;
    /**
     * Marks a login requested before init succeeded; cleared when init success replays it.
     */
    private boolean mGoLogin = false;
    /**
     * Null until init runs from onCreate. onStart, onResume, onPause, onStop, onDestroy and
     * onActivityResult dereference it, so onCreate must come first.
     */
    SDKEntry sdk;

    /**
     * Creates the instance on the first call without locking, so every later call returns the same
     * object.
     */
    public static SDKManager getInstance()
    {
        if (sManager == null)
        {
            sManager = new SDKManager();
        }

        return sManager;
    }

    /**
     * Returns null until getInstance has run, and also until onCreate has set the activity.
     */
    public static Activity getContext()
    {
        return sManager == null ? null : sManager.mContext;
    }

    public        SDKManager()
    {

    }

    /**
     * SDK相关
     */
    public void     onAppCreate(Application _application)
    {

    }
    public void     onAppTerminate(Application _application)
    {

    }
    public void     onAppAttachBaseContext(SDKApplication _application, Context _base)
    {

    }
    public void     onAppConfigurationChanged(SDKApplication _application, Configuration _newConfig)
    {

    }


    /**
     * The activity is stored before init because init passes it to the SDK entry.
     */
    public void     onCreate(Activity _activity, Bundle _savedInstanceState)
    {
        mContext = _activity;
        init();
    }
    public void     onStart(Activity _activity)
    {
        sdk.sdkOnStart(_activity);


    }
    public void     onResume(Activity _activity)
    {
        sdk.sdkOnResume(_activity);
    }
    public void     onPause(Activity _activity)
    {
        sdk.sdkOnPause(_activity);
    }
    public void     onStop(Activity _activity)
    {
        sdk.sdkOnStop(_activity);
    }
    public void     onRestart(Activity _activity)
    {

    }

    public void     onDestroy(Activity _activity)
    {
        sdk.sdkOnDestroy(_activity);
    }
    public void     onNewIntent(Activity _activity, Intent _intent)
    {

    }
    public void     onActivityResult(Activity _activity, int _requestCode, int _resultCode, Intent _data)
    {

        // Hands every activity result to the SDK entry without filtering by request code.
        sdk.handleResult(_requestCode,_resultCode,_data);
    }

    public void     init()
    {
        // Gets the SDK entry bound to the stored activity; every later SDK call goes through this
        // one entry.
        sdk = SDKEntry.getInstance(mContext);
        // Only success sets mInitSuccess, and it starts a login asked for before it. Failure or
        // error leaves it false and is shown to the player, and doLogin then starts no login.
        sdk.initSDK(mContext, false, new InitCallback() {

            // The replayed login uses mCallback, the callback recorded by the pending doLogin, so
            // its result reaches the requester.
            @Override
            public void onInitSuccess(int code, String msg) {
                mInitSuccess = true;
                if (mGoLogin) {
                    mGoLogin = false;
                    doLogin(mCallback);
                }
            }

            @Override
            public void onInitFailed(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onInitError(String error) {
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        },true);


    }

    public void     release()
    {

    }

    /**
     * 登录
     */
    public void     doLogin(SDKCallback _callback)
    {

        // Stored before the init check so that a deferred login still reports to this callback;
        // logout, exit and pay results use it too.
        mCallback = _callback;

        // Before init succeeds, this only records the callback and sets mGoLogin, and init
        // success then sends the login request.
        if (!mInitSuccess)
        {
            mGoLogin = true;

        }
        else
        {
            // Runs only once init has succeeded, with the stored activity as the context.
            sdk.login(mContext,new LoginCallback() {
                @Override
                public void onLoginSuccess(int code, LoginResult loginResult) {
                    // Only code 0 builds a login result; any other code, and the failure and error
                    // callbacks below, send nothing to mCallback.
                    if (code == 0) {
                        try {
                            // uid and uname are kept in fields because doRealPay later puts them
                            // into each pay request.
                            uid = loginResult.getUid();
                            uname = loginResult.getUname();
                            String timeStamp = loginResult.getTimeStamp();
                            String accessToken = loginResult.getToken();
                            JSONObject js = new JSONObject();
                            js.put("uid",uid);
                            js.put("uname",uname);
                            js.put("timeStamp",timeStamp);
                            js.put("token",accessToken);
                            // The second argument is the whole JSON of uid, uname, timeStamp and
                            // token, so the token field built by onLoginCallback holds a JSON
                            // string rather than the bare token. For example, uid "42" gives id
                            // "42" and token '{"uid":"42",...}'.
                            onLoginCallback("tapfuns",js.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onLoginFailed(int code, String msg) {
                }

                @Override
                public void onLoginError(String msg) {
                }
            });
        }


    }

    /**
     * Wraps the login data with a fixed platform id and the server paths for login and order
     * creation, then hands the JSON string to mCallback.
     */
    private void    onLoginCallback(String _id,String _token)
    {
        try {
            JSONObject obj = new JSONObject();
            obj.put("platformId", "tapfuns");

            obj.put("platformUrl", "/action/tapfuns/login");
            obj.put("orderUrl", "/action/tapfuns/createOrder");
            obj.put("id", _id);
            obj.put("token", _token);
            String jsonStr = obj.toString();
            Log.e("55", jsonStr);
            // A JSONException skips this call, so the caller gets no login result.
            mCallback.onLoginCallback(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }



    }

    /**
     * 注销
     */
    public void     doLogout()
    {
        // Only a logout success is passed on; a failed logout triggers no callback.
        sdk.logOut(mContext, new LogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                onLogoutCallback();
            }

            @Override
            public void onLogoutFailed() {

            }
        });
    }

    private void    onLogoutCallback()
    {
        mCallback.onLogoutCallback();

    }

    private void    onChangeAccountCallback(String _id,String _token)
    {

    }

    /**
     * 退出游戏
     */
    public void     doExitGame()
    {
        sdk.exitGame(mContext, new ExitCallback() {
            @Override
            public void onExit(boolean needExit) {
                // When needExit is false, nothing reaches Lua.
                if (needExit){
                    onExitGame();
                }

            }
        });


    }

    /**
     * uid and uname come from login, and the role and server fields come from doSubmitData type 1.
     * doRealPay reads all seven and puts null for any that have not been filled yet.
     */
    String uid;
    String uname;
    String roleId;
    String roleName;
    String roleLevel;
    String serverId;
    String serverName;


    private void    onExitGame()
    {
        mCallback.onExitGameCallback();
    }


    /**
     * 统计信息
     */
    public void     doSubmitData(int mType, String mJsonData)
    {

        try {
            // Only type 1 is handled; other types are dropped without error.
            if (mType == 1){
                // getString throws JSONException if a key is missing, which leaves the earlier
                // fields updated and skips the upload. For example, JSON without server_name sets
                // role_id through server_id but sends nothing.
                JSONObject data = new JSONObject(mJsonData);
                roleId = data.getString("role_id");
                roleName = data.getString("role_name");
                roleLevel = data.getString("role_level");
                serverId = data.getString("server_id");
                serverName = data.getString("server_name");
                // Reports entering the game, with the fixed value "0" for each of the last two
                // arguments.
                sdk.uploadUserInfo(UploadType.ENTERGAME,mContext, roleId,roleName,roleLevel,serverId,serverName,"0","0");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sent unchanged as the rsa entry of every pay request.
     */
    String rsa = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlNEx+CH3JX5abGede2mg1Ri7hHB/w8RXjqsJ8cQUbGcpOMLhjpMWfm88zg8ms6yZDt7+fGGtwzWXmGKXJ6Y+dMPoeQaAG2XVag/q/mn64zCb49pMnLIkuDxdddszuZG0QPfiUfWywcAKAa/v+n6ctrcwx6+TAicIY2eN0NW7yz2/G0qTcV1FWSiuMiJXbbPWZVp30Uscv5Bv9fTejjaz4SNNWVAZngmMovTV3U618J+M64KiUZooA1/QX0EUo2CVdwLZZyUrTGDu58Li6H0BfQA5U/c3vvcqaeZI6Wjk6yA/JcgR/nQb786oWUojIy5e3KHpBXkC4ja6CVtSS458YQIDAQAB";
    /**
     * product_idN and product_descN pair up by index with the Nth price checked in doRealPay.
     */
    String product_id1 = "ac.en.gems.100";
    String product_id2 = "ac.en.gems.210";
    String product_id3 = "ac.en.gems.320";
    String product_id4 = "ac.en.gems.550";
    String product_id5 = "ac.en.gems.1080";
    String product_id6 = "ac.en.gems.2280";
    String product_id7 = "ac.en.gems.3580";
    String product_id8 = "ac.en.gems.4580";
    String product_id9 = "ac.en.gems.6480";


    String product_desc1="You will get 100 Diamonds";
    String product_desc2="You will get 210 Diamonds";
    String product_desc3="You will get 320 Diamonds";
    String product_desc4="You will get 550 Diamonds";
    String product_desc5="You will get 1080 Diamonds";
    String product_desc6="You will get 2280 Diamonds";
    String product_desc7="You will get 3580 Diamonds";
    String product_desc8="You will get 4580 Diamonds";
    String product_desc9="You will get 6480 Diamonds";








    public void     doRealPay(String orderId, String goodsId, int type, float amount, String productName,String orderNo)
    {
        // The product is chosen by its exact price
        float price = amount;

        String product_desc="";
        String product_id="";

        // Each branch compares with a float literal, so the amount must be exactly that float;
        // 1.99 selects product_id1 and product_desc1.
        if(price==1.99F){
            product_id=product_id1;
            product_desc=product_desc1;
        }else if(price==3.99F){
            product_id=product_id2;
            product_desc=product_desc2;
        }else if(price==5.99F){
            product_id=product_id3;
            product_desc=product_desc3;
        }
        else if(price==9.99F){
            product_id=product_id4;
            product_desc=product_desc4;
        }
        else if(price==18.99F){
            product_id=product_id5;
            product_desc=product_desc5;
        }
        else if(price==38.99F){
            product_id=product_id6;
            product_desc=product_desc6;
        }
        else if(price==59.99F){
            product_id=product_id7;
            product_desc=product_desc7;
        }
        else if(price==74.99F){
            product_id=product_id8;
            product_desc=product_desc8;
        }
        else if(price==99.99F){
            product_id=product_id9;
            product_desc=product_desc9;
        }
        else{
            // Any other amount shows a toast and returns before the SDK is called, so no pay
            // callback follows.
            Toast.makeText(mContext,"Failed to get product id or product description",	Toast.LENGTH_SHORT).show();
            return;
        }



        // Collects login, role and order data into one map for the SDK pay call.
        HashMap<String, Object> mHashMap = new HashMap<String, Object>();

        mHashMap.put("uid", uid);
        mHashMap.put("uname", uname);
        mHashMap.put("role_id", roleId);
        mHashMap.put("role_name", roleName);
        mHashMap.put("role_level", roleLevel);
        mHashMap.put("server_id", serverId);
        mHashMap.put("server_name", serverName);
        // The game's order number is sent twice, as game_no and as ext.
        mHashMap.put("game_no", orderNo);
        // Converts the amount to hundredths and truncates it to int: 1.99F times 100 is 199.0,
        // which gives "199".
        mHashMap.put("pay_money", String.valueOf((int) (100.0F * price)));
        mHashMap.put("order_desc", product_desc);
        mHashMap.put("order_name", "diamonds");
        mHashMap.put("product_name", "diamonds");
        mHashMap.put("rsa", rsa);
        mHashMap.put("productId", product_id);
        mHashMap.put("ext", orderNo);
                      sdk.pay(mHashMap, new PayCallback() {
                @Override
                public void onPaySuccess(int code, String msg) {
                    // Only success reaches Lua; failures and errors are not reported.
                    onPayCallback();
                }
                @Override
                public void onPayFailed(int code, String msg) {

                }

                @Override
                public void onPayError(String msg) {

                }

            },mContext);
    }

    /**
     * Lua's onSDKPayDone receives fixed text, so it learns that a payment succeeded but not which
     * order.
     */
    private void    onPayCallback()
    {
            mCallback.onPayCallback();
    }

}
