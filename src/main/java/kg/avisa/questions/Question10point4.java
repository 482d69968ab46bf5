/*
 * Fourth screen of the three-choice chain, with its answer state in GlobalShared slot [9][3]. It
 * uses the same lettered backgrounds as the first two screens, with the third circle correct. A
 * tap passes the tag and slot checks, paints its background, stores 1 or 0 in the slot, writes
 * through DbAdapter, starts a feedback service and then calls OnCorrect or onIncorrect. nextLevel
 * opens Question10point5, and previous or back opens Question10point3.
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

public class Question10point4 extends AbstractQuestionGame {
	/**
	 * Tag for one circle: the kind of answer and which background to show after a right or wrong
	 * tap.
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
			final ButtonMeta buttonMeta = (ButtonMeta) v
					.getTag();
			final boolean mcqfinished = GlobalShared.getInstance().glstatus[9][3].mcqfinished;
			final int state = GlobalShared.getInstance().glstatus[9][3]
					.getviewstate(v);
			// A tap is skipped if the circle was handled, the game ended, slot [9][3] already
			// holds a state other than -1 for this view, or the slot marks the set finished.
			if (buttonMeta.status == ButtonMeta.Status.CLICKED
					|| gameOver || state != -1 || mcqfinished) {
				return;
			}
			final DbAdapter db = new DbAdapter(Question10point4.this.getApplicationContext());
			db.open();
			if (buttonMeta.status == ButtonMeta.Status.CORRECT) {
				v.setBackgroundResource(buttonMeta.res_correct);
				GlobalShared.getInstance().glstatus[9][3].updatestate(v, 1);

				// The third argument, 4, and onIncorrect(10, 4) below mark this as the fourth
				// screen; the wrong branch passes 0 where this one passes 10.
				db.update(5, 10, 4, Prefs.getInt(getApplicationContext(),
						"currentuser_id", 1));
				startService(new Intent(Question10point4.this.getApplicationContext(),
						RightAnswerService.class));
				OnCorrect();
			} else {
				v.setBackgroundResource(buttonMeta.res_wrong);
				GlobalShared.getInstance().glstatus[9][3].updatestate(v, 0);
				db.update(5, 0, 4, Prefs.getInt(getApplicationContext(),
						"currentuser_id", 1));
				startService(new Intent(Question10point4.this.getApplicationContext(),
						WrongAnswerService.class));
				onIncorrect(10, 4);
			}
			db.close();
			// Setting CLICKED last means a tap returns early at the first check from then on.
			buttonMeta.status = ButtonMeta.Status.CLICKED;
		}
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same limit of 2 is used on each screen in this chain.
		setIncorrectAttempts(2);
	}

	@Override
	public void setView() {
		setContentView(R.layout.layques10p4);
	}

	@Override
	public void nextLevel() {
		final Intent intent = new Intent(Question10point4.this, Question10point5.class);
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
		// The third circle is the only CORRECT one here.
		img3.setTag(new ButtonMeta(ButtonMeta.Status.CORRECT, R.drawable.correct_c,
				R.drawable.incorrect_c));
		img1.setOnClickListener(clickedButton);
		img2.setOnClickListener(clickedButton);
		img3.setOnClickListener(clickedButton);

		// A null slot means this screen has not been shown before, so it is created with the views
		// and parallel resource arrays; otherwise the slot rebinds the new views and restores
		// their backgrounds.
		if (GlobalShared.getInstance().glstatus[9][3] == null) {
			final int correctres[] = { R.drawable.correct_a,
					R.drawable.correct_b, R.drawable.correct_c };
			final int wrongres[] = { R.drawable.incorrect_a,
					R.drawable.incorrect_b, R.drawable.incorrect_c };
			GlobalShared.getInstance().glstatus[9][3] = new GameLevelStatus(0,
					correctres, wrongres, new View[] { img1, img2, img3 });
		} else {
			GlobalShared.getInstance().glstatus[9][3].resetviews(img1, img2, img3);
			GlobalShared.getInstance().glstatus[9][3].setviewbgmcq();
		}
	}

	@Override
	public void onClickPrev(final View view) {
		// Going back from here returns to Question10point3.
		onClickPre(new Intent(getApplicationContext(),
				Question10point3.class));
	}

	@Override
	public void onBackPressed() {
		onBackPressed(new Intent(getApplicationContext(),
				Question10point3.class));
	}
}
