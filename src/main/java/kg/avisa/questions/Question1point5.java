/*
 * Runs a four-option question in which the third option (img3) is the right answer. Each option
 * view carries a ButtonMeta tag that names its status and its two backgrounds, and one shared
 * click listener reads that tag. The answer state is kept in GlobalShared's glstatus[0][4] slot.
 * initViews creates that slot on the first visit, or on later visits uses it to redraw the views,
 * and the listener reads it and writes to it. A correct pick stores a score, sets the
 * LEVELCOMPLETE preference, starts RightAnswerService and ends the game. A wrong pick stores zero
 * and calls onIncorrect, while Prev and back lead to Question1point4.
 */
package kg.avisa.questions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import kg.avisa.database.DbAdapter;
import kg.avisa.pref.Prefs;
import kg.avisa.readbyplaying.GameLevelStatus;
import kg.avisa.readbyplaying.GameMap;
import kg.avisa.readbyplaying.GlobalShared;
import kg.avisa.readbyplaying.R;
import kg.avisa.readbyplaying.RightAnswerService;
import kg.avisa.readbyplaying.WrongAnswerService;

public class Question1point5 extends AbstractQuestionGame {
	RelativeLayout img1, img2, img3, img4;
	View.OnClickListener clickedButton = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ButtonMeta meta = (ButtonMeta) v.getTag();
			boolean mcqfinished = GlobalShared.getInstance().glstatus[0][4].mcqfinished;
			int state = GlobalShared.getInstance().glstatus[0][4].getviewstate(v);
			// The click is ignored when this tag already says CLICKED, when the game is over, when
			// the shared status already holds a state other than -1 for this view, or when the
			// shared status marks the question finished.
			if (meta.status != ButtonMeta.Status.CLICKED && !gameOver && state == -1 && !mcqfinished) {

				DbAdapter db = new DbAdapter(getApplicationContext());
				db.open();

				if (meta.status == ButtonMeta.Status.CORRECT) {
					v.setBackgroundResource(meta.res_correct);
					GlobalShared.getInstance().glstatus[0][4].updatestate(v, 1);
					// The correct branch writes 20 and the wrong branch below writes 0, both with
					// the same 1 and 5 arguments; 1 is passed as the default for currentuser_id.
					db.update(1, 20, 5, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
					Prefs.saveInt(getApplicationContext(), "LEVELCOMPLETE", 1);
					Intent intent = new Intent(getApplicationContext(), RightAnswerService.class);
					startService(intent);
					GameMap.flag = true;
					onGameEnd();
				} else if (meta.status == ButtonMeta.Status.INVALID) {
					v.setBackgroundResource(meta.res_wrong);
					GlobalShared.getInstance().glstatus[0][4].updatestate(v, 0);
					db.update(1, 0, 5, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
					Intent intent = new Intent(getApplicationContext(), WrongAnswerService.class);
					startService(intent);
					onIncorrect(1, 5);
				}
				db.close();
				// Marking the tag CLICKED after either branch stops a second tap on the same view.
				// The tags are rebuilt in every initViews, so only the shared state check above
				// carries a choice across visits.
				meta.status = ButtonMeta.Status.CLICKED;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void setView() {
		setContentView(R.layout.layques1point5);

	}

	@Override
	public void nextLevel() {
		finishLevel();
	}

	@Override
	public void initViews() {
		img1 = (RelativeLayout) findViewById(R.id.q1_circle1);
		img2 = (RelativeLayout) findViewById(R.id.q1_circle2);
		img3 = (RelativeLayout) findViewById(R.id.q1_circle3);
		img4 = (RelativeLayout) findViewById(R.id.q1_circle4);

		img1.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.correct_a, R.drawable.incorrect_a));
		img2.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.correct_b, R.drawable.incorrect_b));
		img3.setTag(new ButtonMeta(ButtonMeta.Status.CORRECT, R.drawable.correct_c, R.drawable.incorrect_c));
		img4.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.correct_d, R.drawable.incorrect_d));

		img1.setOnClickListener(clickedButton);
		img2.setOnClickListener(clickedButton);
		img3.setOnClickListener(clickedButton);
		img4.setOnClickListener(clickedButton);

		// On the first visit a new GameLevelStatus is stored with the drawables and views in
		// a-to-d order, matching the tags. Otherwise the stored status is rebound to the newly
		// found views and setviewbgmcq restores their backgrounds.
		if (GlobalShared.getInstance().glstatus[0][4] == null) {
			int[] corres = { R.drawable.correct_a, R.drawable.correct_b, R.drawable.correct_c, R.drawable.correct_d };
			int[] wrores = { R.drawable.incorrect_a, R.drawable.incorrect_b, R.drawable.incorrect_c, R.drawable.incorrect_d };
			GlobalShared.getInstance().glstatus[0][4] = new GameLevelStatus(0, corres, wrores, new View[] { img1, img2, img3, img4 });
		} else {
			GlobalShared.getInstance().glstatus[0][4].resetviews(img1, img2, img3, img4);
			GlobalShared.getInstance().glstatus[0][4].setviewbgmcq();
		}

	}

	
	/**
	 * Tag for each option: status starts as CORRECT or INVALID and becomes CLICKED once tapped,
	 * and res_correct and res_wrong are the backgrounds shown for each outcome.
	 */
	private static class ButtonMeta {
		public enum Status {
			CORRECT, INVALID, CLICKED
		}

		int res_correct;
		int res_wrong;
		Status status;

		public ButtonMeta(Status status, int res_correct, int res_wrong) {
			this.res_correct = res_correct;
			this.status = status;
			this.res_wrong = res_wrong;
		}
	}

	@Override
	public void onClickPrev(View view) {
		onClickPre(new Intent(getApplicationContext(), Question1point4.class));
	}

	@Override
	public void onBackPressed() {
		onBackPressed(new Intent(getApplicationContext(), Question1point4.class));
	}

	@Override
	public void onClickNext(View view) {
		nextLevel();
	}

}
