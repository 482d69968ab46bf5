/*
 * Shows a book's pages in a swipeable pager with one ImageFragment per page, the page count coming
 * from the shared book details for the level in the launching intent. onCreate reads the
 * "filename" and "level" extras, and the adapter passes them to every page fragment it builds. The
 * back button and system back both restart the music service when music is enabled, then reopen
 * GameMap with clear-top and finish. The quiz button maps the intent's level to a question
 * activity. onResume resets the shared level-status grid and stops a running music service, and a
 * static reference to the latest instance lets killactivity finish it from anywhere.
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
import kg.avisa.readbyplaying.GameMap;
import kg.avisa.readbyplaying.Global;
import kg.avisa.readbyplaying.GlobalShared;
import kg.avisa.readbyplaying.R;

public class BookShowActivity extends FragmentActivity   {
	public final static String TIPS="tips"; 
	/**
	 * Placeholder count only: onCreate overwrites it with the book's real page count before the
	 * adapter is created, so getCount never reports 6 for a shown book.
	 */
	int ITEMS = 6;
	MyAdapter mAdapter;
	ViewPager mPager;
	Context context;
	String filename;
	int level;
	Button btnBack,btnQuiz;
	/**
	 * Holds the most recently created instance, shared across the class, so killactivity can
	 * finish it without a reference.
	 */
	static Activity activity=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity=this;
		GlobalShared.getInstance().allowmusic=false;
		setContentView(R.layout.fragment_pager);
		
		// The launching intent must carry extras, because makeButtonsView calls getExtras() and
		// reads from it directly.
		makeButtonsView();
		context = this;
		filename = getIntent().getStringExtra("filename");
		// Level defaults to 1 when the extra is absent.
		level = getIntent().getIntExtra("level", 1);
		
		// Indexes book_det by the absolute level minus one, so level 3 and level -3 both read
		// index 2. A level of 0, or one whose absolute value exceeds the array length, makes this
		// access throw.
		ITEMS = GlobalShared.getInstance().book_det[Math.abs(level) - 1].getRealpages();
		  
		// The adapter is built after ITEMS is set, so its first getCount call already sees the
		// real page count.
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
        
        // When launched for tips, the quiz button is removed from the layout so no question can be
        // started from here.
        boolean isTips = getIntent().getExtras().getBoolean(TIPS,false);
        if(isTips){
        	btnQuiz.setVisibility(View.GONE);
        }
        	        
        btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Global.getMusicStatus(getApplicationContext())){
					startService(new Intent(getApplicationContext(), BackgroundService.class));
				}

				Intent i = new Intent(getApplicationContext(), GameMap.class);
				// CLEAR_TOP drops any activities above an existing GameMap in the task, and
				// finish() closes this screen as well.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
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
	
	/**
	 * Reads "level" from the extras again instead of the field, so a missing extra gives 0 here
	 * rather than the field's default of 1. Levels 1 to 4 and 6 map to the same-numbered question,
	 * while 5, 7, 8, 9 and 10 map to Question10, 5, 9, 7 and 8. Any other value, including
	 * negative or zero, starts nothing.
	 */
	protected void setNextLevel() {

		Intent gameIntent=null;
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
	 * Clears the shared allowmusic flag only when music is enabled, then starts the question on
	 * top of this screen, which stays in the back stack. The same intent is returned to the
	 * caller.
	 */
	Intent startNewLevel(Intent gameIntent){
		if(Global.getMusicStatus(getApplicationContext())){
			GlobalShared.getInstance().allowmusic=false;
		}
		
		startActivity(gameIntent);
		return gameIntent;
	}
	
	@Override
	public void onBackPressed() {
		// The default back handling finishes this activity; the lines after it also reopen
		// GameMap, matching the back button.
		super.onBackPressed();
		if(Global.getMusicStatus(getApplicationContext())){
			startService(new Intent(getApplicationContext(), BackgroundService.class));
		}

		Intent i = new Intent(getApplicationContext(), GameMap.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		finish();
	}

	
	@Override
	public void onResume() {
		super.onResume();
		GlobalShared.getInstance().glstatus=null;
		// Every resume swaps in a fresh 10x10 status grid whose entries are all null, discarding
		// whatever was stored before.
		GlobalShared.getInstance().glstatus=new GameLevelStatus[10][10];
		// Stops the music service only when its shared isrunning flag says it is running.
		if(BackgroundService.isrunning){
			stopService(new Intent(getApplicationContext(), BackgroundService.class));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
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
			// A new fragment is built for each request, since the state pager adapter can destroy
			// off-screen pages and ask for them again; position 0 is the first page.
			return ImageFragment.init(position,context,level,filename);
		}
	}
	
	public static void killactivity(){
		// Any exception from finish() is swallowed, so callers never see a failure.
		try{
			if(activity!=null)
			activity.finish();
		}catch(Exception e){
			
		}
	}
	
}
