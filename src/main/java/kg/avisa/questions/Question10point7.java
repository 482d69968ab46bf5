/*
 * Runs a two-part colour puzzle: six colour swatches can be dragged onto five flower areas, four
 * tagged as leaf areas and one as the middle. Each drop parses the integer tags of the dragged
 * swatch and the receiving area; yellow on a leaf area paints the leaf image and sets
 * correctflag[0], and orange on the middle paints the middle image and sets correctflag[1]. When
 * checkcompstatus finds both set, the result is stored through DbAdapter and OnCorrect is called.
 * Unlike the two screens before it, initViews always installs a fresh GameLevelStatus in
 * glstatus[9][6] and restores no solved state.
 */
package kg.avisa.questions;

import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Arrays;

import kg.avisa.database.DbAdapter;
import kg.avisa.pref.Prefs;
import kg.avisa.readbyplaying.GameLevelStatus;
import kg.avisa.readbyplaying.GlobalShared;
import kg.avisa.readbyplaying.R;
import kg.avisa.readbyplaying.RightAnswerService;
import kg.avisa.readbyplaying.WrongAnswerService;

public class Question10point7  extends AbstractQuestionGame {

	ImageView colorGrey, colorYellow, colorMud, colorOrange, colorBlack,colorGreen;
	ImageView dropImageLeafColor, dropImageMiddleColor;
	int i;
	LinearLayout dropLeafColor, dropMiddleColor;
	LinearLayout linearMiddle, linearLeft, linearRight, linearTop, linearBelow;
	/**
	 * Index 0 is yellow on a leaf area and index 1 is orange on the middle; both must be true for
	 * completion, in either order.
	 */
	boolean[] correctflag = new boolean[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Arrays.fill(correctflag, false);
	}

	private void registerListener() {
		// ONTOUCE COLOOR
		colorGrey.setOnTouchListener(new MyTouchListener());
		colorYellow.setOnTouchListener(new MyTouchListener());
		colorMud.setOnTouchListener(new MyTouchListener());
		colorOrange.setOnTouchListener(new MyTouchListener());
		colorBlack.setOnTouchListener(new MyTouchListener());
		colorGreen.setOnTouchListener(new MyTouchListener());
		
		//On DRAG COLOR
		linearMiddle.setOnDragListener(new MyDragListener());
		linearLeft.setOnDragListener(new MyDragListener());
		linearRight.setOnDragListener(new MyDragListener());
		linearTop.setOnDragListener(new MyDragListener());
		linearBelow.setOnDragListener(new MyDragListener());
	}

	@Override
	public void setView() {
		setContentView(R.layout.layques10p7);
	}

	@Override
	public void initViews() {
		colorGrey = (ImageView) findViewById(R.id.colorGrey);
		colorYellow = (ImageView) findViewById(R.id.colorYellow);
		colorMud = (ImageView) findViewById(R.id.colorMud);
		colorOrange = (ImageView) findViewById(R.id.colorOrange);
		colorBlack = (ImageView) findViewById(R.id.colorBlack);
		colorGreen = (ImageView) findViewById(R.id.colorGreen);

		dropImageLeafColor = (ImageView) findViewById(R.id.dropImageLeafColor);
		dropImageMiddleColor = (ImageView) findViewById(R.id.dropImageMiddleColor);

		dropLeafColor = (LinearLayout) findViewById(R.id.dropLeafColor);
		dropMiddleColor = (LinearLayout) findViewById(R.id.dropMiddleColor);

		linearMiddle = (LinearLayout) findViewById(R.id.linearMiddle);
		linearLeft = (LinearLayout) findViewById(R.id.linearLeft);
		linearRight = (LinearLayout) findViewById(R.id.linearRight);
		linearTop = (LinearLayout) findViewById(R.id.linearTop);
		linearBelow = (LinearLayout) findViewById(R.id.linearBelow);

		// Drop targets: 1 = leaf areas, 2 = middle area
		linearLeft.setTag(1);
		linearRight.setTag(1);
		linearTop.setTag(1);
		linearBelow.setTag(1);

		linearMiddle.setTag(2);

		// Colors: 3 = yellow (leaves), 4 = orange (middle), the rest are wrong
		colorYellow.setTag(3);
		colorOrange.setTag(4);
		// Only tags 3 and 4 are tested in the drop listener; any other number, such as 22 or 11,
		// falls to the wrong-colour branch.
		colorGrey.setTag(22);
		colorBlack.setTag(11);
		colorMud.setTag(12);
		colorGreen.setTag(33);

		registerListener();
		// A fresh status replaces any stored one on every visit, so this screen never redraws a
		// solved state.
		GlobalShared.getInstance().glstatus[9][6] = new GameLevelStatus();
	}

