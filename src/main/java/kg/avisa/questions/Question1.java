/*
 * First question screen, level 1 activity 1, offering four options of which only the second is
 * tagged correct. setView also records current level 1 for the current user. initViews either
 * creates the shared answer state in GlobalShared slot [0][0] or binds it to the new views, so
 * earlier taps show again after a return. A tap is scored once: the correct option stores 20,
 * starts the right-answer service and calls OnCorrect, while a wrong one stores 0, starts the
 * wrong-answer service and calls onIncorrect.
 */
package kg.avisa.questions;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import kg.avisa.database.DbAdapter;
import kg.avisa.pref.Prefs;
import kg.avisa.readbyplaying.GameLevelStatus;
import kg.avisa.readbyplaying.GlobalShared;
import kg.avisa.readbyplaying.R;
import kg.avisa.readbyplaying.RightAnswerService;
import kg.avisa.readbyplaying.WrongAnswerService;

public class Question1 extends AbstractQuestionGame {

    RelativeLayout img1, img2, img3, img4;
    /**
     * Score from the last tap on this question, 20 or 0, kept static so it can be read without an
     * instance.
     */
    public static int currentValue = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setView() {
        setContentView(R.layout.layques1);
        DbAdapter dbAdapter = new DbAdapter(getApplicationContext());
        dbAdapter.open();
        // Writes current level 1 for the user stored under currentuser_id, defaulting to user 1;
        // the adapter is opened and closed around this single write.
        dbAdapter.updateCurrentLevel(1, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
        dbAdapter.close();
    }

    @Override
    public void initViews() {

        img1 = (RelativeLayout) findViewById(R.id.q1_circle1);// 0
        img2 = (RelativeLayout) findViewById(R.id.q1_circle2);// 1
        img3 = (RelativeLayout) findViewById(R.id.q1_circle3);// 0
        img4 = (RelativeLayout) findViewById(R.id.q1_circle4);// 0
        // Tag 1 marks the correct option and 0 the others; the click handler compares the tags as
        // strings.
        img1.setTag(0);
        img2.setTag(1);
        img3.setTag(0);
        img4.setTag(0);

        img1.setOnClickListener(clickedButton);
        img2.setOnClickListener(clickedButton);
        img3.setOnClickListener(clickedButton);
        img4.setOnClickListener(clickedButton);
        // A null slot means first entry or a retry that cleared it in resetRound, so fresh state
        // is built; otherwise the stored state is bound to these new views and their backgrounds
        // restored.
        if (GlobalShared.getInstance().glstatus[0][0] == null) {
            GlobalShared.getInstance().glstatus[0][0] = new GameLevelStatus(R.drawable.que1_circle_background, R.drawable.correct_q,
                    R.drawable.incorrect_q, new View[]{img1, img2, img3, img4});
        } else {
            GlobalShared.getInstance().glstatus[0][0].resetviews(img1, img2, img3, img4);
            GlobalShared.getInstance().glstatus[0][0].setviewbg();
        }
    }

	/*
     * Method: clickedButton Return type: OnClickListener() Description:- It is
	 * a click listener
	 */

    View.OnClickListener clickedButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean mcqfinished = GlobalShared.getInstance().glstatus[0][0].mcqfinished;
            int state = GlobalShared.getInstance().glstatus[0][0].getviewstate(v);
            // Scores only when the tag is not -1, the game is not over, the stored state for this
            // view is -1 and the question is not finished, so repeated taps are ignored.
            if (!v.getTag().toString().equals("-1") && !gameOver && state == -1 && !mcqfinished) {
                DbAdapter dbAdapter = new DbAdapter(getApplicationContext());
                dbAdapter.open();
                if (v.getTag().toString().equals("1")) {

                    v.setBackgroundResource(R.drawable.correct_q);
                    GlobalShared.getInstance().glstatus[0][0].updatestate(v, 1);
                    Log.d("Total Score", "level 1******");
                    currentValue = 20;
                    // Arguments are level 1, score 20, activity 1 and the current user.
                    dbAdapter.update(1, 20, 1, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                    startService(new Intent(getApplicationContext(),
                            RightAnswerService.class));
                    OnCorrect();
                } else {
                    v.setBackgroundResource(R.drawable.incorrect_q);
                    GlobalShared.getInstance().glstatus[0][0].updatestate(v, 0);
                    currentValue = 0;
                    dbAdapter.update(1, 0, 1, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                    startService(new Intent(getApplicationContext(),
                            WrongAnswerService.class));
                    onIncorrect(1, 1);
                }
                dbAdapter.close();
                // Marking the tapped view -1 makes later taps on it fail the guard above.
                v.setTag(-1);
            }
        }

    };

    @Override
    public void nextLevel() {
        // Correct-answer path: opens the next question screen with a left slide, and callNext then
        // finishes this one.
        Intent intent = new Intent(getApplicationContext(), Question1point2.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_left,
                R.anim.anim_slide_out_left);
    }

    @Override
    public void onClickPrev(View view) {
        onClickPre(null);
    }

    @Override
    public void onBackPressed() {
        onBackPressed(null);
    }

}
