/*
 * Drives the level map screen of a book-reading game. It reads the current user's highest unlocked
 * level and per-level scores from DbAdapter, unlocks at most one further level on creation, then
 * paints each of ten level slots as open or locked, with a star rating. Tapping an open slot
 * checks availability through MapModel, starts ActionService and hands a book number plus a
 * language-specific PDF suffix to BookReaderHelper before finishing the activity. The language
 * kept by App decides which slots are visible, which header image is drawn and how slots map to
 * books; in ru, slots 1 to 3 open books 5 to 7. Language buttons and the BookOptionFragment
 * listener re-run setlevelName, resetlevels and resetmap in that order, so resetmap's labels win,
 * while static contflag and flag plus the saved dialog state carry state across instances and
 * recreation.
 */
package kg.avisa.readbyplaying;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

import kg.avisa.database.DbAdapter;
import kg.avisa.pref.Prefs;
import kg.avisa.utils.ChangeMapListener;

/**
 * Keeps every looked-up view in a field, so getResourcesId must run before any method that touches
 * those views. onCreate calls it after any restored dialog is shown but before setlevelName,
 * addListener, loadLevels and the star methods.
 */
public class GameMap extends FragmentActivity {
	/**
	 * Cast from getApplication() in onCreate; it supplies and changes the current language ("en",
	 * "ru" or "kg") that most methods here branch on. It stays null until that assignment.
	 */
	private App appObject;

	/**
	 * Created in onCreate after any restored dialog is shown. Each click handler asks
	 * checkAvailable(level) and, on false, calls showNextUpdateDialog instead of opening a book.
	 */
	private MapModel mapModel;
	/**
	 * Ten slot images, ten star-rating images, the header and three language images, all filled by
	 * getResourcesId.
	 */
	private ImageView imglevel1, imglevel2, imglevel3, imglevel4, imglevel5,
			imglevel6, imglevel7, imglevel8, imglevel9, imglevel10,
			imglevel1Stars, imglevel2Stars, imglevel3Stars, imglevel4Stars,
			imglevel5Stars, imglevel6Stars, imglevel7Stars, imglevel8Stars,
			imglevel9Stars, imglevel10Stars, mapheader, img_eng, img_kg,
			img_rus;
	int[] ids = { R.drawable.lvl_star1, R.drawable.lvl_star2,
			R.drawable.lvl_star4 };
	/**
	 * Highest unlocked level, taken from element 0 of getMaxAndCurrentlevel for the current user.
	 * loadLevels uses it to choose open or locked images, slots 2 to 10 ignore taps while their
	 * number exceeds it, and resetlevels rereads it after a language change.
	 */
	int maxlevel;
	private ArrayList<ProfileModel> arraylistprofilelocal = new ArrayList<ProfileModel>();
	private TextView textView1, textView2, textView3, textView4, textView5,
			textView6, textView7, textView8, textView9, textView10;
	private ArrayList<LevelModel> arrayListLocal;
	private Dialog dialog;
	/**
	 * True while the score dialog is meant to be on screen, with mapdlglevel holding its level;
	 * onSaveInstanceState stores both so a recreated activity reopens the same dialog in onCreate.
	 */
	boolean mapdialog = false;
	int mapdlglevel = 0;
	/**
	 * Static, so every GameMap instance shares it; while it is true, onPause leaves
	 * BackgroundService running. onResume resets it to false.
	 */
	static boolean contflag = false;
	/**
	 * Public static switch read once in onCreate: when true and the current level is nonzero, the
	 * score dialog for that level is shown and the flag is cleared, so it shows once.
	 */
	public static boolean flag = false;
	/**
	 * PDF suffix passed to BookReaderHelper. The en/kg click handlers overwrite it before each
	 * use, slots 1 to 6 with "_eng_kg.pdf" and slots 8 to 10 with "_kg.pdf", so no handler relies
	 * on what another left here.
	 */
	private String eng = "_eng_kg.pdf";

	/**
	 * Filter for the "GCM_RECEIVED_ACTION" broadcast, built anew in each onResume.
	 */
	private IntentFilter gcmFilter;

	/**
	 * Kept in a field so the touch listener inside showhelpdialog can dismiss it.
	 */
	private Dialog hlpdlg;

