/*
 * Drives level seven under Robolectric: a drag puzzle on Question5, then tap screens 5point2,
 * 5point3, 5point5 and 5point4 in that order. The tests check the full run to the map with 100
 * points, that the puzzle refuses a wrong place and completes only with all three pieces, and that
 * a second wrong answer offers a fresh restart. They also check that reopened screens show the
 * answers given.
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
import org.robolectric.shadows.ShadowDialog;

import kg.avisa.readbyplaying.GameMap;
import kg.avisa.readbyplaying.R;

/** Level 7: Question5, 5point2, 5point3, 5point5, 5point4. */
@RunWith(RobolectricTestRunner.class)
public class Level7Test {

    @Before
    public void setUp() {
        seed();
    }

    /**
     * Declaring drop here shadows the statically imported QuizPlay.drop, hence the qualified call.
     * Level8Test imports this method.
     */
    static void drop(Activity screen, int piece, int place) {
        QuizPlay.drop(screen.findViewById(piece), screen.findViewById(place));
    }

    static void solvePuzzle(Question5 q) {
        // Right places: r1img2 on r1img4, r1img on r1img5, r1img3 on r1img6.
        drop(q, R.id.r1img2, R.id.r1img4);
        drop(q, R.id.r1img, R.id.r1img5);
        drop(q, R.id.r1img3, R.id.r1img6);
    }

    @Test
    public void rightAnswersPlayTheLevelToTheMap() {
        solvePuzzle(open(Question5.class));
        tap(follow(Question5point2.class), R.id.q1_circle2);
        tap(follow(Question5point3.class), R.id.circle3);
        tap(follow(Question5point5.class), R.id.q1_img4border);
        tap(follow(Question5point4.class), R.id.q1_circle3);
        assertEquals(GameMap.class.getName(), next().getComponent().getClassName());
        assertTrue(GameMap.flag);
        // 100 is the level-7 total after all five screens.
        assertEquals(100, total(7));
    }

    @Test
    public void puzzleCompletesOnlyWithEveryPieceAndRefusesAWrongPlace() {
        Question5 q = open(Question5.class);
        services();
        // r1img on r1img4 is refused. The piece stays visible, r1img4drop stays hidden and the
        // wrong sound plays.
        drop(q, R.id.r1img, R.id.r1img4);
        assertEquals(View.VISIBLE, q.findViewById(R.id.r1img).getVisibility());
        assertEquals(View.INVISIBLE, q.findViewById(R.id.r1img4drop).getVisibility());
        assertTrue(services().contains("WrongAnswerService"));
        // Two right pieces start nothing and add no points. The third adds 20 and leads to
        // 5point2.
        drop(q, R.id.r1img2, R.id.r1img4);
        drop(q, R.id.r1img, R.id.r1img5);
        assertNull(next());
        assertEquals(0, total(7));
        drop(q, R.id.r1img3, R.id.r1img6);
        assertEquals(20, total(7));
        assertEquals(Question5point2.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void secondWrongAnswerOffersAFreshRestart() throws Exception {
        Question5 puzzle = open(Question5.class);
        // Only the second wrong drop brings the dialog, and yes restarts Question5.
        drop(puzzle, R.id.r1img, R.id.r1img4);
        assertNull(inDialog(R.id.yes_btn));
        drop(puzzle, R.id.r1img, R.id.r1img6);
        inDialog(R.id.yes_btn).performClick();
        ShadowDialog.getLatestDialog().dismiss(); // goes with the screen it restarts
        assertEquals(Question5.class.getName(), next().getComponent().getClassName());

        Question5point2 q = open(Question5point2.class);
        // Two wrong taps and yes start 5point2 again, opened from the started intent. Tapping
        // circle1 once more plays the wrong sound, so the earlier answer was cleared.
        tap(q, R.id.q1_circle1);
        tap(q, R.id.q1_circle3);
        inDialog(R.id.yes_btn).performClick();
        Activity again = QuizPlay.open(next());
        assertEquals(Question5point2.class, again.getClass());
        services();
        tap(again, R.id.q1_circle1);
        assertTrue(services().contains("WrongAnswerService"));
    }

    @Test
    public void reopenedScreensShowTheAnswersGiven() {
        solvePuzzle(open(Question5.class));
        Question5 puzzle = open(Question5.class);
        // The solved puzzle is read back: r1img hidden and r1img5drop shown.
        assertEquals(View.INVISIBLE, puzzle.findViewById(R.id.r1img).getVisibility());
        assertEquals(View.VISIBLE, puzzle.findViewById(R.id.r1img5drop).getVisibility());

        tap(open(Question5point3.class), R.id.circle1);
        Question5point3 q = open(Question5point3.class);
        // The wrong tap on circle1 is kept. Tapping it again plays no further wrong sound.
        assertEquals(R.drawable.incorrect_a, bg(q.findViewById(R.id.circle1)));
        services();
        tap(q, R.id.circle1);
        assertFalse(services().contains("WrongAnswerService"));
    }
}
