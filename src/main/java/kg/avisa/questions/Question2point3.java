/*
 * Runs one three-choice question in which each option is a tappable RelativeLayout. Each option
 * carries a ButtonMeta tag that says whether it is the right answer and which drawable to show
 * after a tap. initViews tags and wires the options, then either creates the shared
 * GameLevelStatus in GlobalShared slot [1][2] or hands the new views to the existing one, so
 * earlier answers are shown again. A tap is checked against both the tag and that shared status,
 * is recorded through DbAdapter, starts the right- or wrong-answer service and then calls
 * OnCorrect or onIncorrect. Forward navigation opens Question2point4 and back navigation returns
 * to Question2point2.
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

public class Question2point3 extends AbstractQuestionGame {

    RelativeLayout img1;
    RelativeLayout img2;
    RelativeLayout img3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIncorrectAttempts(2);
    }

    @Override
    public void setView() {
        setContentView(R.layout.layques2point3);
    }

    @Override
    public void nextLevel() {
        Intent passobj = new Intent(getApplicationContext(), Question2point4.class);
        startActivity(passobj);
        // overridePendingTransition must come straight after startActivity, or the slide
        // animations do not apply to this transition.
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    @Override
    public void initViews() {
        // Инициализация кнопок
        img1 = (RelativeLayout) findViewById(R.id.q1_circle1);
        img2 = (RelativeLayout) findViewById(R.id.q1_circle2);
        img3 = (RelativeLayout) findViewById(R.id.q1_circle3);

        // Установка метки для каждой картинки
        img1.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.correct_a, R.drawable.incorrect_a));
        // Only img2 is CORRECT, and any status other than CORRECT, such as INVALID here, takes the
        // wrong-answer branch on a tap.
        img2.setTag(new ButtonMeta(ButtonMeta.Status.CORRECT, R.drawable.correct_b, R.drawable.incorrect_b));
        img3.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.correct_c, R.drawable.incorrect_c));

        img1.setOnClickListener(clickedButton);
        img2.setOnClickListener(clickedButton);
        img3.setOnClickListener(clickedButton);

        // The slot outlives this activity instance, so it is created only on the first visit, with
        // the correct and wrong drawables in the same order as img1, img2 and img3. Later visits
        // rebind the new views and repaint them from the stored states.
        if (GlobalShared.getInstance().glstatus[1][2] == null) {
            int[] corres={R.drawable.correct_a, R.drawable.correct_b, R.drawable.correct_c};
            int[] wrores={R.drawable.incorrect_a, R.drawable.incorrect_b, R.drawable.incorrect_c};
            GlobalShared.getInstance().glstatus[1][2] = new GameLevelStatus(0, corres, wrores, new View[]{img1, img2, img3});
        }
        else{
            GlobalShared.getInstance().glstatus[1][2].resetviews(img1, img2, img3);
            GlobalShared.getInstance().glstatus[1][2].setviewbgmcq();
        }
    }

    // Действие кнопки назад
    public void onClickPrev(View view) {
        onClickPre(new Intent(getApplicationContext(), Question2point2.class));
    }

    public void onBackPressed(){

        onBackPressed(new Intent(getApplicationContext(), Question2point2.class));
    }

    // Действие при нажатии на картинку
    View.OnClickListener clickedButton = new View.OnClickListener() {
        public void onClick(View v) {
            ButtonMeta bm = (ButtonMeta) v.getTag();
            // Reads glstatus[1][2] without a null check, so initViews must have filled the slot
            // before any tap reaches this line.
            boolean mcqfinished=GlobalShared.getInstance().glstatus[1][2].mcqfinished;
            int state=GlobalShared.getInstance().glstatus[1][2].getviewstate(v);
            // All four conditions must hold: the tag is not CLICKED yet, gameOver is false, the
            // shared state for this view is -1 and the question is not finished. Because tags are
            // rebuilt on every initViews, only the shared state stops an option from being
            // answered again after the activity is reopened.
            if (bm.status != ButtonMeta.Status.CLICKED && !gameOver && state==-1 && !mcqfinished) {
                DbAdapter db = new DbAdapter(getApplicationContext());
                db.open();

                // Правильный ответ - обновления статуса, запуск сервиса совпадений, следующий вопрос
                if (bm.status == ButtonMeta.Status.CORRECT) {
                    v.setBackgroundResource(bm.res_correct);
                    GlobalShared.getInstance().glstatus[1][2].updatestate(v, 1);
                    // The third argument, 3, matches the second argument of onIncorrect in the
                    // other branch, while the second argument is 17 here and 0 there.
                    db.update(2, 17, 3, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                    startService(new Intent(getApplicationContext(), RightAnswerService.class));
                    OnCorrect();
                    // Неправильный ответ
                }
                else {
                    db.update(2, 0, 3, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                    v.setBackgroundResource(bm.res_wrong);
                    GlobalShared.getInstance().glstatus[1][2].updatestate(v, 0);
                    startService(new Intent(getApplicationContext(), WrongAnswerService.class));
                    onIncorrect(2,3);
                }
                db.close();
                // Set only after the branch has run and the database is closed, so a second tap on
                // the same option fails the guard above.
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
