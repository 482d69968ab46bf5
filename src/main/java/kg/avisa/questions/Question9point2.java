/*
 * A three-choice question where relImage1 is the only correct answer. Each option's tag is a
 * ButtonMeta holding its status and its right and wrong backgrounds. Answers are also recorded in
 * the shared status slot [8][1], so a recreated screen repaints the earlier choices and refuses
 * new ones. A click saves a score, starts the matching answer service and calls OnCorrect or
 * onIncorrect.
 */
package kg.avisa.questions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import kg.avisa.database.DbAdapter;
import kg.avisa.pref.Prefs;
import kg.avisa.readbyplaying.GameLevelStatus;
import kg.avisa.readbyplaying.GlobalShared;
import kg.avisa.readbyplaying.R;
import kg.avisa.readbyplaying.RightAnswerService;
import kg.avisa.readbyplaying.WrongAnswerService;

public class Question9point2 extends AbstractQuestionGame {
	ImageView img1, img2, img3;
	public static int currentValue = 0;
	RelativeLayout relImage1, relImage2, relImage3;

	/**
	 * Per-option tag: the status says whether the option is correct and whether this screen
	 * instance has already scored it; the two ints are background resources.
	 */
	private static class ButtonMeta {
		public enum Status {
			CORRECT, INVALID, CLICKED
		};

		public ButtonMeta(Status status, int res_correct, int res_wrong) {
			this.res_correct = res_correct;
			this.status = status;
			this.res_wrong = res_wrong;
		}

		Status status;
		int res_correct, res_wrong;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void setView() {

		setContentView(R.layout.layques9p2);
		setIncorrectAttempts(2);
	}

	@Override
	public void initViews() {

		relImage1 = (RelativeLayout) findViewById(R.id.relImage1);
		relImage2 = (RelativeLayout) findViewById(R.id.relImage2);
		relImage3 = (RelativeLayout) findViewById(R.id.relImage3);

		// Only relImage1 is CORRECT; the other two are INVALID, and all three share the same right
		// and wrong backgrounds.
		relImage1.setTag(new ButtonMeta(ButtonMeta.Status.CORRECT,
				R.drawable.sonun_kitep_2_bor_right,
				R.drawable.sonun_kitep_2_bor_wrong));
		relImage2.setTag(new ButtonMeta(ButtonMeta.Status.INVALID,
				R.drawable.sonun_kitep_2_bor_right,
				R.drawable.sonun_kitep_2_bor_wrong));
		relImage3.setTag(new ButtonMeta(ButtonMeta.Status.INVALID,
				R.drawable.sonun_kitep_2_bor_right,
				R.drawable.sonun_kitep_2_bor_wrong));
		relImage1.setOnClickListener(clickedButton);
		relImage2.setOnClickListener(clickedButton);
		relImage3.setOnClickListener(clickedButton);
		// On the first visit the shared status is built over the three views with both
		// backgrounds. Otherwise it is rebound to the new view objects and repaints the
		// backgrounds of earlier answers.
		if (GlobalShared.getInstance().glstatus[8][1] == null) {
			int corres = R.drawable.sonun_kitep_2_bor_right;
			int wrores = R.drawable.sonun_kitep_2_bor_wrong;
			GlobalShared.getInstance().glstatus[8][1] = new GameLevelStatus(0,
					corres, wrores, new View[] { relImage1, relImage2,
							relImage3 });
		} else {

			GlobalShared.getInstance().glstatus[8][1].resetviews(relImage1,
					relImage2, relImage3);
			GlobalShared.getInstance().glstatus[8][1].setviewbg();

		}

	}

	View.OnClickListener clickedButton = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			ButtonMeta buttonMeta = (ButtonMeta) v.getTag();
			boolean mcqfinished = GlobalShared.getInstance().glstatus[8][1].mcqfinished;
			int state = GlobalShared.getInstance().glstatus[8][1].getviewstate(v);

			// A click is scored only when the option has not been clicked on this screen, the game
			// is running, the shared status returns -1 for the view, and the question is not
			// marked finished. Later taps do nothing.
			if (buttonMeta.status != ButtonMeta.Status.CLICKED && !gameOver
					&& state == -1 && !mcqfinished) {
				DbAdapter db = new DbAdapter(getApplicationContext());
				db.open();

				if (buttonMeta.status == ButtonMeta.Status.CORRECT) {

					v.setBackgroundResource(buttonMeta.res_correct);
					db.update(
							8,
							20,
							2,
							Prefs.getInt(getApplicationContext(),
									"currentuser_id", 1));
					startService(new Intent(getApplicationContext(),
							RightAnswerService.class));
					OnCorrect();
					GlobalShared.getInstance().glstatus[8][1].updatestate(v, 1);

				} else {
					// A wrong choice stores 0 where a correct one stores 20 for the same level and
					// question.
					db.update(
							8,
							0,
							2,
							Prefs.getInt(getApplicationContext(),
									"currentuser_id", 1));
					v.setBackgroundResource(buttonMeta.res_wrong);
					startService(new Intent(getApplicationContext(),
							WrongAnswerService.class));
					onIncorrect(9, 2);
					GlobalShared.getInstance().glstatus[8][1].updatestate(v, 0);
				}
				db.close();
				// Marking the option CLICKED blocks repeat scoring until the activity is
				// recreated, when initViews builds fresh ButtonMeta tags and only the shared state
				// still guards it.
				buttonMeta.status = ButtonMeta.Status.CLICKED;

			}
		}
	};

	@Override
	public void nextLevel() {
		Intent i = new Intent(getApplicationContext(),
				Question9point3.class);
		startActivity(i);
		overridePendingTransition(R.anim.anim_slide_in_left,
				R.anim.anim_slide_out_left);
	}

	@Override
	public void onClickPrev(View v) {
		onClickPre(new Intent(getApplicationContext(),
				Question9.class));
	}

	@Override
	public void onBackPressed() {
		onBackPressed(new Intent(getApplicationContext(),
				Question9.class));
	}
}
