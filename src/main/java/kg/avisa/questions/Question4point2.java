/*
 * Runs the second five-choice screen for question 4, reached from Question4 and leading to
 * Question4point3, with img3 as the right answer. initViews tags the five layouts and binds them
 * to the shared GameLevelStatus in GlobalShared.glstatus[3][1], creating it on the first visit and
 * handing it the new views on later ones. Each handled tap repaints the layout with its right or
 * wrong drawable, records it in that record, writes a row through DbAdapter, starts
 * RightAnswerService or WrongAnswerService and calls OnCorrect or onIncorrect(4,2) in the base
 * class. Unlike Question4, setView only inflates the layout and makes no updateCurrentLevel call.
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

public class Question4point2 extends AbstractQuestionGame {

    /**
     * The five layouts go into the GameLevelStatus view array in this order, lining up with the
     * corres and wrores drawable arrays.
     */
    RelativeLayout img1, img2, img3, img4, img5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void setView() {
        setContentView(R.layout.layques4p2);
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
        // img3 holds the only CORRECT tag; the other four are INVALID and show their wrong
        // drawable when tapped.
        img3.setTag(new ButtonMeta(ButtonMeta.Status.CORRECT, R.drawable.q4_circle3_cor, R.drawable.q4_circle3_inc));
        img4.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.q4_circle4_cor, R.drawable.q4_circle4_inc));
        img5.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.q4_circle5_cor, R.drawable.q4_circle5_inc));

        img1.setOnClickListener(clickedButton);
        img2.setOnClickListener(clickedButton);
        img3.setOnClickListener(clickedButton);
        img4.setOnClickListener(clickedButton);
        img5.setOnClickListener(clickedButton);

        if(GlobalShared.getInstance().glstatus[3][1]==null) {
            // corres and wrores list the right and wrong drawables by position, so index 2 here
            // pairs with img3 in the view array.
            int corres[]={R.drawable.q4_circle1_cor,R.drawable.q4_circle2_cor,R.drawable.q4_circle3_cor,
                    R.drawable.q4_circle4_cor,R.drawable.q4_circle5_cor};
            int wrores[]={R.drawable.q4_circle1_inc,R.drawable.q4_circle2_inc,R.drawable.q4_circle3_inc,
                    R.drawable.q4_circle4_inc,R.drawable.q4_circle5_inc};
            GlobalShared.getInstance().glstatus[3][1] = new GameLevelStatus(0,corres,wrores
                    ,new View[]{img1,img2,img3,img4,img5});
        }else{
            GlobalShared.getInstance().glstatus[3][1].resetviews(img1,img2,img3,img4,img5);
            GlobalShared.getInstance().glstatus[3][1].setviewbgmcq();
        }
    }

    @Override
    public void nextLevel() {
        Intent intent=new Intent(getApplicationContext(),Question4point3.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    @Override
    public void onClickPrev(View view) {
        // Both the previous button and the back key return to Question4 through the base-class
        // helpers.
        onClickPre(new Intent(getApplicationContext(),Question4.class));
    }

    @Override
    public void onBackPressed() {
        onBackPressed(new Intent(getApplicationContext(),Question4.class));
    }

    View.OnClickListener clickedButton = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            final ButtonMeta buttonMeta = (ButtonMeta) v.getTag();
            boolean mcqfinished = GlobalShared.getInstance().glstatus[3][1].mcqfinished;
            int state=GlobalShared.getInstance().glstatus[3][1].getviewstate(v);
            // On a revisit the tags are new, so the CLICKED test alone no longer blocks a layout;
            // the click also needs getviewstate to return -1 for it and mcqfinished to be false in
            // the shared record.
            if(buttonMeta.status!= ButtonMeta.Status.CLICKED
                    && gameOver==false && state==-1
                    && !mcqfinished) {
                DbAdapter db = new DbAdapter(getApplicationContext());
                db.open();
                if (buttonMeta.status == ButtonMeta.Status.CORRECT) {
                    v.setBackgroundResource(buttonMeta.res_correct);
                    GlobalShared.getInstance().glstatus[3][1].updatestate(v,1);
                    // The correct branch passes 20 and the wrong branch 0; the 2 is the argument
                    // that sets this screen apart from the other three.
                    db.update(4, 20, 2,Prefs.getInt(getApplicationContext(),"currentuser_id",1));
                    startService(new Intent(getApplicationContext(), RightAnswerService.class));
                    OnCorrect();
                } else {
                    db.update(4, 0, 2,Prefs.getInt(getApplicationContext(),"currentuser_id",1));
                    v.setBackgroundResource(buttonMeta.res_wrong);
                    GlobalShared.getInstance().glstatus[3][1].updatestate(v,0);
                    startService(new Intent(getApplicationContext(), WrongAnswerService.class));
                    onIncorrect(4,2);
                }
                db.close();
                // Marked last, after the database is closed, so a repeated tap in this instance
                // fails the first test above.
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
