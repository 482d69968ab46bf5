/*
 * Drives the level-five screens Question10 through 10point9 under Robolectric, mixing tap
 * questions with drag screens. 10point5 to 10point7 take single drags, and 10point8 places pieces
 * at a given x. The tests check the full run to the map, the reset dialog after the allowed wrong
 * answers on a tap screen and a drag screen, completion only when every piece is placed, refused
 * drops, and answers restored on reentry.
 */
package kg.avisa.questions;

import static kg.avisa.questions.QuizPlay.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import kg.avisa.readbyplaying.GameMap;
import kg.avisa.readbyplaying.GlobalShared;
import kg.avisa.readbyplaying.R;

/** Map level 5: Question10, 10point2 ... 10point9. */
@RunWith(RobolectricTestRunner.class)
public class Level5Test {

    @Before
    public void setUp() {
        seed();
    }

    /** Drags a piece of 10point8 onto a blank, dropping it at x. */
    static void place(Activity q, int piece, int blank, int x) {
        drop(q.findViewById(piece), q.findViewById(blank), x);
    }

    /**
     * Each row is {piece, blank, x}, eleven rows. Rows that share a blank differ only in x, so the
     * order of ids and offsets matters.
     */
    static final int[][] PIECES = { { R.id.imgAns1, R.id.imgBlank1, 10 }, { R.id.imgAns2, R.id.imgBlank3, 10 },
            { R.id.imgAns3, R.id.imgBlank3, 60 }, { R.id.imgAns4, R.id.imgBlank5, 10 },
            { R.id.imgAns5, R.id.imgBlank5, 60 }, { R.id.imgAns6, R.id.imgBlank6, 10 },
            { R.id.imgAns7, R.id.imgBlank8, 10 }, { R.id.imgAns8, R.id.imgBlank8, 60 },
            { R.id.imgAns9, R.id.imgBlank10, 10 }, { R.id.imgAns10, R.id.imgBlank10, 60 },
            { R.id.imgAns11, R.id.imgBlank11, 10 } };

    @Test
    public void playsTheLevelAndReturnsToTheMap() {
        tap(open(Question10.class), R.id.q10p2circle3);
        tap(follow(Question10point2.class), R.id.q10p2circle3);
        tap(follow(Question10point3.class), R.id.q10p2circle1);
        tap(follow(Question10point4.class), R.id.q10p2circle3);
        Question10point5 q5 = follow(Question10point5.class);
        // 10point5 takes hat3 on the hat drop, 10point6 one circle onto another, and 10point7 two
        // colours, before 10point8 takes every row of PIECES.
        drop(q5.findViewById(R.id.hat3), q5.findViewById(R.id.hatdrop));
        Question10point6 q6 = follow(Question10point6.class);
        drop(q6.findViewById(R.id.q10p5circle1img), q6.findViewById(R.id.q10p5circle6img));
        Question10point7 q7 = follow(Question10point7.class);
        drop(q7.findViewById(R.id.colorYellow), q7.findViewById(R.id.linearTop));
        drop(q7.findViewById(R.id.colorOrange), q7.findViewById(R.id.linearMiddle));
        Question10point8 q8 = follow(Question10point8.class);
        for (int[] p : PIECES)
            place(q8, p[0], p[1], p[2]);
        tap(follow(Question10point9.class), R.id.q10p2circle1);
        assertEquals(GameMap.class.getName(), next().getComponent().getClassName());
        assertTrue(GameMap.flag);
        // 90 is the level-5 total after all nine screens.
        assertEquals(90, total(5));
    }

