/*
 * A matching screen in which six text options are dragged onto six text targets, and each target
 * belongs to exactly one option. Options and targets share string tags, type1 to type6, and the
 * drop handler compares them. Every drop writes text into the target, whether it matches or not.
 * The target's border shows right or wrong, and a wrong drop calls onIncorrect. A right drop sets
 * a flag. Once all six flags are true, progress is saved, OnCorrect runs and the GlobalShared slot
 * is marked solved, so initViews can restore the filled targets on a later visit.
 */
package kg.avisa.questions;

import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Arrays;

import kg.avisa.database.DbAdapter;
import kg.avisa.pref.Prefs;
import kg.avisa.readbyplaying.GameLevelStatus;
import kg.avisa.readbyplaying.GlobalShared;
import kg.avisa.readbyplaying.R;
import kg.avisa.readbyplaying.RightAnswerService;
import kg.avisa.readbyplaying.WrongAnswerService;

public class Question8point4 extends AbstractQuestionGame {


    TextView opt1;
    TextView opt2;
    TextView opt3;
    TextView opt4;
    TextView opt5;
    TextView opt6;
    TextView opt1drop;
    TextView opt2drop;
    TextView opt3drop;
    TextView opt4drop;
    TextView opt5drop;
    TextView opt6drop;

    RelativeLayout img1;
    RelativeLayout img2;
    RelativeLayout img3;
    RelativeLayout img4;
    RelativeLayout img5;
    RelativeLayout img6;
    RelativeLayout img4drop;
    RelativeLayout img5drop;
    RelativeLayout img6drop;

    /**
     * Index n holds the option tagged type(n+1). An entry is set only when that option lands on
     * its own target and is never cleared, so a later wrong drop does not undo it.
     */
    boolean[] correctflag=new boolean[6];
    /**
     * Set for each option that is dropped on any target, whether right or wrong. It is indexed the
     * same way as correctflag.
     */
    boolean[] draggedflag=new boolean[6];

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Both attempt counts and the flag resets are set before super.onCreate runs. The second
        // setIncorrectAttempts call comes last.
        setIncorrectAttempts(3);
        Arrays.fill(correctflag,false);
        Arrays.fill(draggedflag,false);
        setIncorrectAttempts(1);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setView() {
        setContentView(R.layout.layques8point4);
    }

