/*
 * Second question of the chain: it comes after Question3 and leads to Question3point3, with the
 * same per-option scoring and its shared status kept in slot [2][1]. initViews marks img4 as the
 * one correct option and binds or rebinds that slot. A click checks the tag and the slot, paints
 * the option, records the result through DbAdapter and starts the matching answer service. Going
 * back or pressing back hands the base class an Intent for Question3, and setView has to load the
 * layout before initViews looks up the views.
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

public class Question3point2 extends AbstractQuestionGame {

    /**
     * Assigned only in initViews; the listener reaches them through the tags set there.
     */
    RelativeLayout img1;
    RelativeLayout img2;
    RelativeLayout img3;
    RelativeLayout img4;

    // Handles a click on one of the answer options; each option is scored only once
    View.OnClickListener clickedButton = new View.OnClickListener() {
        public void onClick(View v) {
            ButtonMeta buttonMeta = (ButtonMeta) v.getTag();
            // Reads slot [2][1], the one initViews fills; a slot index that differs from initViews
            // would point this check at another question's state.
            boolean mcqfinished = GlobalShared.getInstance().glstatus[2][1].mcqfinished;
            int state=GlobalShared.getInstance().glstatus[2][1].getviewstate(v);
            // A tap counts only if this tag is not CLICKED, the game is running, the shared state
            // for the view is -1 and the question is not finished. After a return to this screen
            // the tags start fresh, so the shared state is what blocks a second score.
            if (buttonMeta.status != ButtonMeta.Status.CLICKED && !gameOver && state==-1 && !mcqfinished) {

                // The adapter lives only for this click and is closed after either branch.
                DbAdapter dbHelper = new DbAdapter(getApplicationContext());
                dbHelper.open();
                if (buttonMeta.status == ButtonMeta.Status.CORRECT) {

                    v.setBackgroundResource(buttonMeta.res_correct);
                    GlobalShared.getInstance().glstatus[2][1].updatestate(v, 1);
                    // Correct case: update gets 3, 11 and 2, plus the stored user id or 1 if none
                    // is stored. updatestate records 1 for the view, so it no longer reads -1.
                    dbHelper.update(3,11, 2, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                    startService(new Intent(getApplicationContext(), RightAnswerService.class));
                    OnCorrect();
                } else {

                    // Wrong case: update gets 0 where the correct case passes 11, and updatestate
                    // records 0; onIncorrect gets 3 and 2, matching the update call.
                    dbHelper.update(3, 0, 2, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                    v.setBackgroundResource(buttonMeta.res_wrong);
                    GlobalShared.getInstance().glstatus[2][1].updatestate(v, 0);
                    startService(new Intent(getApplicationContext(), WrongAnswerService.class));
                    onIncorrect(3, 2);
                }
                dbHelper.close();
                // Set after scoring so that repeat taps on this view are dropped by the first
                // guard.
                buttonMeta.status = ButtonMeta.Status.CLICKED;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    public void setView() {
        // Unlike Question3, this setView only loads layques3p2 and does not update the current
        // level.
        setContentView(R.layout.layques3p2);
    }

    public void nextLevel() {
        // Moves on to the third question with the same left slide.
        Intent i = new Intent(this, Question3point3.class);
        startActivity(i);
        overridePendingTransition(R.anim.anim_slide_in_left,R.anim.anim_slide_out_left);
    }

    public void initViews() {

        img1 = (RelativeLayout) findViewById(R.id.q1_circle1);
        img2 = (RelativeLayout) findViewById(R.id.q1_circle2);
        img3 = (RelativeLayout) findViewById(R.id.q1_circle3);
        img4 = (RelativeLayout) findViewById(R.id.q1_circle4);

        // img4 (option d) is the only CORRECT tag here; a, b and c are INVALID.
        img1.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.correct_a, R.drawable.incorrect_a));
        img2.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.correct_b, R.drawable.incorrect_b));
        img3.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.correct_c, R.drawable.incorrect_c));
        img4.setTag(new ButtonMeta(ButtonMeta.Status.CORRECT, R.drawable.correct_d, R.drawable.incorrect_d));

        img1.setOnClickListener(clickedButton);
        img2.setOnClickListener(clickedButton);
        img3.setOnClickListener(clickedButton);
        img4.setOnClickListener(clickedButton);

        // A null slot means this question has no stored status yet. It is created with
        // index-aligned a-to-d correct and wrong drawables and the four views. Otherwise the
        // existing status gets the new views and setviewbgmcq is called.
        if(GlobalShared.getInstance().glstatus[2][1]==null) {
            int[] corres={R.drawable.correct_a,R.drawable.correct_b,R.drawable.correct_c,R.drawable.correct_d};
            int[] wrores={R.drawable.incorrect_a,R.drawable.incorrect_b,R.drawable.incorrect_c,R.drawable.incorrect_d};
            GlobalShared.getInstance().glstatus[2][1] = new GameLevelStatus(0,corres,wrores,new View[]{img1,img2,img3,img4});
        }
        else
        {
            GlobalShared.getInstance().glstatus[2][1].resetviews(img1,img2,img3,img4);
            GlobalShared.getInstance().glstatus[2][1].setviewbgmcq();
        }
    }

    /**
     * Tag type private to this screen, so it cannot mix with the other screens' tags.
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
        // Going back reopens Question3 through the base class's onClickPre.
        onClickPre(new Intent(getApplicationContext(),Question3.class));
    }
    @Override
    public void onBackPressed()
    {
        // The system back key takes the same route as the back button above.
        onBackPressed(new Intent(getApplicationContext(),Question3.class));
    }
}
