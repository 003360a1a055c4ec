// Stand-in for the login SDK's successful login.
package com.yhgame.loginlib;

public class YHLoginResponse
{
	private final String userId;

	YHLoginResponse(String userId) { this.userId = userId; }

	public String getUserId() { return userId; }
}
