/*
 * Drives the level-two screens under Robolectric through the QuizPlay helpers. The tests check
 * five things: a full right-answer run ends on the map with its score, wrong answers bring the
 * reset dialog, the drag puzzles finish only when full, a wrong drop is refused with the
 * wrong-answer sound, and given answers reappear when a screen is reopened. Every test starts from
 * the state seed() builds in setUp. Results are read back from that shared state: next() gives the
 * intent of a started activity or null, total(2) the level score, and services() the sound
 * services started.
 */
package kg.avisa.questions;

import static kg.avisa.questions.Level1Test.name;
import static kg.avisa.questions.QuizPlay.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import kg.avisa.readbyplaying.GameMap;
import kg.avisa.readbyplaying.R;

/** Level 2: Question2, 2point2 (drag), 2point3, 2point4, 2point6 (drag); 2point5 is skipped. */
@RunWith(RobolectricTestRunner.class)
public class Level2Test {

    /**
     * Caps and droppers pair by index, so cap i belongs on dropper i. Both arrays hold seven ids,
     * which is why the full run passes 7.
     */
    static final int[] CAPS = {R.id.q2p2_cap_el1, R.id.q2p2_cap_el2, R.id.q2p2_cap_el3, R.id.q2p2_cap_el4,
            R.id.q2p2_cap_el5, R.id.q2p2_cap_el6, R.id.q2p2_cap_el7};
    static final int[] DROPPERS = {R.id.dropper1, R.id.dropper2, R.id.dropper3, R.id.dropper4, R.id.dropper5,
            R.id.dropper6, R.id.dropper7};
    /**
     * Pieces and borders of the 2point6 puzzle pair by index, five each. The full run places all
     * five and the completion test places four.
     */
    static final int[] PIECES = {R.id.q2p6_puzzle_el0, R.id.q2p6_puzzle_el1, R.id.q2p6_puzzle_el2,
            R.id.q2p6_puzzle_el3, R.id.q2p6_puzzle_el4};
    static final int[] BORDERS = {R.id.q2p6_puzzle_border0, R.id.q2p6_puzzle_border1, R.id.q2p6_puzzle_border2,
            R.id.q2p6_puzzle_border3, R.id.q2p6_puzzle_border4};

    @Before
    public void setUp() {
        // Runs before every test, so scores and stored answers never carry over from one test to
        // the next.
        seed();
    }

    /** Drags the first n pieces onto their own places. */
    static void place(Activity q, int[] pieces, int[] places, int n) {
        // Index i of pieces always goes to index i of places, so both arrays must be ordered alike
        // and n must not exceed either length.
        for (int i = 0; i < n; i++)
            drop(q.findViewById(pieces[i]), q.findViewById(places[i]));
    }

    @Test
    public void playsTheLevelWithRightAnswers() {
        // Each follow names the screen the previous answer is expected to lead to. If the order of
        // the screens changes, these lines change with it.
        tap(open(Question2.class), R.id.q1_circle1);
        place(follow(Question2point2.class), CAPS, DROPPERS, 7);
        tap(follow(Question2point3.class), R.id.q1_circle2);
        tap(follow(Question2point4.class), R.id.q1_circle3);
        place(follow(Question2point6.class), PIECES, BORDERS, 5);
        // Finishing 2point6 leads to the map with GameMap.flag set.
        assertEquals(GameMap.class.getName(), name(next()));
        assertTrue(GameMap.flag);
        // 85 is the level-2 total after the five screens played above.
        assertEquals(85, total(2));
        // The skipped screen still opens and leads on.
        tap(open(Question2point5.class), R.id.q1_circle4);
        assertEquals(Question2point6.class.getName(), name(next()));
    }

