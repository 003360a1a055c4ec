// Stand-in for the YH tracking SDK's event: a name and its parameters.
package com.yhgame.tracklib;

import java.util.LinkedHashMap;
import java.util.Map;

public class YHEvent
{
	final String name;
	final Map<String, String> parameters = new LinkedHashMap<>();

	public YHEvent(String name) { this.name = name; }

	public void addCallbackParameter(String key, String value) { parameters.put(key, value); }
}
