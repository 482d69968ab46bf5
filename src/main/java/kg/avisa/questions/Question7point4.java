/*
 * Runs the next multiple-choice screen, which has six RelativeLayout boxes; only the fourth is
 * tagged as right. initViews tags and wires the boxes, then either creates the GameLevelStatus at
 * singleton slot [6][3] or hands it the new views so earlier picks are repainted. Each tap is
 * gated on that slot, stored in the database, sounded through a right or wrong service, and passed
 * to OnCorrect or onIncorrect. nextLevel continues to question 7.5, and both back paths return to
 * 7.3.
 */
package kg.avisa.questions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import kg.avisa.database.DbAdapter;
import kg.avisa.pref.Prefs;
import kg.avisa.readbyplaying.GameLevelStatus;
import kg.avisa.readbyplaying.GlobalShared;
import kg.avisa.readbyplaying.R;
import kg.avisa.readbyplaying.RightAnswerService;
import kg.avisa.readbyplaying.WrongAnswerService;

public class Question7point4 extends AbstractQuestionGame{

    ImageView img1,img2,img3,img4,img5,img6;
    LinearLayout layout1, layout2, layout3;
    RelativeLayout relative1, relative2, relative3, relative4, relative5, relative6;

    /**
     * Static, so all instances of this screen share it, and a wrong pick clears it to 0. It is a
     * separate field from the one with the same name in Question7point3.
     */
    public static int currentValue = 0;
    /**
     * Its status starts as CORRECT or INVALID and becomes CLICKED once a tap is handled. The two
     * drawable ids are the backgrounds for a right or wrong pick.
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
            // Slot [6][3] must be filled by initViews before any tap, or these reads fail.
            boolean mcqfinished=GlobalShared.getInstance().glstatus[6][3].mcqfinished;
            int state=GlobalShared.getInstance().glstatus[6][3].getviewstate(v);
            // Any one of four conditions drops the tap: the box was already handled in this
            // instance, the game is over, the slot reports a state other than -1 for this box, or
            // the question is marked finished.
            if (buttonMeta.status == ButtonMeta.Status.CLICKED || gameOver  || state!=-1 || mcqfinished)
                return;

            DbAdapter db = new DbAdapter(getApplicationContext());
            db.open();
            if (buttonMeta.status == ButtonMeta.Status.CORRECT) {
                v.setBackgroundResource(buttonMeta.res_correct);
                GlobalShared.getInstance().glstatus[6][3].updatestate(v,1);
                // Uses 4 where the 7.3 screen uses 3, and writes 20 for a right pick versus 0 for
                // a wrong one. The user id falls back to 1 when none is stored.
                db.update(9, 20, 4, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                startService(new Intent(getApplicationContext(), RightAnswerService.class));
                OnCorrect();
            } else {
                currentValue=0;
                db.update(9, 0, 4, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                v.setBackgroundResource(buttonMeta.res_wrong);
                GlobalShared.getInstance().glstatus[6][3].updatestate(v,0);
                startService(new Intent(getApplicationContext(), WrongAnswerService.class));
                // The values 7 and 4 are each one more than the slot indices 6 and 3.
                onIncorrect(7,4);
            }
            db.close();
            // Set last, so a second tap on this box in the same instance returns at the first
            // check.
            buttonMeta.status = ButtonMeta.Status.CLICKED;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setView() {
        setContentView(R.layout.layques7p4);
        // Here the incorrect-attempt count of 3 is set inside setView, whereas 7.3 sets its count
        // in onCreate. So it takes effect whenever the base class calls setView.
        setIncorrectAttempts(3);
    }

    @Override
    public void initViews() {

        img1=(ImageView) findViewById(R.id.img1);
        img2=(ImageView) findViewById(R.id.img2);
        img3=(ImageView) findViewById(R.id.img3);
        img4=(ImageView) findViewById(R.id.img4);
        img5=(ImageView) findViewById(R.id.img5);
        img6=(ImageView) findViewById(R.id.img6);

        relative1=(RelativeLayout)findViewById(R.id.relative1);
        relative2=(RelativeLayout)findViewById(R.id.relative2);
        relative3=(RelativeLayout)findViewById(R.id.relative3);
        relative4=(RelativeLayout)findViewById(R.id.relative4);
        relative5=(RelativeLayout)findViewById(R.id.relative5);
        relative6=(RelativeLayout)findViewById(R.id.relative6);

        relative1.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.keremet_kite_4_txtbox_bor_right,R.drawable.keremet_kite_4_txtbox_bor_wrong));

        relative2.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.keremet_kite_4_txtbox_bor_right,R.drawable.keremet_kite_4_txtbox_bor_wrong));

        relative3.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.keremet_kite_4_txtbox_bor_right,R.drawable.keremet_kite_4_txtbox_bor_wrong));

        // relative4 is the only CORRECT tag. The other five are INVALID, and all six share the
        // same right and wrong backgrounds.
        relative4.setTag(new ButtonMeta(ButtonMeta.Status.CORRECT, R.drawable.keremet_kite_4_txtbox_bor_right,R.drawable.keremet_kite_4_txtbox_bor_wrong));
        relative5.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.keremet_kite_4_txtbox_bor_right,R.drawable.keremet_kite_4_txtbox_bor_wrong));
        relative6.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.keremet_kite_4_txtbox_bor_right,R.drawable.keremet_kite_4_txtbox_bor_wrong));

        relative1.setOnClickListener(clickedButton);
        relative2.setOnClickListener(clickedButton);
        relative3.setOnClickListener(clickedButton);
        relative4.setOnClickListener(clickedButton);
        relative5.setOnClickListener(clickedButton);
        relative6.setOnClickListener(clickedButton);

        // The views are passed in the order relative1 to relative6, and resetviews below receives
        // them in the same order.
        if (GlobalShared.getInstance().glstatus[6][3] == null) {
            int corres=R.drawable.keremet_kite_4_txtbox_bor_right;
            int wrores=R.drawable.keremet_kite_4_txtbox_bor_wrong;
            GlobalShared.getInstance().glstatus[6][3] = new GameLevelStatus(0,corres,wrores,new View[]{relative1,relative2,relative3,relative4,relative5,relative6});
        }else{
            // On a return visit the tags above are new and unclicked, so the stored status is what
            // repaints earlier picks. It also blocks them through the -1 check in the listener.
            GlobalShared.getInstance().glstatus[6][3].resetviews(relative1,relative2,relative3,relative4,relative5,relative6);
            GlobalShared.getInstance().glstatus[6][3].setviewbg();
        }

    }

    @Override
    public void nextLevel() {
        // The next screen slides in from the left.
        Intent intent=new Intent(getApplicationContext(),Question7point5.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    @Override
    public void onClickPrev(View view) {
        // The previous button and the back key both lead to question 7.3.
        onClickPre(new Intent(getApplicationContext(),Question7point3.class));
    }

    @Override
    public void onBackPressed() {
        onBackPressed(new Intent(getApplicationContext(),Question7point3.class));
    }
}
