/*
 * Home screen activity. Choosing English, Kyrgyz or Russian changes the app language, stores a max
 * level for that language and refreshes the language-specific images. The tips button opens the
 * parents' PDF for the current language, and Play moves on to GameMap. On first launch it writes
 * default level progress for five profiles. BackgroundService music is started in onResume when
 * enabled and stopped in onPause unless contflag shows the screen is leaving through Play or Back.
 * A broadcast receiver registered in onResume closes the activity when a "GCM_RECEIVED_ACTION"
 * broadcast arrives.
 */
package kg.avisa.readbyplaying;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class HomePage extends FragmentActivity {

	ImageView img_eng, img_kg, img_rus, img_tips, character1, character2,
			character3, character4, mainpagetitle;
	Button btnPlay;
	/**
	 * Set true just before leaving through Play or Back so onPause keeps BackgroundService
	 * running, and reset to false in onResume.
	 */
	boolean contflag = false;
	RelativeLayout layoutOptions;
	LinearLayout layoutParent;

	boolean flagoptions = false;
	ArrayList<String> profilelist = new ArrayList<String>();
	/**
	 * Prefix for asset paths in getBitmapFromAssets; empty means the asset root.
	 */
	String respath = "";
	boolean flagshowdialog = true;
	Dialog dialog;
	private LayoutInflater mInflater;
	private View mView;
	IntentFilter gcmFilter;
	App appobject;
	protected static final int DIALOG_1 = 0;
	/**
	 * Both maps are keyed by the language codes "kg", "ru" and "en", and App.getLang must return
	 * one of these. The title lookups unbox the stored Integer for setBackgroundResource.
	 */
	static HashMap<String, String> booksNames = new HashMap<String, String>();
	static HashMap<String, Integer> mainPageTitles = new HashMap<String, Integer>();
	
	static {
		// For example, "en" maps to "Tips_for_parents_(eng).pdf", which ReadPdf reads from the
		// assets "books/" folder.
		String filename = "Tips_for_parents_";
		booksNames.put("kg", filename+"(kyrgyz).pdf");
		booksNames.put("ru", filename+"(russian).pdf");
		booksNames.put("en", filename+"(eng).pdf");
		
		mainPageTitles.put("kg", R.drawable.logo_main_land_kg);
		mainPageTitles.put("ru", R.drawable.logo_main_land_rus);
		mainPageTitles.put("en", R.drawable.logo_main_land_eng);
	}
	
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage);
		// Runs after setContentView so the fragment declared in the layout can be found by id.
		initNavFragment();
		appobject = (App) getApplication();
		layoutParent = (LinearLayout) findViewById(R.id.mainHomePageLayout);

		btnPlay = (Button) findViewById(R.id.btnPlay);
		img_eng = (ImageView) findViewById(R.id.img_eng);
		img_kg = (ImageView) findViewById(R.id.img_kg);
		img_rus = (ImageView) findViewById(R.id.img_rus);
		

		character1 = (ImageView) findViewById(R.id.character1);
		character2 = (ImageView) findViewById(R.id.character2);
		character3 = (ImageView) findViewById(R.id.character3);
		character4 = (ImageView) findViewById(R.id.character4);
		mainpagetitle = (ImageView) findViewById(R.id.mainpagetitle);
		img_tips = (ImageView) findViewById(R.id.img_tips);

		Typeface tf = Typeface.createFromAsset(getAssets(), "font/Nautilus.otf");
		btnPlay.setTypeface(tf);

		// Five fixed names, matching the five profiles that setDefaultData fills.
		profilelist.add("Profile1");
		profilelist.add("Profile2");
		profilelist.add("Profile3");
		profilelist.add("Profile4");
		profilelist.add("Profile5");

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		 
        int h = displaymetrics.heightPixels;
        int w = displaymetrics.widthPixels;
        
        
        // Width strictly greater than height counts as landscape, so a square screen counts as
        // portrait here, unlike getscrOrientation.
        boolean islandscape = w>h?true:false;
        
        String lang =appobject.getLang();
        
        if(islandscape){
        	mainpagetitle.setBackgroundResource(mainPageTitles.get(lang));
        }

		boolean flagmusic = Global.getMusicStatus(getApplicationContext());
		boolean flagaction = Global.getActionSoundStatus(getApplicationContext());

		// "Status" reads "0" only until setDefaultData stores "1". Default profiles are therefore
		// written once and not on later launches, as long as the preferences persist.
		if (getDefaultData().equals("0"))
			setDefaultData();

		
		img_tips.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startService(new Intent(getApplicationContext(),
						ActionService.class));
				String current_lang = appobject.getLang();
				Log.d("current_lang",current_lang);
				// ReadPdf copies the language's PDF to internal storage and then hands it to
				// BookReaderHelper.
				ReadPdf(booksNames.get(current_lang));
			}
		});
		
		
		img_eng.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startService(new Intent(getApplicationContext(),
						ActionService.class));
				appobject.changeLang("en");
				// Each language stores its own max level: English 7, Kyrgyz 10, Russian 3;
				// getMaxLevel falls back to 7 when none was stored.
				Global.setMaxLevel(getApplicationContext(), 7);
				setImage();
			}
		});

		img_kg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startService(new Intent(getApplicationContext(),
						ActionService.class));
				appobject.changeLang("kg");
				Global.setMaxLevel(getApplicationContext(), 10);
				setImage();
			}
		});

		img_rus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startService(new Intent(getApplicationContext(),
						ActionService.class));
				appobject.changeLang("ru");
				Global.setMaxLevel(getApplicationContext(), 3);
				setImage();
			}
		});

		// Applies images for the language already stored in App, so the screen matches it before
		// any tap.
		setImage();
		
	}

	

	//**************************************************************************
	//**  stop services while enetring to other pages from home page  **********
	//**************************************************************************
	@Override
	protected void onPause() {
		super.onPause();
		// Music stops whenever this screen is hidden, except when Play or Back has set contflag to
		// mark a deliberate exit.
		if (!contflag) {
			stopService(new Intent(getApplicationContext(),
					BackgroundService.class));
		}

	}

	//************************************************
	//**  stop services while pressing backkey ******
	//************************************************
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		stopService(new Intent(getApplicationContext(), BackgroundService.class));
		// Opens the launcher's home screen in a new task, so Back leaves the app instead of
		// returning to an earlier activity.
		Intent setIntent = new Intent(Intent.ACTION_MAIN);
		setIntent.addCategory(Intent.CATEGORY_HOME);
		setIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		setIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		setIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(setIntent);
		contflag = true;
		finish();

	}

	//*******************************************************
	//*** action while press play button on homepage  *****
	//*******************************************************
	public void onClickPlay(View v) {

		startService(new Intent(getApplicationContext(), ActionService.class));

		// GameMap is started with CLEAR_TOP and CLEAR_TASK flags, then this activity finishes.
		Intent intent = new Intent(getApplicationContext(), GameMap.class);
		
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		// Must be set before finish() triggers onPause, otherwise the music would be stopped on
		// the way to GameMap.
		contflag = true;
		overridePendingTransition(R.anim.anim_slide_in_left,
				R.anim.anim_slide_out_left);
		finish();

	}

	public void onClickOption(View v) {
		// flagoptions mirrors the options panel's visibility, so each call flips it between
		// VISIBLE and GONE.
		if (!flagoptions) {
			layoutOptions.setVisibility(View.VISIBLE);
			flagoptions = true;
		} else {
			flagoptions = false;
			layoutOptions.setVisibility(View.GONE);
		}

	}

	//*******************************************************************
	//**Store 10 levels data for 5 different profiles with default values
	//*******************************************************************
	public void setDefaultData() {
		SharedPreferences pref = getSharedPreferences("mypref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// The "Status" marker is committed first; getDefaultData reads it to skip this setup next
		// time.
		editor.putString("Status", "1");
		editor.commit();

		ArrayList<LevelModel> arrayList = new ArrayList<LevelModel>();
		// Builds levels "1" to "10" with score 0; only level 1 (i == 0) is unlocked.
		for (int i = 0; i < 10; i++) {
			LevelModel levelModel = new LevelModel();
			levelModel.setScore(0);
			levelModel.setLevel("" + (i + 1));
			if (i != 0)
				levelModel.setLevelStatusLock(true);
			else
				levelModel.setLevelStatusLock(false);
			arrayList.add(levelModel);
		}
		// The same list object is passed to all five profile setters, so every profile starts with
		// identical progress.
		CommonUtils.setProfile1(getApplicationContext(), arrayList);
		CommonUtils.setProfile2(getApplicationContext(), arrayList);
		CommonUtils.setProfile3(getApplicationContext(), arrayList);
		CommonUtils.setProfile4(getApplicationContext(), arrayList);
		CommonUtils.setProfile5(getApplicationContext(), arrayList);
	}

	public String getDefaultData() {
		SharedPreferences pref = getSharedPreferences("mypref", Context.MODE_PRIVATE);
		String status = pref.getString("Status", "0");
		return status;
	}

	public Bitmap getBitmapFromAssets(String fileName) {
		AssetManager assetManager = getAssets();

		InputStream istr;
		Bitmap bitmap = null;
		try {
			assetManager = getAssets();

			// Exceptions are swallowed, so a missing asset or failed decode returns null.
			istr = assetManager.open(respath + fileName);
			bitmap = BitmapFactory.decodeStream(istr);
			istr.close();

		} catch (Exception e) {

		}
		return bitmap;
	}

	// 0 for portrait, 1 otherwise
	public int getscrOrientation() {

		Display getOrient = getWindowManager().getDefaultDisplay();
		getOrient.getOrientation();
		int orientation;
		// Returns 1 when width is greater than or equal to height, so a square screen counts as
		// landscape here.
		if (getOrient.getWidth() < getOrient.getHeight()) {
			orientation = 0;
		} else {
			orientation = 1;
		}
		return orientation;

	}

	public void showSettingDialog() {
		// Acts as a toggle: calling it while the dialog is showing closes it instead of opening
		// another.
		if (dialog != null && dialog.isShowing()) {
			 Log.d("homepage", "dialog is showing");
			dialog.dismiss();
		} else {

			mInflater = (LayoutInflater) getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mView = mInflater.inflate(R.layout.setting_popup, null);

			dialog = new Dialog(this, 0);
			// A transparent window background, so only the inflated layout is drawn.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(mView);
			Log.d("homepage", "respath:" + respath);

			dialog.show();
		}
	}

	public void setImage() {
		Log.d("homepage", "lang*******"+appobject.getLang());
		if (appobject.getLang().equals("en")) {
			mainpagetitle.setBackgroundResource(R.drawable.logo_main_port_eng);
			// The old background is cleared before the language's tips image is set.
			img_tips.setBackgroundDrawable(null);
			Drawable d = getResources().getDrawable(R.drawable.for_parents_eng);
			img_tips.setBackgroundDrawable(d);
			btnPlay.setText(getString(R.string.play_button_text));
		} else if (appobject.getLang().equals("ru")) {
			mainpagetitle.setBackgroundResource(R.drawable.logo_main_port_rus);
			img_tips.setBackgroundDrawable(null);
			Drawable d = getResources().getDrawable(R.drawable.for_parents_rus);
			img_tips.setBackgroundDrawable(d);
			btnPlay.setText(getString(R.string.play_button_text));
		} else if (appobject.getLang().equals("kg")) {
			mainpagetitle.setBackgroundResource(R.drawable.logo_main_port_kg);
			img_tips.setBackgroundDrawable(null);
			Drawable d = getResources().getDrawable(R.drawable.for_parents);
			img_tips.setBackgroundDrawable(d);
			btnPlay.setText(getString(R.string.play_button_text));
		}
		// In landscape the language's landscape title replaces the portrait logo set above.
		if (getscrOrientation() == 1)
			mainpagetitle.setBackgroundResource(mainPageTitles.get(appobject.getLang()));
	}

	// copies the pdf from assets to internal storage, then opens it
	protected void ReadPdf(String filename) {
		AssetManager assetManager = getAssets();

		// The copy goes under the same file name into the app's private files directory;
		// openFileOutput needs only the name part.
		File outFile = new File(getFilesDir(), filename);
		try {

		    InputStream in = assetManager.open("books/"+filename);
		  
		    OutputStream out = openFileOutput(outFile.getName(), Context.MODE_PRIVATE);
		    copyFile(in, out);
		    in.close();
		    in = null;
		    out.flush();
		    out.close();
		    out = null;
		} catch (Exception e) {

		}
		
		BookReaderHelper.ReadPdfTips(HomePage.this,filename);
		
		
	}

	private  void copyFile(InputStream in, OutputStream out) throws IOException {
	    byte[] buffer = new byte[1024];
	    int read;
	    // Copies in 1024-byte chunks until read returns -1; the caller closes both streams.
	    while((read = in.read(buffer)) != -1){
	      out.write(buffer, 0, read);
	    }
	}

	@Override 
	protected void onResume() {
		super.onResume();
		contflag = false;
		// The static BackgroundService.isrunning flag keeps a second start from being requested
		// while music already plays.
		if(Global.getMusicStatus(getApplicationContext()) && !BackgroundService.isrunning)
			startService(new Intent(getApplicationContext(),BackgroundService.class));
		
		gcmFilter = new IntentFilter();
		gcmFilter.addAction("GCM_RECEIVED_ACTION");
		registerReceiver(gcmReceiver, gcmFilter);
		
	}

	
	private BroadcastReceiver gcmReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			 
			// Any broadcast with the registered action closes the home screen.
			finish();
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(gcmReceiver != null ){
			
		unregisterReceiver(gcmReceiver);
		
		}
	}
	
	private Dialog hlpdlg;

	// Creating the Dialog method
	private void showhelpdialog() {
		// The image is chosen by a case-insensitive match on the language, and English is used for
		// any code other than "ru" or "kg".
		String lang = ((App)this.getApplication()).getLang();
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.about_dialog, null);
		hlpdlg = new Dialog(this, R.style.TrasparentDialog);
		hlpdlg.setContentView(layout);
		hlpdlg.setCanceledOnTouchOutside(true);
		Window window = hlpdlg.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		// The dialog spans the full width, wraps its content height and is centered.
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wlp.gravity = Gravity.CENTER;
		window.setAttributes(wlp);
		layout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Any touch on the dialog's content dismisses it; returning false leaves the event
				// unconsumed.
				hlpdlg.dismiss();

				return false;
			}
		});
		if (lang.equalsIgnoreCase("ru"))
			((ImageView) layout.findViewById(R.id.img1))
					.setImageResource(R.drawable.developed_by_rus);
		else if (lang.equalsIgnoreCase("kg"))
			((ImageView) layout.findViewById(R.id.img1))
					.setImageResource(R.drawable.developed_by_kyrg);
		else
			((ImageView) layout.findViewById(R.id.img1))
					.setImageResource(R.drawable.developed_by_eng);
			
		hlpdlg.show();
	}
	
	public void initNavFragment() {

		BookOptionFragment fragment = (BookOptionFragment)getSupportFragmentManager()
                .findFragmentById(R.id.bookOptionFragmentQ1);
        // The fragment may be absent from the layout, so setishome is called only when it was
        // found.
        if (null != fragment) {
        	fragment.setishome();
        }
	
	}
}
