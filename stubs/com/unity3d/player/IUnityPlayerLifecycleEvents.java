// Stand-in for the Unity engine's callbacks to its activity; the engine calls them when the player unloads or quits.
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents
{
	void onUnityPlayerUnloaded();
	void onUnityPlayerQuitted();
}
