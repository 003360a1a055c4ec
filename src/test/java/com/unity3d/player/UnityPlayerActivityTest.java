/*
 * Drives UnityPlayerActivity under Robolectric against the stub SDKs and judges it by what those
 * stubs write to the log, read back through ShadowLog. It also checks what the shadows record
 * about started activities, permission requests, task moves and process kills. Each test starts
 * the activity through launch, which can grant READ_PHONE_STATE first and then idles the main
 * looper. Work the stubs post, such as ad loads and login answers, lands only when idle() runs, so
 * an assertion made before an idle sees the state from before those callbacks. The retry tests
 * sleep in real time for the shared delay plus a margin, and only then idle.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest
{
	/**
	 * Kept so that lifecycleAndInputReachThePlayer can pause, stop and destroy the same activity
	 * that launch created.
	 */
	private ActivityController<UnityPlayerActivity> controller;

	private UnityPlayerActivity launch(boolean phoneStateGranted)
	{
		// The grant has to come before setup: launchWithPhoneStateGrantedLogsInWithoutAsking shows
		// that a granted permission means no request and a direct login.
		if (phoneStateGranted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		// Runs what was posted during creation, such as the quick login's answer when the
		// permission was granted.
		idle();
		return controller.get();
	}

	/**
	 * Runs only the tasks that are due at the current looper time; delayed posts, like the
	 * splash's 3000 ms dismiss, need idleFor.
	 */
	private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

	private static List<String> logs(String tag, String containing)
	{
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).filter(msg -> msg.contains(containing)).collect(Collectors.toList());
	}

	/**
	 * Matches the UnityPlayer stub's log of UnitySendMessage to the game object "Platform";
	 * passing an empty method matches any message to Platform.
	 */
	private static List<String> toUnity(String method) { return logs("UnityPlayer", "UnitySendMessage Platform." + method); }

	@Test public void launchSetsUpSdksStartsSplashAndAsksForPhoneState()
	{
		UnityPlayerActivity activity = launch(false);
		assertEquals(1, logs("MainActivity", "publisher SDK started").size());
		assertTrue(activity.mUnityPlayer.isFocused());
		assertEquals(1, logs("AppTrack", "trackEvent app_open").size());
		assertEquals(1, logs("YHInstance", "trackEvent app_open").size());
		assertEquals(1, logs("YHLogin", "init").size());
		assertEquals(1, logs("ATSDK", "init").size());
		Intent splash = shadowOf(activity).getNextStartedActivity();
		assertEquals(SplashAdShowActivity.class.getName(), splash.getComponent().getClassName());
		assertEquals("b618897a9c8a40", splash.getStringExtra("placementId"));
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// permissionAnswerLogsInOnlyForItsRequestCode answers with this code.
		assertEquals(1122, request.requestCode);
		assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
		// With no grant, login waits for the permission answer.
		assertTrue(toUnity("OnLoginSuccessedCallBack").isEmpty());
	}

	@Test public void launchWithPhoneStateGrantedLogsInWithoutAsking()
	{
		UnityPlayerActivity activity = launch(true);
		assertEquals(null, shadowOf(activity).getLastRequestedPermission());
		assertEquals(1, toUnity("OnLoginSuccessedCallBack").size());
	}

	@Test public void permissionAnswerLogsInOnlyForItsRequestCode()
	{
		UnityPlayerActivity activity = launch(false);
		// Code 7 is not 1122, so this answer is ignored even though it grants the permission.
		activity.onRequestPermissionsResult(7, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
		idle();
		assertTrue(toUnity("OnLoginSuccessedCallBack").isEmpty());
		// Even a denial for 1122 triggers the login, so login does not depend on the permission
		// being granted.
		activity.onRequestPermissionsResult(1122, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
		idle();
		// The greedy ".* " strips everything up to the last space, so "UnitySendMessage
		// Platform.OnLoginSuccessedCallBack abc" leaves "abc".
		String userId = toUnity("OnLoginSuccessedCallBack").get(0).replaceAll(".* ", "");
		assertEquals(1, logs("AppLog", "user id " + userId).size());
	}

	@Test public void splashShowsItsAdThenCloses()
	{
		UnityPlayerActivity activity = launch(false);
		// Built from the intent the activity started, so it carries the placementId. By the next
		// line the ad load has run and the ad is showing.
		SplashAdShowActivity splash = Robolectric.buildActivity(SplashAdShowActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		// The content view's first child is the FrameLayout passed to setContentView, and its
		// first child is the stub's "Ad" TextView.
		ViewGroup container = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Ad", ((TextView) container.getChildAt(0)).getText().toString());
		assertFalse(splash.isFinishing());
		// Three seconds matches the stub's SHOWN_MILLIS of 3000. The dismiss then calls finish().
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(splash.isFinishing());
		// With no intent extra the placementId is null, so the stub's load fails and onNoAdError
		// finishes the activity at once.
		assertTrue(Robolectric.buildActivity(SplashAdShowActivity.class).setup().get().isFinishing());
	}

	@Test public void loginSdkLogsInAgainAndLoadsBothAds()
	{
		UnityPlayerActivity activity = launch(true);
		activity.LoginSDK();
		idle();
		List<String> logins = toUnity("OnLoginSuccessedCallBack");
		assertEquals(2, logins.size());
		// The login stub keeps the id from the first login, so both messages carry the same id.
		assertEquals(logins.get(0), logins.get(1));
		assertTrue(activity.mRewardVideoAd.isAdReady());
		assertTrue(activity.mInterstitialAd.isAdReady());
	}

	@Test public void trackDataReachesTheTrackersAndKeepsItsParametersPastMalformedJson()
	{
		UnityPlayerActivity activity = launch(false);
		activity.SetTrackData("level_up", "{\"level\":3,\"coins\":20}");
		assertEquals(1, logs("YHInstance", "trackEvent level_up {level=3, coins=20}").size());
		assertEquals(1, logs("AppLog", "event level_up {\"level\":3,\"coins\":20}").size());
		// This string does not parse as JSON.
		activity.SetTrackData("level_up", "not json");
		// This is still one match: the substring also matches the earlier event, so the malformed
		// call sent nothing to YHInstance.
		assertEquals(1, logs("YHInstance", "trackEvent level_up").size());
		// The static jo keeps the last object that parsed.
		assertEquals("{\"level\":3,\"coins\":20}", UnityPlayerActivity.jo.toString());
	}

	private void rewardedOrInterstitialShowsOnlyWhenReady(String event, boolean rewarded)
	{
		UnityPlayerActivity activity = launch(false);
		activity.LoginSDK();
		// The ad loads are only posted at this point, so no ad is ready and nothing reaches Unity.
		activity.SetTrackData(event, "{\"level\":3}");
		assertTrue(toUnity("OnAdCallback").isEmpty());
		idle();
		// After idle() the ads are loaded. The stub plays the ad through at once, so the callback
		// arrives within this call.
		activity.SetTrackData(event, "{\"level\":3}");
		assertEquals("[UnitySendMessage Platform.OnAdCallback adSuccessed]", toUnity("OnAdCallback").toString());
		// After a successful play the shared delay stands at 1000 ms.
		assertEquals(1000, activity.mRwWaitTime);
		idle();
		// show() cleared ready, so ready again means the activity posted a new load and idle() ran
		// it.
		assertTrue(rewarded ? activity.mRewardVideoAd.isAdReady() : activity.mInterstitialAd.isAdReady());
	}

	@Test public void rewardedAdShowsOnlyWhenReadyAndRewardsUnity() { rewardedOrInterstitialShowsOnlyWhenReady("gt_ad_button_click", true); }

	@Test public void interstitialShowsOnlyWhenReadyAndRewardsUnity() { rewardedOrInterstitialShowsOnlyWhenReady("gt_insert_ad", false); }

	@Test public void failedPlaysShareAGrowingDelayAndReloadAfterIt() throws InterruptedException
	{
		UnityPlayerActivity activity = launch(false);
		activity.LoginSDK();
		idle();
		int before = activity.mRwWaitTime;
		// Over a finishing activity the stub's show() fails, which reports a failed play.
		activity.finish();
		activity.SetTrackData("gt_ad_button_click", "{}");
		// Each failure adds 1000 ms to one delay shared by both ad kinds: one failure gives
		// before+1000, and the interstitial's failure makes it before+2000.
		assertEquals(before + 1000, activity.mRwWaitTime);
		activity.SetTrackData("gt_insert_ad", "{}");
		assertEquals(before + 2000, activity.mRwWaitTime);
		assertFalse(activity.mRewardVideoAd.isAdReady() || activity.mInterstitialAd.isAdReady());
		// Waits out the grown delay plus 300 ms in real time before running the reloads.
		Thread.sleep(before + 2300);
		idle();
		assertTrue(activity.mRewardVideoAd.isAdReady() && activity.mInterstitialAd.isAdReady());
		assertTrue(toUnity("OnAdCallback").isEmpty());
	}

	@Test public void failedLoadsReloadAfterTheSharedDelay() throws InterruptedException
	{
		UnityPlayerActivity activity = launch(false);
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network, both posted loads fail.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		int before = activity.mRwWaitTime;
		activity.LoginSDK();
		idle();
		// Two failed loads, one per ad kind, add 1000 ms each.
		assertEquals(before + 2000, activity.mRwWaitTime);
		assertFalse(activity.mRewardVideoAd.isAdReady() || activity.mInterstitialAd.isAdReady());
		// The network is restored before the retry fires, so the reloads succeed.
		shadowOf(connectivity).setActiveNetworkInfo(network);
		Thread.sleep(before + 2300);
		idle();
		assertTrue(activity.mRewardVideoAd.isAdReady() && activity.mInterstitialAd.isAdReady());
	}

	@Test public void logoutAndRealnameOnlyLog()
	{
		UnityPlayerActivity activity = launch(false);
		int logged = ShadowLog.getLogsForTag("222").size();
		activity.LogoutSDK();
		activity.RealnameSDK();
		// LogoutSDK and RealnameSDK each add exactly one line under the tag "222".
		assertEquals(logged + 2, ShadowLog.getLogsForTag("222").size());
		assertTrue(toUnity("").isEmpty());
	}

	@Test public void unloadedMovesTaskToBackAndQuitKillsProcess()
	{
		UnityPlayerActivity activity = launch(false);
		activity.onUnityPlayerUnloaded();
		assertTrue(shadowOf(activity).isTaskMovedToBack());
		activity.onUnityPlayerQuitted();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test public void lifecycleAndInputReachThePlayer()
	{
		UnityPlayerActivity activity = launch(false);
		controller.pause().resume();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// TRIM_MEMORY_UI_HIDDEN does not reach lowMemory; only the RUNNING_CRITICAL call below
		// does.
		activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
		assertTrue(logs("UnityPlayer", "lowMemory").isEmpty());
		activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
		controller.pause().stop().destroy();
		assertEquals(1, logs("UnityPlayer", "lowMemory").size());
		// There are two pauses, one at this test's first pause() and one here. There are two
		// resumes, one from launch's setup and one from the resume() above. The back key and the
		// touch make the two injectEvent calls.
		assertEquals(2, logs("UnityPlayer", "pause").size());
		assertEquals(2, logs("UnityPlayer", "resume").size());
		assertEquals(2, logs("UnityPlayer", "injectEvent").size());
		assertEquals(1, logs("UnityPlayer", "destroy").size());
	}
}
