// Stand-in for the cocos2d-x engine's activity: no engine and no GL thread here, so GL-thread
// work runs on the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

	public void runOnGLThread(Runnable runnable) {
		// The cocos2d-x activity queues this runnable to its GL view's render thread; here
		// runOnUiThread runs it at once when it is called on the UI thread.
		runOnUiThread(runnable);
	}
}
