/*
 * Drives level eight under Robolectric: a four-piece drag puzzle on Question9, then tap screens
 * 9point2 to 9point5. It reuses Level7Test.drop by static import. The tests check the full run to
 * the map, that the puzzle completes only with all four pieces and refuses a wrong place, the
 * restart or map choice after the third wrong answer, and answers shown on reentry.
 */
package kg.avisa.questions;

import static kg.avisa.questions.Level7Test.drop;
import static kg.avisa.questions.QuizPlay.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import kg.avisa.readbyplaying.GameMap;
import kg.avisa.readbyplaying.R;

/** Level 8: Question9, 9point2, 9point3, 9point4, 9point5. */
@RunWith(RobolectricTestRunner.class)
public class Level8Test {

    @Before
    public void setUp() {
        seed();
    }

    /**
     * Places three of the four pieces. The fourth drop, imgDrag4 on linearBox3, is left to each
     * test so it can check completion.
     */
    static void placeThree(Question9 q) {
        drop(q, R.id.imgDrag1, R.id.linearBox2);
        drop(q, R.id.imgDrag2, R.id.linearBox1);
        drop(q, R.id.imgDrag3, R.id.linearBox4);
    }

    @Test
    public void rightAnswersPlayTheLevelToTheMap() {
        Question9 puzzle = open(Question9.class);
        placeThree(puzzle);
        drop(puzzle, R.id.imgDrag4, R.id.linearBox3);
        tap(follow(Question9point2.class), R.id.relImage1);
        tap(follow(Question9point3.class), R.id.relCircle6);
        tap(follow(Question9point4.class), R.id.relCircle4);
        tap(follow(Question9point5.class), R.id.relBox3);
        assertEquals(GameMap.class.getName(), next().getComponent().getClassName());
        assertTrue(GameMap.flag);
        // 120 in all.
        assertEquals(4 * 20 + 40, total(8)); // Question9point5 writes 40
    }

    @Test
    public void puzzleCompletesOnlyWithEveryPieceAndRefusesAWrongPlace() {
        Question9 q = open(Question9.class);
        services();
        // imgDrag1 on box1 is refused. The piece stays visible, imgBox1 stays hidden and the wrong
        // sound plays.
        drop(q, R.id.imgDrag1, R.id.linearBox1);
        assertEquals(View.VISIBLE, q.findViewById(R.id.imgDrag1).getVisibility());
        assertEquals(View.INVISIBLE, q.findViewById(R.id.imgBox1).getVisibility());
        assertTrue(services().contains("WrongAnswerService"));
        placeThree(q);
        // Three pieces start nothing and add no points. The fourth adds 20 and leads to 9point2.
        assertNull(next());
        assertEquals(0, total(8));
        drop(q, R.id.imgDrag4, R.id.linearBox3);
        assertEquals(20, total(8));
        assertEquals(Question9point2.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void thirdWrongAnswerOffersARestartOrTheMap() throws Exception {
        Question9point4 q = open(Question9point4.class);
        // Only the third wrong tap brings the dialog. Yes restarts 9point4 fresh, so relCircle1
        // plays the wrong sound again.
        tap(q, R.id.relCircle1);
        tap(q, R.id.relCircle2);
        assertNull(inDialog(R.id.yes_btn));
        tap(q, R.id.relCircle3);
        inDialog(R.id.yes_btn).performClick();
        ShadowDialog.getLatestDialog().dismiss(); // goes with the screen it restarts
        Activity again = QuizPlay.open(next());
        assertEquals(Question9point4.class, again.getClass());
        services();
        tap(again, R.id.relCircle1);
        assertTrue(services().contains("WrongAnswerService"));

        Question9point5 last = open(Question9point5.class);
        // Three wrong taps on 9point5 and no lead to the map with GameMap.flag set.
        tap(last, R.id.relBox1);
        tap(last, R.id.relBox2);
        tap(last, R.id.relBox4);
        inDialog(R.id.no_btn).performClick();
        assertEquals(GameMap.class.getName(), next().getComponent().getClassName());
        assertTrue(GameMap.flag);
    }

    @Test
    public void reopenedScreensShowTheAnswersGiven() {
        Question9 puzzle = open(Question9.class);
        placeThree(puzzle);
        drop(puzzle, R.id.imgDrag4, R.id.linearBox3);
        puzzle = open(Question9.class);
        // The finished puzzle is read back: imgDrag4 hidden and imgBox3 shown.
        assertEquals(View.INVISIBLE, puzzle.findViewById(R.id.imgDrag4).getVisibility());
        assertEquals(View.VISIBLE, puzzle.findViewById(R.id.imgBox3).getVisibility());

        tap(open(Question9point4.class), R.id.relCircle4);
        Question9point4 q = open(Question9point4.class);
        // relCircle4 is the right answer, as in the full run, and it stays marked right on
        // reentry.
        assertEquals(R.drawable.sonun_kitep_1_tebxbox_right, bg(q.findViewById(R.id.relCircle4)));
        services();
        // Once answered, a tap on another option starts no sound service.
        tap(q, R.id.relCircle1);
        assertTrue(services().isEmpty());
    }
}
