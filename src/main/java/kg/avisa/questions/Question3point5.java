/*
 * Shows a four-option multiple-choice question in which only the third option (q1_circle3) is
 * right, and records the answer both in the database and in the shared per-level status at
 * glstatus[2][4]. initViews tags each option with a ButtonMeta, attaches one shared click
 * listener, and then either creates that status or restores it for the new views. A click on an
 * option that is still open shows the option's correct or incorrect drawable, updates the status
 * and the database, starts RightAnswerService or WrongAnswerService, and passes control to the
 * base class through OnCorrect or onIncorrect. nextLevel opens Question3point6, and both back and
 * previous return to Question3point4.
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

public class Question3point5 extends AbstractQuestionGame {
    /**
     * The four answer views; initViews fills them, and the click listener receives one of them as
     * v.
     */
    RelativeLayout img1, img2, img3, img4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setView() {
        setContentView(R.layout.layques3p5);
    }

    @Override
    public void nextLevel() {
        Intent i = new Intent(this, Question3point6.class);
        startActivity(i);
        overridePendingTransition(R.anim.anim_slide_in_left,
                R.anim.anim_slide_out_left);
    }

    @Override
    public void initViews() {
        // findViewById returns null for an id missing from layques3p5, and the setTag calls below
        // would then throw, so the layout must contain all four ids.
        img1 = (RelativeLayout) findViewById(R.id.q1_circle1);
        img2 = (RelativeLayout) findViewById(R.id.q1_circle2);
        img3 = (RelativeLayout) findViewById(R.id.q1_circle3);
        img4 = (RelativeLayout) findViewById(R.id.q1_circle4);

        // Setting tags to decipher which button is mapped to which answer
        img1.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.correct_a, R.drawable.incorrect_a));
        img2.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.correct_b, R.drawable.incorrect_b));
        // Only this option is tagged CORRECT; the listener treats the three INVALID options as
        // wrong answers, and each tag carries the two drawables to show for either outcome.
        img3.setTag(new ButtonMeta(ButtonMeta.Status.CORRECT, R.drawable.correct_c, R.drawable.incorrect_c));
        img4.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.correct_d, R.drawable.incorrect_d));

        // One listener serves all four options and tells them apart only by the tag set above.
        img1.setOnClickListener(clickedButton);
        img2.setOnClickListener(clickedButton);
        img3.setOnClickListener(clickedButton);
        img4.setOnClickListener(clickedButton);

        // The status outlives this activity, so it is built only on the first visit; each question
        // screen here uses its own slot in glstatus.
        if (GlobalShared.getInstance().glstatus[2][4] == null) {
            // Both arrays list the drawables in the same a-to-d order as the view array below, so
            // they stay aligned by position.
            int corres[] = {R.drawable.correct_a, R.drawable.correct_b, R.drawable.correct_c, R.drawable.correct_d};
            int wrores[] = {R.drawable.incorrect_a, R.drawable.incorrect_b, R.drawable.incorrect_c, R.drawable.incorrect_d};
            GlobalShared.getInstance().glstatus[2][4] = new GameLevelStatus(0, corres, wrores, new View[]{img1, img2, img3, img4});
        } else {
            // A return visit inflates new view objects, so they are handed to the stored status
            // before setviewbgmcq is called on it.
            GlobalShared.getInstance().glstatus[2][4].resetviews(img1, img2, img3, img4);
            GlobalShared.getInstance().glstatus[2][4].setviewbgmcq();
        }
    }

    @Override
    public void onClickPrev(View view) {
        onClickPre(new Intent(getApplicationContext(), Question3point4.class));
    }

    @Override
    public void onBackPressed() {
        onBackPressed(new Intent(getApplicationContext(), Question3point4.class));
    }


    // Click listener for each MCQ option button
    View.OnClickListener clickedButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is rebuilt on every initViews, so its CLICKED mark lasts only for this
            // activity instance; across visits, the shared status read next is what carries the
            // answers.
            ButtonMeta newStatus = (ButtonMeta) v.getTag();
            boolean flag = GlobalShared.getInstance().glstatus[2][4].mcqfinished;
            int itemstatus = GlobalShared.getInstance().glstatus[2][4].getviewstate(v);
            // A click is ignored silently unless four things hold: this option was not already
            // tapped here, the base game is not over, the shared status reports -1 for this view,
            // and the question is not marked finished.
            if (newStatus.status != ButtonMeta.Status.CLICKED && !gameOver
                    && itemstatus == -1 && !flag) {

                // A fresh adapter is opened for each accepted click and closed after either
                // branch.
                DbAdapter dbAdapter = new DbAdapter(getApplicationContext());
                dbAdapter.open();
                if (newStatus.status == ButtonMeta.Status.CORRECT) {
                    v.setBackgroundResource(newStatus.res_correct);
                    // Records 1 for this view in the shared status that the guard above reads
                    // through getviewstate.
                    GlobalShared.getInstance().glstatus[2][4].updatestate(v, 1);
                    startService(new Intent(getApplicationContext(),
                            RightAnswerService.class));
                    // Update user progress in database
                    dbAdapter.update(3, 11,
                            5, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                    // OnCorrect runs after the database write, so progress is already stored when
                    // the base class acts.
                    OnCorrect();
                } else {
                    // Else update wrong answer progress in database
                    dbAdapter.update(3, 0,
                            5, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));

                    v.setBackgroundResource(newStatus.res_wrong);
                    GlobalShared.getInstance().glstatus[2][4].updatestate(v, 0);
                    startService(new Intent(getApplicationContext(), WrongAnswerService.class));
                    // onIncorrect receives the same 3 and 5 as the database update above; this
                    // branch writes 0 where the correct branch writes 11.
                    onIncorrect(3, 5);

                }

                dbAdapter.close();
                // Setting CLICKED after either outcome stops a second tap on the same option from
                // being scored again.
                newStatus.status = ButtonMeta.Status.CLICKED;
            }
        }
    };

    // Button meta class to map each MCQ option button with the correct answer
    private static class ButtonMeta {
        /**
         * CORRECT marks the right option and INVALID a wrong one; CLICKED replaces either status
         * once the option is tapped.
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
