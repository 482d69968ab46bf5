/*
 * Runs a drag-and-drop matching round with seven draggable pictures, seven drop targets and seven
 * sound keys, all paired through the string tags type1 to type7. A touch on a visible picture
 * starts a drag that carries the picture itself as local state. The drop target compares its tag
 * with the picture's, and on a match it hides the picture, shows and paints the target, and sets
 * that pair's slot in correctflag. Once every slot is set, the result is written through
 * DbAdapter, RightAnswerService is started and the level is marked solved in GlobalShared, so
 * initViews can redraw the finished board on a later visit. A wrong drop calls onIncorrect and
 * plays the target's sound, and tapping a key plays its sound.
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
import kg.avisa.readbyplaying.AnimalSoundService;
import kg.avisa.readbyplaying.GameLevelStatus;
import kg.avisa.readbyplaying.GlobalShared;
import kg.avisa.readbyplaying.R;
import kg.avisa.readbyplaying.RightAnswerService;

public class Question6point2 extends AbstractQuestionGame {
	/**
	 * Draggable pictures; each is hidden once matched, which also stops it being dragged again
	 * because touchListener ignores INVISIBLE views.
	 */
	View img1, img2, img3, img4, img5,img6, img7;
	/**
	 * Drop targets; the one whose tag equals the dragged picture's tag is made visible and given
	 * its picture background on a correct drop.
	 */
	View img1c, img2c, img3c, img4c, img5c,img6c, img7c;
	/**
	 * Sound keys; each plays the sound for the number in its tag when clicked.
	 */
	View key1, key2, key3, key4, key5,key6, key7;
	
	/**
	 * Slot n-1 becomes true when the picture tagged "typen" is dropped on its target; the round is
	 * complete when all seven are true.
	 */
	boolean[] correctflag = new boolean[7];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Arrays.fill(correctflag, false);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setView() {
		setContentView(R.layout.layques6point2);
	}

	@Override
	public void initViews() {

		/* Initialize View variables */
		img1 = findViewById(R.id.horse);
		img2 = findViewById(R.id.sheep);
		img3 = findViewById(R.id.puppy);
		img4 = findViewById(R.id.chicken);
		img5 = findViewById(R.id.kitten);
		img6 = findViewById(R.id.hen);
		img7 = findViewById(R.id.ox);

		img1c = findViewById(R.id.horsec);
		img2c = findViewById(R.id.sheepc);
		img3c = findViewById(R.id.puppyc);
		img4c = findViewById(R.id.chickenc);
		img5c = findViewById(R.id.kittenc);
		img6c = findViewById(R.id.henc);
		img7c = findViewById(R.id.oxc);

		key1 = findViewById(R.id.key1);
		key2 = findViewById(R.id.key2);
		key3 = findViewById(R.id.key3);
		key4 = findViewById(R.id.key4);
		key5 = findViewById(R.id.key5);
		key6 = findViewById(R.id.key6);
		key7 = findViewById(R.id.key7);

		// The tags are the only link between a picture, its target and its key: a drop is accepted
		// when the two tag strings are equal, and the digit after "type" selects the sound.
		img1.setTag(new String("type1"));
		img2.setTag(new String("type2"));
		img3.setTag(new String("type3"));
		img4.setTag(new String("type4"));
		img5.setTag(new String("type5"));
		img6.setTag(new String("type6"));
		img7.setTag(new String("type7"));

		img1c.setTag(new String("type1"));
		img2c.setTag(new String("type2"));
		img3c.setTag(new String("type3"));
		img4c.setTag(new String("type4"));
		img5c.setTag(new String("type5"));
		img6c.setTag(new String("type6"));
		img7c.setTag(new String("type7"));

		key1.setTag(new String("type1"));
		key2.setTag(new String("type2"));
		key3.setTag(new String("type3"));
		key4.setTag(new String("type4"));
		key5.setTag(new String("type5"));
		key6.setTag(new String("type6"));
		key7.setTag(new String("type7"));

		/* Set the touch listeners */
		img1.setOnTouchListener(touchListener);
		img2.setOnTouchListener(touchListener);
		img3.setOnTouchListener(touchListener);
		img4.setOnTouchListener(touchListener);
		img5.setOnTouchListener(touchListener);
		img6.setOnTouchListener(touchListener);
		img7.setOnTouchListener(touchListener);

		/* Set Drag Listeners */
		img1c.setOnDragListener(dragListener);
		img2c.setOnDragListener(dragListener);
		img3c.setOnDragListener(dragListener);
		img4c.setOnDragListener(dragListener);
		img5c.setOnDragListener(dragListener);
		img6c.setOnDragListener(dragListener);
		img7c.setOnDragListener(dragListener);

		/* Set Click Listeners */
		key1.setOnClickListener(clicklistener);
		key2.setOnClickListener(clicklistener);
		key3.setOnClickListener(clicklistener);
		key4.setOnClickListener(clicklistener);
		key5.setOnClickListener(clicklistener);
		key6.setOnClickListener(clicklistener);
		key7.setOnClickListener(clicklistener);

		/* Check for Global Variable state for this level */
		if (GlobalShared.getInstance().glstatus[5][1] == null)
			GlobalShared.getInstance().glstatus[5][1] = new GameLevelStatus();
		else if (GlobalShared.getInstance().glstatus[5][1].puzzlestatus
				== true) {
			// The check above creates this level's GlobalShared entry when it is missing, so the
			// drop handler can later set puzzlestatus on it; this branch runs only when the entry
			// already exists and is solved, hiding every picture and showing every target without
			// touching backgrounds or correctflag.
			fillpuzzle(img1, img1c);
			fillpuzzle(img2, img2c);
			fillpuzzle(img3, img3c);
			fillpuzzle(img4, img4c);
			fillpuzzle(img5, img5c);
			fillpuzzle(img6, img6c);
			fillpuzzle(img7, img7c);
		}

	}

	@Override
	public void nextLevel() {
		// Moves forward to Question6point3 with a slide-in-left transition.
		Intent intent = new Intent(getApplicationContext(), Question6point3.class);

		startActivity(intent);
		overridePendingTransition(R.anim.anim_slide_in_left,
				R.anim.anim_slide_out_left);

	}

	private final View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {

			// Starts a drag only on the first touch of a picture that is not INVISIBLE; returning
			// false for every other event leaves it unhandled.
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && view.getVisibility() != View.INVISIBLE) {
				// setup drag
				ClipData dragData = ClipData.newPlainText("", "");
				// The ClipData is empty; matching relies only on the view passed as local state to
				// startDrag, which the drop handler reads back.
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
	 * Attached only to the seven target views; it returns true for every action, including
	 * ACTION_DRAG_STARTED, so each target keeps receiving the drag and can take the drop.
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
				// rec is the target's tag and dropper_id the dragged picture's tag, both set in
				// initViews to one of type1 to type7.
				rec = (String) v.getTag();
				dropper_id = (String) dropper.getTag();

				if (rec.equals(dropper_id)) {
					// Each branch handles one pair; for example, tag "type3" hides the dragged
					// picture, shows img3c with friendship_song_2_puppy and sets correctflag[2].
					if (rec.equals("type1")) {
						/* Switch Visibility of img1 and img1c */
						dropper.setVisibility(View.INVISIBLE);
						img1c.setVisibility(View.VISIBLE);
						img1c.setBackgroundResource(R.drawable.friendship_song_2_horse);

						correctflag[0] = true;
					} else if (rec.equals("type2")) {
						/* Switch Visibility of img2 and img2c */
						dropper.setVisibility(View.INVISIBLE);
						img2c.setVisibility(View.VISIBLE);
						img2c.setBackgroundResource(R.drawable.friendship_song_2_sheep);

						correctflag[1] = true;
					} else if (rec.equals("type3")) {
						/* Switch Visibility of img3 and img3c */
						dropper.setVisibility(View.INVISIBLE);
						img3c.setVisibility(View.VISIBLE);
						img3c.setBackgroundResource(R.drawable.friendship_song_2_puppy);

						correctflag[2] = true;
					} else if (rec.equals("type4")) {
						/* Switch Visibility of img4 and img4c */
						dropper.setVisibility(View.INVISIBLE);
						img4c.setVisibility(View.VISIBLE);
						img4c.setBackgroundResource(R.drawable.friendship_song_2_chicken);

						correctflag[3] = true;
					} else if (rec.equals("type5")) {
						/* Switch Visibility of img5 and img5c */
						dropper.setVisibility(View.INVISIBLE);
						img5c.setVisibility(View.VISIBLE);
						img5c.setBackgroundResource(R.drawable.friendship_song_2_kitten);

						correctflag[4] = true;
					} else if (rec.equals("type6")) {
						/* Switch Visibility of img6 and img6c */
						dropper.setVisibility(View.INVISIBLE);
						img6c.setVisibility(View.VISIBLE);
						img6c.setBackgroundResource(R.drawable.friendship_song_2_hen);

						correctflag[5] = true;
					} else if (rec.equals("type7")) {
						/* Switch Visibility of img7 and img7c */
						dropper.setVisibility(View.INVISIBLE);
						img7c.setVisibility(View.VISIBLE);
						img7c.setBackgroundResource(R.drawable.friendship_song_2_ox);

						correctflag[6] = true;
					}

					// Checked after every correct drop but passes only on the drop that sets the
					// last of the seven flags.
					if (checkcompstatus(correctflag)) {
						/* Update the Update Levels Table */
						DbAdapter db = new DbAdapter(getApplicationContext());
						db.open();
						// Records the finished level for the current user id from Prefs, falling
						// back to 1 when none is stored.
						db.update(6, 20, 2, Prefs.getInt(getApplicationContext(),
								"currentuser_id", 1));
						/* Call RightAnswerService */
						Intent i = new Intent(getApplicationContext(), RightAnswerService.class);
						startService(i);
						/* Mark this level as solved */
						GlobalShared.getInstance().glstatus[5][1].puzzlestatus = true;
						OnCorrect();
						db.close();
					}

				} else {
					// A wrong drop reports the miss and then plays the sound of the target, not of
					// the dragged picture; for example, dropping the type3 picture on the type5
					// target reaches i = 5 in the loop and plays sound 5.
					onIncorrect(6,2);
					for (int i = 1; i <= correctflag.length; i++) {
						if (rec.equals("type" + i)) {
							generatesound(i);
							break;
						}
					}
				}
				break;

			case DragEvent.ACTION_DRAG_ENDED:
				break;
			}
			return true;
		}
	};

	private final View.OnClickListener clicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Maps a key's tag to its number, so "type4" calls generatesound(4); a tag outside
			// type1 to type7 plays nothing.
			for (int i = 1; i <= correctflag.length; i++) {
				if (v.getTag().equals("type" + i)) {

					// Call Service to Generate right Sound
					generatesound(i);
					break;
				}
			}
		}

	};

	/**
	 * Returns false at the first unset flag and true only when every flag is set; an empty array
	 * would yield true.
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

	/**
	 * Sends the pair number, 1 to 7, to AnimalSoundService as the "animal" extra.
	 */
	private void generatesound(int i) {
		Intent intent = new Intent(getApplicationContext(),
				AnimalSoundService.class);
		/* Pass the type of the image */
		intent.putExtra("animal", i);
		/* Start Service */
		startService(intent);
	}

	@Override
	public void onClickPrev(View v) {

		// Both the previous button and the back key return to Question6 through inherited helpers.
		onClickPre(new Intent(getApplicationContext(), Question6.class));
	}

	@Override
	public void onBackPressed() {
		onBackPressed(new Intent(getApplicationContext(), Question6.class));
	}

	/**
	 * Restores only the visibility of a solved pair; the target keeps whatever background the
	 * layout gives it.
	 */
	private void fillpuzzle(View fromview, View toview) {
		fromview.setVisibility(View.INVISIBLE);
		toview.setVisibility(View.VISIBLE);
	}

}
