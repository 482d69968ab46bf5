/*
 * Runs the fourth five-choice screen for question 4, with img4 as the right answer, reached from
 * Question4point3 and moving on to Question4point5 through nextLevel. initViews binds the five
 * layouts to the shared GameLevelStatus at GlobalShared.glstatus[3][3], building it once and
 * reattaching new views on later visits. A tap that passes the gate in clickedButton is painted,
 * recorded in that shared record with 1 or 0, written through DbAdapter with 4 as its third
 * argument, followed by RightAnswerService or WrongAnswerService, and then passed to OnCorrect or
 * onIncorrect(4,4).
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

public class Question4point4 extends AbstractQuestionGame {

    RelativeLayout img1, img2, img3, img4, img5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void setView() {
        setContentView(R.layout.layques4p4);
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
        // img4 is the single CORRECT choice; its tag's res_correct is shown when it is tapped,
        // while the other four show their res_wrong.
        img4.setTag(new ButtonMeta(ButtonMeta.Status.CORRECT, R.drawable.q4_circle4_cor, R.drawable.q4_circle4_inc));
        img5.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.q4_circle5_cor, R.drawable.q4_circle5_inc));

        img1.setOnClickListener(clickedButton);
        img2.setOnClickListener(clickedButton);
        img3.setOnClickListener(clickedButton);
        img4.setOnClickListener(clickedButton);
        img5.setOnClickListener(clickedButton);

        // The second index 3 belongs to this screen alone; the three earlier screens use 0, 1 and
        // 2 under the same first index.
        if(GlobalShared.getInstance().glstatus[3][3]==null) {
            int corres[]={R.drawable.q4_circle1_cor,R.drawable.q4_circle2_cor,R.drawable.q4_circle3_cor,
                    R.drawable.q4_circle4_cor,R.drawable.q4_circle5_cor};
            int wrores[]={R.drawable.q4_circle1_inc,R.drawable.q4_circle2_inc,R.drawable.q4_circle3_inc,
                    R.drawable.q4_circle4_inc,R.drawable.q4_circle5_inc};
            GlobalShared.getInstance().glstatus[3][3] = new GameLevelStatus(0,corres,wrores
                    ,new View[]{img1,img2,img3,img4,img5});
        }else {
            // Reopening the screen keeps the existing record rather than starting a fresh one; the
            // new layouts are handed to it and setviewbgmcq is called.
            GlobalShared.getInstance().glstatus[3][3].resetviews(img1,img2,img3,img4,img5);
            GlobalShared.getInstance().glstatus[3][3].setviewbgmcq();
            
        }
    }

    @Override
    public void nextLevel() {
        Intent intent=new Intent(getApplicationContext(),Question4point5.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    @Override
    public void onClickPrev(View view) {
        onClickPre(new Intent(getApplicationContext(),Question4point3.class));
    }

    @Override
    public void onBackPressed() {
        // The back key and the previous button both return to Question4point3.
        onBackPressed(new Intent(getApplicationContext(),Question4point3.class));
    }

    View.OnClickListener clickedButton = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            final ButtonMeta buttonMeta = (ButtonMeta) v.getTag();
            boolean mcqfinished = GlobalShared.getInstance().glstatus[3][3].mcqfinished;
            int state=GlobalShared.getInstance().glstatus[3][3].getviewstate(v);
            // A tap is ignored when the tag is already CLICKED, the base class reports gameOver,
            // the shared record gives anything but -1 for this view, or mcqfinished is set.
            if(buttonMeta.status!= ButtonMeta.Status.CLICKED
                    && gameOver==false && state==-1
                    && !mcqfinished) {
                final DbAdapter db = new DbAdapter(getApplicationContext());
                db.open();
                if (buttonMeta.status == ButtonMeta.Status.CORRECT) {
                    v.setBackgroundResource(buttonMeta.res_correct);
                    GlobalShared.getInstance().glstatus[3][3].updatestate(v,1);
                    // The correct branch writes this row before starting the service, while the
                    // wrong branch writes first of all; both pass 4, 4 and the current user id,
                    // with 20 here and 0 there.
                    db.update(4, 20, 4,Prefs.getInt(getApplicationContext(),"currentuser_id",1));
                    startService(new Intent(getApplicationContext(), RightAnswerService.class));
                    OnCorrect();
                } else {
                    db.update(4, 0, 4,Prefs.getInt(getApplicationContext(),"currentuser_id",1));
                    v.setBackgroundResource(buttonMeta.res_wrong);
                    GlobalShared.getInstance().glstatus[3][3].updatestate(v,0);
                    startService(new Intent(getApplicationContext(), WrongAnswerService.class));
                    onIncorrect(4,4);
                }
                db.close();
                // CLICKED replaces CORRECT or INVALID, so the tag no longer says which choice was
                // right.
                buttonMeta.status = ButtonMeta.Status.CLICKED;
            }
        }
    };

    /**
     * Tag object read back in clickedButton by casting v.getTag(); its status changes after a tap
     * while the two drawables stay fixed.
     */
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
