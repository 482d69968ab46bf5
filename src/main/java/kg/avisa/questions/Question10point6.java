/*
 * Runs a one-piece drag-and-drop screen: a single circle view, imgtodrop, is dragged onto one of
 * five target circles, each tagged with a flowerdata holding a type string and a highlight
 * drawable. The drop listener compares types, and only imgdrop5 shares type5 with the dragged
 * circle. Every drop paints the receiving target with its own drawable; a match then hides the
 * dragged circle, marks imgdrop5glow right, stores the result and sets
 * glstatus[9][5].puzzlestatus, while a miss marks that target's glow wrong. initViews reads the
 * same status to redraw a solved screen through fillpuzzle.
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

public class Question10point6 extends AbstractQuestionGame{

	View imgtodrop;
	View imgdrop1,imgdrop2,imgdrop3,imgdrop4,imgdrop5;
	RelativeLayout imgdrop1glow,imgdrop2glow,imgdrop3glow,imgdrop4glow,imgdrop5glow;
	boolean[] correctflag = new boolean[5];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Arrays.fill(correctflag, false);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void setView() {
		setContentView(R.layout.layques10p6);
	}

	@Override
	public void initViews() {
		imgtodrop = findViewById(R.id.q10p5circle1img);
		imgdrop1=findViewById(R.id.q10p5circle2img);
		imgdrop2 = findViewById(R.id.q10p5circle3img);
		imgdrop3 = findViewById(R.id.q10p5circle4img);
		imgdrop4 = findViewById(R.id.q10p5circle5img);
		imgdrop5 = findViewById(R.id.q10p5circle6img);
		imgdrop1glow=(RelativeLayout)findViewById(R.id.q10p5circle2);
		imgdrop2glow=(RelativeLayout)findViewById(R.id.q10p5circle3);
		imgdrop3glow=(RelativeLayout)findViewById(R.id.q10p5circle4);
		imgdrop4glow=(RelativeLayout)findViewById(R.id.q10p5circle5);
		imgdrop5glow=(RelativeLayout)findViewById(R.id.q10p5circle6);
		
		// The dragged circle shares type5 with imgdrop5 only, so that target is the single right
		// answer; each resid is the picture its target shows once something lands on it.
		imgtodrop.setTag(new flowerdata("type5", R.drawable.three_sad_wizards_5_5_sel));
		imgdrop1.setTag(new flowerdata("type1",R.drawable.three_sad_wizards_5_1_sel));
		imgdrop2.setTag(new flowerdata("type2",R.drawable.three_sad_wizards_5_2_sel));
		imgdrop3.setTag(new flowerdata("type3",R.drawable.three_sad_wizards_5_3_sel));
		imgdrop4.setTag(new flowerdata("type4",R.drawable.three_sad_wizards_5_4_sel));
		imgdrop5.setTag(new flowerdata("type5",R.drawable.three_sad_wizards_5_5_sel));

		imgtodrop.setOnTouchListener(touchListener);
		imgdrop1.setOnDragListener(dragListener);
		imgdrop2.setOnDragListener(dragListener);
		imgdrop3.setOnDragListener(dragListener);
		imgdrop4.setOnDragListener(dragListener);
		imgdrop5.setOnDragListener(dragListener);

		// Creating the slot here keeps the drop listener's write to puzzlestatus from meeting
		// null; an existing solved slot has its result redrawn.
		if (GlobalShared.getInstance().glstatus[9][5] == null) {				
			GlobalShared.getInstance().glstatus[9][5] = new GameLevelStatus();
		}
		else{
			if(GlobalShared.getInstance().glstatus[9][5].puzzlestatus){
				// Must run after the setTag calls above, since fillpuzzle reads imgdrop5's
				// flowerdata to choose its picture.
				fillpuzzle(imgtodrop,imgdrop5,imgdrop5glow, R.drawable.three_sad_wizards_5_6_right);
			}
		}		
	}
	
	@Override
	public void nextLevel() {
		Intent nextIntent = new Intent(getApplicationContext(), Question10point7.class);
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
		onClickPre(new Intent(getApplicationContext(), Question10point5.class));
	}
	
	@Override
	public void onBackPressed() {
		onBackPressed(new Intent(getApplicationContext(), Question10point5.class));
	}
	
	private final View.OnDragListener dragListener = new View.OnDragListener() {
		@Override
		public boolean onDrag(View receivingDropView, DragEvent event) {
			int action = event.getAction();
			// Returning true for every action, including ACTION_DRAG_STARTED, keeps each target
			// receiving the later ACTION_DROP.
			switch (action) {
				case DragEvent.ACTION_DROP:
					View draggedDrawable = (View) event.getLocalState();
					// Both casts hold because every view with this listener, and the one draggable
					// view, were given a flowerdata tag in initViews.
					flowerdata rec= (flowerdata) receivingDropView.getTag();
					flowerdata drop=(flowerdata) draggedDrawable.getTag();
					if (rec.type.equals(drop.type)) {
						draggedDrawable.setVisibility(View.INVISIBLE);
						// Example: dropping on imgdrop5 gives type5 equal to type5, so imgdrop5
						// shows three_sad_wizards_5_5_sel and its glow shows the right drawable.
						receivingDropView.setBackgroundResource(rec.resid);
						imgdrop5glow.setBackgroundResource(R.drawable.three_sad_wizards_5_6_right);
						DbAdapter db = new DbAdapter(getApplicationContext());
						db.open();
						db.update(5, 10, 6,Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
						startService(new Intent(getApplicationContext(),RightAnswerService.class));
						GlobalShared.getInstance().glstatus[9][5].puzzlestatus = true;
						OnCorrect();
						db.close();
					} else {
						onIncorrect(10, 6);
						// A wrong target also shows its highlight drawable, so the player sees
						// where the circle landed; dropping on imgdrop2 shows
						// three_sad_wizards_5_2_sel with the wrong drawable on imgdrop2glow.
						receivingDropView.setBackgroundResource(rec.resid);
						// No type5 branch is needed here: type5 always matches the dragged circle
						// and takes the right branch above.
						if(rec.type.equals("type1")){
							imgdrop1glow.setBackgroundResource(R.drawable.three_sad_wizards_5_6_wrong);							
						}
						else if(rec.type.equals("type2")){
							imgdrop2glow.setBackgroundResource(R.drawable.three_sad_wizards_5_6_wrong);														
						}
						else if(rec.type.equals("type3")){
							imgdrop3glow.setBackgroundResource(R.drawable.three_sad_wizards_5_6_wrong);							
						}
						else if(rec.type.equals("type4")){
							imgdrop4glow.setBackgroundResource(R.drawable.three_sad_wizards_5_6_wrong);							
						}
						startService(new Intent(getApplicationContext(), WrongAnswerService.class));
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
				// Once the circle is hidden after a right drop or a restore, touching it returns
				// false and starts no drag.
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
				return false;
			}
			return b;
		}
	};
	
	/**
	 * Reaches the same picture a right drop leaves: source hidden, target on its own tag's
	 * drawable and glow on resid.
	 */
	private void fillpuzzle(View fromview,View toview,View toglow,int resid){
		fromview.setVisibility(View.INVISIBLE);
		flowerdata rec = (flowerdata) toview.getTag();
		toview.setBackgroundResource(rec.resid);
		toglow.setBackgroundResource(resid);
	}
	/**
	 * Tag payload for each circle: type decides matches in the drop listener, and resid is the
	 * drawable a circle shows when it receives a drop.
	 */
	private class flowerdata{
		flowerdata(String type,int resid){
			this.type=type;
			this.resid=resid;
		}
		String type;
		int resid;
	}
}
