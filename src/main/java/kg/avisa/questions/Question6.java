/*
 * Shows the first question of level 6, a three-choice question whose third option is right.
 * Answers are recorded in the shared slot GlobalShared glstatus[5][0] and through DbAdapter.
 * setView also stores 6 as the current level for the current user before the views are bound.
 * initViews tags the options and creates or binds the slot, which the click listener relies on. A
 * correct pick calls OnCorrect, and a wrong one calls onIncorrect(6, 1). nextLevel opens
 * Question6point2.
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

public class Question6 extends AbstractQuestionGame {

	/**
	 * Tag data for one option: whether it is the answer, and the drawables for a right or wrong
	 * pick.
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
			
			boolean mcqfinished = GlobalShared.getInstance().glstatus[5][0].mcqfinished;
			int state = GlobalShared.getInstance().glstatus[5][0].getviewstate(v);
			
	        // Each guard has its own job: the ButtonMeta stops a repeat click on this instance,
	        // the stored state of -1 stops a repeat after recreation, and the finished flag and
	        // gameOver stop all further answers.
	        if (buttonMeta.status != ButtonMeta.Status.CLICKED && !gameOver && state == -1 && !mcqfinished) {

				DbAdapter db = new DbAdapter(getApplicationContext());
				db.open();
				
				if (buttonMeta.status == ButtonMeta.Status.CORRECT) {
					v.setBackgroundResource(buttonMeta.res_correct);
					GlobalShared.getInstance().glstatus[5][0].updatestate(v, 1);
					// This question passes 6 and 1 where the level-5 questions passed 7 and their
					// own question number. The second argument is 20 when correct and 0 when
					// wrong.
					db.update(6, 20, 1, Prefs.getInt(getApplicationContext(),
							"currentuser_id", 1));
					startService(new Intent(getApplicationContext(),
							RightAnswerService.class));
					OnCorrect();
				} else {
					v.setBackgroundResource(buttonMeta.res_wrong);
					GlobalShared.getInstance().glstatus[5][0].updatestate(v, 0);
					db.update(6, 0, 1, Prefs.getInt(getApplicationContext(),
							"currentuser_id", 1));
					startService(new Intent(getApplicationContext(),
							WrongAnswerService.class));
					onIncorrect(6, 1);
				}
				db.close();
				// Marked after the database is closed, on both branches, so later clicks on this
				// option fall through the first guard.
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
		setContentView(R.layout.layques6);
		DbAdapter db = new DbAdapter(getApplicationContext());
		db.open();
		// The current level is written each time the layout is set, for the user id from Prefs,
		// with 1 as the default.
		db.updateCurrentLevel(6,Prefs.getInt(getApplicationContext(),"currentuser_id",1));
		db.close();
	}

	@Override
	public void nextLevel() {
		Intent intent = new Intent(this,Question6point2.class);
		startActivity(intent);
		overridePendingTransition(R.anim.anim_slide_in_left,R.anim.anim_slide_out_left);
	}

	TextView img1,img2,img3;
	@Override
	public void initViews() {
		img1 = (TextView) findViewById(R.id.q10p2circle1);
		img2 = (TextView) findViewById(R.id.q10p2circle2);
		img3 = (TextView) findViewById(R.id.q10p2circle3);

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
        
       
        // On the first visit the slot is created with drawable arrays in the same order as the
        // views. On a return visit the new TextViews are bound to the existing slot, and
        // setviewbgmcq is called.
        if(GlobalShared.getInstance().glstatus[5][0] == null){
        	int []corres = { R.drawable.correct_a, R.drawable.correct_b, R.drawable.correct_c };
        	int []wrores = { R.drawable.incorrect_a, R.drawable.incorrect_b, R.drawable.incorrect_c };
        	GlobalShared.getInstance().glstatus[5][0] = new GameLevelStatus(0, corres, wrores, new View[] {img1, img2, img3});
        }else{
        	GlobalShared.getInstance().glstatus[5][0].resetviews(img1, img2, img3);
        	GlobalShared.getInstance().glstatus[5][0].setviewbgmcq();
        }
        

	}

	@Override
	public void onClickPrev(View view) {
		// Null is passed instead of an Intent, unlike the other questions, which name the previous
		// screen.
		onClickPre(null);
	}

	@Override
	public void onBackPressed() {
		onBackPressed(null);
	}

}
