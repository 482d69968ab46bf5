/*
 * Runs the first of four five-choice screens for question 4, where one of five tappable layouts is
 * the right answer. setView inflates the layout and calls updateCurrentLevel with 4 and the user
 * id read from Prefs. initViews tags each layout with its answer status and drawables, then binds
 * the layouts to a GameLevelStatus held in GlobalShared.glstatus[3][0], a singleton slot that
 * outlives this activity. A handled tap repaints the layout, records its state in that shared
 * record, writes a row through DbAdapter, starts RightAnswerService or WrongAnswerService and
 * calls back into the base class; nextLevel then opens Question4point2.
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

public class Question4 extends AbstractQuestionGame {

    RelativeLayout img1, img2, img3, img4, img5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void setView() {
        setContentView(R.layout.layques4);
        // The adapter is opened for this single update and closed right after it.
        DbAdapter db=new DbAdapter(getApplicationContext());
        db.open();
        db.updateCurrentLevel(4, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
        db.close();
    }

    @Override
    public void initViews() {
        img1 = findViewById(R.id.r1img);
        img2 = findViewById(R.id.r1img2);
        img3 = findViewById(R.id.r1img3);
        img4 = findViewById(R.id.r1img4);
        img5 = findViewById(R.id.r1img5);

        // Only img1 is CORRECT here; each tag also carries the drawables that clickedButton shows
        // for a right or wrong tap.
        img1.setTag(new ButtonMeta(ButtonMeta.Status.CORRECT, R.drawable.q4_circle1_cor, R.drawable.q4_circle1_inc));
        img2.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.q4_circle2_cor, R.drawable.q4_circle2_inc));
        img3.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.q4_circle3_cor, R.drawable.q4_circle3_inc));
        img4.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.q4_circle4_cor, R.drawable.q4_circle4_inc));
        img5.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.q4_circle5_cor, R.drawable.q4_circle5_inc));

        img1.setOnClickListener(clickedButton);
        img2.setOnClickListener(clickedButton);
        img3.setOnClickListener(clickedButton);
        img4.setOnClickListener(clickedButton);
        img5.setOnClickListener(clickedButton);

       // The shared record is built on the first visit only; on a revisit it already exists, so it
       // is given the new view objects and setviewbgmcq is called on it.
       if(GlobalShared.getInstance().glstatus[3][0]==null) {
            int corres[]={R.drawable.q4_circle1_cor,R.drawable.q4_circle2_cor,R.drawable.q4_circle3_cor,
                    R.drawable.q4_circle4_cor,R.drawable.q4_circle5_cor};
            int wrores[]={R.drawable.q4_circle1_inc,R.drawable.q4_circle2_inc,R.drawable.q4_circle3_inc,
                    R.drawable.q4_circle4_inc,R.drawable.q4_circle5_inc};
            GlobalShared.getInstance().glstatus[3][0] = new GameLevelStatus(0,corres,wrores
                    ,new View[]{img1,img2,img3,img4,img5});
        }else {
            GlobalShared.getInstance().glstatus[3][0].resetviews(img1,img2,img3,img4,img5);
            GlobalShared.getInstance().glstatus[3][0].setviewbgmcq();
        }
    }

    @Override
    public void nextLevel() {
        Intent intent=new Intent(getApplicationContext(),Question4point2.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    @Override
    public void onClickPrev(View view) {
        // Passes null where the later screens pass an intent for the screen before them; the back
        // key below does the same.
        onClickPre(null);
    }

    @Override
    public void onBackPressed() {
        onBackPressed(null);
    }

    View.OnClickListener clickedButton = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            final ButtonMeta buttonMeta = (ButtonMeta) v.getTag();
            boolean mcqfinished = GlobalShared.getInstance().glstatus[3][0].mcqfinished;
            int state=GlobalShared.getInstance().glstatus[3][0].getviewstate(v);
            // Tags are rebuilt by every initViews, so the CLICKED check lasts only for this
            // activity instance; the shared record's view state, which must be -1, and its
            // mcqfinished flag are the checks that carry over when the screen is reopened. The
            // slot is read without a null check, relying on initViews having filled it.
            if(buttonMeta.status!= ButtonMeta.Status.CLICKED
                    && gameOver==false && state==-1
                    && !mcqfinished) {
                final DbAdapter db = new DbAdapter(getApplicationContext());
                db.open();
                if (buttonMeta.status == ButtonMeta.Status.CORRECT) {
                    v.setBackgroundResource(buttonMeta.res_correct);
                    GlobalShared.getInstance().glstatus[3][0].updatestate(v,1);
                    startService(new Intent(getApplicationContext(), RightAnswerService.class));
                    // The 4 and the 1 match the onIncorrect(4,1) call below, and the third
                    // argument is the only one that changes between the four screens; the correct
                    // branch passes 20 where the wrong one passes 0.
                    db.update(4, 20, 1,Prefs.getInt(getApplicationContext(),"currentuser_id",1));
                    OnCorrect();
                } else {
                    db.update(4, 0, 1,Prefs.getInt(getApplicationContext(),"currentuser_id",1));
                    v.setBackgroundResource(buttonMeta.res_wrong);
                    GlobalShared.getInstance().glstatus[3][0].updatestate(v,0);
                    startService(new Intent(getApplicationContext(), WrongAnswerService.class));
                    onIncorrect(4,1);
                }
                db.close();
                // Set after handling so another tap on this layout is ignored; the tag no longer
                // records whether it was CORRECT or INVALID from here on.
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
