/*
 * Runs an eleven-piece drag-and-drop picture puzzle where each answer image is dragged onto a
 * blank, with sound feedback from two services. Touching a piece retags its blank so the drop
 * handler can match piece and target by tag. Four blanks have no listener, and their pieces are
 * dropped onto a neighbouring blank, where the pixel under the drop point decides which of the
 * pair was meant. Each accepted piece sets one slot of correctflag. Once all slots are set,
 * progress is written through DbAdapter and a shared GameLevelStatus is marked solved, so a later
 * visit redraws the finished picture in initViews.
 */
package kg.avisa.questions;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.Arrays;

import kg.avisa.database.DbAdapter;
import kg.avisa.pref.Prefs;
import kg.avisa.readbyplaying.GameLevelStatus;
import kg.avisa.readbyplaying.GlobalShared;
import kg.avisa.readbyplaying.R;
import kg.avisa.readbyplaying.RightAnswerService;
import kg.avisa.readbyplaying.WrongAnswerService;

public class Question10point8 extends AbstractQuestionGame {

	/**
	 * Each imgAnsN is a draggable piece and each imgBlankN its slot; only blanks 1, 3, 5, 6, 8, 10
	 * and 11 receive drops, while pieces 2, 4, 7 and 9 are dropped onto blanks 3, 5, 8 and 10 but
	 * drawn into blanks 2, 4, 7 and 9.
	 */
	ImageView imgAns1, imgBlank1, imgAns2, imgAns3, imgBlank3, imgBlank2,
			imgAns4, imgBlank4, imgAns5, imgBlank5, imgAns6, imgBlank6, imgAns7, imgBlank7,
			imgAns8, imgBlank8, imgAns9, imgBlank9, imgAns10, imgBlank10,
			imgAns11, imgBlank11;
	/**
	 * Blank images captured in initViews before any background is replaced; the drop handler
	 * samples bitmap3, bitmap5, bitmap8 and bitmap10 to split the shared drop zones.
	 */
	private Bitmap bitmap1, bitmap2, bitmap3, bitmap4, bitmap5, bitmap6, bitmap7,
			bitmap8, bitmap9, bitmap10, bitmap11;
	/**
	 * One slot per piece, at index piece number minus one; a slot is set when that piece is
	 * accepted and read by checkcompstatus after every drop.
	 */
	private boolean correctflag[];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Allocated ahead of super.onCreate, so it is in place whatever that call sets off; all
		// slots start false, so the puzzle is never complete on entry.
		correctflag = new boolean[11];
		Arrays.fill(correctflag, false);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Every piece gets a touch listener that starts its drag, and the seven receiving blanks get a
	 * drag listener; blanks 2, 4, 7 and 9 get none, so they only show pieces accepted on a
	 * neighbouring blank.
	 */
	private void registerListener() {

		imgBlank1.setOnDragListener(new MyDragListener());
		imgBlank3.setOnDragListener(new MyDragListener());
		imgBlank5.setOnDragListener(new MyDragListener());
		imgBlank6.setOnDragListener(new MyDragListener());
		imgBlank8.setOnDragListener(new MyDragListener());
		imgBlank10.setOnDragListener(new MyDragListener());
		imgBlank11.setOnDragListener(new MyDragListener());

		imgAns1.setOnTouchListener(new MyTouchListener());
		imgAns2.setOnTouchListener(new MyTouchListener());
		imgAns3.setOnTouchListener(new MyTouchListener());
		imgAns4.setOnTouchListener(new MyTouchListener());
		imgAns5.setOnTouchListener(new MyTouchListener());
		imgAns6.setOnTouchListener(new MyTouchListener());
		imgAns7.setOnTouchListener(new MyTouchListener());
		imgAns8.setOnTouchListener(new MyTouchListener());
		imgAns9.setOnTouchListener(new MyTouchListener());
		imgAns10.setOnTouchListener(new MyTouchListener());
		imgAns11.setOnTouchListener(new MyTouchListener());

	}

	@Override
	public void setView() {
		setContentView(R.layout.layques10p8);

	}

