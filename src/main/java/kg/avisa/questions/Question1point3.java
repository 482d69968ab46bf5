/*
 * Presents a four-choice lettered question, a to d, in which the second circle is right. Each
 * RelativeLayout circle carries a ButtonMeta tag with its status and its letter's correct and
 * incorrect backgrounds, and all four circles share one click listener. Progress is kept in the
 * shared slot glstatus[0][2]: the first visit builds it, and later visits rebind it to the new
 * circles and repaint their saved states. A counted click saves a score through DbAdapter, starts
 * the right or wrong answer service, and calls OnCorrect or onIncorrect(1, 3). nextLevel opens
 * Question1point4, and both back and Previous return to Question1point2.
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

public class Question1point3 extends AbstractQuestionGame {

    /**
     * Static and never written in this class; Question1point2 has a separate field with the same
     * name.
     */
    public static int currentValue = 0;
    RelativeLayout img1, img2, img3, img4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setView() {
        setContentView(R.layout.layques1point3);
    }

    @Override
    public void initViews() {
        img1 = (RelativeLayout) findViewById(R.id.q1_circle1);
        img2 = (RelativeLayout) findViewById(R.id.q1_circle2);
        img3 = (RelativeLayout) findViewById(R.id.q1_circle3);
        img4 = (RelativeLayout) findViewById(R.id.q1_circle4);


        // Only img2 is CORRECT; each circle keeps its own letter's pair of drawables.
        img1.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.correct_a, R.drawable.incorrect_a));
        img2.setTag(new ButtonMeta(ButtonMeta.Status.CORRECT, R.drawable.correct_b, R.drawable.incorrect_b));
        img3.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.correct_c, R.drawable.incorrect_c));
        img4.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.correct_d, R.drawable.incorrect_d));

        img1.setOnClickListener(clickedButton);
        img2.setOnClickListener(clickedButton);
        img3.setOnClickListener(clickedButton);
        img4.setOnClickListener(clickedButton);
        // The corres and wrores arrays are handed over side by side with the views array, so all
        // three must list a, b, c, d in the same order. On a revisit, only the views are swapped
        // and the stored states are repainted.
        if (GlobalShared.getInstance().glstatus[0][2] == null) {
            int[] corres = new int[]{R.drawable.correct_a, R.drawable.correct_b, R.drawable.correct_c, R.drawable.correct_d};
            int[] wrores = new int[]{R.drawable.incorrect_a, R.drawable.incorrect_b, R.drawable.incorrect_c, R.drawable.incorrect_d};
            GlobalShared.getInstance().glstatus[0][2] = new GameLevelStatus(0, corres, wrores, new View[]{img1, img2, img3, img4});
        } else {
            GlobalShared.getInstance().glstatus[0][2].resetviews(img1, img2, img3, img4);
            GlobalShared.getInstance().glstatus[0][2].setviewbgmcq();
        }
    }


    View.OnClickListener clickedButton = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ButtonMeta buttonMeta = (ButtonMeta) view.getTag();
            boolean mcqfinished = GlobalShared.getInstance().glstatus[0][2].mcqfinished;
            int state = GlobalShared.getInstance().glstatus[0][2].getviewstate(view);
            // The click counts only if the tag is not CLICKED, the game is not over, the record
            // has no state for this circle (-1), and the record is not mcqfinished. The tags are
            // new on each visit, so the record is what blocks re-answering after a return.
            if (buttonMeta.status != ButtonMeta.Status.CLICKED && (!gameOver) && (state == -1) && !mcqfinished) {
                DbAdapter dbadapter = new DbAdapter(getApplicationContext());
                dbadapter.open();
                if (buttonMeta.status == ButtonMeta.Status.CORRECT) {
                    view.setBackgroundResource(buttonMeta.res_correct);
                    GlobalShared.getInstance().glstatus[0][2].updatestate(view, 1);
                    // Saves 20 for a right pick and 0 for a wrong one, using the user id from
                    // Prefs, which falls back to 1 when none is stored.
                    dbadapter.update(1, 20, 3, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                    startService(new Intent(getApplicationContext(), RightAnswerService.class));
                    OnCorrect();
                } else {
                    dbadapter.update(1, 0, 3, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                    view.setBackgroundResource(buttonMeta.res_wrong);
                    // Stores 0 so that a return visit repaints this circle as wrong and the state
                    // check above rejects it.
                    GlobalShared.getInstance().glstatus[0][2].updatestate(view, 0);
                    startService(new Intent(getApplicationContext(), WrongAnswerService.class));
                    onIncorrect(1, 3);
                }
                dbadapter.close();
                // Stops this circle from scoring again while this activity instance is open.
                buttonMeta.status = ButtonMeta.Status.CLICKED;
            }
        }
    };

    @Override
    public void nextLevel() {

        Intent intent = new Intent(getApplicationContext(), Question1point4.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    @Override
    public void onClickPrev(View view) {
        onClickPre(new Intent(getApplicationContext(), Question1point2.class));
    }

    @Override
    public void onBackPressed() {
        onBackPressed(new Intent(getApplicationContext(),Question1point2.class));
    }

    /**
     * Answer data kept as a circle's view tag; status moves from CORRECT or INVALID to CLICKED
     * after the first counted click.
     */
    private static class ButtonMeta {
        public enum Status{
            CORRECT,INVALID,CLICKED;
        }
        int res_correct;
        int res_wrong;
        Status status;
        public ButtonMeta(Status status,int res_correct, int res_wrong) {
            this.res_correct = res_correct;
            this.status = status;
            this.res_wrong = res_wrong;
        }
    }
}
