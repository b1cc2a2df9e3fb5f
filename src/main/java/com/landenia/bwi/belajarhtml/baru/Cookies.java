/*
 * Wraps a private SharedPreferences file named by parent and stores and reads string values by
 * key. setData saves with commit, which writes before it returns, and getData returns defaultValue
 * when the key is absent.
 */
package com.landenia.bwi.belajarhtml.baru;

import android.content.Context;
import android.content.SharedPreferences;

public class Cookies {
	
	Context context;
	String parent;
	
	public Cookies(Context ctx) {
		parent = "PROGRAMMING_BOOK";
		context = ctx;
	}
	
	public void setData(String name, String value) {
		SharedPreferences pref = context.getSharedPreferences(parent, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(name, value);
		editor.commit();
	}
	
	public String getData(String name, String defaultValue) {
		SharedPreferences pref = context.getSharedPreferences(parent, Context.MODE_PRIVATE);
		return pref.getString(name, defaultValue);
	}
	
}