	@Override
	public void initViews() {
		imgBlank1 = (ImageView) this.findViewById(R.id.imgBlank1);
		imgBlank2 = (ImageView) this.findViewById(R.id.imgBlank2);
		imgBlank3 = (ImageView) this.findViewById(R.id.imgBlank3);
		imgBlank4 = (ImageView) this.findViewById(R.id.imgBlank4);
		imgBlank5 = (ImageView) this.findViewById(R.id.imgBlank5);
		imgBlank6 = (ImageView) this.findViewById(R.id.imgBlank6);
		imgBlank7 = (ImageView) this.findViewById(R.id.imgBlank7);
		imgBlank8 = (ImageView) this.findViewById(R.id.imgBlank8);
		imgBlank9 = (ImageView) this.findViewById(R.id.imgBlank9);
		imgBlank10 = (ImageView) this.findViewById(R.id.imgBlank10);
		imgBlank11 = (ImageView) this.findViewById(R.id.imgBlank11);

		imgAns1 = (ImageView) this.findViewById(R.id.imgAns1);
		imgAns2 = (ImageView) this.findViewById(R.id.imgAns2);
		imgAns3 = (ImageView) this.findViewById(R.id.imgAns3);
		imgAns4 = (ImageView) this.findViewById(R.id.imgAns4);
		imgAns5 = (ImageView) this.findViewById(R.id.imgAns5);
		imgAns6 = (ImageView) this.findViewById(R.id.imgAns6);
		imgAns7 = (ImageView) this.findViewById(R.id.imgAns7);
		imgAns8 = (ImageView) this.findViewById(R.id.imgAns8);
		imgAns9 = (ImageView) this.findViewById(R.id.imgAns9);
		imgAns10 = (ImageView) this.findViewById(R.id.imgAns10);
		imgAns11 = (ImageView) this.findViewById(R.id.imgAns11);

		// Each blank's background must be a BitmapDrawable or this cast throws; the bitmaps are
		// taken here, before fillpuzzle or a drop swaps a background, so they keep the empty-blank
		// images the pixel tests read.
		bitmap1 = ((BitmapDrawable) imgBlank1.getBackground()).getBitmap();
		bitmap2 = ((BitmapDrawable) imgBlank2.getBackground()).getBitmap();
		bitmap3 = ((BitmapDrawable) imgBlank3.getBackground()).getBitmap();
		bitmap4 = ((BitmapDrawable) imgBlank4.getBackground()).getBitmap();
		bitmap5 = ((BitmapDrawable) imgBlank5.getBackground()).getBitmap();
		bitmap6 = ((BitmapDrawable) imgBlank6.getBackground()).getBitmap();
		bitmap7 = ((BitmapDrawable) imgBlank7.getBackground()).getBitmap();
		bitmap8 = ((BitmapDrawable) imgBlank8.getBackground()).getBitmap();
		bitmap9 = ((BitmapDrawable) imgBlank9.getBackground()).getBitmap();
		bitmap10 = ((BitmapDrawable) imgBlank10.getBackground()).getBitmap();
		bitmap11 = ((BitmapDrawable) imgBlank11.getBackground()).getBitmap();

		// Starting tags pair pieces with receiving blanks, e.g. imgAns4 and imgBlank5 both hold 5;
		// the touch listener rewrites the shared blanks' tags before each drag, so these act only
		// as defaults.
		imgBlank1.setTag(1);
		imgAns1.setTag(1);
		imgBlank3.setTag(3);
		imgAns2.setTag(2);
		imgAns3.setTag(3);
		imgBlank5.setTag(5);
		imgAns4.setTag(5);
		imgAns5.setTag(5);
		imgBlank6.setTag(6);
		imgAns6.setTag(6);
		imgBlank8.setTag(8);
		imgAns7.setTag(8);
		imgAns8.setTag(8);
		imgBlank10.setTag(10);
		imgAns9.setTag(10);
		imgAns10.setTag(10);
		imgBlank11.setTag(11);
		imgAns11.setTag(11);

		// Listeners are registered only after the tags and bitmaps that their handlers read are
		// set.
		registerListener();

		// Slot [9][7] of the shared status grid holds this puzzle's state: it is created on the
		// first visit, and once the puzzle is solved every piece is hidden and its picture drawn
		// into its blank.
		if (GlobalShared.getInstance().glstatus[9][7] == null)
			GlobalShared.getInstance().glstatus[9][7] = new GameLevelStatus();
		else {
			if (GlobalShared.getInstance().glstatus[9][7].puzzlestatus == true) {
				fillpuzzle(imgAns1, imgBlank1, R.drawable.ans1_que3);
				fillpuzzle(imgAns2, imgBlank2, R.drawable.ans2_que3);
				fillpuzzle(imgAns3, imgBlank3, R.drawable.ans3_que3);
				fillpuzzle(imgAns4, imgBlank4, R.drawable.ans4_que3);
				fillpuzzle(imgAns5, imgBlank5, R.drawable.ans5_que3);
				fillpuzzle(imgAns6, imgBlank6, R.drawable.ans6_que3);
				fillpuzzle(imgAns7, imgBlank7, R.drawable.ans7_que3);
				fillpuzzle(imgAns8, imgBlank8, R.drawable.ans8_que3);
				fillpuzzle(imgAns9, imgBlank9, R.drawable.ans9_que3);
				fillpuzzle(imgAns10, imgBlank10, R.drawable.ans10_que3);
				fillpuzzle(imgAns11, imgBlank11, R.drawable.ans11_que3);
			}
		}
	}

