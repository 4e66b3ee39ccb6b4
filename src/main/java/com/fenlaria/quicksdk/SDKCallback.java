/*
 * Events the SDK reports back to Lua. Login and account change carry the user data as a string.
 */
package com.fenlaria.quicksdk;

/**
 * SDK results handed back to Lua.
 */
public interface SDKCallback
{
    void onLoginCallback(String _userData);

    void onLogoutCallback();

    void onChangeAccountCallback(String _userData);

    void onExitGameCallback();

    void onPayCallback();
}
