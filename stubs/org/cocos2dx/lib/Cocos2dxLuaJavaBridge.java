// Stand-in for the cocos2d-x Lua bridge: no Lua state here, so each call to a Lua global is
// logged under the tag "Lua" (name, then argument) for runs and tests to read.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

	/**
	 * This returns void, where the cocos2d-x native method of this name returns an int.
	 */
	public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		Log.i("Lua", luaFunctionName + " " + value);
	}
}
