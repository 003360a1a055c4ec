// Stand-in for the ad SDK's error; the project only logs it.
package com.anythink.core.api;

public class AdError
{
	private final String desc;

	public AdError(String desc) { this.desc = desc; }

	@Override public String toString() { return desc; }
}