    @Test
    public void twoWrongAnswersOfferTheResetAndNoEndsTheLevel() {
        // On 2point4 two wrong taps bring the reset dialog. Yes reopens the same screen, as
        // follow(Question2point4.class) shows.
        Question2point4 q4 = open(Question2point4.class);
        tap(q4, R.id.q1_circle1);
        tap(q4, R.id.q1_circle2);
        inDialog(R.id.yes_btn).performClick();
        follow(Question2point4.class);
        // The dialog left from 2point4 is dismissed so that it cannot satisfy the inDialog checks
        // made on 2point3 below.
        ShadowDialog.getLatestDialog().dismiss();
        Question2point3 q = open(Question2point3.class);
        tap(q, R.id.q1_circle1);
        // One wrong tap finds no dialog button yet. The second wrong tap plays the wrong sound and
        // brings the dialog.
        assertNull(inDialog(R.id.no_btn));
        tap(q, R.id.q1_circle3);
        assertTrue(services().contains("WrongAnswerService"));
        // No ends the level: the map opens with its flag set and the level score stays 0.
        inDialog(R.id.no_btn).performClick();
        assertEquals(GameMap.class.getName(), name(next()));
        assertTrue(GameMap.flag);
        assertEquals(0, total(2));
    }

    @Test
    public void puzzlesCompleteOnlyWhenEveryPieceIsPlaced() {
        Question2point2 caps = open(Question2point2.class);
        // With six of seven caps placed, nothing starts and no points are added. The seventh drop
        // then leads to 2point3.
        place(caps, CAPS, DROPPERS, 6);
        assertNull(next());
        assertEquals(0, total(2));
        drop(caps.findViewById(CAPS[6]), caps.findViewById(DROPPERS[6]));
        assertEquals(Question2point3.class.getName(), name(next()));
        // The 2point6 puzzle is left one piece short, so no screen starts. 17 is the level total
        // reached at this point.
        place(open(Question2point6.class), PIECES, BORDERS, 4);
        assertNull(next());
        assertEquals(17, total(2));
    }

    @Test
    public void wrongDropIsRefused() {
        Question2point2 caps = open(Question2point2.class);
        // Cap 0 is dropped on dropper 1, which is not its pair. The cap stays shown and counter 2
        // keeps its plain drawable.
        drop(caps.findViewById(CAPS[0]), caps.findViewById(DROPPERS[1]));
        assertTrue(caps.findViewById(CAPS[0]).isShown());
        assertEquals(R.drawable.q2p2_counter_el2, bg(caps.findViewById(R.id.q2p2_cap_counter_el2)));
        Question2point6 puzzle = open(Question2point6.class);
        // The same refusal holds on 2point6: piece 0 stays shown and border 1 keeps its empty
        // drawable.
        drop(puzzle.findViewById(PIECES[0]), puzzle.findViewById(BORDERS[1]));
        assertTrue(puzzle.findViewById(PIECES[0]).isShown());
        assertEquals(R.drawable.q2p6_puzzle_border1, bg(puzzle.findViewById(BORDERS[1])));
        assertEquals(0, total(2));
        // Both refused drops played the wrong sound, and neither played the right one.
        List<String> sounds = services();
        assertTrue(sounds.contains("WrongAnswerService"));
        assertFalse(sounds.contains("RightAnswerService"));
    }

    @Test
    public void answersGivenAreShownOnReentry() {
        // Circle1 is a wrong answer on 2point4, since the full run answers circle3. The reopened
        // screen still paints it red.
        tap(open(Question2point4.class), R.id.q1_circle1);
        Question2point4 q = open(Question2point4.class);
        assertEquals(q.getResources().getColor(android.R.color.holo_red_light),
                ((ColorDrawable) q.findViewById(R.id.q1_circle1).getBackground()).getColor());
        // After all five pieces are placed, a reopened 2point6 hides piece 2 and shows its image
        // in border 2.
        place(open(Question2point6.class), PIECES, BORDERS, 5);
        Question2point6 p = open(Question2point6.class);
        assertEquals(View.INVISIBLE, p.findViewById(PIECES[2]).getVisibility());
        assertEquals(R.drawable.q2p6_puzzle_el2, bg(p.findViewById(BORDERS[2])));
    }
}
