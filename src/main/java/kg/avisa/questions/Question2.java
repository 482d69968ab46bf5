/*
 * Runs a four-option question in which the first option (img1) is the right answer. It follows the
 * same tag-and-listener pattern as the other multiple-choice screens, keeping its state in
 * GlobalShared's glstatus[1][0]. Each time the layout is set, the database's current level for the
 * user is set to 2. A correct pick stores a score and calls OnCorrect, and a wrong pick stores
 * zero and calls onIncorrect(2, 1). Next opens Question2point2 with a left slide, while Prev and
 * back pass no target screen.
 */
package kg.avisa.questions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import kg.avisa.database.DbAdapter;
import kg.avisa.pref.Prefs;
import kg.avisa.readbyplaying.GameLevelStatus;
import kg.avisa.readbyplaying.GlobalShared;
import kg.avisa.readbyplaying.R;
import kg.avisa.readbyplaying.RightAnswerService;
import kg.avisa.readbyplaying.WrongAnswerService;

public class Question2 extends AbstractQuestionGame
 {

	RelativeLayout img1,img2,img3,img4;
	View.OnClickListener clickedButton= new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ButtonMeta meta=(ButtonMeta)v.getTag();
			boolean mcqfinished=GlobalShared.getInstance().glstatus[1][0].mcqfinished;
			// getviewstate returns -1 for a view that has not been answered yet. Any other value,
			// like a set mcqfinished flag, a CLICKED tag or gameOver, makes the tap do nothing.
			int state=GlobalShared.getInstance().glstatus[1][0].getviewstate(v);
			if(meta.status!=ButtonMeta.Status.CLICKED && !gameOver && state==-1 && !mcqfinished){

				DbAdapter db=new DbAdapter(getApplicationContext());
				db.open();

				if (meta.status == ButtonMeta.Status.CORRECT) {
					v.setBackgroundResource(meta.res_correct);
					GlobalShared.getInstance().glstatus[1][0].updatestate(v, 1);
					// A correct pick writes 17 and a wrong one writes 0, both with the same 2 and
					// 1 arguments. Unlike the question that ends its level, this screen calls
					// OnCorrect and does not end the game itself.
					db.update(2, 17, 1, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
					Intent intent = new Intent(getApplicationContext(), RightAnswerService.class);
					startService(intent);
					OnCorrect();
				} else if (meta.status == ButtonMeta.Status.INVALID) {
					v.setBackgroundResource(meta.res_wrong);
					GlobalShared.getInstance().glstatus[1][0].updatestate(v, 0);
					db.update(2, 0, 1, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
					Intent intent = new Intent(getApplicationContext(), WrongAnswerService.class);
					startService(intent);
					onIncorrect(2, 1);
				}
				db.close();
				meta.status = ButtonMeta.Status.CLICKED;
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setView() {
		setContentView(R.layout.layques2);

		// The database is opened, updated and closed here, so every time this screen is built it
		// records level 2 as the current user's level.
		DbAdapter db = new DbAdapter(getApplicationContext());
		db.open();
		db.updateCurrentLevel(2, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
		db.close();

	}

	@Override
	public void nextLevel() {
		Intent intent = new Intent(this, Question2point2.class);
		startActivity(intent);
		overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
	}

	@Override
	public void initViews() {
		img1= (RelativeLayout) findViewById(R.id.q1_circle1);
		img2= (RelativeLayout) findViewById(R.id.q1_circle2);
		img3= (RelativeLayout) findViewById(R.id.q1_circle3);
		img4= (RelativeLayout) findViewById(R.id.q1_circle4);

		img1.setTag(new ButtonMeta(ButtonMeta.Status.CORRECT, R.drawable.correct_a, R.drawable.incorrect_a));
		img2.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.correct_b, R.drawable.incorrect_b));
		img3.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.correct_c, R.drawable.incorrect_c));
		img4.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.correct_d, R.drawable.incorrect_d));

		img1.setOnClickListener(clickedButton);
		img2.setOnClickListener(clickedButton);
		img3.setOnClickListener(clickedButton);
		img4.setOnClickListener(clickedButton);


		// The first visit stores a new status with the a-to-d drawables and views. Later visits
		// rebind it to the new views so the backgrounds of earlier answers are shown again.
		if(GlobalShared.getInstance().glstatus[1][0]==null){
			int[] corres={R.drawable.correct_a,R.drawable.correct_b,R.drawable.correct_c,R.drawable.correct_d};
			int[] wrores={R.drawable.incorrect_a,R.drawable.incorrect_b,R.drawable.incorrect_c,R.drawable.incorrect_d};
			GlobalShared.getInstance().glstatus[1][0]=new GameLevelStatus(0, corres, wrores, new View[]{img1,img2,img3,img4});
		}else {
			GlobalShared.getInstance().glstatus[1][0].resetviews(img1, img2, img3, img4);
			GlobalShared.getInstance().glstatus[1][0].setviewbgmcq();
		}

	}

	
	private static class ButtonMeta {
		public enum Status {CORRECT,INVALID,CLICKED};
		int res_correct;
		int res_wrong;
		Status status;
		public ButtonMeta(Status status,int res_correct,int res_wrong) {
			this.res_correct=res_correct;
			this.status=status;
			this.res_wrong=res_wrong;
		}
	}

	@Override
	public void onClickPrev(View view) {
		// null is passed because this is the first screen of its group and has no earlier question
		// to open.
		onClickPre(null);
	}

	@Override
	public void onBackPressed() {
		onBackPressed(null);
	}
}
