/*
 * A drag-and-drop puzzle in which seven pieces must each be dropped on the one target slot whose
 * tag matches their own. The touch listener starts a drag with the piece view as local state. The
 * drag listener on each slot compares tags on drop: a match hides the piece, paints the slot with
 * its slice image and sets that slot's entry in correctflag, and a mismatch only plays the
 * wrong-answer sound. Once all seven flags are true, the score is written to the database,
 * glstatus[5][4].puzzlestatus is set and onGameEnd runs. Only that solved flag outlives the
 * activity, so an unfinished puzzle starts over empty on the next visit.
 */
package kg.avisa.questions;

import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

import kg.avisa.database.DbAdapter;
import kg.avisa.pref.Prefs;
import kg.avisa.readbyplaying.GameLevelStatus;
import kg.avisa.readbyplaying.GameMap;
import kg.avisa.readbyplaying.GlobalShared;
import kg.avisa.readbyplaying.R;
import kg.avisa.readbyplaying.RightAnswerService;
import kg.avisa.readbyplaying.WrongAnswerService;

public class Question6point5 extends AbstractQuestionGame {

    /**
     * Each imgN is a draggable piece and imgNdrop is its target slot; initViews gives a piece and
     * its slot the same tag, and that tag is the only thing that pairs them.
     */
    View img1, img1drop;
    View img2, img2drop;
    View img3, img3drop;
    View img4, img4drop;
    View img5, img5drop;
    View img6, img6drop;
    View img7, img7drop;

