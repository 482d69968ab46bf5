/*
 * Runs one multiple-choice question in which six circular layouts act as answer buttons, each
 * tagged with a ButtonMeta that says whether it is the correct choice and which backgrounds to
 * show. initViews tags and wires the circles, then either creates the shared GameLevelStatus at
 * glstatus[8][2] or rebinds the existing one to the new views. The click listener reads and writes
 * that shared status, records the result through DbAdapter and hands off to the base class via
 * OnCorrect or onIncorrect. Navigation goes forward to Question9point4 and back to
 * Question9point2.
 */
package kg.avisa.questions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import kg.avisa.database.DbAdapter;
import kg.avisa.pref.Prefs;
import kg.avisa.readbyplaying.GameLevelStatus;
import kg.avisa.readbyplaying.GlobalShared;
import kg.avisa.readbyplaying.R;
import kg.avisa.readbyplaying.RightAnswerService;
import kg.avisa.readbyplaying.WrongAnswerService;

public class Question9point3 extends AbstractQuestionGame {

    ImageView img1, img2, img3;
    RelativeLayout relCircle1, relCircle2, relCircle3, relCircle4, relCircle5, relCircle6;
    public static int currentValue = 0;

    /**
     * Per-view answer data kept as the view's tag. The status starts as CORRECT or INVALID and
     * becomes CLICKED after the first handled tap, which blocks later taps on that view in this
     * activity instance.
     */
    private static class ButtonMeta {
        enum Status {
            CORRECT, INVALID, CLICKED
        }

        Status status;
        int res_correct;
        int res_wrong;

        public ButtonMeta(Status status, int res_correct, int res_wrong) {
            this.res_correct = res_correct;
            this.status = status;
            this.res_wrong = res_wrong;
        }
    }

    /**
     * One listener serves all six circles, and the cast assumes initViews has put a ButtonMeta on
     * every view it is attached to.
     */
    View.OnClickListener clickedButton = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ButtonMeta buttonMeta = (ButtonMeta) view.getTag();

            // The entry at glstatus[8][2] is created or rebound in initViews, the same method that
            // attaches this listener, so it is non-null once a circle can be tapped.
            boolean mcqfinished=  GlobalShared.getInstance().glstatus[8][2].mcqfinished;

            int state = GlobalShared.getInstance().glstatus[8][2].getviewstate(view);

            // All four gates must pass: the tag is not yet CLICKED, the base class game is not
            // over, the shared status returns -1 for this view, and the shared status is not
            // marked finished. The shared status outlives this activity, while the tags are
            // rebuilt on each initViews call.
            if (buttonMeta.status != ButtonMeta.Status.CLICKED && !gameOver && state==-1 && !mcqfinished) {

                // A fresh adapter is opened for each handled tap and closed after either branch.
                DbAdapter db = new DbAdapter(getApplicationContext());
                db.open();

                if (buttonMeta.status == ButtonMeta.Status.CORRECT) {

                    GlobalShared.getInstance().glstatus[8][2].updatestate(view,1);

                    view.setBackgroundResource(buttonMeta.res_correct);

                    //user quiz update
                    db.update(8, 20, 3,Prefs.getInt(getApplicationContext(), "currentuser_id", 1));

                    startService(new Intent(getApplicationContext(),RightAnswerService.class));

                    // The right answer starts RightAnswerService first, then passes control to the
                    // base class.
                    OnCorrect();

                } else {

                    //user quiz update
                    db.update(8, 0, 3,Prefs.getInt(getApplicationContext(), "currentuser_id", 1));

                    // The wrong branch passes 0 to db.update where the correct branch passes 20,
                    // and it stores 0 for this view in the shared status instead of 1.
                    GlobalShared.getInstance().glstatus[8][2].updatestate(view,0);

                    view.setBackgroundResource(buttonMeta.res_wrong);

                    startService(new Intent(getApplicationContext(),WrongAnswerService.class));

                    onIncorrect(9, 3);

                }
                // The tag flips to CLICKED only after the database is closed, so only a tap that
                // gets this far is locked out here.
                db.close();
                //update button state
                buttonMeta.status = ButtonMeta.Status.CLICKED;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setView() {
        setContentView(R.layout.layques9p3);
    }

    @Override
    public void initViews() {
        relCircle1 = (RelativeLayout) findViewById(R.id.relCircle1);
        relCircle2 = (RelativeLayout) findViewById(R.id.relCircle2);
        relCircle3 = (RelativeLayout) findViewById(R.id.relCircle3);
        relCircle4= (RelativeLayout) findViewById(R.id.relCircle4);
        relCircle5= (RelativeLayout) findViewById(R.id.relCircle5);
        relCircle6 = (RelativeLayout) findViewById(R.id.relCircle6);

        // Only relCircle6 is tagged CORRECT, and all six circles share the same right and wrong
        // drawables.
        relCircle1.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.sonun_kitep_3_round_right, R.drawable.sonun_kitep_3_round_wrong));
        relCircle2.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.sonun_kitep_3_round_right, R.drawable.sonun_kitep_3_round_wrong));
        relCircle3.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.sonun_kitep_3_round_right, R.drawable.sonun_kitep_3_round_wrong));
        relCircle4.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.sonun_kitep_3_round_right, R.drawable.sonun_kitep_3_round_wrong));
        relCircle5.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.sonun_kitep_3_round_right, R.drawable.sonun_kitep_3_round_wrong));
        relCircle6.setTag(new ButtonMeta(ButtonMeta.Status.CORRECT, R.drawable.sonun_kitep_3_round_right, R.drawable.sonun_kitep_3_round_wrong));


        relCircle1.setOnClickListener(clickedButton);
        relCircle2.setOnClickListener(clickedButton);
        relCircle3.setOnClickListener(clickedButton);
        relCircle4.setOnClickListener(clickedButton);
        relCircle5.setOnClickListener(clickedButton);
        relCircle6.setOnClickListener(clickedButton);


        // A null entry gets a new GameLevelStatus built with 0, both drawables and the six views.
        // Otherwise the existing status is kept with whatever it has recorded, resetviews points
        // it at this instance's newly found views, and setviewbg runs on it.
        if(GlobalShared.getInstance().glstatus[8][2] == null){
            int corres, wrores;
            corres = R.drawable.sonun_kitep_3_round_right; wrores = R.drawable.sonun_kitep_3_round_wrong;
            GlobalShared.getInstance().glstatus[8][2] = new GameLevelStatus(0,corres, wrores, new View[]{relCircle1,relCircle2,relCircle3,relCircle4,relCircle5,relCircle6});
        }else{
            GlobalShared.getInstance().glstatus[8][2].resetviews(relCircle1,relCircle2,relCircle3,relCircle4,relCircle5,relCircle6);
            GlobalShared.getInstance().glstatus[8][2].setviewbg();
        }

    }


    /**
     * Opens the next question.
     */
    @Override
    public void nextLevel(){
        // Starts Question9point4 and applies the slide-left animation pair.
        Intent intent=new Intent(getApplicationContext(),Question9point4.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_left,R.anim.anim_slide_out_left);
    }

    @Override
    public void onClickPrev(View view) {
        // The previous button and the back key both lead to Question9point2 through the base class
        // helpers.
        onClickPre(new Intent(getApplicationContext(),Question9point2.class));
    }

    @Override
    public void onBackPressed() {
        onBackPressed(new Intent(getApplicationContext(),Question9point2.class));
    }
}
