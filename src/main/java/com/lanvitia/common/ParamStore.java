/*
 * Wraps the private "params" preferences file so that settings are read and written by name as
 * strings.
 */
package com.lanvitia.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Named string settings kept in the application's preferences.
 */
public class ParamStore {
	private final SharedPreferences preferences;

	public ParamStore(Context context) {
		preferences = context.getSharedPreferences("params", Context.MODE_PRIVATE);
	}

	/**
	 * Returns null for a name that was never set.
	 */
	public String getParam(String name) {
		return preferences.getString(name, null);
	}

	public void setParam(String name, String value) {
		// commit writes before it returns, so a following getParam, even on a new ParamStore, sees
		// the value.
		preferences.edit().putString(name, value).commit();
	}
}
