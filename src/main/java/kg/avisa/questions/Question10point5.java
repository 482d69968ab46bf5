/*
 * Runs a drag-and-drop puzzle screen: four hat views can be dragged, and only the hat whose tag
 * matches the drop target's tag counts as right. A touch starts a platform drag that carries the
 * touched view as local state, and the drop listener reads it back to compare tags. A right drop
 * hides the hat, swaps in the wizard picture, stores the result through DbAdapter and sets
 * puzzlestatus in the shared glstatus[9][4] slot. initViews reads that slot on a later visit to
 * redraw the solved state.
 */
package kg.avisa.questions;

import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Arrays;

import kg.avisa.database.DbAdapter;
import kg.avisa.pref.Prefs;
import kg.avisa.readbyplaying.GameLevelStatus;
import kg.avisa.readbyplaying.GlobalShared;
import kg.avisa.readbyplaying.R;
import kg.avisa.readbyplaying.RightAnswerService;
import kg.avisa.readbyplaying.WrongAnswerService;

public class Question10point5 extends AbstractQuestionGame{

	View img1;
	View img2;
	View img3;
	View img4;
	View imgdrop;
	RelativeLayout wizimg;
	/**
	 * One slot per required drop; this screen needs a single right drop.
	 */
	boolean[] correctflag = new boolean[1];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Arrays.fill(correctflag, false);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void setView() {
		setContentView(R.layout.layques10p5);
	}

	@Override
	public void initViews() {
		img1 = findViewById(R.id.hat1);
		img2 = findViewById(R.id.hat2);
		img3 = findViewById(R.id.hat3);
		img4 = findViewById(R.id.hat4);
		imgdrop=findViewById(R.id.hatdrop);
		wizimg = (RelativeLayout)findViewById(R.id.wizardimg);

		// Only img3 carries type3, the same tag as imgdrop, so it is the one hat the drop listener
		// accepts.
		img1.setTag(new String("type1"));
		img2.setTag(new String("type2"));
		img3.setTag(new String("type3"));
		img4.setTag(new String("type4"));
		imgdrop.setTag(new String("type3"));

		img1.setOnTouchListener(touchListener);
		img2.setOnTouchListener(touchListener);
		img3.setOnTouchListener(touchListener);
		img4.setOnTouchListener(touchListener);
		imgdrop.setOnDragListener(dragListener);
		
		// Creating the slot when it is null keeps the drop listener's later write to puzzlestatus
		// from meeting a null entry; a slot that exists and is solved is redrawn as after a right
		// drop.
		if (GlobalShared.getInstance().glstatus[9][4] == null) {				
			GlobalShared.getInstance().glstatus[9][4] = new GameLevelStatus();
		}
		else{
			if(GlobalShared.getInstance().glstatus[9][4].puzzlestatus){
				fillpuzzle(img3, wizimg, R.drawable.three_sad_wizards_4_1_withhat);
			}
		}
	}
	
	@Override
	public void nextLevel() {
		Intent nextIntent = new Intent(getApplicationContext(), Question10point6.class);
		startActivity(nextIntent);
		overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);		
	}

	private boolean checkcompstatus(boolean[] correctflag2) {
		boolean isCompleted=false;
		for(boolean status:correctflag2){
			if(!status){
				return isCompleted;
			}
		}
		isCompleted=true;
		return isCompleted;
	}
	
	@Override
	public void onClickPrev(View v){
		onClickPre(new Intent(getApplicationContext(), Question10point4.class));
	}
	
	@Override
	public void onBackPressed() {
		onBackPressed(new Intent(getApplicationContext(), Question10point4.class));
	}
	
	private final View.OnDragListener dragListener = new View.OnDragListener() {
			@Override
			public boolean onDrag(View receivingDropView, DragEvent event) {
				int action = event.getAction();
				// Returning true for every action, including ACTION_DRAG_STARTED, is what keeps
				// the platform sending this view the later ACTION_DROP.
				switch (action) {
					case DragEvent.ACTION_DROP:
						View draggedDrawable = (View) event.getLocalState();
						String rec=(String) receivingDropView.getTag();
						String drop=(String) draggedDrawable.getTag();
						// Example: dragging img2 gives drop type2 against rec type3, so the wrong
						// branch runs and the hat stays visible.
						if (rec.equals(drop)) {
							draggedDrawable.setVisibility(View.INVISIBLE);
							wizimg.setBackgroundResource(R.drawable.three_sad_wizards_4_1_withhat);
							correctflag[0]=true;
							DbAdapter db = new DbAdapter(getApplicationContext());
							db.open();
							// The 10 and 5 passed here are the same pair given to onIncorrect on a
							// wrong drop.
							db.update(5, 10, 5,Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
							startService(new Intent(getApplicationContext(),RightAnswerService.class));
							OnCorrect();
							GlobalShared.getInstance().glstatus[9][4].puzzlestatus = true;
							db.close();
						} else {
							startService(new Intent(getApplicationContext(),WrongAnswerService.class));
							onIncorrect(10,5);
						}
						break;
					default:
						break;
					}
				return true;
			}
		};
	private final View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean b = true;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// A hat hidden by a right drop or by fillpuzzle returns false and starts no new
				// drag.
				if(v.getVisibility()!=View.INVISIBLE){
					ClipData data = ClipData.newPlainText("", "");
					View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
					v.startDrag(data, shadowBuilder, v, 0);
				}
				else{
					b=false;
				}
			} 
			else {
				// Only ACTION_DOWN starts a drag; any other touch action is left unconsumed.
				return false;
			}
			return b;
		}
	};
	
	/**
	 * Leaves the same picture as a right drop: the source view hidden and the target background
	 * set to the given drawable.
	 */
	private void fillpuzzle(View fromview,View toview,int resid){
		fromview.setVisibility(View.INVISIBLE);
		toview.setBackgroundResource(resid);
	}
}
