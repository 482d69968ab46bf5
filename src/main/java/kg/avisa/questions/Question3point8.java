/*
 * Runs a four-piece drag-and-drop puzzle in which each visible circle piece is dragged onto its
 * hidden slot, and a piece matches a slot when the ids in their ImgMeta tags are equal. A matching
 * drop hides the piece, paints the slot with the piece's drawable and counts puzz_counter down
 * from 4. At 0, it writes the database, sets puzzlestatus in the shared slot glstatus[1][1], sets
 * GameMap.flag and calls onGameEnd. A non-matching drop writes a 0 record and starts
 * WrongAnswerService. When a later visit finds puzzlestatus already true, initViews redraws the
 * solved puzzle through fillpuzzle, and the next action ends the level through finishLevel instead
 * of opening another question.
 */
package kg.avisa.questions;

import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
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

public class Question3point8 extends AbstractQuestionGame {
    RelativeLayout q3p8_circle2, q3p8_circle2_invisible, q3p8_circle4, q3p8_circle4_invisible,
            q3p8_circle7, q3p8_circle7_invisible, q3p8_circle6, q3p8_circle6_invisible;
    /**
     * Counts the matches still needed; once it reaches 0, the drag listener refuses all further
     * drags.
     */
    private int puzz_counter = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setView() {
        setContentView(R.layout.layques3p8);
    }

    @Override
    public void nextLevel() {
        // This screen calls finishLevel here instead of starting another question activity.
        finishLevel();
    }

    @Override
    public void initViews() {
        q3p8_circle2 = (RelativeLayout) findViewById(R.id.q3p8_circle2);
        q3p8_circle4 = (RelativeLayout) findViewById(R.id.q3p8_circle4);
        q3p8_circle7 = (RelativeLayout) findViewById(R.id.q3p8_circle7);
        q3p8_circle6 = (RelativeLayout) findViewById(R.id.q3p8_circle6);
        q3p8_circle2_invisible = (RelativeLayout) findViewById(R.id.q3p8_circle2_invisible);
        q3p8_circle4_invisible = (RelativeLayout) findViewById(R.id.q3p8_circle4_invisible);
        q3p8_circle7_invisible = (RelativeLayout) findViewById(R.id.q3p8_circle7_invisible);
        q3p8_circle6_invisible = (RelativeLayout) findViewById(R.id.q3p8_circle6_invisible);

        // Each piece and its slot share an id from 0 to 3; background is the drawable painted into
        // the slot once the slot is filled.
        q3p8_circle2.setTag(new ImgMeta(0, R.drawable.q3p8_circle2));
        q3p8_circle4.setTag(new ImgMeta(1, R.drawable.q3p8_circle4));
        q3p8_circle7.setTag(new ImgMeta(2, R.drawable.q3p8_circle7));
        q3p8_circle6.setTag(new ImgMeta(3, R.drawable.q3p8_circle6));
        q3p8_circle2_invisible.setTag(new ImgMeta(0, R.drawable.q3p8_circle2));
        q3p8_circle4_invisible.setTag(new ImgMeta(1, R.drawable.q3p8_circle4));
        q3p8_circle7_invisible.setTag(new ImgMeta(2, R.drawable.q3p8_circle7));
        q3p8_circle6_invisible.setTag(new ImgMeta(3, R.drawable.q3p8_circle6));

        registerListeners();
        // Creates the slot on the first visit. If the slot exists and the puzzle was solved
        // before, the pieces are placed without dragging; if puzzlestatus is still false, the
        // screen starts empty and puzz_counter starts again at 4.
        if (GlobalShared.getInstance().glstatus[1][1] == null) {
            GlobalShared.getInstance().glstatus[1][1] = new GameLevelStatus();
        } else if (GlobalShared.getInstance().glstatus[1][1].puzzlestatus) {
            fillpuzzle(q3p8_circle2, q3p8_circle2_invisible);
            fillpuzzle(q3p8_circle4, q3p8_circle4_invisible);
            fillpuzzle(q3p8_circle7, q3p8_circle7_invisible);
            fillpuzzle(q3p8_circle6, q3p8_circle6_invisible);
        }
    }