    @Test
    public void resetsAfterTheAllowedWrongAnswers() {
        Question10 q = open(Question10.class);
        // One wrong tap brings no dialog. The second brings it without adding points, and yes
        // restarts Question10 with circle1 back on its default drawable.
        tap(q, R.id.q10p2circle1);
        assertNull(inDialog(R.id.yes_btn));
        tap(q, R.id.q10p2circle2);
        assertEquals(0, total(5));
        inDialog(R.id.yes_btn).performClick();
        Question10 again = follow(Question10.class);
        assertEquals(R.drawable.q_default_a, bg(again.findViewById(R.id.q10p2circle1)));

        // The old dialog is dismissed so that the checks on 10point6 only find a dialog that
        // screen shows.
        ShadowDialog.getLatestDialog().dismiss();
        Question10point6 q6 = open(Question10point6.class);
        drop(q6.findViewById(R.id.q10p5circle1img), q6.findViewById(R.id.q10p5circle2img));
        drop(q6.findViewById(R.id.q10p5circle1img), q6.findViewById(R.id.q10p5circle3img));
        assertNull(inDialog(R.id.yes_btn));
        // Only the third wrong drop of circle1 brings the dialog. Yes then leaves glstatus[9][5],
        // the slot this test reads, null.
        drop(q6.findViewById(R.id.q10p5circle1img), q6.findViewById(R.id.q10p5circle4img));
        inDialog(R.id.yes_btn).performClick();
        assertNull(GlobalShared.getInstance().glstatus[9][5]);
        follow(Question10point6.class);
    }

    @Test
    public void puzzlesCompleteOnlyWhenEveryPieceIsPlaced() {
        Question10point7 q7 = open(Question10point7.class);
        // The first drop alone starts nothing. Orange on the middle then completes 10point7 and
        // leads to 10point8.
        drop(q7.findViewById(R.id.colorYellow), q7.findViewById(R.id.linearLeft));
        assertNull(next());
        drop(q7.findViewById(R.id.colorOrange), q7.findViewById(R.id.linearMiddle));
        Question10point8 q8 = follow(Question10point8.class);
        // Every row but the last, so the puzzle stays one piece short.
        for (int i = 0; i < PIECES.length - 1; i++)
            place(q8, PIECES[i][0], PIECES[i][1], PIECES[i][2]);
        assertNull(next());
        // 10 after the finished 10point7 and ten of eleven pieces. The last piece finishes
        // 10point8 and brings the total to 20.
        assertEquals(10, total(5));
        place(q8, R.id.imgAns11, R.id.imgBlank11, 10);
        follow(Question10point9.class);
        assertEquals(20, total(5));
    }

    @Test
    public void dropsOnTheWrongPlaceAreRefused() {
        Question10point8 q8 = open(Question10point8.class);
        services();
        // imgAns5 belongs on blank5 at x 60, not 10, and imgAns2 belongs on blank3. Both drops are
        // refused.
        place(q8, R.id.imgAns5, R.id.imgBlank5, 10);
        place(q8, R.id.imgAns2, R.id.imgBlank1, 10);
        // Idling the main looper runs any posted work, so the checks below see the screen after
        // the drops have been handled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, q8.findViewById(R.id.imgAns5).getVisibility());
        assertEquals(View.VISIBLE, q8.findViewById(R.id.imgAns2).getVisibility());
        assertEquals(R.drawable.blnk_5_que3, bg(q8.findViewById(R.id.imgBlank5)));
        // One wrong sound per refused drop.
        assertEquals(2, Collections.frequency(services(), "WrongAnswerService"));

        Question10point5 q5 = open(Question10point5.class);
        // The full run puts hat3 on the hat drop. hat1 is refused: it stays visible, plays the
        // wrong sound, starts nothing and adds no points.
        drop(q5.findViewById(R.id.hat1), q5.findViewById(R.id.hatdrop));
        assertEquals(View.VISIBLE, q5.findViewById(R.id.hat1).getVisibility());
        assertTrue(services().contains("WrongAnswerService"));
        assertNull(next());
        assertEquals(0, total(5));
    }

    @Test
    public void restoresTheAnswersOnReentry() {
        tap(open(Question10.class), R.id.q10p2circle3);
        Question10 again = open(Question10.class);
        // The right tap is kept, so the reopened screen shows circle3 marked correct.
        assertEquals(R.drawable.correct_c, bg(again.findViewById(R.id.q10p2circle3)));

        Question10point5 q5 = open(Question10point5.class);
        drop(q5.findViewById(R.id.hat3), q5.findViewById(R.id.hatdrop));
        Question10point5 q5again = open(Question10point5.class);
        // A reopened 10point5 hides hat3 and shows the wizard image with the hat on.
        assertEquals(View.INVISIBLE, q5again.findViewById(R.id.hat3).getVisibility());
        assertEquals(R.drawable.three_sad_wizards_4_1_withhat, bg(q5again.findViewById(R.id.wizardimg)));
    }
}
