/*
 * Runs the first of a chain of three-choice screens, where one shared click listener scores a tap
 * by reading the metadata tagged on the tapped circle. Answer state is kept in GlobalShared slot
 * [9][0], so a later visit repaints earlier answers instead of starting fresh. A correct tap
 * records a result through DbAdapter, starts RightAnswerService and calls OnCorrect. A wrong tap
 * does the same with WrongAnswerService and onIncorrect. nextLevel moves on to Question10point2.
 */
package kg.avisa.questions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import kg.avisa.database.DbAdapter;
import kg.avisa.pref.Prefs;
import kg.avisa.readbyplaying.GameLevelStatus;
import kg.avisa.readbyplaying.GlobalShared;
import kg.avisa.readbyplaying.R;
import kg.avisa.readbyplaying.RightAnswerService;
import kg.avisa.readbyplaying.WrongAnswerService;

public class Question10 extends AbstractQuestionGame {
	/**
	 * Tag stored on each circle, holding its answer kind and the background to show for a right or
	 * wrong tap; status becomes CLICKED once a tap on it has been handled.
	 */
	private static class ButtonMeta {
		int res_correct;
		Status status;
		int res_wrong;

		public ButtonMeta(final Status status, final int res_correct,
				final int res_wrong) {
			this.res_correct = res_correct;
			this.status = status;
			this.res_wrong = res_wrong;
		}

		public enum Status {
			CORRECT, INVALID, CLICKED
		}
	}

	TextView img1, img2, img3;

	View.OnClickListener clickedButton = new View.OnClickListener() {

		public void onClick(final View v) {
			final ButtonMeta buttonMeta =  (ButtonMeta) v
					.getTag();
			final boolean mcqfinished = GlobalShared.getInstance().glstatus[9][0].mcqfinished;
			final int state = GlobalShared.getInstance().glstatus[9][0]
					.getviewstate(v);
			// A tap does nothing if this circle was already handled, the game is over, the shared
			// slot holds a state other than -1 for this view, or the slot marks the set finished.
			// The slot checks matter because initViews rebuilds the tags with fresh status, while
			// the slot stays in the GlobalShared instance.
			if (buttonMeta.status == ButtonMeta.Status.CLICKED
					|| gameOver || state != -1 || mcqfinished) {
				return;
			}
			final DbAdapter db = new DbAdapter(Question10.this.getApplicationContext());
			db.open();
			if (buttonMeta.status == ButtonMeta.Status.CORRECT) {
				v.setBackgroundResource(buttonMeta.res_correct);
				GlobalShared.getInstance().glstatus[9][0].updatestate(v, 1);

				// The second argument is 10 here and 0 in the wrong branch; the third, 1, matches
				// this screen's place in the chain, as in onIncorrect(10, 1).
				db.update(5, 10, 1, Prefs.getInt(getApplicationContext(),
						"currentuser_id", 1));
				startService(new Intent(Question10.this.getApplicationContext(),
						RightAnswerService.class));
				OnCorrect();
			} else {
				v.setBackgroundResource(buttonMeta.res_wrong);
				GlobalShared.getInstance().glstatus[9][0].updatestate(v, 0);
				db.update(5, 0, 1, Prefs.getInt(getApplicationContext(),
						"currentuser_id", 1));
				startService(new Intent(Question10.this.getApplicationContext(),
						WrongAnswerService.class));
				onIncorrect(10, 1);
			}
			db.close();
			// Set only after scoring, so a second tap on the same circle stops at the first check.
			buttonMeta.status = ButtonMeta.Status.CLICKED;
		}
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIncorrectAttempts(2);
	}

	@Override
	public void setView() {
		// Only this first screen of the chain calls updateCurrentLevel, passing 5, the same first
		// argument the listener gives db.update.
		setContentView(R.layout.layques10);
		final DbAdapter db = new DbAdapter(getApplicationContext());
		db.open();
		db.updateCurrentLevel(5, Prefs.getInt(getApplicationContext(),
				"currentuser_id", 1));
		db.close();
	}

	@Override
	public void nextLevel() {
		final Intent intent = new Intent(Question10.this, Question10point2.class);
		startActivity(intent);
		overridePendingTransition(R.anim.anim_slide_in_left,
				R.anim.anim_slide_out_left);
	}

	@Override
	public void initViews() {
		img1 = (TextView) findViewById(R.id.q10p2circle1);
		img2 = (TextView) findViewById(R.id.q10p2circle2);
		img3 = (TextView) findViewById(R.id.q10p2circle3);
		img1.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.correct_a,
				R.drawable.incorrect_a));
		img2.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.correct_b,
				R.drawable.incorrect_b));
		// On this screen only the third circle is CORRECT; the other two are INVALID.
		img3.setTag(new ButtonMeta(ButtonMeta.Status.CORRECT, R.drawable.correct_c,
				R.drawable.incorrect_c));
		img1.setOnClickListener(clickedButton);
		img2.setOnClickListener(clickedButton);
		img3.setOnClickListener(clickedButton);

		// First visit: the slot is built with resource arrays that run parallel to the views
		// array, so index 0 belongs to img1. Later visits hand the new views to the existing slot
		// and repaint them from it with setviewbgmcq.
		if (GlobalShared.getInstance().glstatus[9][0] == null) {
			final int correctres[] = { R.drawable.correct_a,
					R.drawable.correct_b, R.drawable.correct_c };
			final int wrongres[] = { R.drawable.incorrect_a,
					R.drawable.incorrect_b, R.drawable.incorrect_c };

			GlobalShared.getInstance().glstatus[9][0] = new GameLevelStatus(0,
					correctres, wrongres, new View[] { img1, img2, img3 });
		} else {
			GlobalShared.getInstance().glstatus[9][0].resetviews(img1, img2, img3);
			GlobalShared.getInstance().glstatus[9][0].setviewbgmcq();
		}
	}

	@Override
	public void onClickPrev(final View view) {
		// Passes null because no screen comes before this one; the later screens pass an Intent
		// for their predecessor.
		onClickPre(null);
	}

	@Override
	public void onBackPressed() {
		onBackPressed(null);
	}
}
