/*
 * Holds the lesson name that fragments use to name folders and pages.
 */
package com.landenia.bwi.belajarhtml;

public class Session {
	public static final String urlserver = "http://app-server.example/myapp/belajarhtml/";
    public static String materi ="";
}
