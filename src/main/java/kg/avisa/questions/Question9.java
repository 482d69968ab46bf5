/*
 * A matching puzzle where four draggable images each belong on one of four boxes. Each box has a
 * hidden image and a text label. Integer tags set in initViews pair each image with its box.
 * MyDragListener runs on every box: a matching drop disables the piece, shows the box's image,
 * hides its label and sets that box's corflag slot. Once all four corflag slots are true it saves
 * the score, calls OnCorrect and marks the puzzle solved in the shared status table, which
 * initViews reads to restore the solved layout.
 */
package kg.avisa.questions;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Arrays;

import kg.avisa.database.DbAdapter;
import kg.avisa.pref.Prefs;
import kg.avisa.readbyplaying.GameLevelStatus;
import kg.avisa.readbyplaying.GlobalShared;
import kg.avisa.readbyplaying.R;
import kg.avisa.readbyplaying.RightAnswerService;
import kg.avisa.readbyplaying.WrongAnswerService;

public class Question9 extends AbstractQuestionGame {
	ImageView imgBox1, imgBox2, imgBox3, imgBox4;
	TextView txtBox1, txtBox2, txtBox3, txtBox4;
	int count = 0;
	/**
	 * dragflag is filled in drop order through count. corflag is indexed by box, with tag 1 going
	 * to slot 0, and it alone decides completion.
	 */
	boolean[] dragflag = new boolean[4];
	boolean[] corflag = new boolean[4];
	ImageView imgDrag1, imgDrag2, imgDrag3, imgDrag4;
	RelativeLayout linearBox1, linearBox2, linearBox3, linearBox4;
	public static int currentValue = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// registerListener dereferences the box and image fields, so they must already be assigned
		// when super.onCreate returns.
		registerListener();
		setIncorrectAttempts(1);

