/*
 * Asks a five-choice question in which only the second circle is the right answer, and records the
 * choice both in the database and in the shared GameLevelStatus slot glstatus[3][4]. initViews
 * tags each circle with its expected status and two drawables, wires all five to one click
 * listener, and either creates the shared slot or gives it the fresh views. The listener checks
 * that slot before answering, swaps in the outcome drawable, records the result, starts a feedback
 * service and calls the inherited end or incorrect handler. Previous and back lead to
 * Question4point4; next finishes the level.
 */
package kg.avisa.questions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import kg.avisa.database.DbAdapter;
import kg.avisa.pref.Prefs;
import kg.avisa.readbyplaying.GameLevelStatus;
import kg.avisa.readbyplaying.GameMap;
import kg.avisa.readbyplaying.GlobalShared;
import kg.avisa.readbyplaying.R;
import kg.avisa.readbyplaying.RightAnswerService;
import kg.avisa.readbyplaying.WrongAnswerService;

public class Question4point5 extends AbstractQuestionGame {

    /**
     * The five circles are kept in the same order as the drawable arrays and view array handed to
     * the shared slot, so index i in those arrays belongs to img(i+1).
     */
    RelativeLayout img1;
    RelativeLayout img2;
    RelativeLayout img3;
    RelativeLayout img4;
    RelativeLayout img5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void setView() {
        setContentView(R.layout.layques4p5);

    }

    @Override
    public void initViews(){

        img1 = (RelativeLayout) findViewById(R.id.r1img);
        img2 = (RelativeLayout) findViewById(R.id.r1img2);
        img3 = (RelativeLayout) findViewById(R.id.r1img3);
        img4 = (RelativeLayout) findViewById(R.id.r1img4);
        img5 = (RelativeLayout) findViewById(R.id.r1img5);

        //  setting button tag with status and right button
        img1.setTag(new ButtonMeta(ButtonMeta.Status.INVALID,R.drawable.q4_circle1_cor, R.drawable.q4_circle1_inc));
        img2.setTag(new ButtonMeta(ButtonMeta.Status.CORRECT, R.drawable.q4_circle2_cor, R.drawable.q4_circle2_inc));
        img3.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.q4_circle3_cor, R.drawable.q4_circle3_inc));
        img4.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.q4_circle4_cor, R.drawable.q4_circle4_inc));
        img5.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.q4_circle5_cor, R.drawable.q4_circle5_inc));

        img1.setOnClickListener(clickedButton);
        img2.setOnClickListener(clickedButton);
        img3.setOnClickListener(clickedButton);
        img4.setOnClickListener(clickedButton);
        img5.setOnClickListener(clickedButton);

        // The slot outlives this activity. On the first visit it is built with the correct and
        // wrong drawables in circle order. On a later visit it still holds views from the earlier
        // instance, so it is given the newly inflated ones before setviewbgmcq is called.
        if (GlobalShared.getInstance().glstatus[3][4] == null){
            int[] corres = {R.drawable.q4_circle1_cor,R.drawable.q4_circle2_cor,R.drawable.q4_circle3_cor,R.drawable.q4_circle4_cor,R.drawable.q4_circle5_cor};
            int[] wrores = {R.drawable.q4_circle1_inc,R.drawable.q4_circle2_inc,R.drawable.q4_circle3_inc,R.drawable.q4_circle4_inc,R.drawable.q4_circle5_inc};
            GlobalShared.getInstance().glstatus[3][4] = new GameLevelStatus(0,corres, wrores,new View[]{img1,img2,img3,img4,img5});
        } else {


        GlobalShared.getInstance().glstatus[3][4].resetviews(img1,img2,img3,img4,img5);
        GlobalShared.getInstance().glstatus[3][4].setviewbgmcq();}
    }

    @Override
    public void nextLevel(){
        finishLevel();
    }

    // following method call on prev image click
    @Override
    public void onClickPrev(View view) {
        onClickPre(new Intent(getApplicationContext(), Question4point4.class));
    }

    @Override
    public void onBackPressed() {
        onBackPressed(new Intent(getApplicationContext(), Question4point4.class));
    }

    @Override
    public void onClickNext(View view) {
        nextLevel();
    }

    /**
     * Tag holding whether a circle is the right answer and the drawable to show for each outcome.
     * It is rebuilt every time initViews runs, so its CLICKED status only blocks repeat taps
     * within one activity instance.
     */
    private static class ButtonMeta {
        public enum Status {CORRECT, INVALID, CLICKED}

        Status status;
        int res_correct;
        int res_wrong;
        public ButtonMeta(Status status_state,int resource, int resource_wrong){
            res_correct = resource;
            status = status_state;
            res_wrong = resource_wrong;
        }
    }

    View.OnClickListener clickedButton = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ButtonMeta buttonMeta = (ButtonMeta) view.getTag();
            boolean mcqfinished = GlobalShared.getInstance().glstatus[3][4].mcqfinished;
            int state = GlobalShared.getInstance().glstatus[3][4].getviewstate(view);

            // All four guards must pass: the tag is not CLICKED, the inherited gameOver is false,
            // the slot reports -1 for this view (no stored answer, which still holds after the
            // activity is recreated), and mcqfinished is false.
            if (buttonMeta.status != ButtonMeta.Status.CLICKED && !gameOver && state == -1 && !mcqfinished) {
                DbAdapter db = new DbAdapter(getApplicationContext());
                db.open();
                if (buttonMeta.status == ButtonMeta.Status.CORRECT){
                    view.setBackgroundResource(buttonMeta.res_correct);
                    GlobalShared.getInstance().glstatus[3][4].updatestate(view,1);
                    // A right answer is written with 20 as the second argument; the wrong branch
                    // makes the same call with 0. Both are keyed by the user id read from Prefs
                    // under currentuser_id.
                    db.update(4, 20, 5,Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                    startService(new Intent(getApplicationContext(), RightAnswerService.class));
                    onGameEnd();
                    GameMap.flag=true;
                } else {
                    db.update(4, 0, 5,Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                    view.setBackgroundResource(buttonMeta.res_wrong);
                    GlobalShared.getInstance().glstatus[3][4].updatestate(view,0);
                    startService(new Intent(getApplicationContext(), WrongAnswerService.class));
                    // The pair 4, 5 matches the first and third arguments of the database update
                    // just above.
                    onIncorrect(4, 5);
                }
                db.close();

                // Set only inside the guard and after the database is closed, so ignored taps
                // never change the tag.
                buttonMeta.status = ButtonMeta.Status.CLICKED;
            }
        }
    };
}
