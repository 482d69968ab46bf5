/*
 * Static helpers shared across the app. They load a per-language font and question JSON from
 * assets, keep a few settings in the private "mypref" preferences file, and read the screen size
 * in pixels. The settings are the selected profile, the max level, and the music and action-sound
 * switches. Each setter commits synchronously, and each getter returns a fixed default when its
 * key was never written, so getters are safe to call before any setter runs.
 */
package kg.avisa.readbyplaying;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class Global {

	//***************************** method to set typeface to TextView **********************
	public static void setTypeFace(Context context, TextView txt1,String currentlang) {
		
		// Lowercasing makes the asset name independent of the code's case, e.g. "EN" and "en" both
		// load "font/en.ttf".
		currentlang=currentlang.toLowerCase();
		Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"font/" + currentlang + ".ttf");
		txt1.setTypeface(tf);
	}

	public static String loadJSONFromAsset(Context loadcontext,
			String currentlang) {
		currentlang = currentlang.toLowerCase();

		String book_name = "";
		// The questions file is picked by language alone, e.g. "ru" becomes the asset
		// "ru_question.json".
		book_name = currentlang +"_question.json";
		Log.d("response", "bookname:****" + book_name);
		String json = null;
		try {
			InputStream is = loadcontext.getAssets().open(book_name);
			// available() is taken as the full asset size, and the buffer is filled by the single
			// read call that follows.
			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			json = new String(buffer, "UTF-8");

		} catch (IOException ex) {
			ex.printStackTrace();

			// Callers get null when the asset is missing or unreadable, so they must check for it.
			json = null;
		}

		return json;
	}

	// used for keeping track which profile is currently selected.
	public static void setSelectedProfile(Context context, int id) {

		SharedPreferences pref = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();

		editor.putInt("selectedProfile", id); // Storing integer

		editor.commit(); // commit changes

	}

	// used for keeping track which profile is currently selected.
	public static int getSelectedProfile(Context context) {

		SharedPreferences pref = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);

		// Profile 1 is returned until a profile id has been stored.
		int id = pref.getInt("selectedProfile", 1);

		return id;

	}

	public static void setMaxLevel(Context context, int maxlevel) {

		SharedPreferences pref = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();

		editor.putInt("maxlevel", maxlevel); // Storing integer

		editor.commit(); // commit changes

	}

	public static int getMaxLevel(Context context) {

		SharedPreferences pref = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);

		// Default 7 is the same value HomePage stores when English is chosen.
		int maxlevel = pref.getInt("maxlevel", 7);

		return maxlevel;

	}
	
	public static void setMusicStatus(Context context, boolean status) {

		SharedPreferences pref = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();

		editor.putBoolean("musicstatus", status); 

		editor.commit(); // commit changes

	}

	public static boolean getMusicStatus(Context context) {

		SharedPreferences pref = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);

		// Music counts as on until it is explicitly switched off.
		boolean status = pref.getBoolean("musicstatus", true);

		return status;

	}
	

	public static void setActionSoundStatus(Context context, boolean status) {

		SharedPreferences pref = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();

		// The getter below reads this exact key string, so both must change together.
		editor.putBoolean("soundtatus", status); 

		editor.commit(); // commit changes

	}

	public static boolean getActionSoundStatus(Context context) {

		SharedPreferences pref = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);

		boolean status = pref.getBoolean("soundtatus", true);

		return status;

	}
	
	public static int getWidth(Context context)
	{
		// Reads the default display's current metrics; the result is the width in pixels, not the
		// height.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    	DisplayMetrics displayMetrics = new DisplayMetrics();
  	    wm.getDefaultDisplay().getMetrics(displayMetrics);
	    int height = displayMetrics.heightPixels;
	    int width = displayMetrics.widthPixels;
	    return width; 
	}
	public static int getHeight(Context context)
	{
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    	DisplayMetrics displayMetrics = new DisplayMetrics();
  	    wm.getDefaultDisplay().getMetrics(displayMetrics);
	    int height = displayMetrics.heightPixels;
	    return height; 
	}
}
