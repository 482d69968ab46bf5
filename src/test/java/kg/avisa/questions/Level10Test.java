/*
 * Plays level 10's screens through the QuizPlay helpers, with drag dropping a piece found by id
 * onto a place found by id. One test plays every screen right through to the map. The others check
 * a wrong word's reset dialog, that partly solved puzzles neither score nor move on, that wrong
 * pieces are refused, and that reopened puzzles show what was placed.
 */
package kg.avisa.questions;

import static kg.avisa.questions.QuizPlay.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kg.avisa.readbyplaying.GameMap;
import kg.avisa.readbyplaying.R;

/** Level 10: Question8, 8point2, 8point3, 8point4, 8point6. */
@RunWith(RobolectricTestRunner.class)
public class Level10Test {

    @Before
    public void setUp() {
        seed();
    }

    /** Drags the piece with this id onto the place with that id. */
    static void drag(Activity s, int pieceId, int placeId) {
        drop(s.findViewById(pieceId), s.findViewById(placeId));
    }

    /** Each option of 8point4 onto the target its tag names. */
    static final int[][] WORDS = {{R.id.q8p4opt1, R.id.q1_img3name}, {R.id.q8p4opt2, R.id.q1_img5name},
            {R.id.q8p4opt3, R.id.q1_img6name}, {R.id.q8p4opt4, R.id.q1_img2name},
            {R.id.q8p4opt5, R.id.q1_img4name}, {R.id.q8p4opt6, R.id.q1_img1name}};

    @Test
    public void playsTheLevelToTheMap() {
        // Question8 and Question8point2 are both answered by the tile with the q1_img3border id.
        tap(open(Question8.class), R.id.q1_img3border);
        tap(follow(Question8point2.class), R.id.q1_img3border);
        Question8point3 carts = follow(Question8point3.class);
        // All four vegetables belong in main_cart1; the apple is the wrong one, as
        // wrongPiecesAreRefused shows.
        for (int veg : new int[] {R.id.layoutOnion, R.id.layoutKhira, R.id.layoutSimlaMirch, R.id.layoutGobi})
            drag(carts, veg, R.id.main_cart1);
        Question8point4 words = follow(Question8point4.class);
        for (int[] w : WORDS)
            drag(words, w[0], w[1]);
        Question8point6 box = follow(Question8point6.class);
        // Pieces 1, 2, 5 and 6 go in r8, while img3 is refused.
        for (int piece : new int[] {R.id.img1, R.id.img2, R.id.img5, R.id.img6})
            drag(box, piece, R.id.r8);
        assertEquals(GameMap.class.getName(), next().getComponent().getClassName());
        assertTrue(GameMap.flag);
        // The five screens answered right total 95 for level 10.
        assertEquals(95, total(10));
    }

    @Test
    public void oneWrongWordOffersResetAndYesRestartsTheScreen() {
        Question8point4 q = open(Question8point4.class);
        // opt1 belongs on q1_img3name, so this drop is wrong and the reset dialog opens after this
        // one mistake.
        drag(q, R.id.q8p4opt1, R.id.q1_img1name);
        inDialog(R.id.yes_btn).performClick();
        // Yes starts the same screen again.
        follow(Question8point4.class);
    }

    @Test
    public void puzzlesEndOnlyWhenEveryPieceIsIn() {
        Question8point3 carts = open(Question8point3.class);
        for (int veg : new int[] {R.id.layoutOnion, R.id.layoutKhira, R.id.layoutSimlaMirch})
            drag(carts, veg, R.id.main_cart1);
        Question8point6 box = open(Question8point6.class);
        for (int piece : new int[] {R.id.img1, R.id.img2, R.id.img5})
            drag(box, piece, R.id.r8);
        // With one piece left in each puzzle, nothing is started and nothing is scored.
        assertNull(next());
        assertEquals(0, total(10));
    }

    @Test
    public void wrongPiecesAreRefused() {
        Question8point3 carts = open(Question8point3.class);
        drag(carts, R.id.layoutApple, R.id.main_cart1);
        drag(carts, R.id.layoutOnion, R.id.main_cart1);
        // Once the onion is in, its cartOnion place shows, and the apple is refused there as well.
        drag(carts, R.id.layoutApple, R.id.cartOnion);
        assertEquals(View.VISIBLE, carts.findViewById(R.id.layoutApple).getVisibility());
        assertTrue(services().contains("WrongAnswerService"));
        Question8point6 box = open(Question8point6.class);
        drag(box, R.id.img3, R.id.r8);
        assertEquals(View.VISIBLE, box.findViewById(R.id.img3).getVisibility());
        assertTrue(services().contains("WrongAnswerService"));
        assertEquals(0, total(10));
    }

    @Test
    public void reopenedPuzzlesShowTheirPieces() {
        Question8point3 carts = open(Question8point3.class);
        for (int veg : new int[] {R.id.layoutOnion, R.id.layoutKhira, R.id.layoutSimlaMirch, R.id.layoutGobi})
            drag(carts, veg, R.id.main_cart1);
        Question8point4 words = open(Question8point4.class);
        for (int[] w : WORDS)
            drag(words, w[0], w[1]);
        carts = open(Question8point3.class);
        // The onion shows in the cart, and the gobi's piece stays hidden as it was left.
        assertEquals(View.VISIBLE, carts.findViewById(R.id.cartOnion).getVisibility());
        assertEquals(View.INVISIBLE, carts.findViewById(R.id.layoutGobi).getVisibility());
        words = open(Question8point4.class);
        // The target shows the word of the option dropped on it.
        assertEquals(words.getString(R.string.q8p4opt6), ((TextView) words.findViewById(R.id.q1_img6name)).getText().toString());
        Question8point6 box = open(Question8point6.class);
        for (int piece : new int[] {R.id.img1, R.id.img2, R.id.img5, R.id.img6})
            drag(box, piece, R.id.r8);
        // A piece put in the box stays hidden when the box screen is opened again.
        assertEquals(View.INVISIBLE, open(Question8point6.class).findViewById(R.id.img1).getVisibility());
    }
}
