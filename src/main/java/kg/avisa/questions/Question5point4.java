/*
 * Shows a three-choice question whose third circle is the right answer, and records each answer in
 * the shared slot GlobalShared glstatus[4][3] and through DbAdapter. initViews tags each circle
 * with a ButtonMeta and then either creates that slot or binds the new views to it. The click
 * listener reads the slot, so initViews must run before any click is handled. A correct pick ends
 * the game through onGameEnd, and a wrong one calls onIncorrect(5, 4).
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

public class Question5point4 extends AbstractQuestionGame {

	/**
	 * Answer data stored in each view's tag: the status says whether the view is the right answer,
	 * and the two ids are the drawables for a right or wrong pick.
	 */
	private static class ButtonMeta {
        int res_correct, res_wrong;
        enum Status { CORRECT, INVALID, CLICKED };
        Status status;

        public ButtonMeta(Status status, int res_correct,
                int res_wrong) {
            this.res_correct = res_correct;
            this.status = status;
            this.res_wrong = res_wrong;
        }
    }

	/**
	 * The listener for the buttons.
	 */
	View.OnClickListener clickedButton = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ButtonMeta buttonMeta = (ButtonMeta) v.getTag();
			
			boolean mcqfinished = GlobalShared.getInstance().glstatus[4][3].mcqfinished;
			int state = GlobalShared.getInstance().glstatus[4][3].getviewstate(v);
			
	        // The click counts only if all four hold: this ButtonMeta is not yet CLICKED, the game
	        // is not over, the stored state for the view is still -1, and the slot is not marked
	        // finished. The stored state lives outside the activity, so a view answered before the
	        // screen was recreated stays blocked even though its new ButtonMeta is not CLICKED.
	        if (buttonMeta.status != ButtonMeta.Status.CLICKED && !gameOver && state == -1 && !mcqfinished) {

				DbAdapter db = new DbAdapter(getApplicationContext());
				db.open();
				
				if (buttonMeta.status == ButtonMeta.Status.CORRECT) {
					v.setBackgroundResource(buttonMeta.res_correct);
					GlobalShared.getInstance().glstatus[4][3].updatestate(v, 1);
					// Both branches pass 7, 4 and the current user id, read with 1 as the default;
					// the correct branch passes 20 as the second argument and the wrong branch
					// passes 0.
					db.update(7, 20, 4, Prefs.getInt(getApplicationContext(),
							"currentuser_id", 1));
					startService(new Intent(getApplicationContext(),
							RightAnswerService.class));
					onGameEnd();
				} else {
					v.setBackgroundResource(buttonMeta.res_wrong);
					GlobalShared.getInstance().glstatus[4][3].updatestate(v, 0);
					db.update(7, 0, 4, Prefs.getInt(getApplicationContext(),
							"currentuser_id", 1));
					startService(new Intent(getApplicationContext(),
							WrongAnswerService.class));
					onIncorrect(5, 4);
				}
				db.close();
				// Set on both branches, so the same ButtonMeta never handles a second click.
				buttonMeta.status = ButtonMeta.Status.CLICKED;
			
			}
		}
	};

	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Two wrong attempts allowed for three choices.
        setIncorrectAttempts(2);
    }

	@Override
	public void setView() {
		setContentView(R.layout.layques5point4);
	}

	@Override
	public void nextLevel() {
		finishLevel();
	}

	RelativeLayout img1, img2, img3;

	@Override
	public void initViews() {
		img1 = (RelativeLayout) findViewById(R.id.q1_circle1);
		img2 = (RelativeLayout) findViewById(R.id.q1_circle2);
		img3 = (RelativeLayout) findViewById(R.id.q1_circle3);

		// Set tags and listeners
        img1.setTag(new ButtonMeta(ButtonMeta.Status.INVALID,
	        R.drawable.correct_a, R.drawable.incorrect_a));
        img2.setTag(new ButtonMeta(ButtonMeta.Status.INVALID,
	        R.drawable.correct_b, R.drawable.incorrect_b));
        img3.setTag(new ButtonMeta(ButtonMeta.Status.CORRECT,
            R.drawable.correct_c, R.drawable.incorrect_c));

        img1.setOnClickListener(clickedButton);
        img2.setOnClickListener(clickedButton);
        img3.setOnClickListener(clickedButton);
        
        // On the first visit the slot is built with the drawable ids listed in the same order as
        // the views. On later visits the new views are bound to the existing slot, and
        // setviewbgmcq is called.
        if(GlobalShared.getInstance().glstatus[4][3] == null){
        	int []corres = { R.drawable.correct_a, R.drawable.correct_b, R.drawable.correct_c };
        	int []wrores = { R.drawable.incorrect_a, R.drawable.incorrect_b, R.drawable.incorrect_c };
        	GlobalShared.getInstance().glstatus[4][3] = new GameLevelStatus(0, corres, wrores, new View[] {img1, img2, img3});
        }else{
        	GlobalShared.getInstance().glstatus[4][3].resetviews(img1, img2, img3);
        	GlobalShared.getInstance().glstatus[4][3].setviewbgmcq();
        }
       
		
	}

	@Override
	public void onClickPrev(View view) {
		// Previous and back both lead to Question5point5, the screen whose nextLevel opens this
		// one.
		onClickPre(new Intent(getApplicationContext(),Question5point5.class));
	}

	@Override
	public void onBackPressed() {
		onBackPressed(new Intent(getApplicationContext(),Question5point5.class));
	}

	@Override
	public void onClickNext(View view) {
		nextLevel();
	}

}