    /**
     * Index i becomes true once piece i+1 has landed on its slot; checkcompstatus needs all seven
     * to be true before the puzzle counts as solved.
     */
    boolean[] correctflag = new boolean[7];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every new instance of the screen starts with no pieces placed, whatever was done on an
        // earlier visit.
        Arrays.fill(correctflag, false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setView() {
        setContentView(R.layout.layques6point5);
    }

    @Override
    public void initViews() {

        img1 = findViewById(R.id.q6p5puz1);
        img2 = findViewById(R.id.q6p5puz2);
        img3 = findViewById(R.id.q6p5puz3);
        img4 = findViewById(R.id.q6p5puz4);
        img5 = findViewById(R.id.q6p5puz5);
        img6 = findViewById(R.id.q6p5puz6);
        img7 = findViewById(R.id.q6p5puz7);

        img1drop = findViewById(R.id.q6p5puz1bor);
        img2drop = findViewById(R.id.q6p5puz2bor);
        img3drop = findViewById(R.id.q6p5puz3bor);
        img4drop = findViewById(R.id.q6p5puz4bor);
        img5drop = findViewById(R.id.q6p5puz5bor);
        img6drop = findViewById(R.id.q6p5puz6bor);
        img7drop = findViewById(R.id.q6p5puz7bor);

        // The drop handler compares tags with equals, so separate String instances still match;
        // for example, img3 ("type3") dropped on img3drop ("type3") is correct, and dropped on
        // img4drop ("type4") is wrong.
        img1drop.setTag(new String("type1"));
        img2drop.setTag(new String("type2"));
        img3drop.setTag(new String("type3"));
        img4drop.setTag(new String("type4"));
        img5drop.setTag(new String("type5"));
        img6drop.setTag(new String("type6"));
        img7drop.setTag(new String("type7"));

        img1.setTag(new String("type1"));
        img2.setTag(new String("type2"));
        img3.setTag(new String("type3"));
        img4.setTag(new String("type4"));
        img5.setTag(new String("type5"));
        img6.setTag(new String("type6"));
        img7.setTag(new String("type7"));

        // Only pieces get the touch listener and only slots get the drag listener, so a drop can
        // land only on a slot.
        img1.setOnTouchListener(touchListener);
        img2.setOnTouchListener(touchListener);
        img3.setOnTouchListener(touchListener);
        img4.setOnTouchListener(touchListener);
        img5.setOnTouchListener(touchListener);
        img6.setOnTouchListener(touchListener);
        img7.setOnTouchListener(touchListener);

        img1drop.setOnDragListener(dragListener);
        img2drop.setOnDragListener(dragListener);
        img3drop.setOnDragListener(dragListener);
        img4drop.setOnDragListener(dragListener);
        img5drop.setOnDragListener(dragListener);
        img6drop.setOnDragListener(dragListener);
        img7drop.setOnDragListener(dragListener);

        // The first visit creates the level entry. A later visit restores the board only if the
        // puzzle was solved; an entry that exists but is unsolved leaves every slot empty.
        if(GlobalShared.getInstance().glstatus[5][4] == null) {
            GlobalShared.getInstance().glstatus[5][4] = new GameLevelStatus();
        }
        //if puzzle is solved earlier then display the puzzle.
        else if(GlobalShared.getInstance().glstatus[5][4].puzzlestatus) {

            // Each fillpuzzle call gives the same picture as a correct drop, but correctflag is
            // left unchanged, so the completion branch in the drag listener does not run again.
            fillpuzzle(img1,img1drop, R.drawable.friendship_song_5_1);
            fillpuzzle(img2,img2drop, R.drawable.friendship_song_5_2);
            fillpuzzle(img3,img3drop, R.drawable.friendship_song_5_3);
            fillpuzzle(img4,img4drop, R.drawable.friendship_song_5_4);
            fillpuzzle(img5,img5drop, R.drawable.friendship_song_5_5);
            fillpuzzle(img6,img6drop, R.drawable.friendship_song_5_6);
            fillpuzzle(img7,img7drop, R.drawable.friendship_song_5_7);
        }
    }

    @Override
    public void nextLevel(){

        // Unlike the question screens, Next does not open another question here and hands straight
        // to finishLevel.
        finishLevel();
    }

    private final View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            // A drag starts only on finger-down and only while the piece is still shown; a placed
            // piece is INVISIBLE and cannot be picked up again. Returning false leaves every other
            // event to default handling.
            if(motionEvent.getAction() == MotionEvent.ACTION_DOWN && view.getVisibility() != View.INVISIBLE ) {

                // The clip data is empty on purpose, because the dragged view itself is passed as
                // local state and ACTION_DROP reads it back from there.
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                view.startDrag(data, shadowBuilder, view, 0);
                return true;
            } else {

                return false;
            }
        }
    };

    private final View.OnDragListener dragListener = new View.OnDragListener() {

        @Override
        public boolean onDrag(View receiver, DragEvent event) {

            int action;

            action = event.getAction();
            switch (action) {
                case DragEvent.ACTION_DRAG_STARTED:
                    break;

                case DragEvent.ACTION_DRAG_ENTERED:
                    break;

                case DragEvent.ACTION_DRAG_EXITED:
                    break;

                case DragEvent.ACTION_DROP:
                    // The local state is the piece view that was passed to startDrag in the touch
                    // listener, so its tag names the piece being dropped.
                    View dropper = (View)event.getLocalState();
                    String rec  = (String)receiver.getTag();
                    String dro = (String) dropper.getTag();

                    if(rec.equals(dro)) {

                        startService(new Intent(getApplicationContext(), RightAnswerService.class));

                        // Because rec equals dro, the receiver is the slot whose tag matches; for
                        // example, "type4" paints img4drop with friendship_song_5_4 and sets
                        // correctflag[3].
                        if(rec.equals("type1")) {
                            dropper.setVisibility(View.INVISIBLE);
                            img1drop.setBackgroundResource(R.drawable.friendship_song_5_1);
                            correctflag[0] = true;
                        }
                        else if(rec.equals("type2")) {
                            dropper.setVisibility(View.INVISIBLE);
                            img2drop.setBackgroundResource(R.drawable.friendship_song_5_2);
                            correctflag[1] = true;
                        }
                        else if(rec.equals("type3")) {
                            dropper.setVisibility(View.INVISIBLE);
                            img3drop.setBackgroundResource(R.drawable.friendship_song_5_3);
                            correctflag[2] = true;
                        }
                        else if(rec.equals("type4")) {
                            dropper.setVisibility(View.INVISIBLE);
                            img4drop.setBackgroundResource(R.drawable.friendship_song_5_4);
                            correctflag[3] = true;
                        }
                        else if(rec.equals("type5")) {
                            dropper.setVisibility(View.INVISIBLE);
                            img5drop.setBackgroundResource(R.drawable.friendship_song_5_5);
                            correctflag[4] = true;
                        }
                        else if(rec.equals("type6")) {
                            dropper.setVisibility(View.INVISIBLE);
                            img6drop.setBackgroundResource(R.drawable.friendship_song_5_6);
                            correctflag[5] = true;
                        }
                        else if(rec.equals("type7")) {
                            dropper.setVisibility(View.INVISIBLE);
                            img7drop.setBackgroundResource(R.drawable.friendship_song_5_7);
                            correctflag[6] = true;
                        }
                        // This check runs after every correct drop, so the seventh distinct
                        // correct drop triggers completion. The update takes the current user id,
                        // which defaults to 1 when no user is stored.
                        if(checkcompstatus(correctflag)) {
                            DbAdapter db = new DbAdapter(getApplicationContext());
                            db.open();
                            db.update(6, 20, 5,Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                            GlobalShared.getInstance().glstatus[5][4].puzzlestatus = true;
                            GameMap.flag = true;
                            onGameEnd();
                            db.close();
                        }
                    }
                    else {
                        // A mismatch does not change the piece, the slot or the flags, so the
                        // player can drag the same piece again.
                        startService(new Intent(getApplicationContext(), WrongAnswerService.class));
                    }
                    break;

                case DragEvent.ACTION_DRAG_ENDED:
                    break;

                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Returns false at the first unset flag and true only when every entry is true; an empty array
     * would give true.
     */
    private boolean checkcompstatus(boolean[] correctflag) {

        boolean result = false;
        for (boolean aCorrectflag : correctflag) {
            if (!aCorrectflag)
                return result;
        }
        result = true;
        return result;
    }
    /**
     * Both Previous and the system Back button lead to Question6point4 through the base-class
     * helpers.
     */
    @Override
    public void onClickPrev(View v) {
        onClickPre(new Intent(getApplicationContext(), Question6point4.class));
    }

    @Override
    public void onBackPressed() {
        onBackPressed(new Intent(getApplicationContext(), Question6point4.class));
    }

    @Override
    public void onClickNext(View view) {
        nextLevel();
    }

    private void fillpuzzle(View from, View to, int imgres) {
        
        // The piece is hidden rather than moved, and the slot's background becomes the piece
        // image.
        from.setVisibility(View.INVISIBLE);
        to.setBackgroundResource(imgres);
    }
}
