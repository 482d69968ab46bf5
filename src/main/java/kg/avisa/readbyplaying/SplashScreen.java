/*
 * Shows a splash logo chosen by app language and screen orientation, then runs LoadTask, which
 * seeds the database on first run and waits two seconds before opening HomePage and closing this
 * screen. Background music is started in onResume and stopped in onPause unless contflag is set.
 * Both LoadTask's hand-off and the Back handler set contflag, so the music keeps playing when the
 * splash leaves for HomePage or the home screen.
 */
package kg.avisa.readbyplaying;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.ImageView;
import android.widget.TextView;

import kg.avisa.database.DbAdapter;
import kg.avisa.pref.Prefs;

public class SplashScreen extends Activity{
	
	private TextView textview2;
	private ImageView imgview1;
	private App appobject;
	/**
	 * Stays false until the screen leaves on purpose; onPause reads it to decide whether to stop
	 * the music service.
	 */
	boolean contflag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.splash_screen);
		
		appobject = (App) getApplication();
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;
				
		imgview1 = (ImageView)findViewById(R.id.imgview1);
		
		// Portrait when height exceeds width, landscape when width exceeds height; a square
		// display or a language other than en, kg or ru sets no logo.
		if(appobject.getLang().equals("en") && height>width){
			imgview1.setBackgroundResource(R.drawable.logo_main_port_eng);
		}else if(appobject.getLang().equals("kg") && height>width){
			imgview1.setBackgroundResource(R.drawable.logo_main_port_kg);
		}else if(appobject.getLang().equals("ru") && height>width){
			imgview1.setBackgroundResource(R.drawable.logo_main_port_rus);
		}else if(appobject.getLang().equals("en") && width>height){
			imgview1.setBackgroundResource(R.drawable.logo_main_land_eng);
		}else if(appobject.getLang().equals("ru") && width>height){
			imgview1.setBackgroundResource(R.drawable.logo_main_land_rus);
		}else if(appobject.getLang().equals("kg") && width>height){
			imgview1.setBackgroundResource(R.drawable.logo_main_land_kg);
		}		
		
		textview2 = (TextView)findViewById(R.id.txtview2);
		Typeface funnytypeface = Typeface.createFromAsset(getAssets(), "font/Nautilus.otf");
		textview2.setTypeface(funnytypeface);	

		LoadTask load = new LoadTask();
		load.execute();	
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Start playing the background music
		if(Global.getMusicStatus(getApplicationContext()) && !BackgroundService.isrunning){
			startService(new Intent(getApplicationContext(), BackgroundService.class));
		}
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		if(!contflag){
			//Stop the background music
			stopService(new Intent(getApplicationContext(), BackgroundService.class));
		}		
	}
	
	// 0 for portrait, 1 otherwise
	public int getscrOrientation(){		
		
		Display getOrient = getWindowManager().getDefaultDisplay();  
		getOrient.getOrientation();
		int orientation;
		// Equal width and height falls to the else branch and returns 1.
		if(getOrient.getWidth() < getOrient.getHeight()){  
			orientation = 0;   
		}else {   
			orientation = 1;   
		}  
		return orientation;		
	}
	
	@Override
	public void onBackPressed(){
		Intent ihome = new Intent(Intent.ACTION_MAIN);  
		   ihome.addCategory(Intent.CATEGORY_HOME);  
		   ihome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		   // Set before startActivity so the onPause that follows leaves the music running.
		   contflag = true;
		   startActivity(ihome);  	
	}

	
	private void processdb(){
		DbAdapter dbadapter = new DbAdapter(getApplicationContext());
		// The "dbstatus" flag is false until seeding has succeeded once, so a failed attempt is
		// retried on the next launch.
		if(!Prefs.getBoolean(getApplicationContext(), "dbstatus", false)){
			try{
				dbadapter.open();
				// Seeds ten default score rows, passing 1 through 10 as the first argument and 10
				// as the second each time.
				dbadapter.insertDefaultScore(1, 10);
				dbadapter.insertDefaultScore(2, 10);
				dbadapter.insertDefaultScore(3, 10);
				dbadapter.insertDefaultScore(4, 10);
				dbadapter.insertDefaultScore(5, 10);
				dbadapter.insertDefaultScore(6, 10);
				dbadapter.insertDefaultScore(7, 10);
				dbadapter.insertDefaultScore(8, 10);
				dbadapter.insertDefaultScore(9, 10);
				dbadapter.insertDefaultScore(10, 10);
				dbadapter.insertDefaultUser();
				// Reached only if every insert above succeeded, because any exception jumps to the
				// catch first.
				Prefs.saveBoolean(getApplicationContext(), "dbstatus", true);
			}catch(Exception ex){
				ex.printStackTrace();
			}finally{
				if(dbadapter!=null)
					dbadapter.close();
			}
		}else{
			try{
				dbadapter.open();				
				// Falls back to user id 1 when no current user has been saved; the score is only
				// logged.
				int currentuser = Prefs.getInt(getApplicationContext(), "currentuser_id", 1);
				int score = dbadapter.fetchScore(1, currentuser);		
				Log.d(getClass().getSimpleName(), "level 1 score******"+score);		
			}catch(Exception ex){
				ex.printStackTrace();
			}finally{
				if(dbadapter!=null)
					dbadapter.close();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		imgview1.setImageBitmap(null);
	}
	
	class LoadTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... obj) {
			try{
				processdb();
				// Runs after processdb on the worker thread, so the splash shows for at least
				// about two seconds plus the database time.
				Thread.sleep(2000);
			}catch(Exception ex){				
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void obj) {
			super.onPostExecute(obj);
			contflag=true;
			Intent intent = new Intent(getApplicationContext(), HomePage.class);
			startActivity(intent);
			// Removes the splash from the back stack, so Back on HomePage does not return here.
			finish();			
		}
		
	}

}
