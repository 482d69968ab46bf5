/*
 * A single-answer multiple-choice screen with six RelativeLayout options, of which only relLayout5
 * is tagged CORRECT. Each option carries a ButtonMeta tag with its status and its right and wrong
 * border drawables. A click is ignored if that option was already clicked, if the game is over, if
 * the shared GameLevelStatus at glstatus[6][0] already holds a state for the option, or if the
 * question is marked finished. Otherwise the click paints the option, stores 1 (right) or 0
 * (wrong) in that shared status, writes a score row and calls OnCorrect or onIncorrect(7,1). When
 * the screen is revisited, the shared status is rebound to the new views and restores their
 * backgrounds.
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

public class Question7 extends AbstractQuestionGame {

    RelativeLayout relLayout1;
    RelativeLayout relLayout2;
    RelativeLayout relLayout3;
    RelativeLayout relLayout4;
    RelativeLayout relLayout5;
    RelativeLayout relLayout6;


    public static int currentValue = 0;

    /**
     * A per-view tag that lives only as long as this activity; the lasting answer state is kept in
     * GameLevelStatus instead.
     */
    private static class ButtonMeta {
        int   res_correct;
        int   res_wrong;
        Status status;


        public enum Status {
            CORRECT,INVALID,CLICKED;
        }

        public ButtonMeta(Status status, int res_correct, int res_wrong) {
            this.res_correct = res_correct;
            this.status = status;
            this.res_wrong = res_wrong;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Three wrong attempts are allowed on this screen, and the limit is set after the base
        // onCreate has run.
        setIncorrectAttempts(3);
    }

    @Override
    public void setView() {
        setContentView(R.layout.layques7);

        // Each time the layout is set, the current user's level is recorded as 9, with user id 1
        // used when none is stored.
        DbAdapter db = new DbAdapter(getApplicationContext());
        db.open();
        db.updateCurrentLevel(9, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
        db.close();
    }

    @Override
    public void initViews() {

        relLayout1 = (RelativeLayout)findViewById(R.id.relLayout1);
        relLayout2 = (RelativeLayout)findViewById(R.id.relLayout2);
        relLayout3 = (RelativeLayout)findViewById(R.id.relLayout3);
        relLayout4 = (RelativeLayout)findViewById(R.id.relLayout4);
        relLayout5 = (RelativeLayout)findViewById(R.id.relLayout5);
        relLayout6 = (RelativeLayout)findViewById(R.id.relLayout6);

        // All six options share the same two drawables, so only the Status argument decides which
        // option is the answer; here that is relLayout5.
        relLayout1.setTag(new ButtonMeta(ButtonMeta . Status . INVALID, R.drawable.keremet_kitep_ques_1_imgbor_right, R.drawable.keremet_kitep_ques_1_imgbor_wrong));
        relLayout2.setTag(new ButtonMeta(ButtonMeta . Status . INVALID, R.drawable.keremet_kitep_ques_1_imgbor_right, R.drawable.keremet_kitep_ques_1_imgbor_wrong));
        relLayout3.setTag(new ButtonMeta(ButtonMeta . Status . INVALID, R.drawable.keremet_kitep_ques_1_imgbor_right, R.drawable.keremet_kitep_ques_1_imgbor_wrong));
        relLayout4.setTag(new ButtonMeta(ButtonMeta . Status . INVALID, R.drawable.keremet_kitep_ques_1_imgbor_right, R.drawable.keremet_kitep_ques_1_imgbor_wrong));
        relLayout5.setTag(new ButtonMeta(ButtonMeta.  Status. CORRECT, R.drawable.keremet_kitep_ques_1_imgbor_right, R.drawable.keremet_kitep_ques_1_imgbor_wrong));
        relLayout6.setTag(new ButtonMeta(ButtonMeta . Status . INVALID, R.drawable.keremet_kitep_ques_1_imgbor_right, R.drawable.keremet_kitep_ques_1_imgbor_wrong));

        relLayout1.setOnClickListener(clickedButton);
        relLayout2.setOnClickListener(clickedButton);
        relLayout3.setOnClickListener(clickedButton);
        relLayout4.setOnClickListener(clickedButton);
        relLayout5.setOnClickListener(clickedButton);
        relLayout6.setOnClickListener(clickedButton);

        // The views are recreated with each new activity, so an existing entry is given the fresh
        // views, in the same order as at creation, before setviewbg repaints them from the saved
        // states.
        if(GlobalShared.getInstance().glstatus[6][0] == null) {
            int corres = R.drawable.keremet_kitep_ques_1_imgbor_right;
            int wrores = R.drawable.keremet_kitep_ques_1_imgbor_wrong;
            GlobalShared.getInstance().glstatus[6][0]
                = new GameLevelStatus(0, corres, wrores,
                            new View[] {relLayout1, relLayout2, relLayout3, relLayout4, relLayout5,relLayout6});
        }
        else {
            GlobalShared.getInstance().glstatus[6][0]
                .resetviews(relLayout1, relLayout2, relLayout3, relLayout4, relLayout5,relLayout6);
            //after state is set and fill the background with
            //corres. bgcolor
            GlobalShared.getInstance().glstatus[6][0].setviewbg();
        }

    }

    @Override
    public void nextLevel(){

        // Goes forward to Question7point2 with a slide-left animation.
        Intent intent =  new Intent(getApplicationContext(),Question7point2.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    @Override
    public void onClickPrev(View v) {
        // A null intent is passed for both Previous and Back, while Question7point2 passes an
        // explicit target.
        onClickPre(null);
    }

    @Override
    public void onBackPressed() {
        onBackPressed(null);
    }

    View.OnClickListener clickedButton = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            ButtonMeta buttonMeta = (ButtonMeta) v.getTag();
            boolean mcqfinished = GlobalShared.getInstance().glstatus[6][0].mcqfinished;
            // A value of -1 means no answer is stored for this view, so any other value makes the
            // guard below reject the click.
            int state = GlobalShared.getInstance().glstatus[6][0].getviewstate(v);

            if (buttonMeta.status == ButtonMeta.Status.CLICKED || gameOver == true || state != -1||mcqfinished){
                // if value is already clicked just return..
                // also if the game is over just return
                return;
            }

            DbAdapter db = new DbAdapter(getApplicationContext());
            db.open();

            if(buttonMeta.status == ButtonMeta.Status.CORRECT){
                // if its correct than set the background of that
                // button as correct background...
                v.setBackgroundResource(buttonMeta.res_correct);
                GlobalShared.getInstance().glstatus[6][0].updatestate(v,1);
                // The correct branch writes 20 as the second argument and the wrong branch writes
                // 0, both with question index 1 and the current user id.
                db.update(9, 20, 1,Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                startService(new Intent(getApplicationContext(), RightAnswerService.class));
                OnCorrect();
            }
            else {
                db.update(9, 0, 1,Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                // Incorrect set the bg of the button as wrong..
                v.setBackgroundResource(buttonMeta.res_wrong);
                GlobalShared.getInstance().glstatus[6][0].updatestate(v,0);
                startService(new Intent(getApplicationContext(), WrongAnswerService.class));
                onIncorrect(7,1);
            }
            db.close();
            // Marking the option CLICKED after handling makes a repeat tap return early within
            // this activity, even before the shared state is checked.
            buttonMeta.status = ButtonMeta.Status.CLICKED;
        }
    };

}
