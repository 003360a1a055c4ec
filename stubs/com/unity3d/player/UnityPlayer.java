// Stand-in for the Unity engine's player view: the engine is not rebuilt. Each call the activity makes is logged.
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.view.View;

public class UnityPlayer extends View
{
	static final String TAG = "UnityPlayer";

	public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) { super(context); setFocusable(true); Log.d(TAG, "created"); }
	/**
	 * Only logs here; Unity's engine delivers the message to the named game object's method.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) { Log.d(TAG, "UnitySendMessage " + gameObject + "." + method + " " + message); }
	public void newIntent(Intent intent) { Log.d(TAG, "newIntent " + intent); }
	public void destroy() { Log.d(TAG, "destroy"); }
	public void pause() { Log.d(TAG, "pause"); }
	public void resume() { Log.d(TAG, "resume"); }
	public void lowMemory() { Log.d(TAG, "lowMemory"); }
	public void configurationChanged(Configuration newConfig) { Log.d(TAG, "configurationChanged " + newConfig); }
	public void windowFocusChanged(boolean hasFocus) { Log.d(TAG, "windowFocusChanged " + hasFocus); }
	public boolean injectEvent(InputEvent event) { Log.d(TAG, "injectEvent " + event); return true; }
}
