/*
 * Shows a four-image question in which only the fourth image is the right answer, and records each
 * pick in the shared slot GlobalShared glstatus[4][4] and through DbAdapter. initViews tags the
 * images and creates the slot or binds the new views to it. The click listener reads that slot, so
 * initViews must run first. A correct pick sets GameMap.flag and calls OnCorrect, and a wrong one
 * calls onIncorrect(5, 5). nextLevel moves forward to Question5point4.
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

public class Question5point5 extends AbstractQuestionGame {

	/**
	 * Tag data for one image: whether it is the answer, plus the drawables to show for a right or
	 * wrong pick. Status becomes CLICKED once a click has been handled.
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

	View.OnClickListener clickedButton = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ButtonMeta buttonMeta = (ButtonMeta) v.getTag();

			boolean mcqfinished = GlobalShared.getInstance().glstatus[4][4].mcqfinished;
			int state = GlobalShared.getInstance().glstatus[4][4].getviewstate(v);
			
			
	        // The same four guards as in the other questions. The state from the shared slot is
	        // what blocks an image answered on an earlier instance of this screen, because the
	        // ButtonMeta objects are rebuilt on every initViews.
	        if (buttonMeta.status != ButtonMeta.Status.CLICKED && !gameOver && state == -1 && !mcqfinished) {

				DbAdapter db = new DbAdapter(getApplicationContext());
				db.open();
				
				if (buttonMeta.status == ButtonMeta.Status.CORRECT) {
					v.setBackgroundResource(buttonMeta.res_correct);
					GlobalShared.getInstance().glstatus[4][4].updatestate(v, 1);
					// Second argument is 20 here and 0 on the wrong branch, with 7 and 5 fixed.
					// The user id comes from Prefs, with 1 as the default.
					db.update(7, 20, 5, Prefs.getInt(getApplicationContext(),
							"currentuser_id", 1));
					startService(new Intent(getApplicationContext(),
							RightAnswerService.class));
					// Set before OnCorrect runs.
					GameMap.flag= true;
					OnCorrect();
				} else {
					db.update(7, 0, 5, Prefs.getInt(getApplicationContext(),
							"currentuser_id", 1));
					v.setBackgroundResource(buttonMeta.res_wrong);
					GlobalShared.getInstance().glstatus[4][4].updatestate(v, 0);
					startService(new Intent(getApplicationContext(),
							WrongAnswerService.class));
					onIncorrect(5, 5);
				}
				db.close();
				buttonMeta.status = ButtonMeta.Status.CLICKED;
			}
		}
	};

	RelativeLayout img1, img2, img3, img4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Three wrong attempts allowed, one fewer than the four images.
        setIncorrectAttempts(3);
    }

	@Override
	public void setView() {
		setContentView(R.layout.layques5point5);
	}

	@Override
	public void nextLevel() {
		Intent intent = new Intent(this,Question5point4.class);
		startActivity(intent);
		// The slide animation is applied right after startActivity so it replaces the default
		// transition.
		overridePendingTransition(R.anim.anim_slide_in_left,R.anim.anim_slide_out_left);
	}

	@Override
	public void initViews() {
		img1 = (RelativeLayout) findViewById(R.id.q1_img1border);
		img2 = (RelativeLayout) findViewById(R.id.q1_img2border);
		img3 = (RelativeLayout) findViewById(R.id.q1_img3border);
		img4 = (RelativeLayout) findViewById(R.id.q1_img4border);

		// Set tags and listeners
		img1.setTag(new ButtonMeta(ButtonMeta.Status.INVALID,
				R.drawable.bow_and_mew_1_imgbor_right, R.drawable.bow_and_mew_1_imgbor_wrong));
		// All four images share one pair of right and wrong drawables; only the status differs.
		img2.setTag(new ButtonMeta(ButtonMeta.Status.INVALID,
				R.drawable.bow_and_mew_1_imgbor_right, R.drawable.bow_and_mew_1_imgbor_wrong));
		img3.setTag(new ButtonMeta(ButtonMeta.Status.INVALID,
				R.drawable.bow_and_mew_1_imgbor_right, R.drawable.bow_and_mew_1_imgbor_wrong));
		img4.setTag(new ButtonMeta(ButtonMeta.Status.CORRECT,
				R.drawable.bow_and_mew_1_imgbor_right, R.drawable.bow_and_mew_1_imgbor_wrong));

		img1.setOnClickListener(clickedButton);
		img2.setOnClickListener(clickedButton);
		img3.setOnClickListener(clickedButton);
		img4.setOnClickListener(clickedButton);

		// The slot is built with single drawable ids rather than the per-option arrays used by the
		// lettered questions. Its existing copy is restored with setviewbg instead of
		// setviewbgmcq.
		if(GlobalShared.getInstance().glstatus[4][4] == null){
			int corres = R.drawable.bow_and_mew_1_imgbor_right;
        	int wrores = R.drawable.bow_and_mew_1_imgbor_wrong;
        	GlobalShared.getInstance().glstatus[4][4] = new GameLevelStatus(0,corres,wrores,new View[]{img1,img2,img3,img4});
		}else{
			GlobalShared.getInstance().glstatus[4][4].resetviews(img1,img2,img3,img4);
			GlobalShared.getInstance().glstatus[4][4].setviewbg();
		}
	}

	@Override
	public void onClickPrev(View view) {
		// Previous and back both go to Question5point3.
		onClickPre(new Intent(getApplicationContext(),Question5point3.class));
	}

	@Override
	public void onBackPressed() {
		onBackPressed(new Intent(getApplicationContext(),Question5point3.class));
	}

}
