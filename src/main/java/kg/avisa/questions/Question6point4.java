/*
 * Runs a six-pair drag-and-drop round in which pictures tagged type1 to type6 are dragged onto
 * targets carrying the same tags. There is no separate completion view: a correct drop hides the
 * dragged picture, paints the matching picture onto the target itself and sets that pair's flag.
 * When all six flags are set, the result is stored through DbAdapter, RightAnswerService is
 * started and GlobalShared entry [5][3] is marked solved. initViews reads that flag on a later
 * visit to repaint every target. Wrong drops are ignored.
 */
package kg.avisa.questions;

import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

import kg.avisa.database.DbAdapter;
import kg.avisa.pref.Prefs;
import kg.avisa.readbyplaying.GameLevelStatus;
import kg.avisa.readbyplaying.GlobalShared;
import kg.avisa.readbyplaying.R;
import kg.avisa.readbyplaying.RightAnswerService;

public class Question6point4 extends AbstractQuestionGame {
	View img1, img2, img3, img4, img5, img6;
	/**
	 * Drop targets; each receives its picture as a background once matched and otherwise stays as
	 * laid out.
	 */
	View img1drop, img2drop, img3drop, img4drop, img5drop, img6drop;

	/**
	 * Slot n-1 is set once the type n picture is dropped on its target, one slot per pair.
	 */
	boolean[] correctflag = new boolean[6];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Arrays.fill(correctflag, false);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setView() {
		setContentView(R.layout.layques6point4);
	}

	@Override
	public void initViews() {

		/* Initialize View variables */
		img1 = findViewById(R.id.q6p2sheep);
		img2 = findViewById(R.id.q6p2kit);
		img3 = findViewById(R.id.q6p2puppy);
		img4 = findViewById(R.id.q6p2duck);
		img5 = findViewById(R.id.q6p2horse);
		img6 = findViewById(R.id.q6p2dog);

		img1drop = findViewById(R.id.q6p2sheepbor);
		img2drop = findViewById(R.id.q6p2kitbor);
		img3drop = findViewById(R.id.q6p2puppybor);
		img4drop = findViewById(R.id.q6p2duckbor);
		img5drop = findViewById(R.id.q6p2horsebor);
		img6drop = findViewById(R.id.q6p2dogbor);

		img1.setTag(new String("type1"));
		img2.setTag(new String("type2"));
		img3.setTag(new String("type3"));
		img4.setTag(new String("type4"));
		img5.setTag(new String("type5"));
		img6.setTag(new String("type6"));

		// Target tags mirror the picture tags, since the drop handler accepts only equal strings.
		img1drop.setTag(new String("type1"));
		img2drop.setTag(new String("type2"));
		img3drop.setTag(new String("type3"));
		img4drop.setTag(new String("type4"));
		img5drop.setTag(new String("type5"));
		img6drop.setTag(new String("type6"));

		/* Set the touch listeners */
		img1.setOnTouchListener(touchListener);
		img2.setOnTouchListener(touchListener);
		img3.setOnTouchListener(touchListener);
		img4.setOnTouchListener(touchListener);
		img5.setOnTouchListener(touchListener);
		img6.setOnTouchListener(touchListener);

		/* Set DragListeners */
		img1drop.setOnDragListener(dragListener);
		img2drop.setOnDragListener(dragListener);
		img3drop.setOnDragListener(dragListener);
		img4drop.setOnDragListener(dragListener);
		img5drop.setOnDragListener(dragListener);
		img6drop.setOnDragListener(dragListener);

		/* Check for Global Variable state for this level */
		if (GlobalShared.getInstance().glstatus[5][3] == null)
			GlobalShared.getInstance().glstatus[5][3] = new GameLevelStatus();
		else if (GlobalShared.getInstance().glstatus[5][3].puzzlestatus == true) {
			// Runs only for an existing, solved entry; when the entry is missing, the branch above
			// creates it so the completion code can later write puzzlestatus. Each call passes the
			// same drawable the drop handler sets for that pair.
			fillpuzzle(img1, img1drop,R.drawable.friendship_song_4_sheep);
			fillpuzzle(img2, img2drop,R.drawable.friendship_song_4_kitten);
			fillpuzzle(img3, img3drop,R.drawable.friendship_song_4_puppy);
			fillpuzzle(img4, img4drop,R.drawable.friendship_song_4_duck);
			fillpuzzle(img5, img5drop,R.drawable.friendship_song_4_horse);
			fillpuzzle(img6, img6drop,R.drawable.friendship_song_4_dog);
		}

	}

	@Override
	public void nextLevel() {
		// Moves forward to Question6point5 with a slide-in-left transition.
		Intent intent = new Intent(getApplicationContext(),
				Question6point5.class);

		startActivity(intent);
		overridePendingTransition(R.anim.anim_slide_in_left,
				R.anim.anim_slide_out_left);
	}

