/*
 * A four-piece drag puzzle for this level. initViews tags every piece and the target r8, attaches
 * the listeners and restores a solved state from the shared status table. MyTouchListener starts a
 * drag that carries the touched view as local state. MyDragListener on r8 compares that view's tag
 * with r8's tag. A matching piece disappears and lowers animNum, and the fourth match saves the
 * score and ends the game. A piece that does not match counts as an incorrect attempt.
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

import java.util.Arrays;

import kg.avisa.database.DbAdapter;
import kg.avisa.pref.Prefs;
import kg.avisa.readbyplaying.GameLevelStatus;
import kg.avisa.readbyplaying.GameMap;
import kg.avisa.readbyplaying.GlobalShared;
import kg.avisa.readbyplaying.R;
import kg.avisa.readbyplaying.RightAnswerService;
import kg.avisa.readbyplaying.WrongAnswerService;

public class Question8point6 extends AbstractQuestionGame {
	/**
	 * Set in drop order through index, one slot per correct drop; animNum starts at 4 and blocks
	 * further drops at 0, so at most the first four of the seven slots are ever set.
	 */
	boolean[] dragflag = new boolean[7];
	RelativeLayout layoutHeader, rparent;
	LinearLayout l1, l2;
	RelativeLayout l3;
	RelativeLayout r1, r2, r3, r4, r5, r6, r7, r8;
	ImageView img1, img2, img3, img4, img5, img6;
	Button btnBackToReading;
	TextView txtHeader;
	int index = 0;
	// correct pieces still to be dropped onto the target
	private int animNum = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Arrays.fill(dragflag, false);
		setIncorrectAttempts(3);
	}

	public void registerListener() {
		r8.setOnDragListener(new MyDragListener());
		img1.setOnTouchListener(new MyTouchListener());
		img2.setOnTouchListener(new MyTouchListener());
		img3.setOnTouchListener(new MyTouchListener());
		img4.setOnTouchListener(new MyTouchListener());
		img5.setOnTouchListener(new MyTouchListener());
		img6.setOnTouchListener(new MyTouchListener());

		r7.setOnTouchListener(new MyTouchListener());

	}

	@Override
	public void initViews() {
		layoutHeader = (RelativeLayout) findViewById(R.id.layoutHeader);
		r1 = (RelativeLayout) findViewById(R.id.r1);
		r2 = (RelativeLayout) findViewById(R.id.r2);
		r3 = (RelativeLayout) findViewById(R.id.r3);
		r4 = (RelativeLayout) findViewById(R.id.r4);
		r5 = (RelativeLayout) findViewById(R.id.r5);
		r6 = (RelativeLayout) findViewById(R.id.r6);
		r7 = (RelativeLayout) findViewById(R.id.r7);
		r8 = (RelativeLayout) findViewById(R.id.r8);
		rparent = (RelativeLayout) findViewById(R.id.rparent);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		img4 = (ImageView) findViewById(R.id.img4);
		img5 = (ImageView) findViewById(R.id.img5);
		img6 = (ImageView) findViewById(R.id.img6);
		l1 = (LinearLayout) findViewById(R.id.l1);
		l2 = (LinearLayout) findViewById(R.id.l2);
		l3 = (RelativeLayout) findViewById(R.id.l3);

		txtHeader = (TextView) findViewById(R.id.txtHeader);
		btnBackToReading = (Button) findViewById(R.id.btnBackToReading);
		// Tag 1 marks the four pieces that belong on the target r8, which is also tagged 1. Tag 0
		// marks the distractors img3, img4 and r7. The drop handler compares the hashCodes of
		// these Integer tags, and an Integer's hashCode is its value.
		img1.setTag(1);
		img2.setTag(1);
		img3.setTag(0);
		img4.setTag(0);
		img5.setTag(1);
		img6.setTag(1);
		r7.setTag(0);
		r8.setTag(1);
		registerListener();

		// Slot [7][4] of the shared status table is created on the first visit. On a later visit
		// with the puzzle already solved, the four correct pieces are hidden so the screen opens
		// in its finished state.
		if (GlobalShared.getInstance().glstatus[7][4] == null) {
			GlobalShared.getInstance().glstatus[7][4] = new GameLevelStatus();
		} else {
			if (GlobalShared.getInstance().glstatus[7][4].puzzlestatus == true) {
				fillpuzzle(img1);
				fillpuzzle(img2);
				fillpuzzle(img5);
				fillpuzzle(img6);
			}
		}
	}

	@Override
	public void setView() {
		setContentView(R.layout.layoutques6_2);
	}

	@Override
	public void nextLevel() {
		finishLevel();
	}

	private boolean checkcompstatus(boolean[] st) {
		for (boolean flag : st) {
			if (flag == false) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Both the previous button and the back key go to Question8point4.
	 */
	@Override
	public void onClickPrev(View v) {
		onClickPre(new Intent(getApplicationContext(), Question8point4.class));
	}

	@Override
	public void onBackPressed() {
		onBackPressed(new Intent(getApplicationContext(), Question8point4.class));
	}

	class MyDragListener implements View.OnDragListener {
		@SuppressWarnings("deprecation")
		@SuppressLint("NewApi")
		@Override
		public boolean onDrag(View v, DragEvent event) {
			// Drops are ignored once the game is over or all four pieces are placed. Returning
			// true in every case keeps r8 registered for the whole drag, and Android only delivers
			// the later DROP to a view that returned true for ACTION_DRAG_STARTED.
			if (!gameOver && animNum != 0) {
				int action = event.getAction();

				switch (event.getAction()) {

				case DragEvent.ACTION_DRAG_STARTED:
					break;
				case DragEvent.ACTION_DROP:

					// The local state is the dragged view itself, handed over by MyTouchListener's
					// startDrag.
					View view = (View) event.getLocalState();
					if (r8.getTag().hashCode() == view.getTag().hashCode()) {
						view.setVisibility(View.GONE);
						dragflag[index++] = true;
						animNum = animNum - 1;
						// The fourth correct drop (animNum 4→3→2→1→0) stores the score, starts
						// RightAnswerService and ends the game. It also sets puzzlestatus, so
						// initViews restores the solved screen on a revisit.
						if (animNum == 0) {
							DbAdapter db = new DbAdapter(getApplicationContext());
							db.open();
							db.update(10, 27, 6, Prefs.getInt(
									getApplicationContext(), "currentuser_id", 1));
							startService(new Intent(getApplicationContext(),
									RightAnswerService.class));
							onGameEnd();
							GameMap.flag = true;
							GlobalShared.getInstance().glstatus[7][4].puzzlestatus = true;
							db.close();
						}
					} else {
						// A distractor dropped on the target counts as a wrong attempt; its
						// visibility is not changed, so it can be dragged again.
						onIncorrect(8, 6);

						startService(new Intent(getApplicationContext(),
								WrongAnswerService.class));
					}

					break;
				case DragEvent.ACTION_DRAG_ENTERED:

					break;
				case DragEvent.ACTION_DRAG_EXITED:
					break;
				default:
					break;
				}
			}
			return true;
		}
	}

	@SuppressLint("NewApi")
	private final class MyTouchListener implements View.OnTouchListener {
		public boolean onTouch(View view, MotionEvent motionEvent) {
			// Only ACTION_DOWN starts a drag, using an empty clip and the touched view as local
			// state. Other actions return false and are not consumed.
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
	public void onClickNext(View v) {
		nextLevel();
	}

	private void fillpuzzle(View fromview) {
		// INVISIBLE keeps the piece's layout space, unlike the GONE used after a live correct
		// drop.
		fromview.setVisibility(View.INVISIBLE);
	}
}