	// Opens the book whose level number is stored in the clicked view's tag
	private View.OnClickListener levelListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag's toString must parse as an int; a non-numeric tag throws
			// NumberFormatException here.
			int level = Integer.parseInt(v.getTag().toString());
			if (mapModel.checkAvailable(level) == false) {
				mapModel.showNextUpdateDialog();
			} else {
				// Started before the language check, so a language other than en, kg or ru starts
				// the service but opens no book. This handler does not finish the activity.
				startService(new Intent(getApplicationContext(),
						ActionService.class));
				String lang = appObject.getLang();
				if (lang.equals("en") || lang.equals("kg")) {
					String kg1 = "_kg.pdf";
					BookReaderHelper.ReadPdf(GameMap.this, level, kg1);
				} else if (lang.equals("ru")) {
					String rus = "_rus.pdf";
					BookReaderHelper.ReadPdf(GameMap.this, level, rus);
				}
			}
		}
	};

	// ---------- ONCREATE METHOD ------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newmap);
		// Runs before appObject is assigned below, which is why the listener it installs checks
		// appObject for null.
		initNavFragment();
		// Must precede unlocklevels, which reads the language from it.
		appObject = (App) getApplication();

		// Runs before maxlevel is read below, so a level unlocked here is already drawn as open on
		// this pass.
		unlocklevels();

		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

		// Restores what onSaveInstanceState wrote; on a fresh start both keep their defaults,
		// false and 0.
		if (savedInstanceState != null) {
			mapdialog = savedInstanceState.getBoolean("mapdialog");
			mapdlglevel = savedInstanceState.getInt("mapdlglevel");
		}

		// showMapDialog inflates its own layout and reads only appObject and the database, so it
		// can run before mapModel and the slot views exist.
		if (mapdialog) {
			showMapDialog(mapdlglevel);
		}

		mapModel = new MapModel(this);

		// Must run before setlevelName, addListener, loadLevels and the star methods, which all
		// dereference the fields it fills.
		getResourcesId();
		// The user id comes from Prefs key "currentuser_id", defaulting to 1; every database
		// method below repeats the same lookup.
		DbAdapter db = new DbAdapter(getApplicationContext());
		db.open();
		ArrayList<Integer> arrayList = db
				.getMaxAndCurrentlevel(Prefs.getInt(getApplicationContext(),
						"currentuser_id", 1));
		// Called for the same user while the connection is still open, after the level pair has
		// been read.
		db.calculatepoints(Prefs.getInt(getApplicationContext(),
				"currentuser_id", 1));
		db.close();
		// Element 0 is the highest unlocked level and element 1 the current level; the list must
		// hold at least two entries or get throws.
		maxlevel = arrayList.get(0);
		int currentlevel = arrayList.get(1);

		// A current level of 0 never shows the dialog, whatever the flag holds.
		if (currentlevel != 0) {
			if (flag) {

				showMapDialog(currentlevel);
				flag = false;
			}

		}

		// Visibility and header first, then click handlers, then slot images; resetmap runs last,
		// so its labels replace the ones setlevelName writes.
		setlevelName();
		addListener(); // initiate listeners
		loadLevels();

		// Each star method opens and closes its own database connection, ten round trips in all;
		// the order does not matter because each touches only its own star view.
		setScoreLevel10();
		setScoreLevel7();
		setScoreLevel9();
		setScoreLevel8();
		setScoreLevel6();
		setScoreLevel5();
		setScoreLevel4();
		setScoreLevel3();
		setScoreLevel2();
		setScoreLevel1();

		resetmap(appObject.getLang());

	}

	// ---------- ONCONFIGCHANGED METHOD ------------------------
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Picks the header background from orientation and language. A language other than en, ru
		// or kg, or any orientation other than landscape or portrait, leaves the header unchanged.
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			if (appObject.getLang().equals("en")) {
				mapheader.setBackgroundResource(R.drawable.logo_map_land_eng);
			}

			else if (appObject.getLang().equals("ru")) {
				mapheader.setBackgroundResource(R.drawable.logo_map_land_rus);
			}

			else if (appObject.getLang().equals("kg")) {

				mapheader.setBackgroundResource(R.drawable.logo_map_land_kg);
			}
		}

		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (appObject.getLang().equals("en")) {
				mapheader.setBackgroundResource(R.drawable.logo_map_port_eng);
			}

			else if (appObject.getLang().equals("kg")) {
				mapheader.setBackgroundResource(R.drawable.logo_map_port_kg);
			}

			else if (appObject.getLang().equals("ru")) {
				mapheader.setBackgroundResource(R.drawable.logo_map_port_rus);
			}
		}
	}

	// ---------- ONPAUSE METHOD ------------------------

	@Override
	protected void onPause() {
		super.onPause();
		// While contflag is true the music service keeps running past this pause.
		if (contflag == false) {
			stopService(new Intent(getApplicationContext(),
					BackgroundService.class));
		}
	}

	// ---------- LEVELNAME METHOD ------------------------

	public void setlevelName() {
		// en shows slots 4 to 7 and hides 8 to 10, ru hides 4 to 10, kg shows all ten; slots 1 to
		// 3 are never touched, so they keep their layout visibility. Any other language changes
		// neither visibility nor header.
		if (appObject.getLang().equals("en")) {
			// Clears any foreground bitmap so only the background header resource shows.
			mapheader.setImageBitmap(null);
			mapheader.setBackgroundResource(R.drawable.logo_map_port_eng);
			imglevel4.setVisibility(View.VISIBLE);
			imglevel5.setVisibility(View.VISIBLE);
			imglevel6.setVisibility(View.VISIBLE);
			imglevel7.setVisibility(View.VISIBLE);
			imglevel4Stars.setVisibility(View.VISIBLE);
			imglevel5Stars.setVisibility(View.VISIBLE);
			imglevel6Stars.setVisibility(View.VISIBLE);
			imglevel7Stars.setVisibility(View.VISIBLE);
			imglevel8.setVisibility(View.INVISIBLE);
			imglevel9.setVisibility(View.INVISIBLE);
			imglevel10.setVisibility(View.INVISIBLE);
			imglevel8Stars.setVisibility(View.INVISIBLE);
			imglevel9Stars.setVisibility(View.INVISIBLE);
			imglevel10Stars.setVisibility(View.INVISIBLE);
		}
		else if (appObject.getLang().equals("ru")) {

			mapheader.setImageBitmap(null);
			mapheader.setBackgroundResource(R.drawable.logo_map_port_rus);
			imglevel4.setVisibility(View.INVISIBLE);
			imglevel5.setVisibility(View.INVISIBLE);
			imglevel6.setVisibility(View.INVISIBLE);
			imglevel7.setVisibility(View.INVISIBLE);
			imglevel8.setVisibility(View.INVISIBLE);
			imglevel9.setVisibility(View.INVISIBLE);
			imglevel10.setVisibility(View.INVISIBLE);

			imglevel4Stars.setVisibility(View.INVISIBLE);
			imglevel5Stars.setVisibility(View.INVISIBLE);
			imglevel6Stars.setVisibility(View.INVISIBLE);
			imglevel7Stars.setVisibility(View.INVISIBLE);
			imglevel8Stars.setVisibility(View.INVISIBLE);
			imglevel9Stars.setVisibility(View.INVISIBLE);
			imglevel10Stars.setVisibility(View.INVISIBLE);
		}
		else if (appObject.getLang().equals("kg")) {
			mapheader.setImageBitmap(null);
			mapheader.setBackgroundResource(R.drawable.logo_map_port_kg);
			imglevel4.setVisibility(View.VISIBLE);
			imglevel5.setVisibility(View.VISIBLE);
			imglevel6.setVisibility(View.VISIBLE);
			imglevel7.setVisibility(View.VISIBLE);
			imglevel8.setVisibility(View.VISIBLE);
			imglevel9.setVisibility(View.VISIBLE);
			imglevel10.setVisibility(View.VISIBLE);

			imglevel4Stars.setVisibility(View.VISIBLE);
			imglevel5Stars.setVisibility(View.VISIBLE);
			imglevel6Stars.setVisibility(View.VISIBLE);
			imglevel7Stars.setVisibility(View.VISIBLE);
			imglevel8Stars.setVisibility(View.VISIBLE);
			imglevel9Stars.setVisibility(View.VISIBLE);
			imglevel10Stars.setVisibility(View.VISIBLE);
		}

		// In landscape, onConfigurationChanged picks the landscape header in place of the portrait one.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			onConfigurationChanged(getResources().getConfiguration());

		// In onCreate, the language handlers and the fragment listener, resetmap runs after this
		// and overwrites these labels.
		textView1.setText(getString(R.string.level1_name));
		textView2.setText(getString(R.string.level2_name));
		textView3.setText(getString(R.string.level3_name));
		textView4.setText(getString(R.string.level4_name));
		textView5.setText(getString(R.string.level5_name));
		textView6.setText(getString(R.string.level6_name));
		textView7.setText(getString(R.string.level7_name));
		textView8.setText(getString(R.string.level8_name));
		textView9.setText(getString(R.string.level9_name));
		textView10.setText(getString(R.string.level10_name));

	}

	// ---------- load LEVELS METHOD ------------------------

	public void loadLevels() {
		// maxlevel n shows the icons of slots 1 to n and level_bl_land on the rest; for example
		// maxlevel 3 gives the level1 to level3 icons and the locked image on slots 4 to 10. Cases
		// 10 and 11 both show all ten icons, and any other value, such as 0, leaves every
		// background as it was.
		switch (maxlevel) {

		case 1:
			imglevel1
					.setBackgroundResource(R.drawable.level1_ic_land);
			imglevel2
					.setBackgroundResource(R.drawable.level_bl_land);
			imglevel3.setBackgroundResource(R.drawable.level_bl_land);
			imglevel4.setBackgroundResource(R.drawable.level_bl_land);
			imglevel5.setBackgroundResource(R.drawable.level_bl_land);
			imglevel6.setBackgroundResource(R.drawable.level_bl_land);
			imglevel7.setBackgroundResource(R.drawable.level_bl_land);

			imglevel8.setBackgroundResource(R.drawable.level_bl_land);
			imglevel9.setBackgroundResource(R.drawable.level_bl_land);
			imglevel10.setBackgroundResource(R.drawable.level_bl_land);
			break;
		case 2:
			imglevel1
					.setBackgroundResource(R.drawable.level1_ic_land);
			imglevel2
					.setBackgroundResource(R.drawable.level2_ic_land);
			imglevel3
					.setBackgroundResource(R.drawable.level_bl_land);
			imglevel4
					.setBackgroundResource(R.drawable.level_bl_land);
			imglevel5
					.setBackgroundResource(R.drawable.level_bl_land);
			imglevel6
					.setBackgroundResource(R.drawable.level_bl_land);
			imglevel7
					.setBackgroundResource(R.drawable.level_bl_land);

			imglevel8
					.setBackgroundResource(R.drawable.level_bl_land);
			imglevel9
					.setBackgroundResource(R.drawable.level_bl_land);
			imglevel10
					.setBackgroundResource(R.drawable.level_bl_land);

			break;
		case 3:
			imglevel1
					.setBackgroundResource(R.drawable.level1_ic_land);
			imglevel2
					.setBackgroundResource(R.drawable.level2_ic_land);
			imglevel3
					.setBackgroundResource(R.drawable.level3_ic_land);
			imglevel4
					.setBackgroundResource(R.drawable.level_bl_land);
			imglevel5
					.setBackgroundResource(R.drawable.level_bl_land);
			imglevel6
					.setBackgroundResource(R.drawable.level_bl_land);
			imglevel7
					.setBackgroundResource(R.drawable.level_bl_land);
			imglevel8
					.setBackgroundResource(R.drawable.level_bl_land);
			imglevel9
					.setBackgroundResource(R.drawable.level_bl_land);
			imglevel10
					.setBackgroundResource(R.drawable.level_bl_land);

			break;
		case 4:
			imglevel4
					.setBackgroundResource(R.drawable.level4_ic_land);
			imglevel1
					.setBackgroundResource(R.drawable.level1_ic_land);
			imglevel2
					.setBackgroundResource(R.drawable.level2_ic_land);
			imglevel3
					.setBackgroundResource(R.drawable.level3_ic_land);
			imglevel5.setBackgroundResource(R.drawable.level_bl_land);
			imglevel6.setBackgroundResource(R.drawable.level_bl_land);
			imglevel7.setBackgroundResource(R.drawable.level_bl_land);

			imglevel8.setBackgroundResource(R.drawable.level_bl_land);
			imglevel9.setBackgroundResource(R.drawable.level_bl_land);
			imglevel10.setBackgroundResource(R.drawable.level_bl_land);

			break;
		case 5:
			imglevel5
					.setBackgroundResource(R.drawable.level5_ic_land);
			imglevel1
					.setBackgroundResource(R.drawable.level1_ic_land);
			imglevel2
					.setBackgroundResource(R.drawable.level2_ic_land);
			imglevel3
					.setBackgroundResource(R.drawable.level3_ic_land);
			imglevel4
					.setBackgroundResource(R.drawable.level4_ic_land);
			imglevel6
					.setBackgroundResource(R.drawable.level_bl_land);
			imglevel7
					.setBackgroundResource(R.drawable.level_bl_land);
			imglevel8
					.setBackgroundResource(R.drawable.level_bl_land);
			imglevel9
					.setBackgroundResource(R.drawable.level_bl_land);
			imglevel10
					.setBackgroundResource(R.drawable.level_bl_land);

			break;
		case 6:
			imglevel6
					.setBackgroundResource(R.drawable.level6_ic_land);
			imglevel1
					.setBackgroundResource(R.drawable.level1_ic_land);
			imglevel2
					.setBackgroundResource(R.drawable.level2_ic_land);
			imglevel3
					.setBackgroundResource(R.drawable.level3_ic_land);
			imglevel4
					.setBackgroundResource(R.drawable.level4_ic_land);
			imglevel5
					.setBackgroundResource(R.drawable.level5_ic_land);
			imglevel7
					.setBackgroundResource(R.drawable.level_bl_land);
			imglevel8
					.setBackgroundResource(R.drawable.level_bl_land);
			imglevel9
					.setBackgroundResource(R.drawable.level_bl_land);
			imglevel10
					.setBackgroundResource(R.drawable.level_bl_land);

			break;
		case 7:
			imglevel7
					.setBackgroundResource(R.drawable.level7_ic_land);
			imglevel1
					.setBackgroundResource(R.drawable.level1_ic_land);
			imglevel2
					.setBackgroundResource(R.drawable.level2_ic_land);
			imglevel3
					.setBackgroundResource(R.drawable.level3_ic_land);
			imglevel4
					.setBackgroundResource(R.drawable.level4_ic_land);
			imglevel5
					.setBackgroundResource(R.drawable.level5_ic_land);
			imglevel6
					.setBackgroundResource(R.drawable.level6_ic_land);
			imglevel8
					.setBackgroundResource(R.drawable.level_bl_land);
			imglevel9
					.setBackgroundResource(R.drawable.level_bl_land);
			imglevel10
					.setBackgroundResource(R.drawable.level_bl_land);
			break;
		case 8:
			imglevel8
					.setBackgroundResource(R.drawable.level8_ic_land);
			imglevel1
					.setBackgroundResource(R.drawable.level1_ic_land);
			imglevel2
					.setBackgroundResource(R.drawable.level2_ic_land);
			imglevel3
					.setBackgroundResource(R.drawable.level3_ic_land);
			imglevel4
					.setBackgroundResource(R.drawable.level4_ic_land);
			imglevel5
					.setBackgroundResource(R.drawable.level5_ic_land);
			imglevel6
					.setBackgroundResource(R.drawable.level6_ic_land);
			imglevel7
					.setBackgroundResource(R.drawable.level7_ic_land);
			imglevel9
					.setBackgroundResource(R.drawable.level_bl_land);
			imglevel10
					.setBackgroundResource(R.drawable.level_bl_land);
			break;
		case 9:
			imglevel9
					.setBackgroundResource(R.drawable.level9_ic_land);
			imglevel1
					.setBackgroundResource(R.drawable.level1_ic_land);
			imglevel2
					.setBackgroundResource(R.drawable.level2_ic_land);
			imglevel3
					.setBackgroundResource(R.drawable.level3_ic_land);
			imglevel4
					.setBackgroundResource(R.drawable.level4_ic_land);
			imglevel5
					.setBackgroundResource(R.drawable.level5_ic_land);
			imglevel6
					.setBackgroundResource(R.drawable.level6_ic_land);
			imglevel7
					.setBackgroundResource(R.drawable.level7_ic_land);
			imglevel8
					.setBackgroundResource(R.drawable.level8_ic_land);
			imglevel10
					.setBackgroundResource(R.drawable.level_bl_land);
			break;
		case 10:
			imglevel10
					.setBackgroundResource(R.drawable.level10_ic_land);
			imglevel1
					.setBackgroundResource(R.drawable.level1_ic_land);
			imglevel2
					.setBackgroundResource(R.drawable.level2_ic_land);
			imglevel3
					.setBackgroundResource(R.drawable.level3_ic_land);
			imglevel4
					.setBackgroundResource(R.drawable.level4_ic_land);
			imglevel5
					.setBackgroundResource(R.drawable.level5_ic_land);
			imglevel6
					.setBackgroundResource(R.drawable.level6_ic_land);
			imglevel7
					.setBackgroundResource(R.drawable.level7_ic_land);
			imglevel8
					.setBackgroundResource(R.drawable.level8_ic_land);
			imglevel9
					.setBackgroundResource(R.drawable.level9_ic_land);

			break;

		// Same result as case 10, so a value one past the last level still draws every slot open.
		case 11:
			imglevel1
					.setBackgroundResource(R.drawable.level1_ic_land);
			imglevel2
					.setBackgroundResource(R.drawable.level2_ic_land);
			imglevel3
					.setBackgroundResource(R.drawable.level3_ic_land);
			imglevel4
					.setBackgroundResource(R.drawable.level4_ic_land);
			imglevel5
					.setBackgroundResource(R.drawable.level5_ic_land);
			imglevel6
					.setBackgroundResource(R.drawable.level6_ic_land);
			imglevel7
					.setBackgroundResource(R.drawable.level7_ic_land);
			imglevel8
					.setBackgroundResource(R.drawable.level8_ic_land);
			imglevel9
					.setBackgroundResource(R.drawable.level9_ic_land);
			imglevel10
					.setBackgroundResource(R.drawable.level10_ic_land);
			break;

		}

	}

	/**
	 * Attaches one click handler per slot. Each checks maxlevel, then MapModel availability, then
	 * starts ActionService and opens a book for the current language before finishing. Slots 1 to
	 * 3 accept en, kg and ru, slots 4 to 7 and 10 accept en and kg, and slots 8 and 9 accept kg
	 * only; a tap in an unsupported language opens nothing and does not finish.
	 */
	public void addListener() {
		// Slot 1 has no maxlevel test, so it always responds to a tap.
		imglevel1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mapModel.checkAvailable(1) == false) {
					mapModel.showNextUpdateDialog();
				} else {

					startService(new Intent(getApplicationContext(),
							ActionService.class));
					// Only slot 1 also stops BackgroundService before opening the book.
					stopService(new Intent(getApplicationContext(),
							BackgroundService.class));

					if (appObject.getLang().equals("en")
							|| appObject.getLang().equals("kg")) {
						eng = "_eng_kg.pdf";
						BookReaderHelper.ReadPdf(GameMap.this, 1, eng);
						finish();
					} else if (appObject.getLang().equals("ru")) {
						String rus = "_rus.pdf";
						// In ru, slot 1 opens book 5, and slots 2 and 3 open 6 and 7, the same +4
						// offset showMapDialog applies to titles.
						BookReaderHelper.ReadPdf(GameMap.this, 5, rus);
						finish();
					}
				}
			}
		});

		imglevel2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// A tap on a slot above maxlevel does nothing at all, not even the update dialog.
				if (2 <= maxlevel) {
					if (mapModel.checkAvailable(2) == false) {
						mapModel.showNextUpdateDialog();
					} else {
						startService(new Intent(getApplicationContext(),
								ActionService.class));
						if (appObject.getLang().equals("en")
								|| appObject.getLang().equals("kg")) {
							eng = "_eng_kg.pdf";
							BookReaderHelper.ReadPdf(GameMap.this, 2, eng);
							finish();
						} else if (appObject.getLang().equals("ru")) {
							String rus = "_rus.pdf";
							BookReaderHelper.ReadPdf(GameMap.this, 6, rus);
							finish();
						}
					}
				}
			}
		});

		imglevel3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (3 <= maxlevel) {
					// Slots 3 and 4 start ActionService before the availability check, so it
					// starts even when the update dialog follows.
					startService(new Intent(getApplicationContext(),
							ActionService.class));
					if (mapModel.checkAvailable(3) == false) {
						mapModel.showNextUpdateDialog();
					} else {
						if (appObject.getLang().equals("en")
								|| appObject.getLang().equals("kg")) {
							eng = "_eng_kg.pdf";
							BookReaderHelper.ReadPdf(GameMap.this, 3, eng);
							finish();
						} else if (appObject.getLang().equals("ru")) {
							String rus = "_rus.pdf";
							BookReaderHelper.ReadPdf(GameMap.this, 7, rus);
							finish();
						}
					}
				}
			}
		});

		imglevel4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (4 <= maxlevel) {

					startService(new Intent(getApplicationContext(),
							ActionService.class));
					if (mapModel.checkAvailable(4) == false) {
						mapModel.showNextUpdateDialog();
					} else {

						if (appObject.getLang().equals("en")
								|| appObject.getLang().equals("kg")) {
							eng = "_eng_kg.pdf";
							BookReaderHelper.ReadPdf(GameMap.this, 4, eng);
							finish();
						}

					}
				}
			}
		});

		imglevel5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (5 <= maxlevel) {
					if (mapModel.checkAvailable(5) == false) {
						mapModel.showNextUpdateDialog();
					} else {

						startService(new Intent(getApplicationContext(),
								ActionService.class));
						if (appObject.getLang().equals("en")
								|| appObject.getLang().equals("kg")) {
							eng = "_eng_kg.pdf";
							BookReaderHelper.ReadPdf(GameMap.this, 5, eng);
							finish();
						}
					}
				}
			}
		});

		imglevel6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (6 <= maxlevel) {
					if (mapModel.checkAvailable(6) == false) {
						mapModel.showNextUpdateDialog();
					} else {

						startService(new Intent(getApplicationContext(),
								ActionService.class));
						if (appObject.getLang().equals("en")
								|| appObject.getLang().equals("kg")) {
							eng = "_eng_kg.pdf";
							BookReaderHelper.ReadPdf(GameMap.this, 6, eng);
							finish();
						}
					}
				}
			}
		});

		imglevel7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (7 <= maxlevel) {
					if (mapModel.checkAvailable(7) == false) {
						mapModel.showNextUpdateDialog();
					}

					else {
						startService(new Intent(getApplicationContext(),
								ActionService.class));
						if (appObject.getLang().equals("en")
								|| appObject.getLang().equals("kg")) {
							String eng = "_eng_kg.pdf";
							BookReaderHelper.ReadPdf(GameMap.this, 7, eng);
							finish();
						}
					}

				}
			}
		});

		imglevel8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (8 <= maxlevel) {
					if (mapModel.checkAvailable(8) == false) {
						mapModel.showNextUpdateDialog();
					}

					else {
						startService(new Intent(getApplicationContext(),
								ActionService.class));

						if (appObject.getLang().equals("kg")) {
							// Overwrites the shared eng field with the kg-only suffix used by
							// slots 8 to 10.
							eng = "_kg.pdf";
							BookReaderHelper.ReadPdf(GameMap.this, 8, eng);
							finish();
						}
					}
				}

			}
		});

		imglevel9.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (9 <= maxlevel) {
					if (mapModel.checkAvailable(9) == false) {
						mapModel.showNextUpdateDialog();
					} else {

						startService(new Intent(getApplicationContext(),
								ActionService.class));

						if (appObject.getLang().equals("kg")) {
							eng = "_kg.pdf";
							BookReaderHelper.ReadPdf(GameMap.this, 9, eng);
							finish();
						}
					}
				}
			}
		});

		imglevel10.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (10 <= maxlevel) {
					if (mapModel.checkAvailable(10) == false) {
						mapModel.showNextUpdateDialog();
					}

					else {
						startService(new Intent(getApplicationContext(),
								ActionService.class));
						if (appObject.getLang().equals("en")
								|| appObject.getLang().equals("kg")) {
							// For en as well as kg, slot 10 passes "_kg.pdf".
							eng = "_kg.pdf";
							BookReaderHelper.ReadPdf(GameMap.this, 10, eng);
							finish();
						}
					}

				}
			}
		});

	}

	public void getResourcesId() {
		mapheader = (ImageView) findViewById(R.id.mapheader);
		img_eng = (ImageView) findViewById(R.id.img_eng);
		img_rus = (ImageView) findViewById(R.id.img_rus);
		img_kg = (ImageView) findViewById(R.id.img_kg);

		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView3 = (TextView) findViewById(R.id.textView3);
		textView4 = (TextView) findViewById(R.id.textView4);

		textView5 = (TextView) findViewById(R.id.textView5);
		textView6 = (TextView) findViewById(R.id.textView6);
		textView7 = (TextView) findViewById(R.id.textView7);
		textView8 = (TextView) findViewById(R.id.textView8);
		textView9 = (TextView) findViewById(R.id.textView9);
		textView10 = (TextView) findViewById(R.id.textView10);

		imglevel1Stars = (ImageView) findViewById(R.id.imglevel1Stars);
		imglevel2Stars = (ImageView) findViewById(R.id.imglevel2Stars);
		imglevel3Stars = (ImageView) findViewById(R.id.imglevel3Stars);
		imglevel4Stars = (ImageView) findViewById(R.id.imglevel4Stars);
		imglevel5Stars = (ImageView) findViewById(R.id.imglevel5Stars);
		imglevel6Stars = (ImageView) findViewById(R.id.imglevel6Stars);
		imglevel7Stars = (ImageView) findViewById(R.id.imglevel7Stars);
		imglevel8Stars = (ImageView) findViewById(R.id.imglevel8Stars);
		imglevel9Stars = (ImageView) findViewById(R.id.imglevel9Stars);
		imglevel10Stars = (ImageView) findViewById(R.id.imglevel10Stars);

		imglevel1 = (ImageView) findViewById(R.id.imglevel1);
		// Tags run 0 to 9, one below the slot number, so slot 1 carries 0 and slot 10 carries 9.
		imglevel1.setTag(0);
		imglevel2 = (ImageView) findViewById(R.id.imglevel2);
		imglevel2.setTag(1);
		imglevel3 = (ImageView) findViewById(R.id.imglevel3);
		imglevel3.setTag(2);
		imglevel4 = (ImageView) findViewById(R.id.imglevel4);
		imglevel4.setTag(3);
		imglevel5 = (ImageView) findViewById(R.id.imglevel5);
		imglevel5.setTag(4);
		imglevel6 = (ImageView) findViewById(R.id.imglevel6);
		imglevel6.setTag(5);
		imglevel7 = (ImageView) findViewById(R.id.imglevel7);
		imglevel7.setTag(6);
		imglevel8 = (ImageView) findViewById(R.id.imglevel8);
		imglevel8.setTag(7);
		imglevel9 = (ImageView) findViewById(R.id.imglevel9);
		imglevel9.setTag(8);
		imglevel10 = (ImageView) findViewById(R.id.imglevel10);
		imglevel10.setTag(9);

		// Loads the font asset once and applies the same Typeface to all ten labels; a missing
		// asset makes createFromAsset throw.
		Typeface tf = Typeface.createFromAsset(getAssets(), "font/Nautilus.otf");
		textView1.setTypeface(tf);
		textView2.setTypeface(tf);
		textView3.setTypeface(tf);
		textView4.setTypeface(tf);
		textView5.setTypeface(tf);
		textView6.setTypeface(tf);
		textView7.setTypeface(tf);
		textView8.setTypeface(tf);
		textView9.setTypeface(tf);
		textView10.setTypeface(tf);

	}

	public void onClickEng(View view) {
		// The language handlers share one order: change the language in App, redraw visibility and
		// header, reread maxlevel and stars, then relabel. resetmap receives the new language as
		// its argument rather than reading it back from App.
		startService(new Intent(getApplicationContext(), ActionService.class));
		appObject.changeLang("en");
		setlevelName();
		resetlevels();

		resetmap("en");

	}

	public void onClickKg(View view) {
		startService(new Intent(getApplicationContext(), ActionService.class));
		// Same sequence as onClickEng, for kg, which shows all ten slots.
		appObject.changeLang("kg");
		setlevelName();
		resetlevels();

		resetmap("kg");

	}

	public void onClickRus(View view) {
		startService(new Intent(getApplicationContext(), ActionService.class));
		// Same sequence as onClickEng, for ru, which leaves only slots 1 to 3 visible.
		appObject.changeLang("ru");
		setlevelName();
		resetlevels();
		resetmap("ru");

	}

	/**
	 * Empty override, so the back key is swallowed on this screen.
	 */
	@Override
	public void onBackPressed() {

	}

	// ---------- ONRESUME METHOD ------------------------
	private BroadcastReceiver gcmReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Any broadcast that matches gcmFilter closes the map.
			finish();

		}

	};

	@Override
	protected void onResume() {

		super.onResume();

		// Clears contflag so the next onPause stops the music unless it is set again first.
		contflag = false;
		// Every element of the new array starts null.
		GlobalShared.getInstance().glstatus = null;
		// for clearing the boolean maintaining State of the Levels
		GlobalShared.getInstance().glstatus = new GameLevelStatus[10][10];

		// Starts BackgroundService only when music is on and its static isrunning flag reads
		// false, so resuming does not request a second start.
		if (Global.getMusicStatus(getApplicationContext()) == true) {
			if (BackgroundService.isrunning == false) {
				startService(new Intent(getApplicationContext(),
						BackgroundService.class));
			}
		}

		gcmFilter = new IntentFilter();
		gcmFilter.addAction("GCM_RECEIVED_ACTION");
		// Registered on every resume; only onDestroy unregisters it.
		this.registerReceiver(gcmReceiver, gcmFilter);

		Thread myThread = new Thread(new Runnable() {

			@Override
			public void run() {

				// Sends a broadcast with action "finish". Thread.run executes on the calling
				// thread, so the broadcast is sent before onResume returns.
				Intent i = new Intent("finish");
				GameMap.this.sendBroadcast(i);

			}
		});
		myThread.run();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (gcmReceiver != null) {
			unregisterReceiver(gcmReceiver);
		}
		try {
			// Clears foreground bitmaps on all twenty slot and star views; the catch covers views
			// that are still null because onCreate stopped before getResourcesId.
			imglevel1.setImageBitmap(null);
			imglevel2.setImageBitmap(null);
			imglevel3.setImageBitmap(null);
			imglevel4.setImageBitmap(null);
			imglevel5.setImageBitmap(null);
			imglevel6.setImageBitmap(null);
			imglevel7.setImageBitmap(null);
			imglevel8.setImageBitmap(null);
			imglevel9.setImageBitmap(null);
			imglevel10.setImageBitmap(null);
			imglevel1Stars.setImageBitmap(null);
			imglevel2Stars.setImageBitmap(null);
			imglevel3Stars.setImageBitmap(null);
			imglevel4Stars.setImageBitmap(null);
			imglevel5Stars.setImageBitmap(null);
			imglevel6Stars.setImageBitmap(null);
			imglevel7Stars.setImageBitmap(null);
			imglevel8Stars.setImageBitmap(null);
			imglevel9Stars.setImageBitmap(null);
			imglevel10Stars.setImageBitmap(null);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Builds and shows the score dialog for one level: profile picture, user name, current level,
	 * book title and up to three stars. mapdialog and mapdlglevel are set first so a state save
	 * while it is open restores it; cancel and OK both clear mapdialog.
	 */
	public void showMapDialog(int level) {
		mapdialog = true;
		mapdlglevel = level;
		ProfileUtils.getProfileDetails(getApplicationContext());
		LayoutInflater laInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vie = laInflater.inflate(R.layout.map_dialog, null);
		dialog = new Dialog(GameMap.this);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				mapdialog = false;
			}
		});
		// A transparent window background, so only the dialog layout itself is drawn.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		ImageView imgview_profileImage = (ImageView) vie
				.findViewById(R.id.img_profileimage);
		// Profile data comes from the first row returned for the current user; an empty result
		// makes get(0) below throw.
		DbAdapter db = new DbAdapter(getApplicationContext());
		db.open();
		ArrayList<ProfileModel> arrayList = db.fetchCurrentUsersProfile(Prefs
				.getInt(getApplicationContext(), "currentuser_id", 1));
		db.close();
		try {
			// The stored user image is a Base64 string decoded to bytes and then to a Bitmap; an
			// IOException from decoding is caught, leaving the view's default image.
			byte[] bytearr = Base64.decode(arrayList.get(0).getUserImage()
					.getBytes());
			Bitmap bitmap = BitmapFactory.decodeByteArray(bytearr, 0,
					bytearr.length);
			imgview_profileImage.setImageBitmap(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}

		ImageView view1 = (ImageView) vie.findViewById(R.id.img_start1);
		ImageView view2 = (ImageView) vie.findViewById(R.id.img_start2);
		ImageView view3 = (ImageView) vie.findViewById(R.id.img_start3);
		TextView txtScore = (TextView) vie.findViewById(R.id.txtScore);
		TextView txtName = (TextView) vie.findViewById(R.id.txtName);
		txtName.setText(arrayList.get(0).getUsername());
		// The score text shows the profile's current level value.
		txtScore.setText("" + arrayList.get(0).getCurrentlevel());
		Button btnOk = (Button) vie.findViewById(R.id.btnOk);
		TextView txtBookName = (TextView) vie.findViewById(R.id.txtBookName);
		Typeface tf = Typeface.createFromAsset(getAssets(), "font/Nautilus.otf");
		txtName.setTypeface(tf);
		txtBookName.setTypeface(tf);
		txtScore.setTypeface(tf);
		// ru offsets the book by 4, so ru level 3 gives lvl 7 and the level7 title. Cases 0 and 1
		// both give level1_name, and a value outside 0 to 10 leaves the title empty.
		int lvl = level;
		if (appObject.getLang().equals("ru")) {
			lvl = lvl + 4;
		}
		switch (lvl) {
		case 0:
			txtBookName.setText(getResources().getString(R.string.level1_name));
			break;
		case 1:
			txtBookName.setText(getResources().getString(R.string.level1_name));
			break;
		case 2:
			txtBookName.setText(getResources().getString(R.string.level2_name));
			break;
		case 3:
			txtBookName.setText(getResources().getString(R.string.level3_name));
			break;
		case 4:
			txtBookName.setText(getResources().getString(R.string.level4_name));
			break;
		case 5:
			txtBookName.setText(getResources().getString(R.string.level5_name));
			break;
		case 6:
			txtBookName.setText(getResources().getString(R.string.level6_name));
			break;
		case 7:
			txtBookName.setText(getResources().getString(R.string.level7_name));
			break;
		case 8:
			txtBookName.setText(getResources().getString(R.string.level8_name));
			break;
		case 9:
			txtBookName.setText(getResources().getString(R.string.level9_name));
			break;
		case 10:
			txtBookName.setText(getResources().getString(R.string.level10_name));
			break;

		}

		db.open();
		// The score is fetched for the slot level passed in, not for the offset book number.
		int totalScore = db.fetchScore(level, Prefs.getInt(
				getApplicationContext(), "currentuser_id", 1));
		db.close();
		// Stars hide from the right: 85 or more keeps all three, 60 to 84 hides the third, 1 to 59
		// hides the second and third. A score of 0 or below returns here before setContentView and
		// show, so no dialog appears.
		if (!(totalScore >= 85)) {
			if (totalScore >= 60 && totalScore < 85) {
				view3.setVisibility(View.INVISIBLE);
			} else if (totalScore > 0 && totalScore < 60) {
				view3.setVisibility(View.INVISIBLE);
				view2.setVisibility(View.INVISIBLE);
			} else {
				return;
			}
		}

		// OK dismisses the dialog and clears the flag, so a later state save does not reopen it.
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				mapdialog = false;
			}
		});

		// Content is set only after every view is filled, and show is the last step.
		dialog.setContentView(vie);
		dialog.show();
	}

	/**
	 * Maps the level 1 score to a star image: 85 or more gives star_rated_3, 60 to 84
	 * star_rated_2, 1 to 59 star_rated_1, and 0 or less hides the view. For example a score of 72
	 * fails the first test and passes the second, giving two stars.
	 */
	public void setScoreLevel1() {
		DbAdapter db = new DbAdapter(getApplicationContext());
		db.open();
		int totalScore = db.fetchScore(1, Prefs.getInt(
				getApplicationContext(), "currentuser_id", 1));
		db.close();
		Log.d("Total Score", "TotalScore level1******" + totalScore);
		if (totalScore >= 85) {
			imglevel1Stars.setVisibility(View.VISIBLE);
			imglevel1Stars.setBackgroundResource(R.drawable.star_rated_3);
		} else if (totalScore >= 60 && totalScore < 85) {
			imglevel1Stars.setVisibility(View.VISIBLE);
			imglevel1Stars.setBackgroundResource(R.drawable.star_rated_2);
		} else if (totalScore > 0 && totalScore < 60) {
			imglevel1Stars.setVisibility(View.VISIBLE);
			imglevel1Stars.setBackgroundResource(R.drawable.star_rated_1);
		} else {
			imglevel1Stars.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Same bands as setScoreLevel1, but the top band is capped at 100, so a score of 101 or more
	 * passes no test and hides the stars.
	 */
	private void setScoreLevel2() {
		DbAdapter db = new DbAdapter(getApplicationContext());
		db.open();
		int totalScore = db.fetchScore(2, Prefs.getInt(
				getApplicationContext(), "currentuser_id", 1));
		db.close();
		if (totalScore >= 85 && totalScore <= 100) {
			imglevel2Stars.setVisibility(View.VISIBLE);
			imglevel2Stars.setBackgroundResource(R.drawable.star_rated_3);
		} else if (totalScore >= 60 && totalScore < 85) {
			imglevel2Stars.setVisibility(View.VISIBLE);
			imglevel2Stars.setBackgroundResource(R.drawable.star_rated_2);
		} else if (totalScore > 0 && totalScore < 60) {
			imglevel2Stars.setVisibility(View.VISIBLE);
			imglevel2Stars.setBackgroundResource(R.drawable.star_rated_1);
		} else {
			imglevel2Stars.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Same capped bands as setScoreLevel2, for level 3.
	 */
	public void setScoreLevel3() {
		DbAdapter db = new DbAdapter(getApplicationContext());
		db.open();
		int totalScore = db.fetchScore(3, Prefs.getInt(
				getApplicationContext(), "currentuser_id", 1));
		db.close();
		if (totalScore >= 85 && totalScore <= 100) {
			imglevel3Stars.setVisibility(View.VISIBLE);
			imglevel3Stars.setBackgroundResource(R.drawable.star_rated_3);
		} else if (totalScore >= 60 && totalScore < 85) {
			imglevel3Stars.setVisibility(View.VISIBLE);
			imglevel3Stars.setBackgroundResource(R.drawable.star_rated_2);
		} else if (totalScore > 0 && totalScore < 60) {
			imglevel3Stars.setVisibility(View.VISIBLE);
			imglevel3Stars.setBackgroundResource(R.drawable.star_rated_1);
		} else {
			imglevel3Stars.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Uncapped bands as in setScoreLevel1, for level 4.
	 */
	private void setScoreLevel4() {
		DbAdapter db = new DbAdapter(getApplicationContext());
		db.open();
		int totalScore = db.fetchScore(4, Prefs.getInt(
				getApplicationContext(), "currentuser_id", 1));
		db.close();
		if (totalScore >= 85) {
			imglevel4Stars.setVisibility(View.VISIBLE);
			imglevel4Stars.setBackgroundResource(R.drawable.star_rated_3);
		} else if (totalScore >= 60 && totalScore < 85) {
			imglevel4Stars.setVisibility(View.VISIBLE);
			imglevel4Stars.setBackgroundResource(R.drawable.star_rated_2);
		} else if (totalScore > 0 && totalScore < 60) {
			imglevel4Stars.setVisibility(View.VISIBLE);
			imglevel4Stars.setBackgroundResource(R.drawable.star_rated_1);
		} else {
			imglevel4Stars.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Uncapped bands as in setScoreLevel1, for level 5.
	 */
	private void setScoreLevel5() {
		DbAdapter db = new DbAdapter(getApplicationContext());
		db.open();
		int totalScore = db.fetchScore(5, Prefs.getInt(
				getApplicationContext(), "currentuser_id", 1));
		db.close();
		if (totalScore >= 85) {
			imglevel5Stars.setVisibility(View.VISIBLE);
			imglevel5Stars.setBackgroundResource(R.drawable.star_rated_3);
		} else if (totalScore >= 60 && totalScore < 85) {
			imglevel5Stars.setVisibility(View.VISIBLE);
			imglevel5Stars.setBackgroundResource(R.drawable.star_rated_2);
		} else if (totalScore > 0 && totalScore < 60) {
			imglevel5Stars.setVisibility(View.VISIBLE);
			imglevel5Stars.setBackgroundResource(R.drawable.star_rated_1);
		} else {
			imglevel5Stars.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Uncapped bands as in setScoreLevel1, for level 8.
	 */
	private void setScoreLevel8() {
		DbAdapter db = new DbAdapter(getApplicationContext());
		db.open();
		int totalScore = db.fetchScore(8, Prefs.getInt(
				getApplicationContext(), "currentuser_id", 1));
		db.close();
		if (totalScore >= 85) {
			imglevel8Stars.setVisibility(View.VISIBLE);
			imglevel8Stars.setBackgroundResource(R.drawable.star_rated_3);
		} else if (totalScore >= 60 && totalScore < 85) {
			imglevel8Stars.setVisibility(View.VISIBLE);
			imglevel8Stars.setBackgroundResource(R.drawable.star_rated_2);
		} else if (totalScore > 0 && totalScore < 60) {
			imglevel8Stars.setVisibility(View.VISIBLE);
			imglevel8Stars.setBackgroundResource(R.drawable.star_rated_1);
		} else {
			imglevel8Stars.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Uncapped bands as in setScoreLevel1, for level 6.
	 */
	private void setScoreLevel6() {
		DbAdapter db = new DbAdapter(getApplicationContext());
		db.open();
		int totalScore = db.fetchScore(6, Prefs.getInt(
				getApplicationContext(), "currentuser_id", 1));
		db.close();
		if (totalScore >= 85) {
			imglevel6Stars.setVisibility(View.VISIBLE);
			imglevel6Stars.setBackgroundResource(R.drawable.star_rated_3);
		} else if (totalScore >= 60 && totalScore < 85) {
			imglevel6Stars.setVisibility(View.VISIBLE);
			imglevel6Stars.setBackgroundResource(R.drawable.star_rated_2);
		} else if (totalScore > 0 && totalScore < 60) {
			imglevel6Stars.setVisibility(View.VISIBLE);
			imglevel6Stars.setBackgroundResource(R.drawable.star_rated_1);
		} else {
			imglevel6Stars.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Uncapped bands as in setScoreLevel1, for level 7.
	 */
	private void setScoreLevel7() {
		DbAdapter db = new DbAdapter(getApplicationContext());
		db.open();
		int totalScore = db.fetchScore(7, Prefs.getInt(
				getApplicationContext(), "currentuser_id", 1));
		db.close();
		if (totalScore >= 85) {
			imglevel7Stars.setVisibility(View.VISIBLE);
			imglevel7Stars.setBackgroundResource(R.drawable.star_rated_3);
		} else if (totalScore >= 60 && totalScore < 85) {
			imglevel7Stars.setVisibility(View.VISIBLE);
			imglevel7Stars.setBackgroundResource(R.drawable.star_rated_2);
		} else if (totalScore > 0 && totalScore < 60) {
			imglevel7Stars.setVisibility(View.VISIBLE);
			imglevel7Stars.setBackgroundResource(R.drawable.star_rated_1);
		} else {
			imglevel7Stars.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Same score bands, for level 9.
	 */
	private void setScoreLevel9() {
		DbAdapter db = new DbAdapter(getApplicationContext());
		db.open();
		int totalScore = db.fetchScore(9, Prefs.getInt(
				getApplicationContext(), "currentuser_id", 1));
		db.close();
		if (totalScore >= 85) {
			imglevel9Stars.setVisibility(View.VISIBLE);
			imglevel9Stars.setBackgroundResource(R.drawable.star_rated_3);
		} else if (totalScore >= 60 && totalScore < 85) {
			imglevel9Stars.setVisibility(View.VISIBLE);
			imglevel9Stars.setBackgroundResource(R.drawable.star_rated_2);
		} else if (totalScore > 0 && totalScore < 60) {
			imglevel9Stars.setBackgroundResource(R.drawable.star_rated_1);
		} else {
			imglevel9Stars.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Level 10 bands change only the image; visibility comes from setlevelName, except that a
	 * score of 0 or less hides the view.
	 */
	private void setScoreLevel10() {
		DbAdapter db = new DbAdapter(getApplicationContext());
		db.open();
		int totalScore = db.fetchScore(10, Prefs.getInt(
				getApplicationContext(), "currentuser_id", 1));
		db.close();
		if (totalScore >= 85) {
			imglevel10Stars.setBackgroundResource(R.drawable.star_rated_3);
		} else if (totalScore >= 60 && totalScore < 85) {
			imglevel10Stars.setBackgroundResource(R.drawable.star_rated_2);
		} else if (totalScore > 0 && totalScore < 60) {
			imglevel10Stars.setBackgroundResource(R.drawable.star_rated_1);
		} else {
			imglevel10Stars.setVisibility(View.INVISIBLE);
		}

	}

	private void resetlevels() {
		// Rereads maxlevel only, not the current level, and does not run unlocklevels, so a
		// language change never unlocks a level by itself.
		DbAdapter db = new DbAdapter(getApplicationContext());
		db.open();
		ArrayList<Integer> arrayList = db
				.getMaxAndCurrentlevel(Prefs.getInt(getApplicationContext(),
						"currentuser_id", 1));
		db.close();
		maxlevel = arrayList.get(0);
		loadLevels();
		// Passing 0 to setBackgroundResource removes every star image before the ratings are
		// recomputed from the database.
		resetstars();

		setScoreLevel10();
		setScoreLevel7();
		setScoreLevel9();
		setScoreLevel8();
		setScoreLevel6();
		setScoreLevel5();
		setScoreLevel4();
		setScoreLevel3();
		setScoreLevel2();
		setScoreLevel1();

	}

	private void resetstars() {
		imglevel1Stars.setBackgroundResource(0);
		imglevel2Stars.setBackgroundResource(0);
		imglevel3Stars.setBackgroundResource(0);
		imglevel4Stars.setBackgroundResource(0);
		imglevel5Stars.setBackgroundResource(0);
		imglevel6Stars.setBackgroundResource(0);
		imglevel7Stars.setBackgroundResource(0);
		imglevel8Stars.setBackgroundResource(0);
		imglevel9Stars.setBackgroundResource(0);
		imglevel10Stars.setBackgroundResource(0);
	}

	private void resetmap(String lang) {
		// en and kg label slot n with leveln_name. Any other language, ru included, takes the
		// second branch, where slots 1 to 3 show the titles of books 5 to 7, the books those slots
		// open in ru.
		if (lang.equals("en") || lang.equals("kg")) {
			textView1.setText(R.string.level1_name);
			textView2.setText(R.string.level2_name);
			textView3.setText(R.string.level3_name);
			textView4.setText(R.string.level4_name);
			textView5.setText(R.string.level5_name);
			textView6.setText(R.string.level6_name);
			textView7.setText(R.string.level7_name);
			textView8.setText(R.string.level8_name);
			textView9.setText(R.string.level9_name);
			textView10.setText(R.string.level10_name);
		} else {
			textView1.setText(R.string.level5_name);
			textView2.setText(R.string.level6_name);
			textView3.setText(R.string.level7_name);
			textView4.setText(R.string.level4_name);

			textView5.setText(R.string.level1_name);
			textView6.setText(R.string.level2_name);
			textView7.setText(R.string.level3_name);
			textView8.setText(R.string.level8_name);
			textView9.setText(R.string.level9_name);
			textView10.setText(R.string.level1_name);
		}
	}

	// ---------------------- ONSAVEINSTANCESTATE METHOD
	// ----------------------

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both keys are read back in onCreate to reopen the dialog.
		outState.putBoolean("mapdialog", mapdialog);
		outState.putInt("mapdlglevel", mapdlglevel);
	}

	/**
	 * Unlocks at most one level per call. When the score stored for the current highest level is
	 * above 0 and that level is below the cap, 3 for ru and 10 otherwise, the stored max level
	 * becomes one higher. For example max 4 with score 50 in en becomes 5, while max 3 in ru stays
	 * 3.
	 */
	private void unlocklevels() {

		DbAdapter db = new DbAdapter(getApplicationContext());
		db.open();
		ArrayList<Integer> arrayList = db
				.getMaxAndCurrentlevel(Prefs.getInt(getApplicationContext(),
						"currentuser_id", 1));
		// Fetched for element 0, the highest unlocked level, so playing an earlier level again
		// unlocks nothing.
		int totalScore = db.fetchScore(arrayList.get(0),
				Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
		if (appObject.getLang().equals("ru")) {

			if (arrayList.get(0) < 3) {
				if (totalScore > 0) {
					db.updateMaxLevel(
							arrayList.get(0) + 1,
							Prefs.getInt(getApplicationContext(),
									"currentuser_id", 1));

				}

			}
		} else {
			if (arrayList.get(0) < 10) {
				if (totalScore > 0) {

					db.updateMaxLevel(
							arrayList.get(0) + 1,
							Prefs.getInt(getApplicationContext(),
									"currentuser_id", 1));
				}

			}
		}

		// One connection serves both reads and the update and is closed after all three.
		db.close();

	}

	// ===================HELP Button=============/
	private void showhelpdialog() {
		// Builds the about dialog: full width, wrapped height, centered, and closed by a tap
		// outside it or any touch on its content.
		String lang = appObject.getLang();
		LayoutInflater laInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = laInflater.inflate(R.layout.about_dialog, null);
		hlpdlg = new Dialog(this, R.style.TrasparentDialog);
		hlpdlg.setContentView(view);
		hlpdlg.setCanceledOnTouchOutside(true);
		Window window = hlpdlg.getWindow();
		int aWidth = ViewGroup.LayoutParams.MATCH_PARENT;
		int aHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

		WindowManager.LayoutParams wlp = window.getAttributes();

		wlp.width = aWidth;
		wlp.height = aHeight;
		wlp.gravity = Gravity.CENTER;
		window.setAttributes(wlp);

		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hlpdlg.dismiss();
				// Returning false leaves the touch unconsumed after the dismiss.
				return false;
			}
		});

		// Case-insensitive match; any language other than ru or kg gets the English image.
		if (lang.equalsIgnoreCase("ru")) {
			ImageView img1 = (ImageView) view.findViewById(R.id.img1);
			img1.setImageResource(R.drawable.developed_by_rus);
		} else if (lang.equalsIgnoreCase("kg")) {
			ImageView img1 = (ImageView) view.findViewById(R.id.img1);
			img1.setImageResource(R.drawable.developed_by_kyrg);
		} else {
			ImageView img1 = (ImageView) view.findViewById(R.id.img1);
			img1.setImageResource(R.drawable.developed_by_eng);
		}

		hlpdlg.show();
	}

	/**
	 * Links the BookOptionFragment in the layout to this screen: it is marked as being on the map
	 * and gets a listener that redraws slots, stars and labels after a map change. When the
	 * fragment is missing, no listener is set.
	 */
	public void initNavFragment() {
		BookOptionFragment fragment = (BookOptionFragment) getSupportFragmentManager()
				.findFragmentById(R.id.bookOptionFragmentQ1);
		if (fragment != null) {
			fragment.setismap();
			fragment.setOnMapChangeListener(new ChangeMapListener() {

				@Override
				public void onMapChange() {
					// Guards against the listener firing before onCreate has assigned appObject.
					if (appObject != null) {
						// Same redraw order as the language buttons, with the language read from
						// App.
						setlevelName();
						resetlevels();
						resetmap(appObject.getLang());
					}
				}
			});

		}

	}

}
