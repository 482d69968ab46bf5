/*
 * Runs one multiple-choice screen with three tappable boxes, and only the first box is tagged as
 * the right answer. initViews tags each box, attaches one shared listener, and then either creates
 * the GameLevelStatus in singleton slot [6][2] or hands it the new views so earlier picks are
 * repainted. A tap is checked against that slot, written to the database, sounded through a right
 * or wrong service, and passed to OnCorrect or onIncorrect.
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

public class Question7point3 extends AbstractQuestionGame{

    LinearLayout layout1, layout2, layout3;

    /**
     * Static, so every instance of this screen shares it; a wrong pick resets it to 0.
     */
    public static int currentValue = 0;
    /**
     * Tag for each box: whether it is the right answer and which background to show after a tap.
     * Status becomes CLICKED once the tap is handled.
     */
    private static class ButtonMeta {
        public enum Status {CORRECT, INVALID, CLICKED}

        int res_correct;

        Status status;

        int res_wrong;

        public ButtonMeta(Status status, int res_correct, int res_wrong) {
            this.res_correct = res_correct;
            this.status = status;
            this.res_wrong = res_wrong;
        }
    }

    View.OnClickListener clickedButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ButtonMeta buttonMeta = (ButtonMeta)v.getTag();
            // Reads slot [6][2] directly, so initViews must fill that slot before any tap arrives.
            boolean mcqfinished=GlobalShared.getInstance().glstatus[6][2].mcqfinished;
            int state=GlobalShared.getInstance().glstatus[6][2].getviewstate(v);
            // The tap is dropped if this box was already handled in this instance, the game is
            // over, the slot reports a state other than -1 for the box, or the slot marks the
            // question finished.
            if (buttonMeta.status == ButtonMeta.Status.CLICKED || gameOver || state!=-1 || mcqfinished)
                return;

            DbAdapter db = new DbAdapter(getApplicationContext());
            db.open();
            if (buttonMeta.status == ButtonMeta.Status.CORRECT) {
                v.setBackgroundResource(buttonMeta.res_correct);
                GlobalShared.getInstance().glstatus[6][2].updatestate(v,1);
                // Writes 20 for a right pick and 0 for a wrong one, with the same 9 and 3
                // arguments. The user id falls back to 1 when none is stored.
                db.update(9, 20, 3, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                startService(new Intent(getApplicationContext(), RightAnswerService.class));
                OnCorrect();
            } else {
                currentValue=0;
                db.update(9, 0, 3, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                v.setBackgroundResource(buttonMeta.res_wrong);
                GlobalShared.getInstance().glstatus[6][2].updatestate(v,0);
                startService(new Intent(getApplicationContext(), WrongAnswerService.class));
                // The values 7 and 3 are each one more than the slot indices 6 and 2 used above.
                onIncorrect(7,3);
            }
            db.close();
            buttonMeta.status = ButtonMeta.Status.CLICKED;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The incorrect-attempt count is set to 2 after super.onCreate returns.
        setIncorrectAttempts(2);
    }

    @Override
    public void setView() {
        setContentView(R.layout.layques7p3);
    }

    @Override
    public void initViews() {
        layout1=(LinearLayout)findViewById(R.id.layout1);
        layout2=(LinearLayout)findViewById(R.id.layout2);
        layout3=(LinearLayout)findViewById(R.id.layout3);

        layout1.setTag(new ButtonMeta(ButtonMeta.Status.CORRECT,R.drawable.keremet_kite_3_txtbox_bor_right,R.drawable.keremet_kite_3_txtbox_bor_wrong));
        layout2.setTag(new ButtonMeta(ButtonMeta.Status.INVALID,R.drawable.keremet_kite_3_txtbox_bor_right,R.drawable.keremet_kite_3_txtbox_bor_wrong));
        layout3.setTag(new ButtonMeta(ButtonMeta.Status.INVALID,R.drawable.keremet_kite_3_txtbox_bor_right,R.drawable.keremet_kite_3_txtbox_bor_wrong));

        layout1.setOnClickListener(clickedButton);
        layout2.setOnClickListener(clickedButton);
        layout3.setOnClickListener(clickedButton);

        // The tags are rebuilt on every initViews call, so CLICKED lasts only for this instance.
        // The GameLevelStatus kept in the singleton is what carries earlier picks across visits.
        if (GlobalShared.getInstance().glstatus[6][2] == null) {
            int corres=R.drawable.keremet_kite_3_txtbox_bor_right;
            int wrores=R.drawable.keremet_kite_3_txtbox_bor_wrong;
            GlobalShared.getInstance().glstatus[6][2] = new GameLevelStatus(0,corres,wrores,new View[]{layout1,layout2,layout3});
        }else{
            // On a return visit, the stored status gets the newly found views in creation order
            // and reapplies their backgrounds.
            GlobalShared.getInstance().glstatus[6][2].resetviews(layout1,layout2,layout3);
            GlobalShared.getInstance().glstatus[6][2].setviewbg();
        }

    }

    @Override
    public void nextLevel() {
        Intent intent=new Intent(getApplicationContext(),Question7point4.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    @Override
    public void onClickPrev(View view) {
        // The previous button and the back key both return to question 7.2 through the base-class
        // helpers.
        onClickPre(new Intent(getApplicationContext(),Question7point2.class));
    }

    @Override
    public void onBackPressed() {
       onBackPressed(new Intent(getApplicationContext(),Question7point2.class));
    }
}
