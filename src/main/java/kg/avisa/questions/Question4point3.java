/*
 * Runs the third five-choice screen for question 4, between Question4point2 and Question4point4,
 * where img5 is the right answer. The five layouts get one ButtonMeta tag each and are tied to the
 * GameLevelStatus in GlobalShared.glstatus[3][2], so the same record is reused whenever the screen
 * is reopened. clickedButton handles at most one tap per layout in each activity instance: it
 * paints the matching drawable, stores state 1 or 0 in the shared record, writes a DbAdapter row,
 * starts RightAnswerService or WrongAnswerService and calls the base-class handler.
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

public class Question4point3 extends AbstractQuestionGame {

    /**
     * Filled by initViews from the same five ids that all four layouts of this sequence use.
     */
    RelativeLayout img1, img2, img3, img4, img5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void setView() {
        setContentView(R.layout.layques4p3);
    }

    @Override
    public void initViews() {
        img1 = findViewById(R.id.r1img);
        img2 = findViewById(R.id.r1img2);
        img3 = findViewById(R.id.r1img3);
        img4 = findViewById(R.id.r1img4);
        img5 = findViewById(R.id.r1img5);

        img1.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.q4_circle1_cor, R.drawable.q4_circle1_inc));
        img2.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.q4_circle2_cor, R.drawable.q4_circle2_inc));
        img3.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.q4_circle3_cor, R.drawable.q4_circle3_inc));
        img4.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.q4_circle4_cor, R.drawable.q4_circle4_inc));
        // img5 holds the only CORRECT tag here; a tap on any other layout takes the wrong branch
        // in clickedButton.
        img5.setTag(new ButtonMeta(ButtonMeta.Status.CORRECT, R.drawable.q4_circle5_cor, R.drawable.q4_circle5_inc));

        img1.setOnClickListener(clickedButton);
        img2.setOnClickListener(clickedButton);
        img3.setOnClickListener(clickedButton);
        img4.setOnClickListener(clickedButton);
        img5.setOnClickListener(clickedButton);

        // On a first visit the record is built with 0 as its first argument plus the drawable and
        // view arrays; later visits reuse it with the new views.
        if(GlobalShared.getInstance().glstatus[3][2]==null) {
            int corres[]={R.drawable.q4_circle1_cor,R.drawable.q4_circle2_cor,R.drawable.q4_circle3_cor,
                    R.drawable.q4_circle4_cor,R.drawable.q4_circle5_cor};
            int wrores[]={R.drawable.q4_circle1_inc,R.drawable.q4_circle2_inc,R.drawable.q4_circle3_inc,
                    R.drawable.q4_circle4_inc,R.drawable.q4_circle5_inc};
            GlobalShared.getInstance().glstatus[3][2] = new GameLevelStatus(0,corres,wrores
                    ,new View[]{img1,img2,img3,img4,img5});
        }else {
            GlobalShared.getInstance().glstatus[3][2].resetviews(img1,img2,img3,img4,img5);
            GlobalShared.getInstance().glstatus[3][2].setviewbgmcq();
        }
    }

    @Override
    public void nextLevel() {
        Intent intent=new Intent(getApplicationContext(),Question4point4.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    @Override
    public void onClickPrev(View view) {
        // The previous button and the back key both target Question4point2.
        onClickPre(new Intent(getApplicationContext(),Question4point2.class));
    }

    @Override
    public void onBackPressed() {
        onBackPressed(new Intent(getApplicationContext(),Question4point2.class));
    }

    View.OnClickListener clickedButton = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            final ButtonMeta buttonMeta = (ButtonMeta) v.getTag();
            // The slot is read without a null check, so a tap relies on initViews having set
            // glstatus[3][2] first.
            boolean mcqfinished = GlobalShared.getInstance().glstatus[3][2].mcqfinished;
            int state=GlobalShared.getInstance().glstatus[3][2].getviewstate(v);
            // All four conditions must hold; on a reopened screen the new tags start out not
            // CLICKED, so only getviewstate returning -1 and an unset mcqfinished guard the layout
            // there.
            if(buttonMeta.status!= ButtonMeta.Status.CLICKED
                    && gameOver==false && state==-1
                    && !mcqfinished) {
                DbAdapter db = new DbAdapter(getApplicationContext());
                db.open();
                if (buttonMeta.status == ButtonMeta.Status.CORRECT) {
                    v.setBackgroundResource(buttonMeta.res_correct);
                    GlobalShared.getInstance().glstatus[3][2].updatestate(v,1);
                    startService(new Intent(getApplicationContext(), RightAnswerService.class));
                    // Same first argument 4 as the other screens; 3 is what sets this screen
                    // apart, and 20 becomes 0 in the wrong branch.
                    db.update(4, 20, 3,Prefs.getInt(getApplicationContext(),"currentuser_id",1));
                    OnCorrect();
                } else {
                    db.update(4, 0, 3,Prefs.getInt(getApplicationContext(),"currentuser_id",1));
                    v.setBackgroundResource(buttonMeta.res_wrong);
                    GlobalShared.getInstance().glstatus[3][2].updatestate(v,0);
                    startService(new Intent(getApplicationContext(), WrongAnswerService.class));
                    onIncorrect(4,3);
                }
                db.close();
                // Reached only when the gate passed, so every handled tap ends with the tag
                // locked, whichever branch ran.
                buttonMeta.status = ButtonMeta.Status.CLICKED;
            }
        }
    };

    private static class ButtonMeta {

        public enum Status {
            CORRECT, INVALID, CLICKED
        }
        public ButtonMeta(Status status, int res_correct, int res_wrong) {
            this.res_correct = res_correct;
            this.status = status;
            this.res_wrong = res_wrong;
        }

        int res_correct;

        Status status;
        int res_wrong;

    }


}
