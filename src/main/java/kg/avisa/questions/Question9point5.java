/*
 * Runs the final question of this set, in which five box layouts serve as answer buttons tagged
 * with ButtonMeta, and relBox3 is the only correct one. initViews tags and wires the boxes and
 * creates or rebinds the shared GameLevelStatus at glstatus[8][4]. The click listener gates on
 * that shared status, records the result through DbAdapter and either ends the game or reports a
 * wrong answer. Going forward finishes the level instead of opening another question.
 */
package kg.avisa.questions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import kg.avisa.database.DbAdapter;
import kg.avisa.pref.Prefs;
import kg.avisa.readbyplaying.GameLevelStatus;
import kg.avisa.readbyplaying.GlobalShared;
import kg.avisa.readbyplaying.R;
import kg.avisa.readbyplaying.RightAnswerService;
import kg.avisa.readbyplaying.WrongAnswerService;

public class Question9point5 extends AbstractQuestionGame {

    ImageView img1, img2, img3;
    RelativeLayout relBox1, relBox2, relBox3, relBox4, relBox5;
    public static int currentValue = 0;

    /**
     * Answer data stored as each box's tag. The status turns CLICKED after one handled tap so the
     * box ignores later taps in this instance.
     */
    private static class ButtonMeta {
        enum Status {CORRECT, INVALID, CLICKED};
        Status status;
        int res_correct;
        int res_wrong;
        public ButtonMeta(Status status, int res_correct, int res_wrong) {
            this.res_correct = res_correct;
            this.status = status;
            this.res_wrong = res_wrong;
        }
    }

    View.OnClickListener clickedButton = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ButtonMeta buttonMeta = (ButtonMeta) view.getTag();

            // glstatus[8][4] is set up in initViews before any box can be tapped, so these reads
            // find a non-null entry.
            boolean mcqfinished=  GlobalShared.getInstance().glstatus[8][4].mcqfinished;

            int state = GlobalShared.getInstance().glstatus[8][4].getviewstate(view);

            // A tap is processed only if the box is unclicked, the game is not over, the shared
            // status returns -1 for this view and the question is not marked finished.
            if (buttonMeta.status != ButtonMeta.Status.CLICKED && !gameOver && state==-1 && !mcqfinished) {

                DbAdapter db = new DbAdapter(getApplicationContext());
                db.open();
                if (buttonMeta.status == ButtonMeta.Status.CORRECT) {
                    // Unlike Question9point3, this branch sets the background before updating the
                    // shared status, and it passes 40 rather than 20 to db.update.
                    view.setBackgroundResource(buttonMeta.res_correct);
                    GlobalShared.getInstance().glstatus[8][4].updatestate(view,1);
                    db.update(8, 40, 5,Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                    startService(new Intent(getApplicationContext(),RightAnswerService.class));
                    // The correct answer calls onGameEnd rather than OnCorrect, matching
                    // nextLevel's role as the level's end.
                    onGameEnd();
                } else {
                    // A wrong answer passes 0 in the same position and stores state 0 for this
                    // view in the shared status.
                    db.update(8, 0, 5,Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                    view.setBackgroundResource(buttonMeta.res_wrong);
                    GlobalShared.getInstance().glstatus[8][4].updatestate(view,0);
                    startService(new Intent(getApplicationContext(),WrongAnswerService.class));
                    onIncorrect(9, 5);
                }
                // The adapter is closed on both paths before the tag is locked.
                db.close();
                //update button state
                buttonMeta.status = ButtonMeta.Status.CLICKED;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setView() {
        setContentView(R.layout.layques9p5);
    }

    @Override
    public void initViews() {
        relBox1 = (RelativeLayout) findViewById(R.id.relBox1);
        relBox2 = (RelativeLayout) findViewById(R.id.relBox2);
        relBox3 = (RelativeLayout) findViewById(R.id.relBox3);
        relBox4= (RelativeLayout) findViewById(R.id.relBox4);
        relBox5= (RelativeLayout) findViewById(R.id.relBox5);


        relBox1.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.sonun_kitep_5_round_right, R.drawable.sonun_kitep_5_round_wrong));
        relBox2.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.sonun_kitep_5_round_right, R.drawable.sonun_kitep_5_round_wrong));
        // relBox3 is the only CORRECT box, and the other four are INVALID with the same pair of
        // drawables.
        relBox3.setTag(new ButtonMeta(ButtonMeta.Status.CORRECT, R.drawable.sonun_kitep_5_round_right, R.drawable.sonun_kitep_5_round_wrong));
        relBox4.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.sonun_kitep_5_round_right, R.drawable.sonun_kitep_5_round_wrong));
        relBox5.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.sonun_kitep_5_round_right, R.drawable.sonun_kitep_5_round_wrong));

        relBox1.setOnClickListener(clickedButton);
        relBox2.setOnClickListener(clickedButton);
        relBox3.setOnClickListener(clickedButton);
        relBox4.setOnClickListener(clickedButton);
        relBox5.setOnClickListener(clickedButton);

        // The first visit builds the status from 0, both drawables and the five boxes. Later
        // visits keep the recorded status, rebind it to these new views and call setviewbg.
        if(GlobalShared.getInstance().glstatus[8][4] == null){
            int corres, wrores;
            corres = R.drawable.sonun_kitep_5_round_right; wrores = R.drawable.sonun_kitep_5_round_wrong;
            GlobalShared.getInstance().glstatus[8][4] = new GameLevelStatus(0,corres, wrores, new View[]{relBox1,relBox2,relBox3,relBox4,relBox5});
        }else{
            GlobalShared.getInstance().glstatus[8][4].resetviews(relBox1,relBox2,relBox3,relBox4,relBox5);
            GlobalShared.getInstance().glstatus[8][4].setviewbg();
        }
    }

    /**
     * Finishes the level; this is the last question.
     */
    @Override
    public void nextLevel(){
        // There is no further question, so moving forward hands off to the base class's
        // finishLevel.
        finishLevel();
    }

    @Override
    public void onClickPrev(View view) {
        // Going back, by button or key, returns to Question9point4.
        onClickPre(new Intent(getApplicationContext(),Question9point4.class));
    }

    @Override
    public void onBackPressed() {
        onBackPressed(new Intent(getApplicationContext(),Question9point4.class));
    }

    @Override
    public void onClickNext(View view) {
        // The next button skips any base class handling and goes straight to finishLevel through
        // nextLevel.
        nextLevel();
    }
}