	/**
	 * Before a drag starts, writes the touched piece's number into the piece's tag and into the
	 * tag of the blank it drops on, so a blank shared by two pieces accepts whichever was touched
	 * last.
	 */
	private final class MyTouchListener implements View.OnTouchListener {
		public boolean onTouch(View view, MotionEvent motionEvent) {

			// Runs on every motion event, not only ACTION_DOWN. Example: touching imgAns2 sets
			// imgBlank3 to 2; touching imgAns3 afterwards sets it back to 3.
			switch (view.getId()) {
			case R.id.imgAns1:
				imgBlank1.setTag(1);
				imgAns1.setTag(1);
				break;
			case R.id.imgAns2:
				imgBlank3.setTag(2);
				imgAns2.setTag(2);
				break;
			case R.id.imgAns3:
				imgBlank3.setTag(3);
				imgAns3.setTag(3);
				break;
			case R.id.imgAns4:
				imgBlank5.setTag(4);
				imgAns4.setTag(4);
				break;
			case R.id.imgAns5:
				imgBlank5.setTag(5);
				imgAns5.setTag(5);
				break;

			case R.id.imgAns6:
				imgBlank6.setTag(6);
				imgAns6.setTag(6);
				break;
			case R.id.imgAns7:
				imgBlank8.setTag(7);
				imgAns7.setTag(7);
				break;
			case R.id.imgAns8:
				imgBlank8.setTag(8);
				imgAns8.setTag(8);
				break;
			case R.id.imgAns9:
				imgBlank10.setTag(9);
				imgAns9.setTag(9);
				break;
			case R.id.imgAns10:
				imgBlank10.setTag(10);
				imgAns10.setTag(10);
				break;
			case R.id.imgAns11:
				imgBlank11.setTag(11);
				imgAns11.setTag(11);
				break;
			}
			// Only ACTION_DOWN starts a drag and consumes the event; the piece view itself is
			// passed as the drag's local state, which the drop handler reads back.
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				// The clip carries no data; the piece is identified through the local state and
				// tags instead.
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
	 * Handles drag events on the seven receiving blanks; each drop plays the right- or
	 * wrong-answer service, and completion is tested after every drop, accepted or not.
	 */
	class MyDragListener implements View.OnDragListener {


		public boolean onDrag(View v, DragEvent event) {
			switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_ENTERED:
			case DragEvent.ACTION_DRAG_EXITED:
				break;
			case DragEvent.ACTION_DROP:
				View view = (View) event.getLocalState();
				// Tags are compared by reference; they are autoboxed ints 1 to 11, which Java
				// takes from the shared Integer cache, so equal numbers are the same object.
				if (v.getTag() == view.getTag()) {

					// The dragged piece's number, which is also one more than its correctflag
					// index.
					int id = Integer.parseInt(view.getTag().toString());
					// Pieces sharing one blank are told apart by whether the
					// drop point lies on a transparent pixel of that blank
					switch (id) {
					// Pieces 1, 6 and 11 each own a blank alone, so any matching drop counts;
					// piece 1 also sets the blank's image drawable and hides at once instead of
					// through hideView.
					case 1:
						view.setVisibility(View.INVISIBLE);
						imgBlank1.setBackgroundResource(R.drawable.ans1_que3);
						imgBlank1.setImageDrawable(getResources().getDrawable(
								R.drawable.ans1_que3));
						correctflag[0] = true;
						startService(new Intent(getApplicationContext(),
								RightAnswerService.class));
						break;

					// Drop coordinates are in imgBlank3's own space and index its captured bitmap
					// directly. Example: piece 2 dropped where bitmap3 reads 0, fully transparent,
					// is accepted and drawn into imgBlank2; on an opaque pixel the wrong sound
					// plays and the piece stays visible.
					case 2:
						if (bitmap3.getPixel((int) event.getX(),
								(int) event.getY()) == 0) {
							hideView(view);
							imgBlank2
									.setBackgroundResource(R.drawable.ans2_que3);
							correctflag[1] = true;
							startService(new Intent(getApplicationContext(),
									RightAnswerService.class));
						} else {
							startService(new Intent(getApplicationContext(),
									WrongAnswerService.class));
						}
						break;
					// Piece 3 takes the opposite test on the same bitmap, so at any drop point
					// only one of pieces 2 and 3 is accepted; pairs 4/5, 7/8 and 9/10 repeat this
					// on bitmap5, bitmap8 and bitmap10.
					case 3:
						if (bitmap3.getPixel((int) event.getX(),
								(int) event.getY()) != 0) {
							hideView(view);
							imgBlank3.setBackgroundResource(R.drawable.ans3_que3);
							correctflag[2] = true;
							startService(new Intent(getApplicationContext(),
									RightAnswerService.class));
						} else {
							startService(new Intent(getApplicationContext(),
									WrongAnswerService.class));
						}
						break;
					case 4:
						if (bitmap5.getPixel((int) event.getX(),
								(int) event.getY()) == 0) {
							hideView(view);
							imgBlank4.setBackgroundResource(R.drawable.ans4_que3);
							correctflag[3] = true;
							startService(new Intent(getApplicationContext(),
									RightAnswerService.class));
						}
						else{
							startService(new Intent(getApplicationContext(),
									WrongAnswerService.class));
						}
						break;

					case 5:

						if (bitmap5.getPixel((int) event.getX(),
								(int) event.getY()) != 0) {
							hideView(view);
							imgBlank5.setBackgroundResource(R.drawable.ans5_que3);
							correctflag[4] = true;
							startService(new Intent(getApplicationContext(),
									RightAnswerService.class));
						}
						else{
							startService(new Intent(getApplicationContext(),
									WrongAnswerService.class));
						}
						break;

					case 6:
						hideView(view);
						imgBlank6.setBackgroundResource(R.drawable.ans6_que3);
						startService(new Intent(getApplicationContext(),
								RightAnswerService.class));
						correctflag[5] = true;
						break;

					case 7:
						if (bitmap8.getPixel((int) event.getX(),
								(int) event.getY()) == 0) {
							hideView(view);
							imgBlank7.setBackgroundResource(R.drawable.ans7_que3);
							correctflag[6] = true;
							startService(new Intent(getApplicationContext(),
									RightAnswerService.class));
						}
						else{
							startService(new Intent(getApplicationContext(),
									WrongAnswerService.class));
						}
						break;
					case 8:
						if (bitmap8.getPixel((int) event.getX(),
								(int) event.getY()) != 0) {
							hideView(view);
							imgBlank8.setBackgroundResource(R.drawable.ans8_que3);
							correctflag[7] = true;
							startService(new Intent(getApplicationContext(),
									RightAnswerService.class));
						}
						else{
							startService(new Intent(getApplicationContext(),
									WrongAnswerService.class));
						}
						break;

					case 9:

						if (bitmap10.getPixel((int) event.getX(),
								(int) event.getY()) == 0) {
							hideView(view);
							imgBlank9.setBackgroundResource(R.drawable.ans9_que3);
							correctflag[8] = true;
							startService(new Intent(getApplicationContext(),
									RightAnswerService.class));
						}
						else{
							startService(new Intent(getApplicationContext(),
									WrongAnswerService.class));
						}
						break;

					case 10:
						if (bitmap10.getPixel((int) event.getX(),
								(int) event.getY()) != 0) {
							hideView(view);
							imgBlank10.setBackgroundResource(R.drawable.ans10_que3);
							correctflag[9] = true;
							startService(new Intent(getApplicationContext(),
									RightAnswerService.class));
						}
						else{
							startService(new Intent(getApplicationContext(),
									WrongAnswerService.class));
						}
						break;

					case 11:

						hideView(view);
						imgBlank11.setBackgroundResource(R.drawable.ans11_que3);
						correctflag[10] = true;
						startService(new Intent(getApplicationContext(),
								RightAnswerService.class));
						break;
					}

				}

				else {
					// Tag mismatch: the piece was dropped on a blank not tied to it.
					startService(new Intent(getApplicationContext(),
							WrongAnswerService.class));
				}

				// Passes only when all eleven pieces have been accepted since this activity was
				// created, because correctflag is rebuilt in onCreate.
				if (checkcompstatus(correctflag)) {
					DbAdapter db = new DbAdapter(getApplicationContext());
					db.open();
					// Records progress through the database helper with the fixed arguments 5, 10
					// and 8 plus the current user's id, read from Prefs with 1 as the default.
					db.update(
							5,
							10,
							8,
							Prefs.getInt(getApplicationContext(),
									"currentuser_id", 1));
					startService(new Intent(getApplicationContext(),
							RightAnswerService.class));
					OnCorrect();
					// Marking the shared status makes initViews redraw the solved picture the next
					// time this screen is built.
					GlobalShared.getInstance().glstatus[9][7].puzzlestatus = true;
					db.close();
				}
				break;

			case DragEvent.ACTION_DRAG_ENDED:
			default:
				break;
			}
			// Returning true for every event, ACTION_DRAG_STARTED included, keeps the blank
			// subscribed to the drag so it receives ACTION_DROP; returning false at the start
			// would cut it off from the rest of that drag.
			return true;
		}
	}

