/*
 * Fourth question of the chain, following Question3point3 and moving on to Question3point5, with
 * its shared status in slot [2][3]. initViews tags the options, with img1 as the correct one, and
 * creates or rebinds the slot. A tap that passes the guards is painted, stored through DbAdapter
 * and signalled through RightAnswerService or WrongAnswerService before OnCorrect or onIncorrect
 * runs. Previous and back both reopen Question3point3, and setView has to run before initViews.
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

public class Question3point4 extends AbstractQuestionGame {
    /**
     * Set in initViews from the layout's q1_circle ids.
     */
    RelativeLayout img1;
    RelativeLayout img2;
    RelativeLayout img3;
    RelativeLayout img4;

    // Handles a click on one of the answer options; each option is scored only once
    View.OnClickListener clickedButton = new View.OnClickListener() {
        public void onClick(View v) {
            ButtonMeta buttonMeta = (ButtonMeta) v.getTag();
            // Reads slot [2][3], the slot filled by initViews.
            boolean mcqfinished = GlobalShared.getInstance().glstatus[2][3].mcqfinished;
            int state=GlobalShared.getInstance().glstatus[2][3].getviewstate(v);
            // A tap is scored only when the tag is not CLICKED, gameOver is false, the shared
            // state is -1 and mcqfinished is false.
            if (buttonMeta.status != ButtonMeta.Status.CLICKED && !gameOver && state==-1 && !mcqfinished) {
                DbAdapter dbHelper = new DbAdapter(getApplicationContext());
                dbHelper.open();
                if (buttonMeta.status == ButtonMeta.Status.CORRECT) {
                    v.setBackgroundResource(buttonMeta.res_correct);
                    GlobalShared.getInstance().glstatus[2][3].updatestate(v, 1);
                    // In this correct branch the service starts before the database update; the
                    // wrong branch below updates first and starts its service afterwards.
                    startService(new Intent(getApplicationContext(), RightAnswerService.class));
                    // update gets 3, 11 and 4 with the current user id, which is 1 when none is
                    // stored.
                    dbHelper.update(3,11, 4, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));

                    OnCorrect();
                } else {
                    // Wrong tap: 0 goes in place of 11, and onIncorrect receives 3 and 4.
                    dbHelper.update(3, 0, 4, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                    v.setBackgroundResource(buttonMeta.res_wrong);
                    // Stores 0 for this view, so its shared state is no longer -1 on return.
                    GlobalShared.getInstance().glstatus[2][3].updatestate(v, 0);
                    startService(new Intent(getApplicationContext(), WrongAnswerService.class));
                    onIncorrect(3, 4);
                }
                dbHelper.close();
                // Marks the tag so repeat taps are ignored in this activity instance.
                buttonMeta.status = ButtonMeta.Status.CLICKED;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    public void setView() {
        // Only the layout is loaded; the current level is set only in Question3.
        setContentView(R.layout.layques3p4);
    }

    public void nextLevel() {
        // Leads on to Question3point5 with the same slide.
        Intent i = new Intent(this, Question3point5.class);
        startActivity(i);
        overridePendingTransition(R.anim.anim_slide_in_left,R.anim.anim_slide_out_left);

    }

    public void initViews()
    {
        img1=(RelativeLayout) findViewById(R.id.q1_circle1);
        img2=(RelativeLayout) findViewById(R.id.q1_circle2);
        img3=(RelativeLayout) findViewById(R.id.q1_circle3);
        img4=(RelativeLayout) findViewById(R.id.q1_circle4);

        // img1 (option a) is CORRECT; b, c and d are INVALID.
        img1.setTag(new ButtonMeta(ButtonMeta.Status.CORRECT, R.drawable.correct_a,R.drawable.incorrect_a));
        img2.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.correct_b,R.drawable.incorrect_b));
        img3.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.correct_c,R.drawable.incorrect_c));
        img4.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.correct_d,R.drawable.incorrect_d));

        img1.setOnClickListener(clickedButton);
        img2.setOnClickListener(clickedButton);
        img3.setOnClickListener(clickedButton);
        img4.setOnClickListener(clickedButton);
        // With no stored status a new one is built from a-to-d aligned arrays; otherwise the
        // stored one is rebound to these views and setviewbgmcq is called.
        if(GlobalShared.getInstance().glstatus[2][3]==null) {
            int[] corres={R.drawable.correct_a,R.drawable.correct_b,R.drawable.correct_c,R.drawable.correct_d};
            int[] wrores={R.drawable.incorrect_a,R.drawable.incorrect_b,R.drawable.incorrect_c,R.drawable.incorrect_d};
            GlobalShared.getInstance().glstatus[2][3] = new GameLevelStatus(0,corres,wrores,new View[]{img1,img2,img3,img4});
        }
        else
        {
            GlobalShared.getInstance().glstatus[2][3].resetviews(img1,img2,img3,img4);
            GlobalShared.getInstance().glstatus[2][3].setviewbgmcq();

        }

    }
    /**
     * Per-option tag with the answer status and the two backgrounds; status becomes CLICKED once
     * scored.
     */
    private static class ButtonMeta {
        enum Status {CORRECT,INVALID,CLICKED};
        int res_correct;
        Status status;
        int res_wrong;

        public ButtonMeta(Status status, int res_correct, int res_wrong)
        {

            this.res_correct=res_correct;
            this.status=status;
            this.res_wrong=res_wrong;
        }
    }
    @Override
    public void onClickPrev(View v)
    {
        // Previous returns to Question3point3 through onClickPre.
        onClickPre(new Intent(getApplicationContext(),Question3point3.class));
    }
    @Override
    public void onBackPressed()
    {
        // Back press also returns to Question3point3.
        onBackPressed(new Intent(getApplicationContext(),Question3point3.class));
    }
}
