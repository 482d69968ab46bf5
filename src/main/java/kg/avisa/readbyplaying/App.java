package kg.avisa.readbyplaying;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Keeps the chosen language ("en", "kg" or "ru") under "local_lang" in the default preferences,
 * where DbAdapter reads it, and applies it as the resources' locale.
 */
public class App extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// A language chosen in an earlier run applies again from the start.
		changeLang(getLang());
	}

	public String getLang() {
		return PreferenceManager.getDefaultSharedPreferences(this).getString("local_lang", "en");
	}

	public void changeLang(String lang) {
		PreferenceManager.getDefaultSharedPreferences(this).edit().putString("local_lang", lang).commit();
		Resources res = getResources();
		Configuration config = res.getConfiguration();
		config.setLocale(new Locale(lang));
		res.updateConfiguration(config, res.getDisplayMetrics());
	}
}
