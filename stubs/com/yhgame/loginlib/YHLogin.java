// Stand-in for the login SDK: sign-in is not rebuilt. A quick login answers on the main looper with a user id
// made at the first login and kept, so later logins return the same id.
package com.yhgame.loginlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class YHLogin
{
	static final String TAG = "YHLogin";
	private static final YHLogin INSTANCE = new YHLogin();
	private String userId;

	public static YHLogin getInstance() { return INSTANCE; }

	public void init(String gameId, String gameKey, Context context) { Log.d(TAG, "init " + gameId); }

	public void quick(YHLoginCallback callback)
	{
		new Handler(Looper.getMainLooper()).post(() -> {
			if (userId == null) userId = UUID.randomUUID().toString();
			Log.d(TAG, "quick login " + userId);
			callback.onSuccess(new YHLoginResponse(userId));
		});
	}
}
