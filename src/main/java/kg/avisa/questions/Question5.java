/*
 * Runs a drag-and-drop matching puzzle in which each of three pieces must be dropped on the target
 * whose tag string equals its own. The touch listener starts a drag that carries the touched piece
 * as local state. The drag listener compares tags, hides the piece, shows that target's companion
 * drop view and sets one slot of correctflag. Once all three slots are set, it writes the result,
 * sets puzzlestatus in the shared slot glstatus[4][0] and calls OnCorrect. A mismatch only starts
 * the wrong-answer service and calls onIncorrect.
 */
package kg.avisa.questions;

import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Arrays;

import kg.avisa.database.DbAdapter;
import kg.avisa.pref.Prefs;
import kg.avisa.readbyplaying.GameLevelStatus;
import kg.avisa.readbyplaying.GlobalShared;
import kg.avisa.readbyplaying.R;
import kg.avisa.readbyplaying.RightAnswerService;
import kg.avisa.readbyplaying.WrongAnswerService;

public class Question5 extends AbstractQuestionGame {


    RelativeLayout img1;
    RelativeLayout img2;
    RelativeLayout img3;
    RelativeLayout img4drop;
    RelativeLayout img5;
    RelativeLayout img6;
    RelativeLayout img4;
    RelativeLayout img5drop;
    RelativeLayout img6drop;

    /**
     * One flag per tag type: index 0 for type1, 1 for type2 and 2 for type3. The puzzle counts as
     * solved only when all three are true.
     */
    boolean correctflag[] = new boolean[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // New boolean arrays already hold false in Java, so all three flags are false before
        // super.onCreate runs.
        Arrays.fill( correctflag, false );

        super.onCreate(savedInstanceState);
        setIncorrectAttempts(2);
    }

    @Override
    public void setView() {
        setContentView(R.layout.layques5);
        DbAdapter db = new DbAdapter(getApplicationContext());
        db.open();
        // Each time the layout is set, the user's current level is updated with 7, the same first
        // argument the solved-puzzle update uses.
        db.updateCurrentLevel(7, Prefs.getInt(getApplicationContext(),
                "currentuser_id", 1));
        db.close();

    }

    @Override
    public void initViews(){

        img1 = (RelativeLayout) findViewById(R.id.r1img);
        img2 = (RelativeLayout) findViewById(R.id.r1img2);
        img3 = (RelativeLayout) findViewById(R.id.r1img3);
        img4 = (RelativeLayout) findViewById(R.id.r1img4);
        img5 = (RelativeLayout) findViewById(R.id.r1img5);
        img6 = (RelativeLayout) findViewById(R.id.r1img6);
        img4drop = (RelativeLayout) findViewById(R.id.r1img4drop);
        img5drop = (RelativeLayout) findViewById(R.id.r1img5drop);
        img6drop = (RelativeLayout) findViewById(R.id.r1img6drop);

        // Pieces and targets share tag strings: img1 and img5 are type2, img2 and img4 are type1,
        // img3 and img6 are type3. Each piece therefore has exactly one matching target.
        img1.setTag(new String("type2"));
        img2.setTag(new String("type1"));
        img3.setTag(new String("type3"));
        img4.setTag(new String("type1"));
        img5.setTag(new String("type2"));
        img6.setTag(new String("type3"));

        img1.setOnTouchListener(touchListener);
        img2.setOnTouchListener(touchListener);
        img3.setOnTouchListener(touchListener);
        img4.setOnDragListener(dragListener);
        img5.setOnDragListener(dragListener);
        img6.setOnDragListener(dragListener);



        // A puzzle solved on an earlier visit is redrawn using the same piece-to-drop-view pairs
        // the drag listener reveals. Because the pieces are hidden, no new drags can start.
        if (GlobalShared.getInstance().glstatus[4][0] == null){
            GlobalShared.getInstance().glstatus[4][0] = new GameLevelStatus();
        } else if (GlobalShared.getInstance().glstatus[4][0].puzzlestatus){
            fillpuzzle(img1,img5drop);
            fillpuzzle(img2,img4drop);
            fillpuzzle(img3,img6drop);
        }
    }

    @Override
    public void nextLevel(){

            Intent intent = new Intent(getApplicationContext(), Question5point2.class);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_slide_in_left,R.anim.anim_slide_out_left);

    }

    /**
     * Returns false at the first false entry and true otherwise. For example, {true, false, true}
     * stops at index 1 with false, and an empty array gives true.
     */
    private boolean checkcompstatus(boolean[] st ){

        for (boolean status : st){
            if (!status){
                return false;
            }
        }

        return true;
    }

    @Override
    public void onClickPrev(View view) {
        onClickPre(null);
    }

    @Override
    public void onBackPressed() {
        onBackPressed(null);
    }

    private final View.OnDragListener dragListener = new View.OnDragListener() {


        @Override
        public boolean onDrag(View receiverView, DragEvent event) {

            int action = event.getAction();

            switch (action) {
                case DragEvent.ACTION_DROP:

                    // The local state is the piece passed to startDrag by the touch listener, so
                    // its tag can be compared with the target's.
                    View dragView = (View) event.getLocalState();

                    String reciverTag = (String) receiverView.getTag();
                    String dropperTag = (String) dragView.getTag();

                    if (reciverTag.equals(dropperTag)) {
                        if (reciverTag.equals("type1")){
                            // Hiding the piece also stops the touch listener from dragging it
                            // again, so each flag is set by one drop.
                            dragView.setVisibility(View.INVISIBLE);
                            img4drop.setVisibility(View.VISIBLE);
                            correctflag[0] = true;


                        }
                        else if (reciverTag.equals("type2")){
                            dragView.setVisibility(View.INVISIBLE);
                            img5drop.setVisibility(View.VISIBLE);
                            correctflag[1]=true;


                        }
                        else if (reciverTag.equals("type3")){
                            dragView.setVisibility(View.INVISIBLE);
                            img6drop.setVisibility(View.VISIBLE);
                            correctflag[2]=true;
                        }


                        // This is checked after every matching drop. With flags {true, true,
                        // false} nothing is written; only the drop that sets the last flag records
                        // the result and sets puzzlestatus.
                        if (checkcompstatus(correctflag)) {

                            DbAdapter db = new DbAdapter(getApplicationContext());
                            db.open();
                            db.update(7, 20, 1, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                            startService(new Intent(getApplicationContext(), RightAnswerService.class));
                            GlobalShared.getInstance().glstatus[4][0].puzzlestatus = true;
                            OnCorrect();
                            db.close();

                        }
                    }

                    else {

                        // A wrong drop writes nothing to the database, and no flag changes.
                        startService(new Intent(getApplicationContext(), WrongAnswerService.class));
                        onIncorrect(5, 1);

                    }

                // The drop case has no break, so it runs into this case and leaves the switch
                // through its break.
                case DragEvent.ACTION_DRAG_EXITED:
                    break;

                case DragEvent.ACTION_DRAG_ENDED:
                    break;

                default:
                    break;
            }
            return true;
        }

    };

    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Only a press on a visible piece starts a drag; in every other case false is returned
            // and the event is not consumed.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && view.getVisibility() != View.INVISIBLE) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                        view);
                view.startDrag(data, //data to be dragged
                        shadowBuilder, //drag shadow
                        view, //local data about the drag and drop operation
                        0   //no needed flags
                );
                return true;
            }
            return false;
        }
    };

    private void fillpuzzle(View fromview , View toview){
        fromview.setVisibility(View.INVISIBLE);
        toview.setVisibility(View.VISIBLE);
    }

}
