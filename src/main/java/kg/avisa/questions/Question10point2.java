/*
 * Second screen of the three-choice chain, scored against GlobalShared slot [9][1]. Each circle
 * carries a tag with its answer kind and two backgrounds. The shared listener paints the matching
 * background, stores 1 or 0 for the view in the slot, writes a result through DbAdapter and starts
 * the right- or wrong-answer service. Back and previous lead to Question10, and nextLevel leads to
 * Question10point3.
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

public class Question10point2 extends AbstractQuestionGame {
	/**
	 * Per-circle tag; status starts as CORRECT or INVALID and changes to CLICKED after the first
	 * handled tap.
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
			final boolean mcqfinished = GlobalShared.getInstance().glstatus[9][1].mcqfinished;
			final int state = GlobalShared.getInstance().glstatus[9][1]
					.getviewstate(v);
			// The tap is ignored when the tag already says CLICKED, gameOver is set, the slot has
			// a state other than -1 for this view, or mcqfinished is true in slot [9][1].
			if (buttonMeta.status == ButtonMeta.Status.CLICKED
					|| gameOver || state != -1 || mcqfinished) {
				return;
			}
			final DbAdapter db = new DbAdapter(Question10point2.this.getApplicationContext());
			db.open();
			if (buttonMeta.status == ButtonMeta.Status.CORRECT) {
				v.setBackgroundResource(buttonMeta.res_correct);
				// The slot index [9][1] must match the one used in initViews, or taps would be
				// checked against a different screen's state.
				GlobalShared.getInstance().glstatus[9][1].updatestate(v, 1);

				// The third argument, 2, and the matching onIncorrect(10, 2) call below tie this
				// result to the second screen; a wrong tap passes 0 instead of 10.
				db.update(5, 10, 2, Prefs.getInt(getApplicationContext(),
						"currentuser_id", 1));
				startService(new Intent(Question10point2.this.getApplicationContext(),
						RightAnswerService.class));
				OnCorrect();
			} else {
				v.setBackgroundResource(buttonMeta.res_wrong);
				GlobalShared.getInstance().glstatus[9][1].updatestate(v, 0);
				db.update(5, 0, 2, Prefs.getInt(getApplicationContext(),
						"currentuser_id", 1));
				startService(new Intent(Question10point2.this.getApplicationContext(),
						WrongAnswerService.class));
				onIncorrect(10, 2);
			}
			db.close();
			// Marking the tag CLICKED only after the database is closed keeps a repeat tap from
			// scoring twice.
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
		// Unlike Question10, this screen does not call updateCurrentLevel.
		setContentView(R.layout.layques10p2);
	}

	@Override
	public void nextLevel() {
		final Intent intent = new Intent(Question10point2.this, Question10point3.class);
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
		// As on the first screen, the third circle holds the right answer.
		img3.setTag(new ButtonMeta(ButtonMeta.Status.CORRECT, R.drawable.correct_c,
				R.drawable.incorrect_c));
		img1.setOnClickListener(clickedButton);
		img2.setOnClickListener(clickedButton);
		img3.setOnClickListener(clickedButton);
		// The slot is created once with views and parallel resource arrays; after that, returning
		// to the screen rebinds the new views and repaints their saved backgrounds.
		if (GlobalShared.getInstance().glstatus[9][1] == null) {
			final int correctres[] = { R.drawable.correct_a,
					R.drawable.correct_b, R.drawable.correct_c };
			final int wrongres[] = { R.drawable.incorrect_a,
					R.drawable.incorrect_b, R.drawable.incorrect_c };
			GlobalShared.getInstance().glstatus[9][1] = new GameLevelStatus(0,
					correctres, wrongres, new View[] { img1, img2, img3 });
		} else {
			GlobalShared.getInstance().glstatus[9][1].resetviews(img1, img2, img3);
			GlobalShared.getInstance().glstatus[9][1].setviewbgmcq();
		}
	}

	@Override
	public void onClickPrev(final View view) {
		// Going back from here returns to Question10.
		onClickPre(new Intent(getApplicationContext(),
				Question10.class));
	}

	@Override
	public void onBackPressed() {
		onBackPressed(new Intent(getApplicationContext(),
				Question10.class));

	}
}
