/*
 * Plays level 1 through the QuizPlay helpers: tapping tiles, dropping puzzle pieces, reading the
 * next started intent and reading the level's stored total. The tests cover a full right run to
 * the map, the nav bar's buttons, the reset after three wrong answers, a puzzle that scores only
 * when complete, a refused drop, and answers shown again on reentry.
 */
package kg.avisa.questions;

import static kg.avisa.questions.QuizPlay.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kg.avisa.bookshow.BookShowActivity;
import kg.avisa.readbyplaying.GameMap;
import kg.avisa.readbyplaying.R;

/** Level 1: Question1, 1point2, 1point3, 1point4 (drag), 1point5. */
@RunWith(RobolectricTestRunner.class)
public class Level1Test {

    @Before
    public void setUp() {
        seed();
    }

    static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** The right pieces of Question1point4 on their places, in order. */
    static void solve(Activity q, int pieces) {
        int[][] pairs = {{R.id.imgMouse, R.id.r1Container}, {R.id.imgBird, R.id.r2Container},
                {R.id.imgButterfly, R.id.r3Container}, {R.id.imgBat, R.id.r4Container}};
        for (int i = 0; i < pieces; i++)
            drop(q.findViewById(pairs[i][0]), q.findViewById(pairs[i][1]));
    }

    @Test
    public void playsTheLevelWithRightAnswers() {
        tap(open(Question1.class), R.id.q1_circle2);
        assertTrue(services().contains("RightAnswerService"));
        // A right answer plays its sound and shows the win dialog.
        assertNotNull(inDialog(R.id.windialogtxt));
        tap(follow(Question1point2.class), R.id.r1img3);
        tap(follow(Question1point3.class), R.id.q1_circle2);
        solve(follow(Question1point4.class), 4);
        tap(follow(Question1point5.class), R.id.q1_circle3);
        assertEquals(GameMap.class.getName(), name(next()));
        assertTrue(GameMap.flag);
        // Five screens at 20 each give 100.
        assertEquals(100, total(1));
    }

    @Test
    public void navBarReachesTheScreen() {
        tap(open(Question1point2.class), R.id.btnNext);
        assertEquals(Question1point3.class.getName(), name(next()));
        tap(open(Question1point2.class), R.id.btnPrev);
        assertEquals(Question1.class.getName(), name(next()));
        tap(open(Question1point2.class), R.id.btnBackToReading);
        assertEquals(BookShowActivity.class.getName(), name(next()));
        // Next on the last screen with no wrong answer asks before leaving for the map.
        tap(open(Question1point5.class), R.id.btnNext);
        assertNull(next());
        inDialog(R.id.yes_btn).performClick();
        assertEquals(GameMap.class.getName(), name(next()));
        assertTrue(GameMap.flag);
    }

    @Test
    public void threeWrongAnswersOfferTheScreenAgainFresh() throws Exception {
        Question1 q = open(Question1.class);
        tap(q, R.id.q1_circle1);
        tap(q, R.id.q1_circle3);
        // Two wrong taps bring no dialog yet; the third one does.
        assertNull(inDialog(R.id.yes_btn));
        tap(q, R.id.q1_circle4);
        assertEquals(0, total(1));
        assertTrue(services().contains("WrongAnswerService"));
        inDialog(R.id.yes_btn).performClick();
        Activity again = open(next());
        assertTrue(again instanceof Question1);
        // The restarted screen shows the tile unpicked, and a right tap then still stores 20.
        assertEquals(R.drawable.que1_circle_background, bg(again.findViewById(R.id.q1_circle1)));
        tap(again, R.id.q1_circle2);
        assertEquals(20, total(1));
    }

    @Test
    public void puzzleCompletesOnlyWhenEveryPieceIsPlaced() {
        Question1point4 q = open(Question1point4.class);
        solve(q, 3);
        assertNull(next());
        assertEquals(0, total(1));
        // Only the fourth piece stores 20 and starts Question1point5.
        drop(q.findViewById(R.id.imgBat), q.findViewById(R.id.r4Container));
        assertEquals(20, total(1));
        assertEquals(Question1point5.class.getName(), name(next()));
    }

    @Test
    public void wrongDropIsRefusedAndCountsAsAWrongAnswer() {
        Question1point4 q = open(Question1point4.class);
        View mouse = q.findViewById(R.id.imgMouse);
        View parent = (View) mouse.getParent();
        for (int i = 0; i < 3; i++)
            drop(mouse, q.findViewById(R.id.r2Container));
        assertSame(parent, mouse.getParent());
        assertEquals(0, total(1));
        assertTrue(services().contains("WrongAnswerService"));
        assertNotNull(inDialog(R.id.yes_btn));
    }

    @Test
    public void answersGivenAreShownOnReentry() {
        Question1point2 q = open(Question1point2.class);
        tap(q, R.id.r1img);
        q = open(Question1point2.class);
        // A wrong tap on r1img shows incorrect_q2 on its button when the screen is opened again.
        assertEquals(R.drawable.incorrect_q2, bg(q.findViewById(R.id.r1img_button)));
        solve(open(Question1point4.class), 4);
        Question1point4 p = open(Question1point4.class);
        // A solved puzzle reopens with each piece already in its place.
        assertSame(p.findViewById(R.id.r2Container), p.findViewById(R.id.imgBird).getParent());
    }
}
