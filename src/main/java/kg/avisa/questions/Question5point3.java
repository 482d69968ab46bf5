/*
 * Asks a three-choice question in which the third circle is the right answer, keeping its answered
 * state in the shared slot glstatus[4][2] and in the database. initViews tags each circle with its
 * expected status and drawables, then creates the shared slot or gives it the new views. The click
 * listener checks that slot and the tag before showing the outcome drawable, writing the result,
 * starting a feedback service and calling OnCorrect or onIncorrect. Next opens Question5point5
 * with a left slide; previous and back lead to Question5point2.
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

public class Question5point3 extends AbstractQuestionGame {

    TextView img1;
    TextView img2;
    TextView img3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIncorrectAttempts(2);

    }

    @Override
    public void setView() {

        setContentView(R.layout.layques5point3);
    }

    @Override
    public void nextLevel(){


            Intent intent = new Intent(this, Question5point5.class);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_slide_in_left,R.anim.anim_slide_out_left);

    }

    @Override
    public void initViews(){

        // The choices here are TextViews, but only View methods are used on them, so the click
        // handling works the same as with layouts.
        img1 = (TextView) findViewById(R.id.circle1);
        img2 = (TextView) findViewById(R.id.circle2);
        img3 = (TextView) findViewById(R.id.circle3);

        //  setting button tag with status and right button
        img1.setTag(new ButtonMeta(ButtonMeta.Status.INVALID,R.drawable.correct_a, R.drawable.incorrect_a));
        img2.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.correct_b, R.drawable.incorrect_b));
        img3.setTag(new ButtonMeta(ButtonMeta.Status.CORRECT, R.drawable.correct_c, R.drawable.incorrect_c));


        img1.setOnClickListener(clickedButton);
        img2.setOnClickListener(clickedButton);
        img3.setOnClickListener(clickedButton);

        // The arrays and view list are in circle order a, b, c. On later visits the stored slot is
        // given the newly inflated views, since it still holds the earlier instance's views.
        if (GlobalShared.getInstance().glstatus[4][2] == null) {
            int[] corres = {R.drawable.correct_a,R.drawable.correct_b,R.drawable.correct_c};
            int[] wrores = {R.drawable.incorrect_a,R.drawable.incorrect_b,R.drawable.incorrect_c};

            GlobalShared.getInstance().glstatus[4][2] = new GameLevelStatus(0, corres, wrores, new View[]{img1, img2, img3});
        } else {


            GlobalShared.getInstance().glstatus[4][2].resetviews(img1, img2, img3);
            GlobalShared.getInstance().glstatus[4][2].setviewbgmcq();
        }
    }

    // following method call on prev image click
    @Override
    public void onClickPrev(View view) {
        onClickPre(new Intent(getApplicationContext(), Question5point2.class   ));
    }

    @Override
    public void onBackPressed() {
        onBackPressed(new Intent(getApplicationContext(), Question5point2.class));
    }

    /**
     * The tag is rebuilt as CORRECT or INVALID each time initViews runs. Repeat taps after
     * reopening are therefore held back by the stored state, not by CLICKED.
     */
    private static class ButtonMeta {
        public enum Status {CORRECT, INVALID,CLICKED}

        Status status;
        int res_correct;
        int res_wrong;

        public ButtonMeta(Status status_state,int resource, int resource_wrong){
            res_correct = resource;
            status = status_state;
            res_wrong = resource_wrong;
        }
    }

    View.OnClickListener clickedButton = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ButtonMeta buttonMeta = (ButtonMeta) view.getTag();
            boolean mcqfinished = GlobalShared.getInstance().glstatus[4][2].mcqfinished;
            int state = GlobalShared.getInstance().glstatus[4][2].getviewstate(view);

            // A tap is answered only when the tag is not CLICKED, the inherited gameOver is false,
            // the stored state for this view is -1 and mcqfinished is false; any other tap does
            // nothing.
            if (buttonMeta.status != ButtonMeta.Status.CLICKED && !gameOver && state == -1 && !mcqfinished) {
                DbAdapter db = new DbAdapter(getApplicationContext());
                db.open();
                if (buttonMeta.status == ButtonMeta.Status.CORRECT){

                    view.setBackgroundResource(buttonMeta.res_correct);
                    GlobalShared.getInstance().glstatus[4][2].updatestate(view,1);
                    // Written with 20 for the right choice and 0 for a wrong one, using third
                    // argument 3 and the current user id from Prefs.
                    db.update(7, 20, 3,Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                    startService(new Intent(getApplicationContext(), RightAnswerService.class));
                    OnCorrect();
                } else {

                    view.setBackgroundResource(buttonMeta.res_wrong);
                    GlobalShared.getInstance().glstatus[4][2].updatestate(view,0);
                    db.update(7, 0, 3,Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                    startService(new Intent(getApplicationContext(), WrongAnswerService.class));
                    onIncorrect(5, 3);
                }
                db.close();
                // Set last and only inside the guard, so ignored taps leave the tag unchanged.
                buttonMeta.status = ButtonMeta.Status.CLICKED;
            }
        }
    };
}
