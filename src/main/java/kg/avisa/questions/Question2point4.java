/*
 * Follows the same flow as Question2point3 with three options, but the feedback is a solid
 * background colour instead of a drawable. ButtonMeta holds colour resource ids, while the shared
 * GameLevelStatus in GlobalShared slot [1][3] is built from colours already resolved with
 * getResources().getColor. initViews creates that slot on the first visit, and on later visits it
 * rebinds the new views and repaints them with setviewbgcolor. A tap is handled only when the
 * option is untouched both in its tag and in the shared state. It then records the result in
 * DbAdapter, starts the matching answer service and calls OnCorrect or onIncorrect. Back
 * navigation returns to Question2point3.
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

public class Question2point4 extends AbstractQuestionGame {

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
        setContentView(R.layout.layques2point4);
    }

    @Override
    public void nextLevel() {
        // Forward opens Question2point6 directly, not Question2point5.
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

        // Установка метки для каждой картинки
        img1.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.color.light_yellow, android.R.color.holo_red_light));
        img2.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.color.light_yellow, android.R.color.holo_red_light));
        img3.setTag(new ButtonMeta(ButtonMeta.Status.CORRECT, R.color.light_yellow, android.R.color.holo_red_light));

        img1.setOnClickListener(clickedButton);
        img2.setOnClickListener(clickedButton);
        img3.setOnClickListener(clickedButton);

        if (GlobalShared.getInstance().glstatus[1][3] == null) {
            // The colours are resolved to colour ints here, while the tags keep resource ids that
            // the click handler resolves on each tap. Both must name the same colours, or a
            // restored option would look different from a freshly tapped one.
            GlobalShared.getInstance().glstatus[1][3] = new GameLevelStatus(0, getResources().getColor(R.color.light_yellow), getResources().getColor(android.R.color.holo_red_light), new View[]{img1, img2, img3});
        }
        else{
            GlobalShared.getInstance().glstatus[1][3].resetviews(img1, img2, img3);
            GlobalShared.getInstance().glstatus[1][3].setviewbgcolor();
        }
    }

    // Действие кнопки назад
    public void onClickPrev(View view) {
        onClickPre(new Intent(getApplicationContext(), Question2point3.class));
    }

    public void onBackPressed(){

        onBackPressed(new Intent(getApplicationContext(), Question2point3.class));
    }

    // Действие при нажатии на картинку
    View.OnClickListener clickedButton = new View.OnClickListener() {
        public void onClick(View v) {
            ButtonMeta bm = (ButtonMeta) v.getTag();
            // There is no null check on glstatus[1][3], so initViews must run before any tap.
            boolean mcqfinished=GlobalShared.getInstance().glstatus[1][3].mcqfinished;
            int state=GlobalShared.getInstance().glstatus[1][3].getviewstate(v);
            if (bm.status != ButtonMeta.Status.CLICKED && !gameOver && state==-1 && !mcqfinished) {
                DbAdapter db = new DbAdapter(getApplicationContext());
                db.open();

                // Правильный ответ - обновления статуса, запуск сервиса совпадений, следующий вопрос
                if (bm.status == ButtonMeta.Status.CORRECT) {
                    // In both branches the database write comes before the background change, and
                    // the third argument, 4, matches onIncorrect(2,4).
                    db.update(2, 17, 4, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                    // getColor turns the stored resource id into a colour value; passing the id
                    // itself to setBackgroundColor would paint an unrelated colour.
                    v.setBackgroundColor(getResources().getColor(bm.res_correct));
                    GlobalShared.getInstance().glstatus[1][3].updatestate(v, 1);
                    startService(new Intent(getApplicationContext(), RightAnswerService.class));
                    OnCorrect();
                }
                // Неправильный ответ
                else {
                    db.update(2, 0, 4, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                    v.setBackgroundColor(getResources().getColor(bm.res_wrong));
                    GlobalShared.getInstance().glstatus[1][3].updatestate(v, 0);
                    startService(new Intent(getApplicationContext(), WrongAnswerService.class));
                    onIncorrect(2,4);
                }
                db.close();
                // After this, a second tap on the same option within this instance fails the guard
                // above.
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
