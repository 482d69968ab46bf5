/*
 * Shows one four-option question, the first in a chain that moves on to Question3point2, and
 * scores one tap per option. initViews tags each option view with a ButtonMeta holding its answer
 * status and its two backgrounds. It then creates or rebinds the GameLevelStatus kept in slot
 * [2][0] of GlobalShared. The click listener reads both the tag and that slot, paints the option,
 * writes the outcome through DbAdapter and starts RightAnswerService or WrongAnswerService.
 * setView must run before initViews, because findViewById returns null until setContentView has
 * loaded the layout.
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

public class Question3 extends AbstractQuestionGame {

    /**
     * The four option views; only initViews assigns them, so they stay null until it runs.
     */
    RelativeLayout img1;
    RelativeLayout img2;
    RelativeLayout img3;
    RelativeLayout img4;

    // Handles a click on one of the answer options; each option is scored only once
    View.OnClickListener clickedButton = new View.OnClickListener() {
        public void onClick(View v) {
            ButtonMeta buttonMeta = (ButtonMeta) v.getTag();

            // Slot [2][0] must already be filled here; initViews fills it in the same UI-thread
            // call that attaches this listener, so no click can arrive first.
            boolean mcqfinished = GlobalShared.getInstance().glstatus[2][0].mcqfinished;
            int state=GlobalShared.getInstance().glstatus[2][0].getviewstate(v);
            // All four guards must pass: the tag is not yet CLICKED, the game is not over, the
            // shared status reports -1 for this view, and the question is not marked finished.
            // Tags are rebuilt on every initViews, so only the shared -1 check still blocks
            // rescoring once the screen is reopened.
            if (buttonMeta.status != ButtonMeta.Status.CLICKED && !gameOver && state==-1 && !mcqfinished) {

                // A fresh adapter is opened for each scoring click and closed after either branch.
                DbAdapter dbHelper = new DbAdapter(getApplicationContext());
                dbHelper.open();
                if (buttonMeta.status == ButtonMeta.Status.CORRECT) {

                    v.setBackgroundResource(buttonMeta.res_correct);
                    GlobalShared.getInstance().glstatus[2][0].updatestate(v, 1);
                    // The correct branch passes 11 as the second argument, where the wrong branch
                    // passes 0 with the same 3 and 1. The user id falls back to 1 when no
                    // "currentuser_id" is stored.
                    dbHelper.update(3,11, 1, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                    startService(new Intent(getApplicationContext(), RightAnswerService.class));
                    OnCorrect();
                } else {

                    // Every option not tagged CORRECT lands here, INVALID ones included.
                    // onIncorrect receives the same 3 and 1 that went to update.
                    dbHelper.update(3, 0, 1, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                    v.setBackgroundResource(buttonMeta.res_wrong);
                    GlobalShared.getInstance().glstatus[2][0].updatestate(v, 0);
                    startService(new Intent(getApplicationContext(), WrongAnswerService.class));
                    onIncorrect(3, 1);
                }
                dbHelper.close();
                // Set last, so later taps on this view fail the first guard before the shared
                // state is even read.
                buttonMeta.status = ButtonMeta.Status.CLICKED;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    public void setView() {
        setContentView(R.layout.layques3);
        // Besides loading the layout, this is the only screen among Question3 and its point2 to
        // point4 screens that calls updateCurrentLevel, storing 3 for the current user.
        DbAdapter dbHelper = new DbAdapter(getApplicationContext());
        dbHelper.open();
        dbHelper.updateCurrentLevel(3,Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
        dbHelper.close();
    }

    public void nextLevel() {
        // Forward step to the second question; the slide animation is set right after
        // startActivity so that it applies to this transition.
        Intent i = new Intent(this, Question3point2.class);
        startActivity(i);
        overridePendingTransition(R.anim.anim_slide_in_left,R.anim.anim_slide_out_left);

    }

    public void initViews() {

        img1 = (RelativeLayout) findViewById(R.id.q1_circle1);
        img2 = (RelativeLayout) findViewById(R.id.q1_circle2);
        img3 = (RelativeLayout) findViewById(R.id.q1_circle3);
        img4 = (RelativeLayout) findViewById(R.id.q1_circle4);

        // Only img2 is CORRECT; the other three are INVALID and take the wrong branch. Each tag
        // pairs the view with its letter's correct and incorrect drawables.
        img1.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.correct_a, R.drawable.incorrect_a));
        img2.setTag(new ButtonMeta(ButtonMeta.Status.CORRECT, R.drawable.correct_b, R.drawable.incorrect_b));
        img3.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.correct_c, R.drawable.incorrect_c));
        img4.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.correct_d, R.drawable.incorrect_d));

        img1.setOnClickListener(clickedButton);
        img2.setOnClickListener(clickedButton);
        img3.setOnClickListener(clickedButton);
        img4.setOnClickListener(clickedButton);

       // On the first visit the status is built with drawable arrays in the same a-to-d order as
       // the view array, so index 0 of each belongs to img1. On later visits the stored status is
       // kept and handed the newly inflated views.
       if(GlobalShared.getInstance().glstatus[2][0]==null) {
            int[] corres={R.drawable.correct_a,R.drawable.correct_b,R.drawable.correct_c,R.drawable.correct_d};
            int[] wrores={R.drawable.incorrect_a,R.drawable.incorrect_b,R.drawable.incorrect_c,R.drawable.incorrect_d};
            GlobalShared.getInstance().glstatus[2][0] = new GameLevelStatus(0,corres,wrores,new View[]{img1,img2,img3,img4});
        }
        else
        {
            GlobalShared.getInstance().glstatus[2][0].resetviews(img1,img2,img3,img4);
            GlobalShared.getInstance().glstatus[2][0].setviewbgmcq();

        }

    }

    /**
     * Per-view tag holding the answer status plus the backgrounds for a right or wrong tap. Once
     * scored, status becomes CLICKED, so that view's CORRECT or INVALID value is gone.
     */
    private static class ButtonMeta {

        enum Status {CORRECT, INVALID, CLICKED};

        int res_correct;
        Status status;
        int res_wrong;

        public ButtonMeta(Status status, int res_correct, int res_wrong) {
            this.res_correct = res_correct;
            this.status = status;
            this.res_wrong = res_wrong;
        }
    }

    @Override
    public void onClickPrev(View v)
    {
        // The later screens pass an Intent for the previous question, but this first screen passes
        // null here and in onBackPressed below.
        onClickPre(null);
    }
    @Override
    public void onBackPressed()
    {
        onBackPressed(null);
    }

}