		Arrays.fill(dragflag, false);
		Arrays.fill(corflag, false);
	}

	@Override
	public void setView() {
		setContentView(R.layout.layques9);
		// Opening this screen records 8 as the current level for the stored user id; 1 is passed
		// as the default id.
		DbAdapter db = new DbAdapter(getApplicationContext());
		db.open();
		db.updateCurrentLevel(8,
				Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
		db.close();
	}

	@Override
	public void initViews() {

		linearBox1 = (RelativeLayout) findViewById(R.id.linearBox1);
		linearBox2 = (RelativeLayout) findViewById(R.id.linearBox2);
		linearBox3 = (RelativeLayout) findViewById(R.id.linearBox3);
		linearBox4 = (RelativeLayout) findViewById(R.id.linearBox4);

		imgBox1 = (ImageView) findViewById(R.id.imgBox1);
		imgBox2 = (ImageView) findViewById(R.id.imgBox2);
		imgBox3 = (ImageView) findViewById(R.id.imgBox3);
		imgBox4 = (ImageView) findViewById(R.id.imgBox4);

		txtBox1 = (TextView) findViewById(R.id.txtBox1);
		txtBox2 = (TextView) findViewById(R.id.txtBox2);
		txtBox3 = (TextView) findViewById(R.id.txtBox3);
		txtBox4 = (TextView) findViewById(R.id.txtBox4);

		imgDrag1 = (ImageView) findViewById(R.id.imgDrag1);
		imgDrag2 = (ImageView) findViewById(R.id.imgDrag2);
		imgDrag3 = (ImageView) findViewById(R.id.imgDrag3);
		imgDrag4 = (ImageView) findViewById(R.id.imgDrag4);

		// Pieces are paired crosswise: imgDrag1 goes on box 2, imgDrag2 on box 1, imgDrag3 on box
		// 4 and imgDrag4 on box 3. For example, dropping imgDrag2 (tag 1) on linearBox1 (tag 1) is
		// a match.
		imgDrag1.setTag(2);
		linearBox1.setTag(1);

		imgDrag2.setTag(1);
		linearBox2.setTag(2);

		linearBox3.setTag(3);
		imgDrag4.setTag(3);

		linearBox4.setTag(4);
		imgDrag3.setTag(4);
		// Slot [8][0] is created on the first visit. If a stored status says the puzzle was
		// solved, every box is shown completed and every piece is hidden.
		if (GlobalShared.getInstance().glstatus[8][0] == null) {
			GlobalShared.getInstance().glstatus[8][0] = new GameLevelStatus();
		} else {
			if (GlobalShared.getInstance().glstatus[8][0].puzzlestatus == true) {

				fillpuzzle(imgDrag1, txtBox1, imgBox1);
				fillpuzzle(imgDrag2, txtBox2, imgBox2);
				fillpuzzle(imgDrag3, txtBox3, imgBox3);
				fillpuzzle(imgDrag4, txtBox4, imgBox4);
			}
		}
	}

	public void registerListener() {
		linearBox1.setOnDragListener(new MyDragListener());
		linearBox2.setOnDragListener(new MyDragListener());
		linearBox3.setOnDragListener(new MyDragListener());
		linearBox4.setOnDragListener(new MyDragListener());

		imgDrag1.setOnTouchListener(new MyTouchListener());
		imgDrag2.setOnTouchListener(new MyTouchListener());
		imgDrag3.setOnTouchListener(new MyTouchListener());
		imgDrag4.setOnTouchListener(new MyTouchListener());

	}

	@Override
	public void nextLevel() {
		Intent i = new Intent(getApplicationContext(),
				Question9point2.class);
		startActivity(i);
		overridePendingTransition(R.anim.anim_slide_in_left,
				R.anim.anim_slide_out_left);
	}

	private boolean checkcompstatus(boolean[] st) {
		for (boolean flag : st) {
			if (flag == false) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onClickPrev(View v) {
		// A null intent is passed for both back paths, so the base class decides where they lead.
		onClickPre(null);
	}

	class MyDragListener implements View.OnDragListener {

		@SuppressLint("NewApi")
		@Override
		public boolean onDrag(View v, DragEvent event) {
			if (!gameOver) {
				int action = event.getAction();

				switch (action) {
				case DragEvent.ACTION_DRAG_STARTED:
					break;
				case DragEvent.ACTION_DROP:
					View view = (View) event.getLocalState();
					@SuppressWarnings("unused")
					ViewGroup viewgroup = (ViewGroup) view.getParent();
					Log.d("Tag", "v******" + String.valueOf(v.getTag().hashCode()));
					// This compares Integer references. It matches because setTag autoboxes small
					// ints through Integer.valueOf, which returns one shared instance for values
					// from -128 to 127, so the tags must stay in that range.
					if ((Integer) v.getTag() == (Integer) view.getTag()) {
						startService(new Intent(getApplicationContext(),
								RightAnswerService.class));
						// A matched piece is made invisible and disabled, so it cannot be dropped
						// again. That caps count at 4, within dragflag's length.
						dragflag[count++] = true;
						view.setVisibility(View.INVISIBLE);
						view.setEnabled(false);
						// The box's tag value picks which image to show, which label to hide and
						// which corflag slot to set. Box 3 (tag 3) fills corflag[2].
						if (v.getTag().hashCode() == 1) {
							imgBox1.setVisibility(ImageView.VISIBLE);
							txtBox1.setVisibility(ImageView.INVISIBLE);
							corflag[0] = true;
						} else if (v.getTag().hashCode() == 2) {
							imgBox2.setVisibility(ImageView.VISIBLE);
							txtBox2.setVisibility(ImageView.INVISIBLE);
							corflag[1] = true;
						} else if (v.getTag().hashCode() == 3) {
							imgBox3.setVisibility(ImageView.VISIBLE);
							txtBox3.setVisibility(ImageView.INVISIBLE);
							corflag[2] = true;
						} else if (v.getTag().hashCode() == 4) {
							imgBox4.setVisibility(ImageView.VISIBLE);
							txtBox4.setVisibility(ImageView.INVISIBLE);
							corflag[3] = true;

						}
					} else {
						startService(new Intent(getApplicationContext(),
								WrongAnswerService.class));

					}

					// This check runs after every drop, including wrong ones, and succeeds once
					// boxes 1–4 have all received their pieces. It then stores the score, starts
					// RightAnswerService a second time and sets puzzlestatus.
					if (checkcompstatus(corflag)) {
						DbAdapter db = new DbAdapter(getApplicationContext());
						db.open();
						db.update(8, 20, 1,
								Prefs.getInt(getApplicationContext(),
										"currentuser_id", 1));
						db.close();
						startService(new Intent(getApplicationContext(),
								RightAnswerService.class));
						OnCorrect();
						GlobalShared.getInstance().glstatus[8][0].puzzlestatus = true;
					}
					break;
				case DragEvent.ACTION_DRAG_ENTERED:

					break;
				case DragEvent.ACTION_DRAG_EXITED:
					Log.d("Tag", "v******" + String.valueOf(v.getTag().hashCode()));
					break;
				}
			}
			return true;
		}
	}

	@SuppressLint("NewApi")
	private final class MyTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			// ACTION_DOWN starts a drag that carries the touched view as local state, which onDrag
			// reads back with getLocalState.
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				ClipData data = ClipData.newPlainText("", "");
				View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
						view);
				view.startDrag(data, shadowBuilder, view, 0);
				return true;
			}
			return false;
		}

	}

	@Override
	public void onBackPressed() {
		onBackPressed(null);
	}

	/**
	 * Shows the box's finished state directly: the target image appears, and the dragged piece and
	 * the box label are hidden.
	 */
	private void fillpuzzle(final View fromview, View tview, View toview) {
		toview.setVisibility(View.VISIBLE);
		fromview.setVisibility(View.INVISIBLE);
		tview.setVisibility(View.INVISIBLE);

	}
}
