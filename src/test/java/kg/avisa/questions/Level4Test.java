/*
 * Drives the five level-four screens, Question4 through 4point5, under Robolectric. One test
 * checks that right taps reach the map with 100 points, 5 x 20. The other checks that a wrong
 * answer on 4point2 is shown again when the screen is reopened.
 */
package kg.avisa.questions;

import static kg.avisa.questions.QuizPlay.*;
import static org.junit.Assert.*;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kg.avisa.readbyplaying.GameMap;
import kg.avisa.readbyplaying.R;

/** Map level 4: Question4 ... Question4point5, 5 screens x 20 points. */
@RunWith(RobolectricTestRunner.class)
public class Level4Test {

    @Before
    public void setUp() {
        seed();
    }

    @Test
    public void rightAnswersPlayTheLevelToTheMap() {
        // Each screen takes one right tap, and follow names the screen that tap is expected to
        // lead to.
        tap(open(Question4.class), R.id.r1img);
        tap(follow(Question4point2.class), R.id.r1img3);
        tap(follow(Question4point3.class), R.id.r1img5);
        tap(follow(Question4point4.class), R.id.r1img4);
        tap(follow(Question4point5.class), R.id.r1img2);
        assertEquals(GameMap.class.getName(), next().getComponent().getClassName());
        assertTrue(GameMap.flag);
        assertEquals(100, total(4));
    }

    @Test
    public void anAnswerGivenIsShownAndKeptOnReentry() {
        tap(open(Question4point2.class), R.id.r1img2);
        Activity again = open(Question4point2.class);
        services();
        assertEquals(R.drawable.q4_circle2_inc,
                bg(again.findViewById(R.id.r1img2)));
        // Tapping the option that was already answered starts no sound service at all.
        tap(again, R.id.r1img2);
        assertTrue(services().isEmpty());
    }
}
