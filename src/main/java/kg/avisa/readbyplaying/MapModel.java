package kg.avisa.readbyplaying;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Tells the map which levels the chosen language has, and says so when a level is not there yet.
 */
public class MapModel {

	private Activity activity;

	public MapModel(Activity activity) {
		this.activity = activity;
	}

	/**
	 * A level is there up to the max level that HomePage stored for the language: English 7,
	 * Kyrgyz 10, Russian 3.
	 */
	public boolean checkAvailable(int level) {
		return level <= Global.getMaxLevel(activity);
	}

	public void showNextUpdateDialog() {
		new AlertDialog.Builder(activity)
				.setMessage(R.string.level_next_update)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
