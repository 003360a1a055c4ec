// Stand-in for the login SDK's answer to a login.
package com.yhgame.loginlib;

public interface YHLoginCallback
{
	void onSuccess(YHLoginResponse response);
	void onError(Exception ex);
}