    @Override
    public void initViews() {
        opt1 = (TextView) findViewById(R.id.q8p4opt1);
        opt2 = (TextView) findViewById(R.id.q8p4opt2);
        opt3 = (TextView) findViewById(R.id.q8p4opt3);
        opt4 = (TextView) findViewById(R.id.q8p4opt4);
        opt5 = (TextView) findViewById(R.id.q8p4opt5);
        opt6 = (TextView) findViewById(R.id.q8p4opt6);

        opt1drop=(TextView)findViewById(R.id.q1_img1name);
        opt2drop=(TextView)findViewById(R.id.q1_img2name);
        opt3drop=(TextView)findViewById(R.id.q1_img3name);
        opt4drop=(TextView)findViewById(R.id.q1_img4name);
        opt5drop=(TextView)findViewById(R.id.q1_img5name);
        opt6drop=(TextView)findViewById(R.id.q1_img6name);

        // The six targets are tagged type1 to type6 in field order. Each tag is a new String, so
        // comparisons must use equals, not ==.
        opt1drop.setTag(new String("type1"));
        opt2drop.setTag(new String("type2"));
        opt3drop.setTag(new String("type3"));
        opt4drop.setTag(new String("type4"));
        opt5drop.setTag(new String("type5"));
        opt6drop.setTag(new String("type6"));

        // Each option carries the tag of the target it belongs on: opt1 goes on type3, opt2 on
        // type5, opt3 on type6, opt4 on type2, opt5 on type4 and opt6 on type1.
        opt1.setTag(new String("type3"));
        opt2.setTag(new String("type5"));
        opt3.setTag(new String("type6"));
        opt4.setTag(new String("type2"));
        opt5.setTag(new String("type4"));
        opt6.setTag(new String("type1"));

        opt1.setOnTouchListener(touchListener);
        opt2.setOnTouchListener(touchListener);
        opt3.setOnTouchListener(touchListener);
        opt4.setOnTouchListener(touchListener);
        opt5.setOnTouchListener(touchListener);
        opt6.setOnTouchListener(touchListener);

        opt1drop.setOnDragListener(dragListener);
        opt2drop.setOnDragListener(dragListener);
        opt3drop.setOnDragListener(dragListener);
        opt4drop.setOnDragListener(dragListener);
        opt5drop.setOnDragListener(dragListener);
        opt6drop.setOnDragListener(dragListener);

        // Slot [7][3] of GlobalShared is created on the first visit. If it is already solved, each
        // target gets its text and each option is emptied, while correctflag stays all false.
        if(GlobalShared.getInstance().glstatus[7][3]==null){
            GlobalShared.getInstance().glstatus[7][3]=new GameLevelStatus();
        }else{
            if(GlobalShared.getInstance().glstatus[7][3].puzzlestatus){
                // Target typeN always shows the string q8p4optN, the same pairing the drop handler
                // uses.
                fillpuzzle(opt1,opt1drop,R.string.q8p4opt1);
                fillpuzzle(opt2,opt2drop,R.string.q8p4opt2);
                fillpuzzle(opt3,opt3drop,R.string.q8p4opt3);
                fillpuzzle(opt4,opt4drop,R.string.q8p4opt4);
                fillpuzzle(opt5,opt5drop,R.string.q8p4opt5);
                fillpuzzle(opt6,opt6drop,R.string.q8p4opt6);

            }
        }
    }//initviews