	@Override
	public void nextLevel() {

		// Moves forward to Question10point9 with a slide-left transition.
		Intent nextscreen = new Intent(this, Question10point9.class);
		startActivity(nextscreen);
		overridePendingTransition(R.anim.anim_slide_in_left,
				R.anim.anim_slide_out_left);
	}

	/**
	 * Stops at the first false slot; e.g. with only correctflag[4] unset it returns false after
	 * checking five slots, and it returns true only when every slot is true.
	 */
	private boolean checkcompstatus(boolean[] correctflag) {
		boolean flag = true;
		for (boolean c : correctflag) {
			if (c != true) {
				flag = false;
				break;
			}
		}
		return flag;
	}

	@Override
	public void onClickPrev(View view) {
		// Returns to Question10point7 through the base class helper, as the system back key does
		// below.
		onClickPre(new Intent(getApplicationContext(), Question10point7.class));

	}

	@Override
	public void onBackPressed() {
		onBackPressed(new Intent(getApplicationContext(), Question10point7.class));

	}

	/**
	 * Shows a piece as already placed by hiding the source piece and painting its picture as the
	 * target's background.
	 */
	private void fillpuzzle(ImageView src, View dest, int source_drawable) {
		src.setVisibility(View.INVISIBLE);
		dest.setBackgroundResource(source_drawable);
	}
	/**
	 * Posts the hide to a Handler bound to the calling thread's Looper, so the piece disappears on
	 * a later pass of the message loop rather than while the drop event is still being handled.
	 */
	private void hideView(final View v) {
		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				v.setVisibility(View.INVISIBLE);

			}
		});
	}
}
