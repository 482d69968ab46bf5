/*
 * Shows a single tip page in a pager holding one TipsFragment, whose content comes from the asset
 * folder named by the "filename" extra. The quiz button is always hidden, and both the back button
 * and system back simply finish this screen with no GameMap restart. Each resume resets the shared
 * level-status grid and stops the music service, and onDestroy stops it again. setNextLevel keeps
 * the same level-to-question mapping as BookShowActivity but restarts the music service first. A
 * static reference to the latest instance lets killactivity finish it.
 */
package kg.avisa.bookshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import kg.avisa.questions.Question1;
import kg.avisa.questions.Question10;
import kg.avisa.questions.Question2;
import kg.avisa.questions.Question3;
import kg.avisa.questions.Question4;
import kg.avisa.questions.Question5;
import kg.avisa.questions.Question6;
import kg.avisa.questions.Question7;
import kg.avisa.questions.Question8;
import kg.avisa.questions.Question9;
import kg.avisa.readbyplaying.BackgroundService;
import kg.avisa.readbyplaying.GameLevelStatus;
import kg.avisa.readbyplaying.Global;
import kg.avisa.readbyplaying.GlobalShared;
import kg.avisa.readbyplaying.R;

public class TipShowActivity extends FragmentActivity   {
	public final static String TIPS="tips"; 
	/**
	 * Replaced by 1 in onCreate, so the pager always has exactly one page.
	 */
	int ITEMS = 6;
	MyAdapter mAdapter;
	ViewPager mPager;
	Context context;
	String filename;
	int level;
	Button btnBack,btnQuiz;
	/**
	 * Holds the most recently created instance so killactivity can finish it from anywhere.
	 */
	static Activity activity=null;
	
	static int engcount=1,ruscount=1,kgcount=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity=this;
		setContentView(R.layout.fragment_pager);
		
		makeButtonsView();
		context = this;
		filename = getIntent().getStringExtra("filename");
		// The level extra defaults to 1 here, but the adapter never passes it on; setNextLevel
		// reads the extras directly.
		level = getIntent().getIntExtra("level", 1);
		  
		ITEMS = 1;
		  
		mAdapter = new MyAdapter(getSupportFragmentManager());

		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	void makeButtonsView(){
		btnBack=(Button)findViewById(R.id.btnBack);
        btnQuiz=(Button)findViewById(R.id.btnQuiz);
        
        
        // Hidden regardless of the TIPS extra, unlike BookShowActivity, which hides it only for
        // tips.
        btnQuiz.setVisibility(View.GONE);
        	        
        btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns to whatever activity launched this one.
				finish();
			}
		});
        
        btnQuiz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setNextLevel();
			}
		});
	}
	
	protected void setNextLevel() {
		// The music service is restarted before the level is matched, so it starts even when no
		// question follows.
		if(Global.getMusicStatus(getApplicationContext())){
			startService(new Intent(getApplicationContext(), BackgroundService.class));
		}

		Intent gameIntent=null;
		// Requires extras on the intent; a missing level reads as 0 and matches no case. Levels 5,
		// 7, 8, 9 and 10 map to Question10, 5, 9, 7 and 8; the rest match their own number.
		switch (getIntent().getExtras().getInt("level")) {
		case 1:
			gameIntent=new Intent(getApplicationContext(), Question1.class);
			break;
		case 2:
			gameIntent=new Intent(getApplicationContext(), Question2.class);
			break;
		case 3:
			gameIntent=new Intent(getApplicationContext(), Question3.class);
			break;
		case 4:
			gameIntent=new Intent(getApplicationContext(), Question4.class);
			break;
		case 5:
			gameIntent=new Intent(getApplicationContext(), Question10.class);
			break;
		case 6:
			gameIntent=new Intent(getApplicationContext(), Question6.class);
			break;
		case 7:
			gameIntent=new Intent(getApplicationContext(), Question5.class);
			break;
		case 8:
			gameIntent=new Intent(getApplicationContext(), Question9.class);
			break;

		case 9:
			gameIntent=new Intent(getApplicationContext(), Question7.class);
			break;
			
		case 10:
			gameIntent=new Intent(getApplicationContext(), Question8.class);
			break;
		}

		if(gameIntent!=null){
			startNewLevel(gameIntent);
		}
	}
	
	
	/**
	 * Unlike BookShowActivity, the shared allowmusic flag is left unchanged before starting the
	 * question.
	 */
	Intent startNewLevel(Intent gameIntent){
		startActivity(gameIntent);
		return gameIntent;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	
	@Override
	public void onResume() {
		super.onResume();
		GlobalShared.getInstance().glstatus=null;
		// Each resume discards the stored statuses and installs a fresh 10x10 grid of null
		// entries.
		GlobalShared.getInstance().glstatus=new GameLevelStatus[10][10];
		// Stops the service without checking its running flag; stopping a service that is not
		// running has no effect.
		stopService(new Intent(getApplicationContext(), BackgroundService.class));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the music service again as the screen is destroyed, so leaving the tip keeps it
		// off.
		stopService(new Intent(getApplicationContext(), BackgroundService.class));
	}
	
	public class MyAdapter extends FragmentStatePagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public int getCount() {
			return ITEMS;
		}

		@Override
		public Fragment getItem(int position) {
			// The tip fragment receives only position, context and folder name; no level is
			// passed.
			return TipsFragment.init(position,context,filename);
		}
	}
	
	public static void killactivity(){
		// Any exception from finish() is swallowed silently.
		try{
			if(activity!=null)
			activity.finish();
		}catch(Exception e){
			
		}
	}
	
}