	@Override
	public void nextLevel() {
		Intent nextIntent = new Intent(getApplicationContext(), Question10point8.class);
		startActivity(nextIntent);
		overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);	
	}

	/**
	 * Returns false at the first unset flag and true only when every flag is set; an empty array
	 * would give true.
	 */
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
		onClickPre(new Intent(getApplicationContext(), Question10point6.class));
	}
	
	@Override
	public void onBackPressed() {
		onBackPressed(new Intent(getApplicationContext(), Question10point6.class));
	}

	private final class MyTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			// The switch has only a default case, so every swatch is handled alike.
			switch (view.getId()) {
			default:
				boolean b = true;
				// There is no visibility check here because a drop makes the swatch visible again,
				// so a swatch can be dragged any number of times.
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					ClipData data = ClipData.newPlainText("", "");
					View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
					view.startDrag(data, shadowBuilder, view, 0);
				} else {
					return false;
				}
				return b;
			}
		}
	}

	class MyDragListener implements View.OnDragListener {

		@Override
		public boolean onDrag(View v, DragEvent event) {
			int dragEvent = event.getAction();
			// Only ACTION_DROP is handled; returning true for the other actions, including
			// ACTION_DRAG_STARTED, keeps this area receiving drop events.
			switch (dragEvent) {
			case DragEvent.ACTION_DROP:
				// A finished game takes no more drops.
				if (gameOver)
					break;

				// Get the view which is currently being dragged
				View view = (View) event.getLocalState();
				// The dragged swatch is shown again rather than hidden, so a colour stays
				// available after use.
				view.setVisibility(View.VISIBLE);
				// Tags are stored as Integer and read back through toString and parseInt; a tag
				// that is not a decimal integer would throw NumberFormatException here.
				if (Integer.parseInt(view.getTag().toString()) == 3) {
					Log.d("Flower Color", "checking yellow v****"+ Integer.parseInt(v.getTag().toString()));
					if (Integer.parseInt(v.getTag().toString()) == 1) {
						i = 0;
						Log.d("Flower Color", "Entered Side****");
						dropImageLeafColor.setImageDrawable(getResources().getDrawable(R.drawable.que9_petal_yell));
						startService(new Intent(getApplicationContext(),RightAnswerService.class));
						correctflag[0]=true;
					} else {
						startService(new Intent(getApplicationContext(),WrongAnswerService.class));
						// A right colour on the wrong area breaks out before the completion check,
						// unlike a wrong colour, which falls through to it.
						break;
					}
				} else if (Integer.parseInt(view.getTag().toString()) == 4) {
					Log.d("Flower Color", "checking v****"+ Integer.parseInt(v.getTag().toString()));
					if (Integer.parseInt(v.getTag().toString()) == 2) {
						Log.d("Flower Color", "Entered Middle mud****");
						dropImageMiddleColor.setImageDrawable(getResources().getDrawable(R.drawable.que9_round_org));
						startService(new Intent(getApplicationContext(),RightAnswerService.class));
						correctflag[1]=true;
					} else {
						startService(new Intent(getApplicationContext(),WrongAnswerService.class));
						break;
					}
				} else {
					// A wrong colour still reaches the completion check. Once OnCorrect has ended
					// the game, no drop gets this far.
					startService(new Intent(getApplicationContext(),WrongAnswerService.class));
				}
				// Example: yellow dropped on linearTop sets correctflag[0], but the check fails
				// while [1] is false; a later orange on linearMiddle sets [1], the check passes
				// and the completion steps run.
				if(checkcompstatus(correctflag)){
					DbAdapter db = new DbAdapter(getApplicationContext());
					db.open();
					db.update(5, 10, 7,Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
					// This starts the right-answer service a second time, after the one already
					// started for the drop itself.
					startService(new Intent(getApplicationContext(),RightAnswerService.class));
					OnCorrect();
					db.close();
				}
				break;
			}
			return true;
		}

	}
}
