/*
 * Runs a drag-and-drop puzzle in which five pieces are dragged onto five outlined slots. ImgMeta
 * tags on the pieces and slots give them a shared id and the drawable a filled slot shows.
 * Touching a piece starts a drag that carries the piece view as local state. On a drop the slot's
 * listener compares ids: on a match it paints the slot and hides the piece, otherwise it records a
 * miss in DbAdapter and starts the wrong-answer service. puzz_counter counts the pieces left, and
 * when it reaches zero the result is stored, GameMap.flag and GlobalShared slot [1][5] are marked,
 * and onGameEnd runs. On re-entry a finished puzzle is redrawn complete from that slot, while a
 * partly solved one starts over.
 */
package kg.avisa.questions;

import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.DragEvent;
import android.view.MotionEvent;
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

public class Question2point6 extends AbstractQuestionGame {

    RelativeLayout puzzle_border0;
    RelativeLayout puzzle_border1;
    RelativeLayout puzzle_border2;
    RelativeLayout puzzle_border3;
    RelativeLayout puzzle_border4;
 
	RelativeLayout puzzle_el0;
    RelativeLayout puzzle_el1;
    RelativeLayout puzzle_el2;
    RelativeLayout puzzle_el3;
    RelativeLayout puzzle_el4;
    /**
     * Counts the pieces still to place and starts at 5 in every new instance, because partial
     * progress is kept nowhere else. When it reaches 0 the puzzle ends and the drag listener
     * refuses any further drags.
     */
    private int puzz_counter=5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setView() {
        setContentView(R.layout.layques2point6);
    }

    @Override
    public void nextLevel() {
        finishLevel();
    }

    @Override
    public void initViews() {
        // Инициализация кнопок
        puzzle_border0 = (RelativeLayout) findViewById(R.id.q2p6_puzzle_border0);
        puzzle_border1 = (RelativeLayout) findViewById(R.id.q2p6_puzzle_border1);
        puzzle_border2 = (RelativeLayout) findViewById(R.id.q2p6_puzzle_border2);
        puzzle_border3 = (RelativeLayout) findViewById(R.id.q2p6_puzzle_border3);
        puzzle_border4 = (RelativeLayout) findViewById(R.id.q2p6_puzzle_border4);
        
        puzzle_el0 = (RelativeLayout) findViewById(R.id.q2p6_puzzle_el0);
        puzzle_el1 = (RelativeLayout) findViewById(R.id.q2p6_puzzle_el1);
        puzzle_el2 = (RelativeLayout) findViewById(R.id.q2p6_puzzle_el2);
        puzzle_el3 = (RelativeLayout) findViewById(R.id.q2p6_puzzle_el3);
        puzzle_el4 = (RelativeLayout) findViewById(R.id.q2p6_puzzle_el4);
        
        
        // A border and a piece with the same index get equal ids, which is the only thing the drop
        // check compares; the border's drawable is what it shows once filled.
        puzzle_border0.setTag(new ImgMeta(0, R.drawable.q2p6_puzzle_el0));
        puzzle_border1.setTag(new ImgMeta(1, R.drawable.q2p6_puzzle_el1));
        puzzle_border2.setTag(new ImgMeta(2, R.drawable.q2p6_puzzle_el2));
        puzzle_border3.setTag(new ImgMeta(3, R.drawable.q2p6_puzzle_el3));
        puzzle_border4.setTag(new ImgMeta(4, R.drawable.q2p6_puzzle_el4));
        puzzle_el0.setTag(new ImgMeta(0, R.drawable.q2p6_puzzle_el0));
        puzzle_el1.setTag(new ImgMeta(1, R.drawable.q2p6_puzzle_el1));
        puzzle_el2.setTag(new ImgMeta(2, R.drawable.q2p6_puzzle_el2));
        puzzle_el3.setTag(new ImgMeta(3, R.drawable.q2p6_puzzle_el3));
        puzzle_el4.setTag(new ImgMeta(4, R.drawable.q2p6_puzzle_el4));

        // A restored puzzle hides every piece, so the touch listeners registered here cannot start
        // a drag on any of them.
        registerListeners();
        // A new GameLevelStatus is only read here through puzzlestatus, which is set true only on
        // the last correct drop. When it is true, all five pairs are drawn as solved at once.
        if(GlobalShared.getInstance().glstatus[1][5]==null)
        	GlobalShared.getInstance().glstatus[1][5]=new GameLevelStatus();
        else
            if(GlobalShared.getInstance().glstatus[1][5].puzzlestatus){
                fillpuzzle(puzzle_el0,puzzle_border0);
                fillpuzzle(puzzle_el1,puzzle_border1);
                fillpuzzle(puzzle_el2,puzzle_border2);
                fillpuzzle(puzzle_el3,puzzle_border3);
                fillpuzzle(puzzle_el4,puzzle_border4);
            }
            

        
    }

