/*
 * Runs a four-choice question whose options are RelativeLayouts tagged with ButtonMeta; a tap
 * swaps in a correct or incorrect drawable as feedback. It keeps no GlobalShared entry and does
 * not call setIncorrectAttempts, so the only records of a tap are the tag's CLICKED status and the
 * DbAdapter write. Nothing in this class restores earlier answers when the activity is created
 * again. A tap on an untouched option while gameOver is false records the result, starts the
 * right- or wrong-answer service and calls OnCorrect or onIncorrect(2,5). Forward navigation opens
 * Question2point6 and back navigation opens Question2point4.
 */
package kg.avisa.questions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import kg.avisa.database.DbAdapter;
import kg.avisa.pref.Prefs;
import kg.avisa.readbyplaying.R;
import kg.avisa.readbyplaying.RightAnswerService;
import kg.avisa.readbyplaying.WrongAnswerService;

public class Question2point5 extends AbstractQuestionGame {

    RelativeLayout img1;
    RelativeLayout img2;
    RelativeLayout img3;
    RelativeLayout img4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setView() {
        setContentView(R.layout.layques2point5);
    }

    @Override
    public void nextLevel() {
        Intent passobj = new Intent(getApplicationContext(), Question2point6.class);
        startActivity(passobj);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    @Override
    public void initViews() {
        // Инициализация кнопок
        img1 = (RelativeLayout) findViewById(R.id.q1_circle1);
        img2 = (RelativeLayout) findViewById(R.id.q1_circle2);
        img3 = (RelativeLayout) findViewById(R.id.q1_circle3);
        img4 = (RelativeLayout) findViewById(R.id.q1_circle4);

        // Установка метки для каждой картинки
        img1.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.correct_a, R.drawable.incorrect_a));
        img2.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.correct_b, R.drawable.incorrect_b));
        img3.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.correct_c, R.drawable.incorrect_c));
        // Only img4 is CORRECT, so the other three options take the wrong branch.
        img4.setTag(new ButtonMeta(ButtonMeta.Status.CORRECT, R.drawable.correct_d, R.drawable.incorrect_d));

        img1.setOnClickListener(clickedButton);
        img2.setOnClickListener(clickedButton);
        img3.setOnClickListener(clickedButton);
        img4.setOnClickListener(clickedButton);
    }

    // Действие кнопки назад
    public void onClickPrev(View view) {
        onClickPre(new Intent(getApplicationContext(), Question2point4.class));
    }

    public void onBackPressed(){

        onBackPressed(new Intent(getApplicationContext(), Question2point4.class));
    }

    // Действие при нажатии на картинку
    View.OnClickListener clickedButton = new View.OnClickListener() {
        public void onClick(View v) {
            ButtonMeta bm = (ButtonMeta) v.getTag();
            // Without any shared state to check, this guard blocks only a repeat tap on the same
            // option and any tap after gameOver. A different option can still be tapped after a
            // wrong one unless the base class has set gameOver.
            if (bm.status != ButtonMeta.Status.CLICKED && !gameOver) {
                DbAdapter db = new DbAdapter(getApplicationContext());
                db.open();
                if (bm.status == ButtonMeta.Status.CORRECT) {
                    v.setBackgroundResource(bm.res_correct);
                    // The third argument, 5, matches the second argument of onIncorrect(2,5) in
                    // the wrong branch.
                    db.update(2, 17, 5, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                    startService(new Intent(getApplicationContext(), RightAnswerService.class));
                    OnCorrect();
                } else {
                    db.update(2, 0, 5, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                    v.setBackgroundResource(bm.res_wrong);
                    startService(new Intent(getApplicationContext(), WrongAnswerService.class));
                    onIncorrect(2,5);
                }
                db.close();
                // Marks the option as answered for this activity instance only, because initViews
                // replaces the tag.
                bm.status = ButtonMeta.Status.CLICKED;
            }
        }
    };

    private static class ButtonMeta {
        public Status status;
        public int res_correct, res_wrong;

        public ButtonMeta(Status status, int res_correct, int res_wrong) {
            this.res_correct = res_correct;
            this.status = status;
            this.res_wrong = res_wrong;
        }

        public enum Status {CORRECT, INVALID, CLICKED};
    }
}
