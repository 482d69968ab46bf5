/*
 * Drives the eight level-three screens, Question3 through 3point8, under Robolectric. It checks
 * the full run to the map with 88 points, the restart after three wrong taps, and the two drag
 * puzzles 3point7 and 3point8 finishing only when complete. It also checks that wrong drops are
 * refused and that a solved 3point8 stays solved on reentry. v and drop shorten view lookups by
 * id, and solve3p7 and solve3p8 hold the right drops for reuse across tests.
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

/** Map level 3: Question3 ... Question3point8, 8 screens x 11 points. */
@RunWith(RobolectricTestRunner.class)
public class Level3Test {

    @Before
    public void setUp() {
        seed();
    }

    /**
     * Looks the view up by id on the given screen.
     */
    static View v(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * QuizPlay.drop must be qualified here: a method named drop declared in this class shadows the
     * statically imported one, whatever the parameter lists.
     */
    static void drop(Activity a, int piece, int place) {
        QuizPlay.drop(v(a, piece), v(a, place));
    }

    static void solve3p7(Activity a) {
        // Two pieces go to water1 here. The completion test also finishes with img3 on water2, so
        // img3 fits either water place.
        drop(a, R.id.img1, R.id.water1);
        drop(a, R.id.img2, R.id.water2);
        drop(a, R.id.img3, R.id.water1);
    }

    static void solve3p8(Activity a) {
        // Each circle goes onto its own invisible twin, four drops in all.
        drop(a, R.id.q3p8_circle2, R.id.q3p8_circle2_invisible);
        drop(a, R.id.q3p8_circle4, R.id.q3p8_circle4_invisible);
        drop(a, R.id.q3p8_circle7, R.id.q3p8_circle7_invisible);
        drop(a, R.id.q3p8_circle6, R.id.q3p8_circle6_invisible);
    }

    @Test
    public void rightAnswersPlayTheLevelToTheMap() {
        tap(open(Question3.class), R.id.q1_circle2);
        tap(follow(Question3point2.class), R.id.q1_circle4);
        tap(follow(Question3point3.class), R.id.q1_circle2);
        tap(follow(Question3point4.class), R.id.q1_circle1);
        tap(follow(Question3point5.class), R.id.q1_circle3);
        tap(follow(Question3point6.class), R.id.q1_circle2);
        solve3p7(follow(Question3point7.class));
        solve3p8(follow(Question3point8.class));
        assertEquals(GameMap.class.getName(), next().getComponent().getClassName());
        assertTrue(GameMap.flag);
        // 88 = 8 screens x 11 points.
        assertEquals(88, total(3));
    }

    @Test
    public void threeWrongAnswersOfferAFreshRestart() {
        Activity q = open(Question3.class);
        // The first two wrong taps bring no dialog. The third plays the wrong sound and brings it.
        tap(q, R.id.q1_circle1);
        tap(q, R.id.q1_circle3);
        assertNull(inDialog(R.id.yes_btn));
        tap(q, R.id.q1_circle4);
        assertTrue(services().contains("WrongAnswerService"));
        inDialog(R.id.yes_btn).performClick();
        // Yes restarts Question3 fresh: circle1 plays the wrong sound again and the level score is
        // still 0.
        q = follow(Question3.class);
        tap(q, R.id.q1_circle1);
        assertTrue(services().contains("WrongAnswerService"));
        assertEquals(0, total(3));
    }

    @Test
    public void puzzlesCompleteOnlyWithEveryPiecePlaced() {
        Activity q = open(Question3point7.class);
        drop(q, R.id.img1, R.id.water1);
        drop(q, R.id.img2, R.id.water2);
        // Two of the three pieces placed start nothing. The third completes the puzzle, leads to
        // 3point8 and adds 11.
        assertNull(next());
        drop(q, R.id.img3, R.id.water2);
        assertNotNull(follow(Question3point8.class));
        assertEquals(11, total(3));

        q = open(Question3point8.class);
        drop(q, R.id.q3p8_circle2, R.id.q3p8_circle2_invisible);
        drop(q, R.id.q3p8_circle4, R.id.q3p8_circle4_invisible);
        drop(q, R.id.q3p8_circle7, R.id.q3p8_circle7_invisible);
        assertNull(next());
        // Three of four circles leave the total at 11. The fourth adds another 11, giving 22.
        assertEquals(11, total(3));
        drop(q, R.id.q3p8_circle6, R.id.q3p8_circle6_invisible);
        assertNotNull(next());
        assertEquals(22, total(3));
    }

    @Test
    public void aDropOnTheWrongPlaceIsRefused() {
        Activity q = open(Question3point7.class);
        services();
        // img4 is not among solve3p7's pieces. Dropped on water1 it stays visible and no right
        // sound is played.
        drop(q, R.id.img4, R.id.water1);
        assertEquals(View.VISIBLE, v(q, R.id.img4).getVisibility());
        assertFalse(services().contains("RightAnswerService"));

        q = open(Question3point8.class);
        // Circle2 dropped on circle4's place stays visible, plays the wrong sound and adds no
        // points.
        drop(q, R.id.q3p8_circle2, R.id.q3p8_circle4_invisible);
        assertEquals(View.VISIBLE, v(q, R.id.q3p8_circle2).getVisibility());
        assertTrue(services().contains("WrongAnswerService"));
        assertEquals(0, total(3));
    }

    @Test
    public void aSolvedPuzzleShowsSolvedOnReentry() {
        Activity q = open(Question3point8.class);
        // Visible before solving and hidden on a fresh open after it, so the solved state is read
        // back on entry.
        assertEquals(View.VISIBLE, v(q, R.id.q3p8_circle6).getVisibility());
        solve3p8(q);
        q = open(Question3point8.class);
        assertEquals(View.INVISIBLE, v(q, R.id.q3p8_circle6).getVisibility());
    }
}
