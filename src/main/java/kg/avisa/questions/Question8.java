/*
 * Runs a four-option multiple-choice question in which the third image is the correct answer. Each
 * option's tag holds a ButtonMeta with its correctness and the border pictures to show. A shared
 * click listener judges the first click on an option, paints its border, plays a sound, writes the
 * score and calls the base class's correct or incorrect handler. Picks are also recorded in the
 * GlobalShared entry at [7][0], which outlives this activity, so reopening the screen redraws them
 * through resetviews and setviewbg.
 */
package kg.avisa.questions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import kg.avisa.database.DbAdapter;
import kg.avisa.pref.Prefs;
import kg.avisa.readbyplaying.GameLevelStatus;
import kg.avisa.readbyplaying.GlobalShared;
import kg.avisa.readbyplaying.R;
import kg.avisa.readbyplaying.RightAnswerService;
import kg.avisa.readbyplaying.WrongAnswerService;

public class Question8 extends AbstractQuestionGame {
	View img1, img2, img3, img4;



	/**
	 * Per-option data kept in the view tag: whether the option is right, plus the border drawables
	 * for a right and a wrong pick. The status becomes CLICKED once the option has been judged.
	 */
	private static class ButtonMeta {
		int res_correct;
		int res_wrong;
		public enum Status {
			CORRECT, INVALID, CLICKED
		}
		Status status;

		public ButtonMeta(Status status, int correct, int wrong) {
			this.res_correct = correct;
			this.status = status;
			this.res_wrong = wrong;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setIncorrectAttempts(3);
	}

	View.OnClickListener clickedButton = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ButtonMeta meta = (ButtonMeta) v.getTag();
			// Both values are read before the CLICKED check, so glstatus[7][0] must already exist;
			// initViews creates it before any click can be handled.
			boolean mcqfinished = GlobalShared.getInstance().glstatus[7][0].mcqfinished;
			int state = GlobalShared.getInstance().glstatus[7][0].getviewstate(v);
			if(meta.status == ButtonMeta.Status.CLICKED){
				return;
			}
			if(!gameOver){
				// A click counts only when the shared state for this view is -1 and the question
				// is not finished. updatestate records 1 for a right pick and 0 for a wrong one.
				if(state == -1)
				 {
					if(!mcqfinished){
						DbAdapter mDbAdapter = new DbAdapter(getApplicationContext());
						mDbAdapter.open();
						if(meta.status == ButtonMeta.Status.CORRECT){
							v.setBackgroundResource(meta.res_correct);
							GlobalShared.getInstance().glstatus[7][0].updatestate(v, 1);
							startService(new Intent(getApplicationContext(),RightAnswerService.class));
							
							// Passes 17 for a right pick and 0 for a wrong one, with 10 and 1 as
							// the other arguments and the current user id from Prefs (1 if none is
							// saved).
							mDbAdapter.update(10, 17, 1, Prefs.getInt(getApplicationContext(), "currentuser_id",1));
							OnCorrect();

						}else{

							mDbAdapter.update(10, 0, 1,  Prefs.getInt(getApplicationContext(), "currentuser_id",1));
							
							
							v.setBackgroundResource(meta.res_wrong);
							GlobalShared.getInstance().glstatus[7][0].updatestate(v, 0);
							startService(new Intent(getApplicationContext(),WrongAnswerService.class));
							onIncorrect(8,1);
						}
						mDbAdapter.close();
						// Marking the option CLICKED makes later clicks on it return at once for
						// this activity instance, while the shared state keeps the pick across
						// visits.
						meta.status = ButtonMeta.Status.CLICKED;
					}
				}
			}
		}
	};

	@Override
	public void setView() {
		setContentView(R.layout.layques8);
		
		DbAdapter mDbAdapter = new DbAdapter(getApplicationContext());
		mDbAdapter.open();
		// Records level 10 as the current user's level each time the layout is set.
		mDbAdapter.updateCurrentLevel(10,Prefs.getInt(getApplicationContext(), "currentuser_id",1));
		mDbAdapter.close();
	}

	@Override
	public void initViews() {
		img1 = this.findViewById(R.id.q1_img1border);
		img2 = this.findViewById(R.id.q1_img2border);
		img3 = this.findViewById(R.id.q1_img3border);
		img4 = this.findViewById(R.id.q1_img4border);
		int corres = R.drawable.kooz_kitep_ques_1_imgbor_right;
		int wrores = R.drawable.kooz_kitep_ques_1_imgbor_wrong;
		// Only img3 is correct, and all four options share the same right and wrong border
		// pictures.
		img1.setTag(new ButtonMeta(ButtonMeta.Status.INVALID,R.drawable.kooz_kitep_ques_1_imgbor_right, R.drawable.kooz_kitep_ques_1_imgbor_wrong));
		img2.setTag(new ButtonMeta(ButtonMeta.Status.INVALID,R.drawable.kooz_kitep_ques_1_imgbor_right, R.drawable.kooz_kitep_ques_1_imgbor_wrong));
		img3.setTag(new ButtonMeta(ButtonMeta.Status.CORRECT,R.drawable.kooz_kitep_ques_1_imgbor_right, R.drawable.kooz_kitep_ques_1_imgbor_wrong));
		img4.setTag(new ButtonMeta(ButtonMeta.Status.INVALID,R.drawable.kooz_kitep_ques_1_imgbor_right, R.drawable.kooz_kitep_ques_1_imgbor_wrong));
		img1.setOnClickListener(clickedButton);
		img2.setOnClickListener(clickedButton);
		img3.setOnClickListener(clickedButton);
		img4.setOnClickListener(clickedButton);
		// On the first visit, the four views and border pictures are stored. On later visits, the
		// new views are handed to the stored status so it can repaint earlier picks.
		if(GlobalShared.getInstance().glstatus[7][0] == null){
			GlobalShared.getInstance().glstatus[7][0] = new GameLevelStatus(0,corres,wrores,new View[] { img1, img2,img3,img4 });	
		}else{
			GlobalShared.getInstance().glstatus[7][0].resetviews(img1, img2,img3,img4);
			GlobalShared.getInstance().glstatus[7][0].setviewbg();
		}

	}

	@Override
	public void nextLevel() {
		Intent questionNextIntent = new Intent(getApplicationContext(),Question8point2.class);
		startActivity(questionNextIntent);
		overridePendingTransition(R.anim.anim_slide_in_left,R.anim.anim_slide_out_left);
	}

	@Override
	public void onClickPrev(View v) {
		onClickPre(null);
	}

	@Override
	public void onBackPressed() {
		onBackPressed(null);
	}
}