	private final View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {

			// INVISIBLE pictures, which are the ones already matched, cannot be dragged again.
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && view.getVisibility() != View.INVISIBLE) {
				// setup drag
				ClipData dragData = ClipData.newPlainText("", "");
				// Matching uses the dragged view passed as local state, not the empty ClipData.
				View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
						view);

				// start dragging the item touched
				view.startDrag(dragData, shadowBuilder, view, 0);
				return true;
			} else {
				return false;
			}
		}
	};

	/**
	 * Attached only to the six targets; returning true for every action keeps them receiving the
	 * whole drag, including the drop.
	 */
	private final View.OnDragListener dragListener = new View.OnDragListener() {
		@Override
			public boolean onDrag(View v, DragEvent event) {
				int dragEvent = event.getAction();
				final View dropper;
				final String rec;
				String dropper_id;

				switch (dragEvent) {

					case DragEvent.ACTION_DRAG_ENTERED:
						break;

					case DragEvent.ACTION_DRAG_EXITED:
						break;

					case DragEvent.ACTION_DROP:
						/* Accept the drop only if the dragged item matches the target */
						dropper = (View) event.getLocalState();
						rec = (String) v.getTag();
						// rec comes from the target and dropper_id from the dragged picture.
						dropper_id = (String) dropper.getTag();

						// Non-matching drops fall through to break with no feedback, and the
						// picture stays draggable.
						if (rec.equals(dropper_id)) {
							// For example, type4 dropped on img4drop hides the dragged picture,
							// sets friendship_song_4_duck as img4drop's background and sets
							// correctflag[3].
							if (rec.equals("type1")) {
								/* Make img1 disappear */
								dropper.setVisibility(View.INVISIBLE);
								img1drop
										.setBackgroundResource(R.drawable.friendship_song_4_sheep);
								correctflag[0] = true;
							} else if (rec.equals("type2")) {
								dropper.setVisibility(View.INVISIBLE);
								img2drop
										.setBackgroundResource(R.drawable.friendship_song_4_kitten);
								correctflag[1] = true;
								/* Make img2 disappear */
							} else if (rec.equals("type3")) {
								/* Make img3 disappear */
								dropper.setVisibility(View.INVISIBLE);
								img3drop
										.setBackgroundResource(R.drawable.friendship_song_4_puppy);
								correctflag[2] = true;
							} else if (rec.equals("type4")) {
								/* Make img4 disappear */
								dropper.setVisibility(View.INVISIBLE);
								img4drop
										.setBackgroundResource(R.drawable.friendship_song_4_duck);
								correctflag[3] = true;
							} else if (rec.equals("type5")) {
								/* Make img5 disappear */
								dropper.setVisibility(View.INVISIBLE);
								img5drop
										.setBackgroundResource(R.drawable.friendship_song_4_horse);
								correctflag[4] = true;
							} else if (rec.equals("type6")) {
								/* Make img6 disappear */
								dropper.setVisibility(View.INVISIBLE);
								img6drop
										.setBackgroundResource(R.drawable.friendship_song_4_dog);
								correctflag[5] = true;
							}

							// Passes only on the drop that sets the last of the six flags.
							if (checkcompstatus(correctflag)) { /* Update the Update
																 * Levels Table
																 */
								DbAdapter db = new DbAdapter(
										getApplicationContext());
								db.open();
								// Saves completion for the current user id read from Prefs, with 1
								// as the fallback.
								db.update(
										6,
										20,
										4,
										Prefs.getInt(getApplicationContext(),
												"currentuser_id", 1));
								/* Call RightAnswerService */
								Intent i = new Intent(getApplicationContext(),
										RightAnswerService.class);
								startService(i);
								/* Mark this level as solved */
								GlobalShared.getInstance().glstatus[5][3].puzzlestatus = true;
								OnCorrect();
								db.close();
							}
						}
						break;

					case DragEvent.ACTION_DRAG_ENDED:
						break;
				}
				return true;
			}
	};


	/**
	 * Returns false at the first unset flag and true only when every flag is set.
	 */
	private boolean checkcompstatus(boolean[] st) {
		boolean retval = false;
		for (boolean aSt : st) {
			if (!aSt)
				return retval;
		}
		retval = true;
		return retval;
	}

	@Override
	public void onClickPrev(View v) {

		// Both the previous button and the back key lead to Question6point3.
		onClickPre(new Intent(getApplicationContext(), Question6point3.class));
	}

	@Override
	public void onBackPressed() {
		onBackPressed(new Intent(getApplicationContext(), Question6point3.class));
	}

	/**
	 * Reproduces the look of a matched drop by hiding the picture and painting resid onto the
	 * target, leaving correctflag unset.
	 */
	private void fillpuzzle(View fromview, View toview,int resid) {
		fromview.setVisibility(View.INVISIBLE);
		toview.setBackgroundResource(resid);
	}

}
