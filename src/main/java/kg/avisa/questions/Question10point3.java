/*
 * Third screen of the three-choice chain, using GlobalShared slot [9][2]. Here the first circle is
 * correct, and the circles use the three_sad_wizards_8 backgrounds instead of the lettered ones.
 * Each tap is checked against its tag and the slot, then recorded through DbAdapter and followed
 * by the right- or wrong-answer service. Previous and back go to Question10point2, and nextLevel
 * goes to Question10point4.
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

public class Question10point3 extends AbstractQuestionGame {

	/**
	 * Holds the answer kind and the right and wrong backgrounds for one circle; status becomes
	 * CLICKED after its first scored tap.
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
			final boolean mcqfinished = GlobalShared.getInstance().glstatus[9][2].mcqfinished;
			final int state = GlobalShared.getInstance().glstatus[9][2]
					.getviewstate(v);
			// Any of these conditions makes the tap a no-op. The state and mcqfinished checks come
			// from slot [9][2], which survives a rebuilt activity even though the tags do not.
			if (buttonMeta.status == ButtonMeta.Status.CLICKED
					|| gameOver || state != -1 || mcqfinished) {
				return;
			}
			final DbAdapter db = new DbAdapter(Question10point3.this.getApplicationContext());
			db.open();
			if (buttonMeta.status == ButtonMeta.Status.CORRECT) {
				v.setBackgroundResource(buttonMeta.res_correct);
				// Records 1 for this view in the shared slot; the wrong branch records 0.
				GlobalShared.getInstance().glstatus[9][2].updatestate(v, 1);

				// For the third screen, db.update gets 3 as its third argument and onIncorrect
				// below gets (10, 3); the second argument is 10 when correct and 0 when wrong.
				db.update(5, 10, 3, Prefs.getInt(getApplicationContext(),
						"currentuser_id", 1));
				startService(new Intent(Question10point3.this.getApplicationContext(),
						RightAnswerService.class));
				OnCorrect();
			} else {
				v.setBackgroundResource(buttonMeta.res_wrong);
				GlobalShared.getInstance().glstatus[9][2].updatestate(v, 0);
				db.update(5, 0, 3, Prefs.getInt(getApplicationContext(),
						"currentuser_id", 1));
				startService(new Intent(Question10point3.this.getApplicationContext(),
						WrongAnswerService.class));
				onIncorrect(10, 3);
			}
			db.close();
			// Runs after either branch, so each circle is scored at most once per set of tags.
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
		setContentView(R.layout.layques10p3);
		
	}

	@Override
	public void nextLevel() {
		Intent intent = new Intent(Question10point3.this, Question10point4.class);
		startActivity(intent);
		overridePendingTransition(R.anim.anim_slide_in_left,
				R.anim.anim_slide_out_left);
	}

	@Override
	public void initViews() {
		img1 = (TextView) findViewById(R.id.q10p2circle1);
		img2 = (TextView) findViewById(R.id.q10p2circle2);
		img3 = (TextView) findViewById(R.id.q10p2circle3);
		// The answer moves to the first circle here, unlike the neighbouring screens, where it is
		// the third.
		img1.setTag(new ButtonMeta(ButtonMeta.Status.CORRECT,
				R.drawable.three_sad_wizards_8_a_right,
				R.drawable.three_sad_wizards_8_a_wrong));
		img2.setTag(new ButtonMeta(ButtonMeta.Status.INVALID,
				R.drawable.three_sad_wizards_8_b_right,
				R.drawable.three_sad_wizards_8_b_wrong));
		img3.setTag(new ButtonMeta(ButtonMeta.Status.INVALID,
				R.drawable.three_sad_wizards_8_c_right,
				R.drawable.three_sad_wizards_8_c_wrong));
		img1.setOnClickListener(clickedButton);
		img2.setOnClickListener(clickedButton);
		img3.setOnClickListener(clickedButton);
		// The correctres and wrongres entries must stay in the same a, b, c order as the views
		// array, matching the backgrounds set on the tags above.
		if (GlobalShared.getInstance().glstatus[9][2] == null) {
			final int correctres[] = {
					R.drawable.three_sad_wizards_8_a_right,
					R.drawable.three_sad_wizards_8_b_right,
					R.drawable.three_sad_wizards_8_c_right };
			final int wrongres[] = { R.drawable.three_sad_wizards_8_a_wrong,
					R.drawable.three_sad_wizards_8_b_wrong,
					R.drawable.three_sad_wizards_8_c_wrong };

			GlobalShared.getInstance().glstatus[9][2] = new GameLevelStatus(0,
					correctres, wrongres, new View[] { img1, img2, img3 });
		} else {
			// On a revisit, the existing slot takes the new views and setviewbgmcq repaints them;
			// the resource arrays built on the first visit stay in the slot.
			GlobalShared.getInstance().glstatus[9][2].resetviews(img1, img2, img3);
			GlobalShared.getInstance().glstatus[9][2].setviewbgmcq();
		}
	}

	@Override
	public void onClickPrev(final View view) {
		// The previous screen in the chain is Question10point2.
		onClickPre(new Intent(getApplicationContext(),
				Question10point2.class));
	}

	@Override
	public void onBackPressed() {
		onBackPressed(new Intent(getApplicationContext(),
				Question10point2.class));
	}
}
