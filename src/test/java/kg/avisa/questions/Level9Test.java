/*
 * Drives level nine under Robolectric: tap screens Question7 to 7point4, then a seven-piece map
 * puzzle on 7point5 filled through the paired PIECES and PLACES arrays. The tests check the full
 * run to the map with 100 points, the reset after three wrong taps and after two on the
 * three-option 7point3, and completion only with all seven pieces. They also check refused drops
 * and answers shown on reentry.
 */
package kg.avisa.questions;

import static kg.avisa.questions.QuizPlay.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kg.avisa.readbyplaying.GameMap;
import kg.avisa.readbyplaying.R;

/** Level 9: Question7, 7point2 ... 7point5. */
@RunWith(RobolectricTestRunner.class)
public class Level9Test {

    /**
     * Pieces and places pair by index, seven each, for the 7point5 puzzle.
     */
    static final int[] PIECES = {R.id.imgAns1, R.id.imgAns2, R.id.imgAns3, R.id.imgAns4, R.id.imgAns5, R.id.imgAns6, R.id.imgAns7};
    static final int[] PLACES = {R.id.blank_map1, R.id.blank_map2, R.id.blank_map3, R.id.blank_map4, R.id.blank_map5, R.id.blank_map6, R.id.blank_map7};

    @Before
    public void setUp() {
        seed();
    }

    /**
     * Drops piece i onto place i; i must be in 0 to 6.
     */
    static void place(Activity s, int i) {
        drop(s.findViewById(PIECES[i]), s.findViewById(PLACES[i]));
    }


    @Test
    public void playsTheLevelToTheMap() {
        tap(open(Question7.class), R.id.relLayout5);
        tap(follow(Question7point2.class), R.id.linearKangroo);
        tap(follow(Question7point3.class), R.id.layout1);
        tap(follow(Question7point4.class), R.id.relative4);
        Question7point5 last = follow(Question7point5.class);
        for (int i = 0; i < 7; i++)
            place(last, i);
        assertEquals(GameMap.class.getName(), next().getComponent().getClassName());
        assertTrue(GameMap.flag);
        // 100 is the level-9 total after all five screens.
        assertEquals(100, total(9));
    }

    @Test
    public void thirdWrongAnswerOffersResetAndYesRestartsFresh() {
        Question7 q = open(Question7.class);
        // Only the third wrong tap brings the dialog, and no points are added.
        tap(q, R.id.relLayout1);
        tap(q, R.id.relLayout2);
        assertNull(inDialog(R.id.yes_btn));
        tap(q, R.id.relLayout3);
        assertEquals(0, total(9));
        inDialog(R.id.yes_btn).performClick();
        services();
        // fresh: the option answered wrongly before is answered again
        tap(follow(Question7.class), R.id.relLayout1);
        assertTrue(services().contains("WrongAnswerService"));
    }

    @Test
    public void threeOptionScreenResetsAfterTwoWrongAndNoEndsTheLevel() {
        // This screen has three options, so the second wrong tap already brings the dialog. No
        // ends the level on the map.
        Question7point3 q = open(Question7point3.class);
        tap(q, R.id.layout2);
        assertNull(inDialog(R.id.no_btn));
        tap(q, R.id.layout3);
        inDialog(R.id.no_btn).performClick();
        assertEquals(GameMap.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void puzzleEndsOnlyWhenAllSevenPiecesArePlaced() {
        Question7point5 q = open(Question7point5.class);
        // Six of seven pieces start nothing and add no points.
        for (int i = 0; i < 6; i++)
            place(q, i);
        assertNull(next());
        assertEquals(0, total(9));
    }

    @Test
    public void pieceDroppedOnAnotherPlaceStays() {
        Question7point5 q = open(Question7point5.class);
        // imgAns3 belongs on blank_map3. On blank_map4 it stays visible, the blank keeps its empty
        // drawable and the wrong sound plays.
        drop(q.findViewById(R.id.imgAns3), q.findViewById(R.id.blank_map4));
        assertEquals(View.VISIBLE, q.findViewById(R.id.imgAns3).getVisibility());
        assertEquals(R.drawable.que8_blnk_map, bg(q.findViewById(R.id.blank_map4)));
        assertTrue(services().contains("WrongAnswerService"));
    }

    @Test
    public void reopenedScreensShowTheAnswersGiven() {
        Question7 q = open(Question7.class);
        // Both the wrong and the right tap are kept and drawn again on reentry.
        tap(q, R.id.relLayout1);
        tap(q, R.id.relLayout5);
        q = open(Question7.class);
        assertEquals(R.drawable.keremet_kitep_ques_1_imgbor_wrong, bg(q.findViewById(R.id.relLayout1)));
        assertEquals(R.drawable.keremet_kitep_ques_1_imgbor_right, bg(q.findViewById(R.id.relLayout5)));
        Question7point5 p = open(Question7point5.class);
        for (int i = 0; i < 7; i++)
            place(p, i);
        p = open(Question7point5.class);
        // After all seven pieces are placed, every piece is hidden on reentry and blank_map7 shows
        // its placed map image.
        for (int i = 0; i < 7; i++)
            assertEquals(View.INVISIBLE, p.findViewById(PIECES[i]).getVisibility());
        assertEquals(R.drawable.que8_pickmap_7, bg(p.findViewById(R.id.blank_map7)));
    }
}
