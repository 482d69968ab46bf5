/*
 * Presents a four-choice picture question in which the third option is right. Each option is a
 * LinearLayout holding a button child. Clicks arrive on the layout, but scoring, painting and
 * saved state all use the child, which is found through the index in the layout's ButtonMeta tag.
 * Progress lives in the shared slot glstatus[0][1], which is built on the first visit and rebound
 * to the new child views on later visits, so earlier answers show again. nextLevel opens
 * Question1point3, and both back and Previous return to Question1.
 */
package kg.avisa.questions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import kg.avisa.database.DbAdapter;
import kg.avisa.pref.Prefs;
import kg.avisa.readbyplaying.GameLevelStatus;
import kg.avisa.readbyplaying.GlobalShared;
import kg.avisa.readbyplaying.R;
import kg.avisa.readbyplaying.RightAnswerService;
import kg.avisa.readbyplaying.WrongAnswerService;

public class Question1point2 extends AbstractQuestionGame {


    LinearLayout img1, img2, img3, img4;
    View btn1, btn2, btn3, btn4;
    /**
     * Static, so one value is shared across instances; this class only ever resets it to 0, on a
     * wrong answer.
     */
    public static int currentValue = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setView() {
        setContentView(R.layout.layques1point2);
    }

    @Override
    public void initViews() {

        img1 = (LinearLayout) findViewById(R.id.r1img);
        img2 = (LinearLayout) findViewById(R.id.r1img2);
        img3 = (LinearLayout) findViewById(R.id.r1img3);
        img4 = (LinearLayout) findViewById(R.id.r1img4);
        btn1 = img1.findViewById(R.id.r1img_button);
        btn2 = img2.findViewById(R.id.r1img_button2);
        btn3 = img3.findViewById(R.id.r1img_button3);
        btn4 = img4.findViewById(R.id.r1img_button4);



        // The last argument is the 1-based index that the click listener maps to btn1 through
        // btn4. Only img3 is CORRECT, and all four options share the same correct and incorrect
        // drawables.
        img1.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.correct_q2, R.drawable.incorrect_q2,1));
        img2.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.correct_q2, R.drawable.incorrect_q2,2));
        img3.setTag(new ButtonMeta(ButtonMeta.Status.CORRECT, R.drawable.correct_q2, R.drawable.incorrect_q2,3));
        img4.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.correct_q2, R.drawable.incorrect_q2,4));


        // Listeners go on the outer layouts rather than the buttons, so a tap anywhere on an
        // option arrives with the layout as the view.
        img1.setOnClickListener(clickedButton);
        img2.setOnClickListener(clickedButton);
        img3.setOnClickListener(clickedButton);
        img4.setOnClickListener(clickedButton);

        // Unlike the lettered questions, this record is given a single correct drawable and a
        // single wrong drawable, and it is repainted with setviewbg rather than setviewbgmcq. The
        // views passed in are the inner buttons, in index order, which is what the listener looks
        // up.
        if (GlobalShared.getInstance().glstatus[0][1] == null) {
            GlobalShared.getInstance().glstatus[0][1] = new GameLevelStatus(0, R.drawable.correct_q2, R.drawable.incorrect_q2, new View[]{btn1, btn2, btn3, btn4});
        } else {
            GlobalShared.getInstance().glstatus[0][1].resetviews(btn1, btn2, btn3, btn4);
            GlobalShared.getInstance().glstatus[0][1].setviewbg();
        }
    }

    View.OnClickListener clickedButton = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ButtonMeta buttonMeta = (ButtonMeta) view.getTag();
            // Maps the tag's index to its inner button; for example, a tap on img3 carries index 3
            // and resolves to btn3. Every state lookup and background change below uses this
            // child, not the tapped layout.
            View viewtemp = null;
            switch (buttonMeta.index){
                case 1:
                    viewtemp = btn1;
                    break;
                case 2:
                    viewtemp = btn2;
                    break;
                case 3:
                    viewtemp = btn3;
                    break;
                case 4:
                    viewtemp = btn4;
                    break;
            }
            boolean mcqfinished = GlobalShared.getInstance().glstatus[0][1].mcqfinished;
            int state = GlobalShared.getInstance().glstatus[0][1].getviewstate(viewtemp);
            // The click counts only if the layout's tag is not CLICKED, the game is not over, the
            // record holds no state for the button (-1), and the record is not mcqfinished.
            if (buttonMeta.status != ButtonMeta.Status.CLICKED && (!gameOver) && (state == -1) && !mcqfinished) {

                DbAdapter dbadapter = new DbAdapter(getApplicationContext());
                dbadapter.open();
                if (buttonMeta.status == ButtonMeta.Status.CORRECT) {
                    viewtemp.setBackgroundResource(buttonMeta.res_correct);
                    GlobalShared.getInstance().glstatus[0][1].updatestate(viewtemp, 1);
                    // Saves 20 for a right pick and 0 for a wrong one, using the user id from
                    // Prefs, which falls back to 1 when none is stored.
                    dbadapter.update(1, 20, 2, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                    startService(new Intent(getApplicationContext(), RightAnswerService.class));
                    OnCorrect();
                } else {
                    // Resets the shared static counter before the wrong answer is saved.
                    currentValue = 0;
                    dbadapter.update(1, 0, 2, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                    viewtemp.setBackgroundResource(buttonMeta.res_wrong);
                    GlobalShared.getInstance().glstatus[0][1].updatestate(viewtemp, 0);
                    startService(new Intent(getApplicationContext(), WrongAnswerService.class));
                    // Reports the wrong pick along with the numbers 1 and 2, the same pair used as
                    // the first and third arguments of the update call.
                    onIncorrect(1, 2);
                }
                dbadapter.close();
                // The flag goes on the layout's tag, so further taps on this option are ignored
                // for the life of this activity.
                buttonMeta.status = ButtonMeta.Status.CLICKED;
            }
        }
    };

    @Override
    public void nextLevel() {

        Intent intent = new Intent(getApplicationContext(), Question1point3.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    @Override
    public void onClickPrev(View view) {
        onClickPre(new Intent(getApplicationContext(), Question1.class));
    }

    @Override
    public void onBackPressed() {
        onBackPressed(new Intent(getApplicationContext(),Question1.class));
    }

    /**
     * Tag for one option layout; index links it to its inner button, and status moves from CORRECT
     * or INVALID to CLICKED.
     */
    private static class ButtonMeta {
        public enum Status{
            CORRECT,INVALID,CLICKED;
        }
        int index;
        int res_correct;
        int res_wrong;
        Status status;
        public ButtonMeta(Status status,int res_correct, int res_wrong,int index) {
            this.res_correct = res_correct;
            this.status = status;
            this.res_wrong = res_wrong;
            this.index = index;
        }
    }
}
