/*
 * Hosts the Unity player as the activity's content view and connects it to login, tracking and ad
 * SDKs. onCreate sends open events, requests the phone-state permission (the answer triggers a
 * quick login), initialises the ad SDK and starts a splash-ad activity on top. LoginSDK must run
 * before SetTrackData, because only LoginSDK creates the rewarded and interstitial ad objects that
 * SetTrackData dereferences. Ad listeners report to Unity through UnitySendMessage on the Platform
 * object, copy the static jo parameters into their tracking events, and share one retry delay
 * through reloadLater. The remaining overrides forward lifecycle, memory, focus and input events
 * to the player.
 */
package com.unity3d.player;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.network.toutiao.TTATInitManager;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;
import com.bytedance.applog.AppLog;
import com.jiujiu.MainActivity;
import com.yhgame.loginlib.YHLogin;
import com.yhgame.loginlib.YHLoginCallback;
import com.yhgame.loginlib.YHLoginResponse;
import com.yhgame.track.AppTrack;
import com.yhgame.tracklib.YHConfig;
import com.yhgame.tracklib.YHEvent;
import com.yhgame.tracklib.YHInstance;

import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents
{
	/**
	 * Request code sent with the phone-state permission request and matched again in
	 * onRequestPermissionsResult.
	 */
	static int REQUESTCODE = 1122;
	private static final String TAG = "功夫奇遇记-hykb";
	/**
	 * Built in onCreate and then used by every lifecycle and input forward below.
	 */
	protected UnityPlayer mUnityPlayer;
	/**
	 * Null until myATInterstitial runs from LoginSDK. Its listener reloads it after each close and
	 * after load or video failures.
	 */
	protected ATInterstitial mInterstitialAd;
	/**
	 * This is the base retry delay in milliseconds for failed ad plays and loads.
	 */
	public int mRwWaitTime = 10;
	// Tracking parameters from the last SetTrackData call; empty until then
	public static JSONObject jo = new JSONObject();

	/**
	 * Null until myATRewardVideoAd runs from LoginSDK. SetTrackData calls isAdReady on it, so an
	 * event sent before LoginSDK would hit a null field.
	 */
	protected ATRewardVideoAd mRewardVideoAd;
	// Setup activity layout
	@Override protected void onCreate (Bundle savedInstanceState)
	{
		MainActivity.Start(this);
		// A window feature must be requested before any content is added, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// The "unity" extra may be null. The possibly rewritten value is stored back into the
		// intent before the player is built below, so a subclass override of
		// updateUnityCommandLineArguments takes effect.
		String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
		getIntent().putExtra("unity", cmdLine);

		mUnityPlayer = new UnityPlayer(this, this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();

		// A failure in this tracking call is caught and logged, so the rest of onCreate still
		// runs.
		try{
			AppTrack.trackEvent(this,"app_open",null);
		}catch (Exception e){
			Log.d("222","appTrack = "+e.getStackTrace());
		}
		// With the permission already granted, login starts at once. Otherwise it starts from
		// onRequestPermissionsResult after the user answers.
		if(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
			== PackageManager.PERMISSION_GRANTED)
		{
			//已经获取到了权限 不需要在动态获取了
			doLogin();
		}
		else {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUESTCODE);
		}
		// This open event carries no callback parameters. The ad events below copy jo, which is
		// still empty at this point.
		AdjustEvent adjustEvent = new AdjustEvent("ajen4d");
		Adjust.trackEvent(adjustEvent);
		//evant_sdk 初始化
		YHConfig yhConfig = new YHConfig(this, "YOUR_YH_APP_ID");
		// Configured here, before the first YHEvent is tracked on the next lines.
		YHInstance.getInstance().onCreate(yhConfig);
		//打开应用事件上报
		YHEvent yhEvent = new YHEvent("app_open");
		YHInstance.getInstance().trackEvent(yhEvent);

		//初始化登录sdk
		YHLogin.getInstance().init("YOUR_GAME_ID", "YOUR_GAME_KEY", this);
		TTATInitManager.getInstance().setIsOpenDirectDownload(false);
		initSdk();


		// Started last, after the ad SDK is initialised, so the splash screen opens above the
		// Unity view. The extra passes the splash placement id.
		Intent intent = new Intent(this, SplashAdShowActivity.class);
		intent.putExtra("placementId", "b618897a9c8a40");
		startActivity(intent);


	}

	@Override
	public void onRequestPermissionsResult(int requestCode,String [] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode,permissions,grantResults);
		// Login runs for this request code whether the permission was granted or denied, because
		// grantResults is not checked.
		if (requestCode == REQUESTCODE ) {
			doLogin();
		}
	}


	protected void doLogin(){
		// The result arrives by callback. On success the user id goes to Unity's Platform object
		// and becomes the AppLog user id. On error it is only logged, and Unity gets no callback.
		YHLogin.getInstance().quick(new YHLoginCallback() {
			@Override
			public void onSuccess(YHLoginResponse response) {
				Log.d("onSuccess userId",response.getUserId());
				UnityPlayer.UnitySendMessage("Platform", "OnLoginSuccessedCallBack", response.getUserId());
				AppLog.setUserUniqueID(response.getUserId());
			}
			@Override
			public void onError(Exception ex) {
				Log.d("222","login fial "+ex);
				ex.printStackTrace();
			}
		});
	}

	private void initSdk() {
		ATSDK.setNetworkLogDebug(true);
		Log.d("222",  "TopOn SDK version=："+ ATSDK.getSDKVersionName());
		//检测appId和appkey是否按照规则填写
		ATSDK.integrationChecking(getApplicationContext());
		// Initialised with the application context rather than the activity.
		ATSDK.init(getApplicationContext(), "YOUR_TOPON_APP_ID", "YOUR_TOPON_APP_KEY");
		Log.d("222",  "init sdk ok");
	}

	private void myATRewardVideoAd(){
		// Each call builds a new ad object and replaces the field, so a second LoginSDK swaps in a
		// fresh ad with its own listener.
		mRewardVideoAd = new ATRewardVideoAd(this, "b618897a999405");
		mRewardVideoAd.load();
		Log.d("222",  "myATRewardVideoAd ok");
		mRewardVideoAd.setAdListener(new ATRewardVideoExListener() {
			@Override
			public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {
				Log.d("222","onDeeplinkCallback......");
			}
			@Override
			public void onRewardedVideoAdLoaded() {
				Log.d("222","onRewardedVideoAdLoaded......");
				// Every entry of jo is added as a string beside eventId. For example, jo
				// {"level":3} adds level=3. jo is read when the callback fires, so it holds
				// whatever the last successful SetTrackData parsed.
				AdjustEvent adjustEvent = new AdjustEvent("ajen4d");
				adjustEvent.addCallbackParameter("eventId","gt_ad_send");
				try {
					Iterator<String> keys = jo.keys();
					while(keys.hasNext()){
						String key = keys.next();
						adjustEvent.addCallbackParameter(key,jo.get(key).toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Adjust.trackEvent(adjustEvent);
			}

			@Override
			public void onRewardedVideoAdFailed(AdError adError) {
				Log.d("222","onRewardedVideoAdFailed....errorCode:"+adError);
				// Retries through reloadLater, so each consecutive failure waits 1000 ms longer
				// than the last.
				reloadLater(() -> mRewardVideoAd.load());
			}
			@Override
			public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
				Log.d("222","onRewardedVideoAdPlayStart......");
				AdjustEvent adjustEvent = new AdjustEvent("2r3kl6");
				adjustEvent.addCallbackParameter("eventId","gt_ad_show");
				try {
					Iterator<String> keys = jo.keys();
					while(keys.hasNext()){
						String key = keys.next();
						adjustEvent.addCallbackParameter(key,jo.get(key).toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Adjust.trackEvent(adjustEvent);
			}

			@Override
			public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
				Log.d("222","onRewardedVideoAdPlayEnd......");
			}

			@Override
			public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
				// A failed play retries the load the same way and sends nothing to Unity, so the
				// game gets no reward callback.
				reloadLater(() -> mRewardVideoAd.load());
			}

			@Override
			public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
				// Closing resets the shared delay and reloads at once, so the next button click
				// can find a ready ad. The reward itself is reported separately in onReward.
				mRwWaitTime = 1000;
				mRewardVideoAd.load();
				Log.d("222","onRewardedVideoAdClosed......");
				AdjustEvent adjustEvent = new AdjustEvent("20ucj7");
				adjustEvent.addCallbackParameter("eventId","gt_ad_show_end");
				try {
					Iterator<String> keys = jo.keys();
					while(keys.hasNext()){
						String key = keys.next();
						adjustEvent.addCallbackParameter(key,jo.get(key).toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Adjust.trackEvent(adjustEvent);
			}

			@Override
			public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
				Log.d("222","onRewardedVideoAdPlayClicked......");
				AdjustEvent adjustEvent = new AdjustEvent("c84vss");
				Adjust.trackEvent(adjustEvent);
			}

			@Override
			public void onReward(ATAdInfo atAdInfo) {
				// Only onReward tells Unity that a rewarded video succeeded. A video closed
				// without a reward sends nothing.
				YHEvent yhEvent = new YHEvent("on_reward");
				YHInstance.getInstance().trackEvent(yhEvent);
				Log.d("222","onReward......发放奖励");
				UnityPlayer.UnitySendMessage("Platform", "OnAdCallback", "adSuccessed");
			}
		});
	}

	private void myATInterstitial(){
		mInterstitialAd = new ATInterstitial(this, "b618897a8df938");
		// 加载广告
		mInterstitialAd.load();
		Log.d("222",  "myATInterstitial ok");
		mInterstitialAd.setAdListener(new ATInterstitialListener() {
			@Override
			public void onInterstitialAdLoaded() {
				// Same parameter copy as the rewarded load event, using the same Adjust token but
				// with the interstitial's timing.
				AdjustEvent adjustEvent = new AdjustEvent("ajen4d");
				adjustEvent.addCallbackParameter("eventId","gt_ad_send");
				try {
					Iterator<String> keys = jo.keys();
					while(keys.hasNext()){
						String key = keys.next();
						adjustEvent.addCallbackParameter(key,jo.get(key).toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Adjust.trackEvent(adjustEvent);
				Log.d("222",  "onInterstitialAdLoaded");
			}
			@Override
			public void onInterstitialAdLoadFail(AdError adError) {
				Log.d("222",  "onInterstitialAdLoadFail+"+adError);
				reloadLater(() -> mInterstitialAd.load());
			}

			@Override
			public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
				Log.d("222",  "onInterstitialAdClicked");
				AdjustEvent adjustEvent = new AdjustEvent("gyde6d");
				Adjust.trackEvent(adjustEvent);
			}

			@Override
			public void onInterstitialAdShow(ATAdInfo atAdInfo) {
				AdjustEvent adjustEvent = new AdjustEvent("2xy6ab");
				adjustEvent.addCallbackParameter("eventId", "gt_ad_show");
				try {
					Iterator<String> keys = jo.keys();
					while(keys.hasNext()){
						String key = keys.next();
						adjustEvent.addCallbackParameter(key,jo.get(key).toString());
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				Adjust.trackEvent(adjustEvent);
				Log.d("222",  "onInterstitialAdShow");
			}

			@Override
			public void onInterstitialAdClose(ATAdInfo atAdInfo) {
				// The delay is shared with the rewarded ad, so this close also shortens that ad's
				// next retry.
				mRwWaitTime = 1000;
				mInterstitialAd.load();
				AdjustEvent adjustEvent = new AdjustEvent("savkte");
				adjustEvent.addCallbackParameter("eventId", "gt_ad_show_end");
				try {
					Iterator<String> keys = jo.keys();
					while(keys.hasNext()){
						String key = keys.next();
						adjustEvent.addCallbackParameter(key,jo.get(key).toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Adjust.trackEvent(adjustEvent);
				Log.d("222",  "onInterstitialAdClose");
			}

			@Override
			public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

			}

			@Override
			public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
				// The interstitial sends the same "adSuccessed" message as the rewarded video, but
				// only when its video ends. A close without a video end sends nothing to Unity.
				YHEvent yhEvent = new YHEvent("on_Inters");
				YHInstance.getInstance().trackEvent(yhEvent);
				Log.d("222",  "onInterstitialAdVideoEnd..... 插屏广告播放结束.发放奖励");
				UnityPlayer.UnitySendMessage("Platform", "OnAdCallback", "adSuccessed");
			}

			@Override
			public void onInterstitialAdVideoError(AdError adError) {
				Log.d("222",  "onInterstitialAdVideoError+"+adError);
				reloadLater(() -> mInterstitialAd.load());
			}
		});
	}

	// Runs an ad's reload after the retry delay, which grows by 1000 ms on every failed play or
	// load, and no limit is applied. Starting from 10 the delays are 1010, 2010, 3010 ms and so on.
	// A close resets the base to 1000, so the next failure waits 2000 ms.
	private void reloadLater(final Runnable reload){
		// Only a close resets this delay, and it is shared by both ad types. For example, a
		// rewarded load failure starting from 10 waits 1010 ms, then an interstitial failure waits
		// 2010 ms.
		mRwWaitTime = mRwWaitTime + 1000;
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// This reload runs on the Timer's own thread, not the UI thread; each failure
				// starts a new Timer, which ends once its reload has run.
				reload.run();
				timer.cancel();
			}
		}, mRwWaitTime);
	}
	public void LoginSDK()
	{
		// The work is posted to the UI thread, so the ads are created there whatever thread calls
		// LoginSDK.
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
			public void run() {
				Log.d("222","LoginSDK......");
				// Logs in again even if the permission path in onCreate already did, then creates
				// and loads both ads.
				doLogin();
				myATRewardVideoAd();
				myATInterstitial();
				Log.d("222","LoginSDK...OK...");
			}
		});
	}
	public void SetTrackData(String sEvent,String sendInfoToJso)
	{
		// Tracking and ad display both run on the UI thread, where show is called with this
		// activity.
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
			public void run() {
				try {


					AdjustEvent adjustEvent = new AdjustEvent("ajen4d");
					YHEvent yhEvent = new YHEvent(sEvent);
					adjustEvent.addCallbackParameter("eventId",sEvent);
					// If sendInfoToJso is not valid JSON, the constructor throws before jo is
					// assigned. jo then keeps its previous value, none of the three trackers get
					// this event, and the ad branches below still run.
					jo = new JSONObject(sendInfoToJso);
					Iterator<String> keys = jo.keys();
					while(keys.hasNext()){
						String key = keys.next();
						adjustEvent.addCallbackParameter(key,jo.get(key).toString());
						yhEvent.addCallbackParameter(key,jo.get(key).toString());
					}
					Adjust.trackEvent(adjustEvent);
					YHInstance.getInstance().trackEvent(yhEvent);
					// AppLog receives the parsed object itself, while Adjust and YHEvent receive
					// each value as a string.
					AppLog.onEventV3(sEvent, jo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The event name picks the action: gt_ad_button_click shows the rewarded video,
				// gt_insert_ad shows the interstitial, and any other name is only tracked. If the
				// ad is not ready, nothing is shown and Unity gets no callback.
				if(sEvent.equals("gt_ad_button_click")){
					Log.d("222","播放广告..isAdReady=:"+mRewardVideoAd.isAdReady());
					if (mRewardVideoAd.isAdReady())  {
						// 加载成功 展示
						mRewardVideoAd.show(UnityPlayerActivity.this);
						Log.d("222","播放广告..isAdReady2=:"+mRewardVideoAd.isAdReady());
						// The request event is tracked only after show is called, with the jo just
						// parsed if parsing succeeded.
						AdjustEvent adjustEvent = new AdjustEvent("2r3kl6");
						adjustEvent.addCallbackParameter("eventId","gt_ad_request");
						try {
							Iterator<String> keys = jo.keys();
							while(keys.hasNext()){
								String key = keys.next();
								adjustEvent.addCallbackParameter(key,jo.get(key).toString());
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						Adjust.trackEvent(adjustEvent);
					}
					Log.d("222","播放广告....OK..");
				}
				else if(sEvent.equals("gt_insert_ad")) {
					//展示插屏
					if (mInterstitialAd.isAdReady())  {
						// No isAdReady log here, unlike the rewarded branch. The request event
						// follows the same copy of jo.
						mInterstitialAd.show(UnityPlayerActivity.this);
						AdjustEvent adjustEvent = new AdjustEvent("2xy6ab");
						adjustEvent.addCallbackParameter("eventId","gt_ad_request");
						try {
							Iterator<String> keys = jo.keys();
							while(keys.hasNext()){
								String key = keys.next();
								adjustEvent.addCallbackParameter(key,jo.get(key).toString());
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						Adjust.trackEvent(adjustEvent);
					}
				}
			}
		});
	}
	public void LogoutSDK()
	{
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
			public void run() {
				// Only posts a log line to the UI thread.
				Log.d("222","LoginSDK...OK...");
			}
		});
	}
	public void RealnameSDK()
	{
		UnityPlayerActivity.this.runOnUiThread(new Runnable() {
			public void run() {
				// Only posts a log line to the UI thread.
				Log.d("222","LoginSDK...OK...");
			}
		});
	}
	// When Unity player unloaded move task to background
	@Override public void onUnityPlayerUnloaded()
	{
		moveTaskToBack(true);
	}

	// When Unity player quits, kill the process
	@Override public void onUnityPlayerQuitted()
	{
	android.os.Process.killProcess(android.os.Process.myPid());
	}
	@Override protected void onNewIntent(Intent intent) { setIntent(intent); mUnityPlayer.newIntent(intent); }
	@Override protected void onDestroy ()   { mUnityPlayer.destroy();  super.onDestroy(); }
	/**
	 * Pause goes to the player and to AppLog and Adjust session tracking. onResume does the same
	 * in the same order.
	 */
	@Override protected void onPause()     { super.onPause();      mUnityPlayer.pause();  AppLog.onPause(this);Adjust.onPause();}
	@Override protected void onResume()    { super.onResume(); mUnityPlayer.resume(); AppLog.onResume(this);Adjust.onResume();}
	@Override public void onLowMemory()    { super.onLowMemory();  mUnityPlayer.lowMemory(); }
	/**
	 * Only the critical running level reaches the player. Milder trim levels are ignored, while
	 * onLowMemory always forwards.
	 */
	@Override public void onTrimMemory(int level) { super.onTrimMemory(level); if (level == TRIM_MEMORY_RUNNING_CRITICAL) mUnityPlayer.lowMemory(); }
	@Override public void onConfigurationChanged(Configuration newConfig) { super.onConfigurationChanged(newConfig); mUnityPlayer.configurationChanged(newConfig); }
	@Override public void onWindowFocusChanged(boolean hasFocus) { super.onWindowFocusChanged(hasFocus); mUnityPlayer.windowFocusChanged(hasFocus); }
	// Pass any events not handled by (unfocused) views straight to UnityPlayer
	@Override public boolean dispatchKeyEvent(KeyEvent event)                      { if (event.getAction() == KeyEvent.ACTION_MULTIPLE) return mUnityPlayer.injectEvent(event); return super.dispatchKeyEvent(event); }
	/**
	 * Key actions other than ACTION_MULTIPLE reach here through super.dispatchKeyEvent. The return
	 * value reports whether the player consumed the key.
	 */
	@Override public boolean onKeyUp(int keyCode, KeyEvent event)                  { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onKeyDown(int keyCode, KeyEvent event)                { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onTouchEvent(MotionEvent event)                       { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onGenericMotionEvent(MotionEvent event)  { return mUnityPlayer.injectEvent(event); }
	// Override this in your custom UnityPlayerActivity to tweak the command line arguments passed to the Unity Android Player
	// UnityPlayerActivity calls this from 'onCreate'
	// @param cmdLine the current command line arguments, may be null
	// @return the modified command line string or null
	protected String updateUnityCommandLineArguments(String cmdLine)
	{
		// The default returns the argument unchanged, null included.
		return cmdLine;
	}
}