    public void registerListeners(){
    	puzzle_el0.setOnTouchListener(touchListener);
        puzzle_el1.setOnTouchListener(touchListener);
        puzzle_el2.setOnTouchListener(touchListener);
        puzzle_el3.setOnTouchListener(touchListener);
        puzzle_el4.setOnTouchListener(touchListener);
        
        puzzle_border0.setOnDragListener(dragListener);
        puzzle_border1.setOnDragListener(dragListener);
        puzzle_border2.setOnDragListener(dragListener);
        puzzle_border3.setOnDragListener(dragListener);
        puzzle_border4.setOnDragListener(dragListener);
    }
    
    // Действие кнопки назад
    public void onClickPrev(View view) {
        onClickPre(new Intent(getApplicationContext(), Question2point4.class));
    }

    public void onBackPressed(){

        onBackPressed(new Intent(getApplicationContext(), Question2point4.class));
    }

    /**
     * Shows a slot as solved without a drag by hiding the piece and painting the slot from its own
     * tag, so the arguments must be a piece and its matching border.
     */
    private void fillpuzzle(View fromview, View toview){
        fromview.setVisibility(View.INVISIBLE);
        toview.setBackgroundResource(((ImgMeta)toview.getTag()).background);

    }

    @Override
    public void onClickNext(View view) {
        nextLevel();
    }

    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Only ACTION_DOWN starts a drag. The piece view itself is the local state the drop
            // handler reads back, so the ClipData stays empty, and every other action returns
            // false.
            if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                view.startDrag(data, shadowBuilder, view, 0);
                return true;
            }else{
                return false;
            }
        }
    };

    private final View.OnDragListener dragListener = new View.OnDragListener() {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            // This false is also the answer to ACTION_DRAG_STARTED, and a view that refuses that
            // event gets nothing more for the current drag. So once the game is over or every
            // piece is placed, no drop can land.
            if(gameOver || puzz_counter==0)
                return false;
            int action = event.getAction();
            switch (action)   {
                case DragEvent.ACTION_DROP:
                    // This is the local state passed to startDrag in touchListener, so every drop
                    // comes from a puzzle piece with an ImgMeta tag.
                    View view = (View)event.getLocalState();
                    ImgMeta rec = (ImgMeta)v.getTag();
                    ImgMeta dropper = (ImgMeta)view.getTag();
                    boolean eq;
                    // For example, dropping puzzle_el2 (id 2) on puzzle_border2 (id 2) matches,
                    // paints the border with q2p6_puzzle_el2 and takes puzz_counter from 5 to 4.
                    // Dropping it on puzzle_border3 (id 3) is a miss, and the counter and the
                    // piece stay as they were.
                    if(rec.id==dropper.id)
                        eq=true;
                    else
                        eq=false;
                    // The database is opened on every drop, but a correct drop writes only when it
                    // is the last one, while every miss writes the 0 result.
                    DbAdapter db = new DbAdapter(getApplicationContext());
                    db.open();
                    if(eq){
                        v.setBackgroundResource(rec.background);
                        startService(new Intent(getApplicationContext(), RightAnswerService.class));
                        puzz_counter--;
                        if(puzz_counter==0){
                            // Runs once, on the fifth correct drop; the puzzlestatus set here is
                            // what initViews checks later to redraw the solved puzzle.
                            db.update(2, 17, 6, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                            GameMap.flag=true;
                            GlobalShared.getInstance().glstatus[1][5].puzzlestatus=true;
                            onGameEnd();
                        }
                        // Hiding the dragged piece is posted to this thread's message queue, so it
                        // happens after this drop callback returns and not while the drag is still
                        // being delivered.
                        new Handler().post(new Runnable() {
                            public void run() {
                              view.setVisibility(View.INVISIBLE);
                            }
                        });

                    }
                    else{
                        db.update(2, 0, 6, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                        startService(new Intent(getApplicationContext(), WrongAnswerService.class));
                    }
                    db.close();
                    return true;
                default:
                    break;
            }
            // Accept all drag events so the drop is delivered
            return true;
        }
    };


    /**
     * Pairs an id, compared between a piece and a slot, with the drawable a filled slot takes.
     * Pieces carry the same drawable, but only the slot's value is ever used.
     */
    private static class ImgMeta {
        public int id, background;

        public ImgMeta( int id, int background) {
            this.id=id;
        	this.background = background;
        }
    }
}
