/*
 * Drives the level-six screens Question6 through 6point5 under Robolectric. The first is a tap
 * question and the other four are drag screens, filled through paired id arrays. The tests check
 * the full run to the map with 100 points, the animal sound keys, the reset after wrong answers,
 * refused drops, completion only when full, and restored answers. Sound checks read started
 * services through services() or nextService.
 */
package kg.avisa.questions;

import static kg.avisa.questions.QuizPlay.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kg.avisa.readbyplaying.GameMap;
import kg.avisa.readbyplaying.R;

/** Map level 6: Question6, 6point2 ... 6point5. */
@RunWith(RobolectricTestRunner.class)
public class Level6Test {

    /**
     * Each pair of arrays matches by index. Their lengths, 7, 4, 6 and 7, are the counts passed to
     * dropAll in the full run.
     */
    static final int[] ANIMALS = { R.id.horse, R.id.sheep, R.id.puppy, R.id.chicken, R.id.kitten, R.id.hen, R.id.ox };
    static final int[] ANIMAL_PLACES = { R.id.horsec, R.id.sheepc, R.id.puppyc, R.id.chickenc, R.id.kittenc, R.id.henc, R.id.oxc };
    static final int[] BABIES = { R.id.q6p1optpup, R.id.q6p1optlamb, R.id.q6p1optkitten, R.id.q6p1optchicken };
    static final int[] MOTHERS = { R.id.q6p1dog, R.id.q6p1goat, R.id.q6p1cat, R.id.q6p1hen };
    static final int[] PICTURES = { R.id.q6p2sheep, R.id.q6p2kit, R.id.q6p2puppy, R.id.q6p2duck, R.id.q6p2horse, R.id.q6p2dog };
    static final int[] BORDERS = { R.id.q6p2sheepbor, R.id.q6p2kitbor, R.id.q6p2puppybor, R.id.q6p2duckbor, R.id.q6p2horsebor, R.id.q6p2dogbor };
    static final int[] PUZZLE = { R.id.q6p5puz1, R.id.q6p5puz2, R.id.q6p5puz3, R.id.q6p5puz4, R.id.q6p5puz5, R.id.q6p5puz6, R.id.q6p5puz7 };
    static final int[] SLOTS = { R.id.q6p5puz1bor, R.id.q6p5puz2bor, R.id.q6p5puz3bor, R.id.q6p5puz4bor, R.id.q6p5puz5bor, R.id.q6p5puz6bor, R.id.q6p5puz7bor };

    @Before
    public void setUp() {
        seed();
    }

    /**
     * Drops piece i onto place i for the first count entries, so count must not exceed either
     * array.
     */
    static void dropAll(Activity q, int[] pieces, int[] places, int count) {
        for (int i = 0; i < count; i++)
            drop(q.findViewById(pieces[i]), q.findViewById(places[i]));
    }

    static Intent nextService() {
        // Takes the next intent from Robolectric's record of services started in the application.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    @Test
    public void playsTheLevelAndReturnsToTheMap() {
        tap(open(Question6.class), R.id.q10p2circle3);
        dropAll(follow(Question6point2.class), ANIMALS, ANIMAL_PLACES, 7);
        dropAll(follow(Question6point3.class), BABIES, MOTHERS, 4);
        dropAll(follow(Question6point4.class), PICTURES, BORDERS, 6);
        dropAll(follow(Question6point5.class), PUZZLE, SLOTS, 7);
        assertEquals(GameMap.class.getName(), next().getComponent().getClassName());
        assertTrue(GameMap.flag);
        // 100 is the level-6 total after all five screens.
        assertEquals(100, total(6));
    }

    @Test
    public void soundKeysPlayTheirAnimal() {
        Question6point2 q = open(Question6point2.class);
        services();
        // Key 3 starts AnimalSoundService with the animal extra set to 3. The default of 0 passed
        // to getIntExtra would show up if the extra were missing.
        tap(q, R.id.key3);
        Intent sound = nextService();
        assertEquals("kg.avisa.readbyplaying.AnimalSoundService", sound.getComponent().getClassName());
        assertEquals(3, sound.getIntExtra("animal", 0));
    }

    @Test
    public void resetsAfterTheAllowedWrongAnswers() {
        Question6 q = open(Question6.class);
        // One wrong tap brings no dialog. The second brings it without points, and yes restarts
        // Question6 with circle1 back on its default drawable.
        tap(q, R.id.q10p2circle1);
        assertNull(inDialog(R.id.yes_btn));
        tap(q, R.id.q10p2circle2);
        assertEquals(0, total(6));
        inDialog(R.id.yes_btn).performClick();
        Question6 again = follow(Question6.class);
        assertEquals(R.drawable.q_default_a, bg(again.findViewById(R.id.q10p2circle1)));
    }

    @Test
    public void wrongDropsAreRefused() {
        Question6point2 q2 = open(Question6point2.class);
        services();
        // The horse dropped on the sheep's place is refused and the place keeps its drawable. The
        // next started service carries animal 2.
        drop(q2.findViewById(R.id.horse), q2.findViewById(R.id.sheepc));
        assertEquals(View.VISIBLE, q2.findViewById(R.id.horse).getVisibility());
        assertEquals(R.drawable.friendship_song_2_2, bg(q2.findViewById(R.id.sheepc)));
        assertEquals(2, nextService().getIntExtra("animal", 0));

        Question6point5 q5 = open(Question6point5.class);
        services();
        // Puzzle piece 1 dropped on slot 2 stays visible. The only sound started is the
        // wrong-answer one, nothing starts and no points are added.
        drop(q5.findViewById(R.id.q6p5puz1), q5.findViewById(R.id.q6p5puz2bor));
        assertEquals(View.VISIBLE, q5.findViewById(R.id.q6p5puz1).getVisibility());
        assertEquals("[WrongAnswerService]", services().toString());
        assertNull(next());
        assertEquals(0, total(6));
    }

    @Test
    public void puzzlesCompleteOnlyWhenEveryPieceIsPlaced() {
        Question6point3 q = open(Question6point3.class);
        // Three of four babies start nothing. The fourth finishes 6point3, leads to 6point4 and
        // gives 20.
        dropAll(q, BABIES, MOTHERS, 3);
        assertNull(next());
        drop(q.findViewById(BABIES[3]), q.findViewById(MOTHERS[3]));
        follow(Question6point4.class);
        assertEquals(20, total(6));
    }

    @Test
    public void restoresTheAnswersOnReentry() {
        dropAll(open(Question6point4.class), PICTURES, BORDERS, 6);
        Question6point4 again = open(Question6point4.class);
        // After all six pictures are placed, a reopened 6point4 hides the duck and shows it in its
        // border.
        assertEquals(View.INVISIBLE, again.findViewById(R.id.q6p2duck).getVisibility());
        assertEquals(R.drawable.friendship_song_4_duck, bg(again.findViewById(R.id.q6p2duckbor)));
    }
}
