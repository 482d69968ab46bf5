/*
 * Runs a drag-and-drop puzzle in which seven answer images are dragged onto seven blank slots,
 * each pair sharing an integer tag from 1 to 7 set in initViews. A touch on a piece starts a drag
 * that carries the piece as local state. The slot's drag listener compares tags on drop: a match
 * hides the piece, reveals the slot's text and picture and adds one to count, while a mismatch
 * only starts the wrong-answer service. At seven matches the result is saved and the GlobalShared
 * entry at [6][4] is marked solved, which initViews reads on a later visit to redraw the finished
 * puzzle.
 */
package kg.avisa.questions;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kg.avisa.database.DbAdapter;
import kg.avisa.pref.Prefs;
import kg.avisa.readbyplaying.GameLevelStatus;
import kg.avisa.readbyplaying.GameMap;
import kg.avisa.readbyplaying.GlobalShared;
import kg.avisa.readbyplaying.R;
import kg.avisa.readbyplaying.RightAnswerService;
import kg.avisa.readbyplaying.WrongAnswerService;

public class Question7point5 extends AbstractQuestionGame {
	TextView txt1, txt2, txt3, txt4, txt5, txt6, txt7;
	LinearLayout blank_map1, blank_map2, blank_map3, blank_map4, blank_map5,
			blank_map6, blank_map7;
	ImageView linearAns1, linearAns2, linearAns3, linearAns4, linearAns5,
			linearAns6, linearAns7, main_button;
	Button btnBackToReading;
	ImageView imgMusic, imgHelp, imgProfile, imgVolume, imgPlay;
	RelativeLayout layoutHeader, layoutSettingpopup;
	/**
	 * Number of pieces placed on their matching slot in this activity instance; seven means the
	 * puzzle is complete. It is not rebuilt when initViews redraws a solved puzzle.
	 */
	int count = 0;


