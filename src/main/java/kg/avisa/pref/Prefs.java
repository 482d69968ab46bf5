/*
 * Reads and writes int and boolean values in the private "prefs" file; every call fetches the file
 * by name from the given Context, so this class holds no state of its own.
 */
package kg.avisa.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static getters and setters over the one "prefs" preferences file, e.g. "currentuser_id" and
 * "dbstatus".
 */
public class Prefs {

	private static final String PREF_NAME = "prefs";

	/**
	 * Returns defValue when the key is absent; a key stored under another type makes getInt throw
	 * ClassCastException.
	 */
	public static int getInt(Context context, String key, int defValue) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(key, defValue);
	}

	public static void saveInt(Context context, String key, int value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		// commit writes synchronously on the calling thread before returning.
		editor.commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
}
