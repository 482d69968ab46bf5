/*
 * The second multiple-choice question, built the same way as Question7 but with four LinearLayout
 * options and linearKangroo as the only CORRECT one. Its answer state is kept in glstatus[6][1],
 * which is created on the first visit and rebound and repainted on later visits. A valid click
 * paints the option, writes a score row with question index 2, plays a sound and calls OnCorrect
 * or onIncorrect(7,2). Next opens Question7point3, and both Previous and Back return to Question7.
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

public class Question7point2 extends AbstractQuestionGame {

    LinearLayout linearBear;
    LinearLayout linearDog;
    LinearLayout linearKangroo;
    LinearLayout linearHyena;

    public static int currentValue= 0;

    private static class ButtonMeta {
        int   res_correct;
        int   res_wrong;
        Status status;


        public enum Status {
            CORRECT,INVALID,CLICKED;
        }

        public ButtonMeta(Status status, int res_correct, int res_wrong) {
            this.res_correct = res_correct;
            this.status = status;
            this.res_wrong = res_wrong;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setView() {
        setContentView(R.layout.layques7p2);
        // The limit of three wrong attempts is set here in setView, not in onCreate as in
        // Question7.
        setIncorrectAttempts(3);
    }

    @Override
    public void initViews() {

        linearBear = (LinearLayout) findViewById(R.id.linearBear);
        linearDog=(LinearLayout)findViewById(R.id.linearDog);
        linearKangroo = (LinearLayout) findViewById(R.id.linearKangroo);
        linearHyena=(LinearLayout)findViewById(R.id.linearHyena);


        linearBear.setTag(new ButtonMeta(ButtonMeta . Status .INVALID, R.drawable.keremet_kitep_ques_2_txtbox_bor_right, R.drawable.keremet_kitep_ques_2_txtbox_bor_wrong));
        linearDog.setTag(new ButtonMeta(ButtonMeta . Status . INVALID, R.drawable.keremet_kitep_ques_2_txtbox_bor_right, R.drawable.keremet_kitep_ques_2_txtbox_bor_wrong));
        // Only this option is tagged CORRECT; every option uses the same right and wrong border
        // drawables.
        linearKangroo.setTag(new ButtonMeta(ButtonMeta.Status.CORRECT, R.drawable.keremet_kitep_ques_2_txtbox_bor_right, R.drawable.keremet_kitep_ques_2_txtbox_bor_wrong));
        linearHyena.setTag(new ButtonMeta(ButtonMeta.Status.INVALID, R.drawable.keremet_kitep_ques_2_txtbox_bor_right, R.drawable.keremet_kitep_ques_2_txtbox_bor_wrong));

        linearBear.setOnClickListener(clickedButton);
        linearDog.setOnClickListener(clickedButton);
        linearKangroo.setOnClickListener(clickedButton);
        linearHyena.setOnClickListener(clickedButton);

        // The view array order given here must match the order passed to resetviews, so that the
        // saved states line up with the same options.
        if(GlobalShared.getInstance().glstatus[6][1] == null) {
            int corres = R.drawable.keremet_kitep_ques_2_txtbox_bor_right;
            int wrores = R.drawable.keremet_kitep_ques_2_txtbox_bor_wrong;
            GlobalShared.getInstance().glstatus[6][1] = new GameLevelStatus(0, corres, wrores,
                    new View[]{linearBear, linearDog, linearKangroo,linearHyena});
        }
        else {
            GlobalShared.getInstance().glstatus[6][1]
                    .resetviews(linearBear, linearDog, linearKangroo,linearHyena);
            //after state is set and fill the background with
            //corres. bgcolor
            GlobalShared.getInstance().glstatus[6][1].setviewbg();
        }

    }

    @Override
    public void nextLevel(){

        Intent intent =  new Intent(getApplicationContext(),Question7point3.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    View.OnClickListener clickedButton = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            ButtonMeta buttonMeta = (ButtonMeta) v.getTag();
            boolean mcqfinished = GlobalShared.getInstance().glstatus[6][1].mcqfinished;
            // A value of -1 means no answer is stored yet; any other value blocks the click.
            int state = GlobalShared.getInstance().glstatus[6][1].getviewstate(v);

            if (buttonMeta.status == ButtonMeta.Status.CLICKED || gameOver == true || state != -1||mcqfinished){

                return;
            }

            DbAdapter db = new DbAdapter(getApplicationContext());
            db.open();
            if(buttonMeta.status == ButtonMeta.Status.CORRECT){
                v.setBackgroundResource(buttonMeta.res_correct);
                // Score row for question index 2: 20 when the answer is right, 0 when it is wrong.
                db.update(9,20, 2,Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                startService(new Intent(getApplicationContext(), RightAnswerService.class));
                GlobalShared.getInstance().glstatus[6][1].updatestate(v,1);
                OnCorrect();
            }
            else {currentValue=0;
                db.update(9,0, 2,Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                v.setBackgroundResource(buttonMeta.res_wrong);
                startService(new Intent(getApplicationContext(), WrongAnswerService.class));
                GlobalShared.getInstance().glstatus[6][1].updatestate(v,0);
                onIncorrect(7,2);
            }
            db.close();
            // Set after the answer is handled, so a second tap on the same option returns at the
            // guard.
            buttonMeta.status = ButtonMeta.Status.CLICKED;
        }
    };

    @Override
    public void onClickPrev(View v) {
        // Previous and Back both lead back to Question7.
        onClickPre(new Intent(getApplicationContext(), Question7.class));
    }

    @Override
    public void onBackPressed() {
        onBackPressed(new Intent(getApplicationContext(), Question7.class));
    }
}