	/**
	 * registerListener dereferences every piece and slot field, so those views must already be
	 * assigned when super.onCreate returns, or the first setOnTouchListener call throws
	 * NullPointerException.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerListener();
	}
	
	

	/**
	 * Gives each piece a touch listener that starts drags and each slot a drag listener that
	 * judges drops. The listeners keep no state of their own, so separate instances behave the
	 * same as a shared one would.
	 */
	private void registerListener() {
		linearAns1.setOnTouchListener(new MyTouchListener());
		linearAns2.setOnTouchListener(new MyTouchListener());
		linearAns3.setOnTouchListener(new MyTouchListener());
		linearAns4.setOnTouchListener(new MyTouchListener());
		linearAns5.setOnTouchListener(new MyTouchListener());
		linearAns6.setOnTouchListener(new MyTouchListener());
		linearAns7.setOnTouchListener(new MyTouchListener());
		blank_map1.setOnDragListener(new MyDragListener());
		blank_map2.setOnDragListener(new MyDragListener());
		blank_map3.setOnDragListener(new MyDragListener());
		blank_map4.setOnDragListener(new MyDragListener());
		blank_map5.setOnDragListener(new MyDragListener());
		blank_map6.setOnDragListener(new MyDragListener());
		blank_map7.setOnDragListener(new MyDragListener());
		

	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onPause() {
		
		super.onPause();
	}
	
	/**
	 * Starts a drag on finger-down and consumes that event; every other action returns false, so
	 * the view handles it normally.
	 */
	private final class MyTouchListener implements View.OnTouchListener {
		@SuppressLint("NewApi")
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				// The clip carries no data. The drop handler finds the dragged piece through the
				// local state passed as the third argument to startDrag.
				ClipData data = ClipData.newPlainText("", "");
				View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
						view);
				view.startDrag(data, shadowBuilder, view, 0);
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Judges drops onto a slot. Only ACTION_DROP does any work; the other listed cases have no
	 * effect.
	 */
	class MyDragListener implements View.OnDragListener {
		@SuppressWarnings("deprecation")
		@SuppressLint("NewApi")
		public boolean onDrag(View v, DragEvent event) {
			int action = event.getAction();
			switch (event.getAction()) {
				case DragEvent.ACTION_DRAG_STARTED:
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					break;
				case DragEvent.ACTION_DROP:
					View view = (View) event.getLocalState();
					// a drop well left of the first slot goes to slot 2 or 3 instead
					if (event.getX() + view.getWidth() * 0.7 < v.getX() && v.getTag().toString().equals("1")) {
						if (view.getTag().toString().equals("2")) {
							v = blank_map2;
						}
						else if (view.getTag().toString().equals("3")) {
							v = blank_map3;
						}
					}
					// Tags are compared by reference, not by value. Both sides were boxed from the
					// same int literals in initViews, and Integer.valueOf returns one cached
					// instance per value from -128 to 127, so equal numbers give the same object.
					if (v.getTag() == view.getTag()) {
						// An invisible view no longer receives touches, so a placed piece cannot
						// start another drag.
						view.setVisibility(View.INVISIBLE);
						// The tag of v chooses which text and picture to reveal. After the
						// redirect above, v may be blank_map2 or blank_map3 rather than the slot
						// that received the event.
						if (Integer.parseInt(v.getTag().toString()) == 1) {
							txt1.setVisibility(View.VISIBLE);
							blank_map1.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.que8_pickmap_1));
							startService(new Intent(getApplicationContext(),
									RightAnswerService.class));
							count++;
						} else if (Integer.parseInt(v.getTag().toString()) == 2) {
							txt2.setVisibility(View.VISIBLE);
							blank_map2.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.que8_pickmap_2));
							startService(new Intent(getApplicationContext(),
									RightAnswerService.class));
							count++;
						} else if (Integer.parseInt(v.getTag().toString()) == 3) {
							txt3.setVisibility(View.VISIBLE);
							blank_map3.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.que8_pickmap_3));
							startService(new Intent(getApplicationContext(),
									RightAnswerService.class));
							count++;
						} else if (Integer.parseInt(v.getTag().toString()) == 4) {
							txt4.setVisibility(View.VISIBLE);
							blank_map4.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.que8_pickmap_4));
							startService(new Intent(getApplicationContext(),
									RightAnswerService.class));
							count++;
						} else if (Integer.parseInt(v.getTag().toString()) == 5) {
							txt5.setVisibility(View.VISIBLE);
							blank_map5.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.que8_pickmap_5));
							startService(new Intent(getApplicationContext(),
									RightAnswerService.class));
							count++;
						} else if (Integer.parseInt(v.getTag().toString()) == 6) {
							txt6.setVisibility(View.VISIBLE);
							blank_map6.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.que8_pickmap_6));
							startService(new Intent(getApplicationContext(),
									RightAnswerService.class));
							count++;
						} else if (Integer.parseInt(v.getTag().toString()) == 7) {
							txt7.setVisibility(View.VISIBLE);
							blank_map7.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.que8_pickmap_7));
							startService(new Intent(getApplicationContext(),
									RightAnswerService.class));
							count++;
						}
					} else {
						// A mismatch changes no views and leaves count unchanged, so the piece
						// stays in place and can be dragged again.
						startService(new Intent(getApplicationContext(),
								WrongAnswerService.class));
					}

					// Checked after every drop, right or wrong, so the save runs on the drop that
					// brings count to exactly seven.
					if (count == 7) {
						//level finished save it
						DbAdapter mDbAdapter = new DbAdapter(
								getApplicationContext());
						mDbAdapter.open();
						
						// Saves the finished puzzle for the user id stored in Prefs, or id 1 when
						// none is stored. The adapter is opened just before this call and closed
						// right after it.
						mDbAdapter.update(9, 20, 5,Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
						
						mDbAdapter.close();
						
						onGameEnd();
						GameMap.flag = true;
						// Sets the flag that initViews checks, so reopening this screen redraws
						// all seven pieces as placed.
						GlobalShared.getInstance().glstatus[6][4].puzzlestatus = true;
						startService(new Intent(getApplicationContext(),
								RightAnswerService.class));
					}
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					break;
			}
			// Returning true for every event, including ACTION_DRAG_STARTED, keeps this slot
			// receiving the rest of the drag. Returning false at the start would stop later
			// events, the drop included, from reaching it.
			return true;
		}
	}

	@Override
	public void initViews() {
		layoutSettingpopup = (RelativeLayout) this
				.findViewById(R.id.layoutsettingPopup);
		main_button = (ImageView) this.findViewById(R.id.imgMainButton);
		btnBackToReading = (Button) this.findViewById(R.id.btnBackToReading);

		imgMusic = (ImageView) this.findViewById(R.id.imgMusic);
		imgVolume = (ImageView) this.findViewById(R.id.imgVolume);
		imgHelp = (ImageView) this.findViewById(R.id.imgHelp);
		imgProfile = (ImageView) this.findViewById(R.id.imgProfile);
		imgPlay = (ImageView) this.findViewById(R.id.imgPlay);
		layoutHeader = (RelativeLayout) this.findViewById(R.id.layoutHeader);		
		txt1 = (TextView) this.findViewById(R.id.txt1);
		txt2 = (TextView) this.findViewById(R.id.txt2);
		txt3 = (TextView) this.findViewById(R.id.txt3);
		txt4 = (TextView) this.findViewById(R.id.txt4);
		txt5 = (TextView) this.findViewById(R.id.txt5);
		txt6 = (TextView) this.findViewById(R.id.txt6);
		txt7 = (TextView) this.findViewById(R.id.txt7);
		blank_map1 = (LinearLayout) this.findViewById(R.id.blank_map1);
		blank_map2 = (LinearLayout) this.findViewById(R.id.blank_map2);
		blank_map3 = (LinearLayout) this.findViewById(R.id.blank_map3);
		blank_map4 = (LinearLayout) this.findViewById(R.id.blank_map4);
		blank_map5 = (LinearLayout) this.findViewById(R.id.blank_map5);
		blank_map6 = (LinearLayout) this.findViewById(R.id.blank_map6);
		blank_map7 = (LinearLayout) this.findViewById(R.id.blank_map7);
		linearAns1 = (ImageView) this.findViewById(R.id.imgAns1);
		linearAns2 = (ImageView) this.findViewById(R.id.imgAns2);
		linearAns3 = (ImageView) this.findViewById(R.id.imgAns3);
		linearAns4 = (ImageView) this.findViewById(R.id.imgAns4);
		linearAns5 = (ImageView) this.findViewById(R.id.imgAns5);
		linearAns6 = (ImageView) this.findViewById(R.id.imgAns6);
		linearAns7 = (ImageView) this.findViewById(R.id.imgAns7);

		// Each slot and its matching piece get the same tag, and the drop handler relies on these
		// being equal small Integers.
		blank_map1.setTag(1);
		linearAns1.setTag(1);
		blank_map2.setTag(2);
		linearAns2.setTag(2);
		blank_map3.setTag(3);
		linearAns3.setTag(3);
		blank_map4.setTag(4);
		linearAns4.setTag(4);
		blank_map5.setTag(5);
		linearAns5.setTag(5);
		blank_map6.setTag(6);
		linearAns6.setTag(6);
		blank_map7.setTag(7);
		linearAns7.setTag(7);

		// The shared status entry is created on the first visit. On later visits, a solved flag
		// redraws every piece as placed, using the same pictures the drop handler applies.
		if (GlobalShared.getInstance().glstatus[6][4] == null) {
			GlobalShared.getInstance().glstatus[6][4] = new GameLevelStatus();
		} else {
			if (GlobalShared.getInstance().glstatus[6][4].puzzlestatus) {
				fillpuzzle(linearAns1, txt1, blank_map1,
						R.drawable.que8_pickmap_1);
				fillpuzzle(linearAns2, txt2, blank_map2,
						R.drawable.que8_pickmap_2);
				fillpuzzle(linearAns3, txt3, blank_map3,
						R.drawable.que8_pickmap_3);
				fillpuzzle(linearAns4, txt4, blank_map4,
						R.drawable.que8_pickmap_4);
				fillpuzzle(linearAns5, txt5, blank_map5,
						R.drawable.que8_pickmap_5);
				fillpuzzle(linearAns6, txt6, blank_map6,
						R.drawable.que8_pickmap_6);
				fillpuzzle(linearAns7, txt7, blank_map7,
						R.drawable.que8_pickmap_7);
			}
		}

	}

	@Override
	public void nextLevel() {
		finishLevel();
	}

	@Override
	public void onClickPrev(View v) {
		// Both the previous button and the system back key go to Question7point4 through the base
		// class helpers.
		onClickPre(new Intent(getApplicationContext(), Question7point4.class));
	}

	@Override
	public void onBackPressed() {
		onBackPressed(new Intent(getApplicationContext(), Question7point4.class));
	}

	/**
	 * Puts one piece into its placed state without a drop. It hides the piece, shows its text and
	 * sets the slot picture, as a correct drop does, but leaves count and sound untouched.
	 */
	private void fillpuzzle(View fromview, View tview, View toview, int resid) {
		fromview.setVisibility(View.INVISIBLE);
		tview.setVisibility(View.VISIBLE);
		toview.setBackgroundDrawable(getResources().getDrawable(resid));
	}

	@Override
	public void onClickNext(View v) {
		nextLevel();
	}

	@Override
	public void setView() {
		setContentView(R.layout.layques7p5);
	}
}
