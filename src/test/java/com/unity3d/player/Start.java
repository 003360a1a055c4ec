package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The README's start, not a test: launches UnityPlayerActivity under Robolectric and plays the part
 * of Android for what it asks: logs the permission request and the started activity, shows the
 * splash screen until it closes, and answers the permission request as denied.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test public void start()
	{
		UnityPlayerActivity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		Log.d("Start", "asked for " + Arrays.toString(request.requestedPermissions) + " with request code " + request.requestCode);
		Intent splash = shadowOf(activity).getNextStartedActivity();
		Log.d("Start", "started " + splash.getComponent().getClassName() + " with placementId " + splash.getStringExtra("placementId"));
		Robolectric.buildActivity(SplashAdShowActivity.class, splash).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
		shadowOf(Looper.getMainLooper()).idle();
	}
}
