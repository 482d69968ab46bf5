/*
 * Runs a four-pair drag-and-drop round: pictures tagged type1 to type4 are dragged onto drop
 * targets with the same tags, using the same touch-to-drag and tag comparison as Question6point2.
 * On a matching drop the picture is hidden and a separate completion view for that pair is shown.
 * When all four pairs are matched, the result is stored through DbAdapter, RightAnswerService is
 * started and GlobalShared entry [5][2] is marked solved. A drop on the wrong target gives no
 * feedback, and revisiting a solved level redraws it from that GlobalShared flag.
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

public class Question6point3 extends AbstractQuestionGame {
	View img1, img2, img3, img4;
	/**
	 * Views shown when a pair is matched; they carry no tag and no listener, so they are never
	 * drag sources or targets.
	 */
	View img1c, img2c, img3c, img4c;
	/**
	 * Drop targets; their tags pair them with img1 to img4.
	 */
	View img1drop, img2drop, img3drop, img4drop;

	/**
	 * Slot n-1 turns true when the type n picture lands on its target.
	 */
	boolean[] correctflag = new boolean[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Arrays.fill(correctflag, false);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setView() {
		setContentView(R.layout.layques6point3);
	}

	@Override
	public void initViews() {

		/* Initialize View variables */
		img1 = findViewById(R.id.q6p1optpup);
		img2 = findViewById(R.id.q6p1optlamb);
		img3 = findViewById(R.id.q6p1optkitten);
		img4 = findViewById(R.id.q6p1optchicken);

        img1c = findViewById(R.id.q6p1optpupc);
		img2c = findViewById(R.id.q6p1optlambc);
		img3c = findViewById(R.id.q6p1optkittenc);
		img4c = findViewById(R.id.q6p1optchickenc);

		img1drop = findViewById(R.id.q6p1dog);
		img2drop = findViewById(R.id.q6p1goat);
		img3drop = findViewById(R.id.q6p1cat);
		img4drop = findViewById(R.id.q6p1hen);

		img1.setTag(new String("type1"));
		img2.setTag(new String("type2"));
		img3.setTag(new String("type3"));
		img4.setTag(new String("type4"));

		// A drop is accepted only when the target's tag equals the dragged picture's tag.
		img1drop.setTag(new String("type1"));
		img2drop.setTag(new String("type2"));
		img3drop.setTag(new String("type3"));
		img4drop.setTag(new String("type4"));


		/* Set the touch listeners */
		img1.setOnTouchListener(touchListener);
		img2.setOnTouchListener(touchListener);
		img3.setOnTouchListener(touchListener);
		img4.setOnTouchListener(touchListener);

		/* Set Drag Listeners */
		img1drop.setOnDragListener(dragListener);
		img2drop.setOnDragListener(dragListener);
		img3drop.setOnDragListener(dragListener);
		img4drop.setOnDragListener(dragListener);

		/* Check for Global Variable state for this level */
		if (GlobalShared.getInstance().glstatus[5][2] == null)
			GlobalShared.getInstance().glstatus[5][2] = new GameLevelStatus();
		else if (GlobalShared.getInstance().glstatus[5][2].puzzlestatus
				== true) {
            // Runs only when this level's entry already exists and is solved; otherwise the null
            // check above creates the entry, so the drop handler can set puzzlestatus on it later.
            fillpuzzle(img1,img1c);
            fillpuzzle(img2,img2c);
            fillpuzzle(img3,img3c);
            fillpuzzle(img4,img4c);
        }

	}

	@Override
	public void nextLevel() {
		// Moves forward to Question6point4 with a slide-in-left transition.
		Intent intent = new Intent(getApplicationContext(),Question6point4.class);

		startActivity(intent);
		overridePendingTransition(R.anim.anim_slide_in_left,
				R.anim.anim_slide_out_left);

	}

	private final View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {

			// Hidden pictures cannot start a drag, so a matched picture cannot be dropped a second
			// time.
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && view.getVisibility() != View.INVISIBLE) {
				// setup drag
				ClipData dragData = ClipData.newPlainText("", "");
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
	 * Returns true for every action so each target accepts the drag from ACTION_DRAG_STARTED
	 * onward and receives the drop.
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
				// The local state is the view handed to startDrag in touchListener, which is the
				// picture being dragged.
				rec = (String) v.getTag();
				dropper_id = (String) dropper.getTag();

				// There is no else branch: a mismatched drop only ends the drag, and the picture
				// stays visible and can be tried again.
				if (rec.equals(dropper_id)) {
                    // For example, the picture tagged type2 dropped on img2drop hides that
                    // picture, shows img2c and sets correctflag[1].
                    if (rec.equals("type1")) {
						/* Hide the dragged img1 and show img1c */
                        dropper.setVisibility(View.INVISIBLE);
                        img1c.setVisibility(View.VISIBLE);
                        correctflag[0] = true;
                    } else if (rec.equals("type2")) {
                        /* Hide the dragged img2 and show img2c */
                        dropper.setVisibility(View.INVISIBLE);
                        img2c.setVisibility(View.VISIBLE);
                        correctflag[1] = true;
                    } else if (rec.equals("type3")) {
                        /* Hide the dragged img3 and show img3c */
                        dropper.setVisibility(View.INVISIBLE);
                        img3c.setVisibility(View.VISIBLE);
                        correctflag[2] = true;
                    } else if (rec.equals("type4")) {
                        /* Hide the dragged img4 and show img4c */
                        dropper.setVisibility(View.INVISIBLE);
                        img4c.setVisibility(View.VISIBLE);
                        correctflag[3] = true;
                    }

                    // Passes only on the drop that sets the fourth flag.
                    if (checkcompstatus(correctflag)) {
						/* Update the Update Levels Table */
						DbAdapter db = new DbAdapter(getApplicationContext());
						db.open();
						// Stores completion for the current user id from Prefs, defaulting to 1.
						db.update(6, 20, 3, Prefs.getInt(getApplicationContext(),
								"currentuser_id", 1));
						/* Call RightAnswerService */
						Intent i = new Intent(getApplicationContext(), RightAnswerService.class);
						startService(i);
						/* Mark this level as solved */
						GlobalShared.getInstance().glstatus[5][2].puzzlestatus = true;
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
	 * Returns false at the first unset flag and true only when all four are set.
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

		// Both the previous button and the back key return to Question6point2.
		onClickPre(new Intent(getApplicationContext(), Question6point2.class));
	}

	@Override
	public void onBackPressed() {
		onBackPressed(new Intent(getApplicationContext(), Question6point2.class));
	}

    /**
     * Gives the same visible end state as a matched drop, but correctflag is not set.
     */
    private void fillpuzzle(View fromview, View toview) {
        fromview.setVisibility(View.INVISIBLE);
        toview.setVisibility(View.VISIBLE);
    }

}