    @Override
    public void nextLevel() {
        // Opens Question8point6 with a leftward slide.
        Intent intent = new Intent(getApplicationContext(), Question8point6.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    /**
     * Returns true only when every entry is true. An empty array also returns true.
     */
    private boolean checkcompstatus(boolean[] flagarray) {
        for(boolean flag:flagarray){
            if(!flag)
                return false;
        }
        return true;
    }

    @Override
    public void onClickPrev(View v) {

        // Both the previous button and the back key lead to Question8point3.
        Intent intent = new Intent(getApplicationContext(), Question8point3.class);
        onClickPre(intent);
    }

    @Override
    public void onBackPressed(){

        Intent intent = new Intent(getApplicationContext(), Question8point3.class);
        onBackPressed(intent);
    }

    /** Drag Listener */
    private final View.OnDragListener dragListener = new View.OnDragListener() {

        // One shared listener serves all six targets. It returns true for every action, so each
        // target keeps receiving events for the whole drag.
        @Override
        public boolean onDrag(View v, DragEvent event) {
            int action = event.getAction();
            switch (action) {
                default:
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    break;

                case DragEvent.ACTION_DROP:
                    // A finished or reset game takes no more drops.
                    if (gameOver)
                        break;
                    // The local state is the option passed to startDrag in touchListener.
                    View tv = (View)event.getLocalState();


                    // rec is the tag of the target and dropper is the tag of the dragged option.
                    // The drop is right only when the two strings are equal.
                    String rec= (String) v.getTag();
                    String dropper=(String)tv.getTag();
                    boolean cordrag=true;
                    if (!rec.equals(dropper)) {
                        cordrag=false;
                    }

                    // The option's text is cleared, and the target gets the string for the
                    // option's tag even on a wrong drop. For example, opt1 (type3) dropped on
                    // opt1drop still shows q8p4opt3 there, with the wrong border.
                    if(dropper.equals("type1")) {
                        fillpuzzle((TextView) tv, (TextView) v, R.string.q8p4opt1);
                    }else if(dropper.equals("type2")){
                        fillpuzzle((TextView) tv, (TextView) v, R.string.q8p4opt2);
                    }else if(dropper.equals("type3")){
                        fillpuzzle((TextView) tv, (TextView) v, R.string.q8p4opt3);
                    }else if(dropper.equals("type4")){
                        fillpuzzle((TextView) tv, (TextView) v, R.string.q8p4opt4);
                    }else if(dropper.equals("type5")){
                        fillpuzzle((TextView) tv, (TextView) v, R.string.q8p4opt5);
                    }else if(dropper.equals("type6")){
                        fillpuzzle((TextView) tv, (TextView) v, R.string.q8p4opt6);
                    }
                    // Only a right drop sets a correctflag entry. For example, opt1 dropped on
                    // opt3drop sets correctflag[2].
                    if(cordrag){
                        if(dropper.equals("type1")) {
                            Question8point4.this.correctflag[0]=true;
                        }else if(dropper.equals("type2")){
                            Question8point4.this.correctflag[1]=true;
                        }else if(dropper.equals("type3")){
                            Question8point4.this.correctflag[2]=true;
                        }else if(dropper.equals("type4")){
                            Question8point4.this.correctflag[3]=true;
                        }else if(dropper.equals("type5")){
                            Question8point4.this.correctflag[4]=true;
                        }else if(dropper.equals("type6")){
                            Question8point4.this.correctflag[5]=true;
                        }
                    }
                    if(dropper.equals("type1")) {
                        Question8point4.this.draggedflag[0]=true;
                    }else if(dropper.equals("type2")){
                        Question8point4.this.draggedflag[1]=true;
                    }else if(dropper.equals("type3")){
                        Question8point4.this.draggedflag[2]=true;
                    }else if(dropper.equals("type4")){
                        Question8point4.this.draggedflag[3]=true;
                    }else if(dropper.equals("type5")){
                        Question8point4.this.draggedflag[4]=true;
                    }else if(dropper.equals("type6")){
                        Question8point4.this.draggedflag[5]=true;
                    }

                    // A wrong drop paints the wrong border, plays the wrong sound and calls
                    // onIncorrect(8,4). A right drop paints the right border and plays the right
                    // sound.
                    if(!cordrag) {
                        ((TextView) v).setBackgroundResource(R.drawable.kooz_kitep_ques_2_imgbor_wrong);
                        startService(new Intent(getApplicationContext(), WrongAnswerService.class));
                        onIncorrect(8,4);
                    }else{
                        ((TextView) v).setBackgroundResource(R.drawable.kooz_kitep_ques_2_imgbor_right);
                        startService(new Intent(getApplicationContext(), RightAnswerService.class));
                    }
                    // Checked after every drop. The database is opened before update and closed
                    // after OnCorrect, and the slot is marked solved so the next visit restores
                    // the filled targets.
                    if (checkcompstatus(correctflag)) {
                        DbAdapter db = new DbAdapter(getApplicationContext());
                        db.open();
                        db.update(10, 17, 4,  Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                        startService(new Intent(getApplicationContext(), RightAnswerService.class));
                        OnCorrect();
                        GlobalShared.getInstance().glstatus[7][3].puzzlestatus=true;
                        db.close();
                    }



            }
            // Also returned for drops ignored after gameOver.
            return true;
        }

    };


    /** Touch Listener */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean value = false;

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
               // An option emptied by an earlier drop keeps its visibility, so it can be dragged
               // and dropped again.
               if(v.getVisibility()!=View.INVISIBLE) {
                   ClipData clipData = ClipData.newPlainText("", "");
                   View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
                   v.startDrag(clipData, shadowBuilder, v, 0);
                   value = true;
               }
            }

            return value;
        }
    };

    /**
     * Clears the dragged option and puts the given string resource into the target.
     */
    private void fillpuzzle(TextView option, TextView dropclip, int resid) {
        option.setText("");
        dropclip.setText(resid);
    }
}
