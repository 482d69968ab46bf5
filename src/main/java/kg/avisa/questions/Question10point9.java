/*
 * Presents a three-choice question in which the first circle is the only right answer, with all
 * three circles sharing one click listener. Each circle's ButtonMeta tag holds its answer status
 * and the backgrounds to show for a right or wrong pick. Answer progress lives in the shared slot
 * glstatus[9][8], which is built on the first visit; on later visits it is rebound to the new
 * views and repainted, so earlier picks show again. A counted click saves a score through
 * DbAdapter, starts RightAnswerService or WrongAnswerService, and then calls onGameEnd or
 * onIncorrect.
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

public class Question10point9 extends AbstractQuestionGame {

    TextView img1, img2, img3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the incorrect-attempt count to 2 right after the base setup; Question1point2 and
        // Question1point3 do not make this call.
        setIncorrectAttempts(2);
    }

    @Override
    public void setView() {
        setContentView(R.layout.layques10p9);
    }

    @Override
    public void nextLevel() {
        // Unlike the other screens, this one starts no further question activity; both Next and
        // the end of the game route to finishLevel.
        finishLevel();
    }

    @Override
    public void initViews() {
        img1 = (TextView) findViewById(R.id.q10p2circle1);
        img2 = (TextView) findViewById(R.id.q10p2circle2);
        img3 = (TextView) findViewById(R.id.q10p2circle3);
        // Only img1 is CORRECT and the other two are INVALID; each tag keeps its own letter's
        // drawables, so the clicked circle can be painted without a lookup.
        img1.setTag(new ButtonMeta(ButtonMeta.Status.CORRECT, R.drawable.correct_a, R.drawable.incorrect_a));
        img2.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.correct_b, R.drawable.incorrect_b));
        img3.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.correct_c, R.drawable.incorrect_c));
        img1.setOnClickListener(clickedButton);
        img2.setOnClickListener(clickedButton);
        img3.setOnClickListener(clickedButton);
        // glstatus[9][8] outlives this activity. On the first visit it is built with the drawable
        // arrays in the same a, b, c order as the views array, and these must stay aligned. On
        // later visits the old record is pointed at the freshly inflated views, and setviewbgmcq
        // repaints them from the stored states.
        if (GlobalShared.getInstance().glstatus[9][8] == null) {
            int[] corres = new int[]{R.drawable.correct_a, R.drawable.correct_b, R.drawable.correct_c};
            int[] wrores = new int[]{R.drawable.incorrect_a, R.drawable.incorrect_b, R.drawable.incorrect_c};
            GlobalShared.getInstance().glstatus[9][8] = new GameLevelStatus(0, corres, wrores, new View[]{img1, img2, img3});
        } else {
            GlobalShared.getInstance().glstatus[9][8].resetviews(img1, img2, img3);
            GlobalShared.getInstance().glstatus[9][8].setviewbgmcq();
        }
    }

    View.OnClickListener clickedButton = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ButtonMeta buttonMeta = (ButtonMeta) view.getTag();
            boolean mcqfinished = GlobalShared.getInstance().glstatus[9][8].mcqfinished;
            int state = GlobalShared.getInstance().glstatus[9][8].getviewstate(view);
            // A click scores only if four things hold: this tag is not CLICKED, the game is not
            // over, the shared record has no state for the view (getviewstate returns -1), and the
            // record is not mcqfinished. The tag check covers this activity instance only, because
            // initViews creates new tags on each visit; the record checks cover earlier visits.
            if (buttonMeta.status != ButtonMeta.Status.CLICKED && (!gameOver) && (state == -1) && !mcqfinished) {
                // A fresh adapter is opened for each counted click and closed after either branch.
                DbAdapter dbadapter = new DbAdapter(getApplicationContext());
                dbadapter.open();
                if (buttonMeta.status == ButtonMeta.Status.CORRECT) {
                    view.setBackgroundResource(buttonMeta.res_correct);
                    // Stores 1 for this view so a later visit repaints it as correct and rejects
                    // further clicks on it; the wrong branch stores 0.
                    GlobalShared.getInstance().glstatus[9][8].updatestate(view, 1);
                    // Saves 10 for a right pick and 0 for a wrong one, using the user id from
                    // Prefs, which falls back to 1 when none is stored.
                    dbadapter.update(5, 10, 9, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                    startService(new Intent(getApplicationContext(), RightAnswerService.class));
                    onGameEnd();
                } else {
                    view.setBackgroundResource(buttonMeta.res_wrong);
                    GlobalShared.getInstance().glstatus[9][8].updatestate(view, 0);
                    dbadapter.update(5, 0, 9, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                    startService(new Intent(getApplicationContext(), WrongAnswerService.class));
                    onIncorrect(10, 9);
                }
                dbadapter.close();
                // Marking the tag CLICKED stops the same circle from scoring twice in this
                // activity instance.
                buttonMeta.status = ButtonMeta.Status.CLICKED;
            }
        }
    };

    @Override
    public void onClickPrev(View view) {
        onClickPre(new Intent(getApplicationContext(), Question10point8.class));
    }

    @Override
    public void onBackPressed() {
        onBackPressed(new Intent(getApplicationContext(),Question10point8.class));
    }

    @Override
    public void onClickNext(View view) {
        nextLevel();
    }

    /**
     * Answer data kept as a circle's view tag; status starts as CORRECT or INVALID and becomes
     * CLICKED after the first counted click.
     */
    private static class ButtonMeta {
        public enum Status{
            CORRECT,INVALID,CLICKED;
        }
        int res_correct;
        int res_wrong;
        Status status;
        public ButtonMeta(Status status,int res_correct,int res_wrong) {
            this.res_correct = res_correct;
            this.status = status;
            this.res_wrong = res_wrong;
        }
    }
}