    /**
     * Hides the piece with INVISIBLE, which keeps its space in the layout, and paints the slot
     * from the slot's own tag, giving the same result as a matching drop.
     */
    private void fillpuzzle(View fromview, View toview) {
        fromview.setVisibility(View.INVISIBLE);
        toview.setBackgroundResource(((ImgMeta) toview.getTag()).background);
    }

    public void registerListeners() {
        // One shared touch listener serves all four pieces, and one shared drag listener serves
        // all four slots.
        q3p8_circle2.setOnTouchListener(touchListener);
        q3p8_circle4.setOnTouchListener(touchListener);
        q3p8_circle7.setOnTouchListener(touchListener);
        q3p8_circle6.setOnTouchListener(touchListener);
        q3p8_circle2_invisible.setOnDragListener(dragListener);
        q3p8_circle4_invisible.setOnDragListener(dragListener);
        q3p8_circle7_invisible.setOnDragListener(dragListener);
        q3p8_circle6_invisible.setOnDragListener(dragListener);
    }

    @Override
    public void onClickPrev(View view) {
        onClickPre(new Intent(getApplicationContext(), Question3point7.class));
    }

    @Override
    public void onBackPressed() {
        onBackPressed(new Intent(getApplicationContext(), Question3point7.class));
    }

    @Override
    public void onClickNext(View view) {
        // Next calls nextLevel without checking puzz_counter, so finishLevel runs whether or not
        // the puzzle is solved.
        nextLevel();
    }

    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                // The dragged piece is passed as local state, and the drag listener reads it back
                // on drop.
                view.startDrag(data, shadowBuilder, view, 0);

                return true;
            } else {
                return false;
            }
        }
    };

    private final View.OnDragListener dragListener = new View.OnDragListener() {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            // Returning false, including for ACTION_DRAG_STARTED, means a slot takes no part in
            // drags once the game is over or all four pieces are placed.
            if (gameOver) {
                return false;
            }
            if (puzz_counter == 0) {
                return false;
            }

            int action = event.getAction();
            switch (action) {
                case DragEvent.ACTION_DROP:
                    View view = (View) event.getLocalState();
                    ImgMeta receiver = (ImgMeta) v.getTag();
                    ImgMeta dropper = (ImgMeta) view.getTag();
                    // For example, q3p8_circle7 (id 2) dropped on q3p8_circle7_invisible (id 2)
                    // matches, while the same piece dropped on q3p8_circle6_invisible (id 3) does
                    // not.
                    boolean match = receiver.id == dropper.id;
                    DbAdapter dbAdapter = new DbAdapter(getApplicationContext());
                    dbAdapter.open();
                    if (match) {
                        // An INVISIBLE view receives no touches, so each piece can be placed only
                        // once and decrements puzz_counter at most once.
                        view.setVisibility(View.INVISIBLE);
                        v.setBackgroundResource(receiver.background);
                        startService(new Intent(getApplicationContext(),
                                RightAnswerService.class));
                        puzz_counter--;
                        // After four matches (4, 3, 2, 1, 0), completion is stored in the
                        // database, the shared status and GameMap.flag before onGameEnd runs.
                        if (puzz_counter == 0) {
                            dbAdapter.update(3, 11,
                                    8, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                            GlobalShared.getInstance().glstatus[1][1].puzzlestatus = true;
                            GameMap.flag = true;
                            onGameEnd();
                        }
                    } else {
                        // Every wrong drop writes 0 for this question, while a finished puzzle
                        // writes 11 on the last match.
                        dbAdapter.update(3, 0,
                                8, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                        startService(new Intent(getApplicationContext(),
                                WrongAnswerService.class));
                    }
                    dbAdapter.close();
                    break;
            }
            // Returning true for all actions while the game is active keeps each slot receiving
            // events until the drop.
            return true;
        }
    };

    /**
     * Pairs a piece or slot with its matching id and the drawable used to paint a filled slot.
     */
    private static class ImgMeta {
        int id;
        int background;

        public ImgMeta(int id, int background) {
            this.id = id;
            this.background = background;
        }
    }
}
