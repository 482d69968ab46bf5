/*
 * Shows a four-option multiple-choice question in which only the second option (q1_circle2) is
 * right, and keeps its answer state in the shared slot glstatus[2][5] so that it survives leaving
 * the screen. initViews tags the options, wires them to one listener, and creates or restores that
 * slot. An accepted click shows the option's correct or incorrect drawable, stores 1 or 0 for that
 * view in the slot, writes a database record with 6 as the question value, starts the matching
 * answer service, and calls OnCorrect or onIncorrect(3, 6). nextLevel opens Question3point7, and
 * back and previous return to Question3point5.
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

public class Question3point6 extends AbstractQuestionGame {
    /**
     * The option views; the click listener gets one of them as v.
     */
    RelativeLayout img1, img2, img3, img4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setView() {
        setContentView(R.layout.layques3p6);
    }

    @Override
    public void nextLevel() {
        Intent i = new Intent(this, Question3point7.class);
        startActivity(i);
        overridePendingTransition(R.anim.anim_slide_in_left,
                R.anim.anim_slide_out_left);
    }

    @Override
    public void initViews() {
        img1 = (RelativeLayout) findViewById(R.id.q1_circle1);
        img2 = (RelativeLayout) findViewById(R.id.q1_circle2);
        img3 = (RelativeLayout) findViewById(R.id.q1_circle3);
        img4 = (RelativeLayout) findViewById(R.id.q1_circle4);

        img1.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.correct_a, R.drawable.incorrect_a));
        // The tag order decides the answer: here the second option is CORRECT and the other three
        // are INVALID.
        img2.setTag(new ButtonMeta(ButtonMeta.Status.CORRECT, R.drawable.correct_b, R.drawable.incorrect_b));
        img3.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.correct_c, R.drawable.incorrect_c));
        img4.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.correct_d, R.drawable.incorrect_d));

        // A single listener instance handles all four options, reading each option's ButtonMeta
        // from its tag.
        img1.setOnClickListener(clickedButton);
        img2.setOnClickListener(clickedButton);
        img3.setOnClickListener(clickedButton);
        img4.setOnClickListener(clickedButton);

        // The slot is created only once; later visits keep the earlier answer state.
        if (GlobalShared.getInstance().glstatus[2][5] == null) {
            int corres[] = {R.drawable.correct_a, R.drawable.correct_b, R.drawable.correct_c, R.drawable.correct_d};
            int wrores[] = {R.drawable.incorrect_a, R.drawable.incorrect_b, R.drawable.incorrect_c, R.drawable.incorrect_d};
            GlobalShared.getInstance().glstatus[2][5] = new GameLevelStatus(0, corres, wrores, new View[]{img1, img2, img3, img4});
        } else {
            // The stored status is pointed at this instance's freshly inflated views before
            // setviewbgmcq runs on it.
            GlobalShared.getInstance().glstatus[2][5].resetviews(img1, img2, img3, img4);
            GlobalShared.getInstance().glstatus[2][5].setviewbgmcq();
        }
    }

    @Override
    public void onClickPrev(View view) {
        onClickPre(new Intent(getApplicationContext(), Question3point5.class));
    }

    @Override
    public void onBackPressed() {
        onBackPressed(new Intent(getApplicationContext(), Question3point5.class));
    }

    View.OnClickListener clickedButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ButtonMeta newStatus = (ButtonMeta) v.getTag();
            // Both the finished flag and the per-view state come from the shared slot, so an
            // option answered on an earlier visit stays locked even though its tag was rebuilt.
            boolean flag = GlobalShared.getInstance().glstatus[2][5].mcqfinished;
            int itemstatus = GlobalShared.getInstance().glstatus[2][5].getviewstate(v);
            // A tap proceeds only when all four guards pass; any failed guard makes the tap a
            // no-op, with no database write.
            if (newStatus.status != ButtonMeta.Status.CLICKED && !gameOver
                    && itemstatus == -1 && !flag) {
                DbAdapter dbAdapter = new DbAdapter(getApplicationContext());
                dbAdapter.open();
                if (newStatus.status == ButtonMeta.Status.CORRECT) {
                    v.setBackgroundResource(newStatus.res_correct);
                    // Stores 1 for the tapped view; the wrong branch stores 0 instead.
                    GlobalShared.getInstance().glstatus[2][5].updatestate(v, 1);
                    startService(new Intent(getApplicationContext(),
                            RightAnswerService.class));
                    // Uses the same 3 and 6 as onIncorrect below, with 11 for a right answer and 0
                    // for a wrong one; the user id comes from Prefs, with 1 passed as the
                    // fallback.
                    dbAdapter.update(3, 11,
                            6, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                    OnCorrect();
                }
                else
                {
                    dbAdapter.update(3, 0,
                            6, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                    v.setBackgroundResource(newStatus.res_wrong);
                    GlobalShared.getInstance().glstatus[2][5].updatestate(v, 0);
                    startService(new Intent(getApplicationContext(),
                            WrongAnswerService.class));
                    onIncorrect(3,6);
                }
                // Closed after both branches, so every accepted click opens and closes exactly one
                // adapter.
                dbAdapter.close();

                // Locks this option for the rest of this activity instance, whatever the outcome.
                newStatus.status = ButtonMeta.Status.CLICKED;
            }
        }
    };

    private static class ButtonMeta {
        /**
         * CLICKED overwrites CORRECT or INVALID once an option is tapped, so the listener can no
         * longer tell which kind it was.
         */
        enum Status {CORRECT, INVALID, CLICKED}

        int res_correct;
        Status status;
        int res_wrong;

        public ButtonMeta(Status status, int res_correct, int res_wrong) {
            this.res_correct = res_correct;
            this.status = status;
            this.res_wrong = res_wrong;
        }
    }
}
