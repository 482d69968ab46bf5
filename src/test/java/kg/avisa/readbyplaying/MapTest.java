/*
 * Checks GameMap against score rows written per language: which level icons are open or locked,
 * the star image for a level's score, the redraw after a language button or a return, the summary
 * dialog for a finished level, and what a level click starts. The @Before seeds rows through db(),
 * which switches the app's language around each DbAdapter so that the adapter reaches that
 * language's tables. map() builds a new GameMap on every call, so each check reads the rows as
 * they stand at that moment.
 */
package kg.avisa.readbyplaying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static kg.avisa.questions.QuizPlay.bg;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import kg.avisa.bookshow.BookShowActivity;
import kg.avisa.database.DbAdapter;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    Application app;

    /**
     * Each test starts in English with GameMap.flag cleared; the summary test sets the flag itself
     * to get its dialog.
     */
    @Before
    public void seed() {
        app = RuntimeEnvironment.getApplication();
        ((App) app).changeLang("en");
        // Only English gets rows from the null call; for Kyrgyz and Russian the adapter is just
        // opened and closed.
        for (String lang : new String[] {"en", "kg", "ru"})
            db(lang, null);
        GameMap.flag = false;
    }

    /** Seeds (when called with null) or runs one change on the given language's tables. */
    void db(String lang, java.util.function.Consumer<DbAdapter> change) {
        // The language is saved here and restored at the end, so a call leaves the app in the
        // language the test chose.
        String was = ((App) app).getLang();
        ((App) app).changeLang(lang);
        // Made after changeLang, because a DbAdapter works on the tables of the language current
        // when it is made, as HomePageTest shows.
        DbAdapter db = new DbAdapter(app);
        db.open();
        if (change == null) {
            if (lang.equals("en")) {
                // Each of the ten levels gets insertDefaultScore(level, 10), then the default user
                // is added.
                for (int level = 1; level <= 10; level++)
                    db.insertDefaultScore(level, 10);
                db.insertDefaultUser();
            }
        } else {
            // The change may also assert, as the max-level checks do, since it runs while the
            // adapter is open.
            change.accept(db);
        }
        db.close();
        ((App) app).changeLang(was);
    }

    GameMap map() {
        // setup() runs the full create, start and resume cycle, so each call reads the current
        // rows.
        return Robolectric.buildActivity(GameMap.class).setup().get();
    }

    @Test
    public void levelsUnlockOneAtATimeAndShowStarsFromScores() {
        // With only the seeded rows, level 1 is open, level 2 is locked and level 1 shows no
        // stars.
        GameMap map = map();
        assertEquals(R.drawable.level1_ic_land, bg(map.findViewById(R.id.imglevel1)));
        assertEquals(R.drawable.level_bl_land, bg(map.findViewById(R.id.imglevel2)));
        assertEquals(View.INVISIBLE, map.findViewById(R.id.imglevel1Stars).getVisibility());

        db("en", d -> { d.update(1, 20, 1, 1); d.update(2, 20, 1, 1); });
        map = map();
        assertEquals(R.drawable.level2_ic_land, bg(map.findViewById(R.id.imglevel2)));
        assertEquals(R.drawable.level_bl_land, bg(map.findViewById(R.id.imglevel3)));
        assertEquals(R.drawable.star_rated_1, bg(map.findViewById(R.id.imglevel1Stars)));
        assertEquals(View.VISIBLE, map.findViewById(R.id.imglevel1Stars).getVisibility());
        // Opening again with unchanged rows opens level 3, so the unlock advances one level per
        // opening of the map.
        map = map();
        assertEquals(R.drawable.level3_ic_land, bg(map.findViewById(R.id.imglevel3)));
        assertEquals(R.drawable.level_bl_land, bg(map.findViewById(R.id.imglevel4)));
    }

    @Test
    public void unlockingStopsAtThreeInRussianAndTenElsewhere() {
        // The Russian max is set to 3 and level 7 is scored; after a map opens, the stored max is
        // still 3.
        db("ru", d -> { d.updateMaxLevel(3, 1); d.update(7, 20, 1, 1); });
        ((App) app).changeLang("ru");
        map();
        // get(0) of getMaxAndCurrentlevel(1) is read as user 1's stored max level.
        db("ru", d -> assertEquals(3, d.getMaxAndCurrentlevel(1).get(0).intValue()));

        // Kyrgyz starts at max 9 with levels 9 and 10 scored: the first opening shows level 10
        // open, and the second leaves the stored max at 10 rather than 11.
        db("kg", d -> { d.updateMaxLevel(9, 1); d.update(9, 20, 1, 1); d.update(10, 20, 1, 1); });
        ((App) app).changeLang("kg");
        GameMap map = map();
        assertEquals(R.drawable.level10_ic_land, bg(map.findViewById(R.id.imglevel10)));
        map();
        db("kg", d -> assertEquals(10, d.getMaxAndCurrentlevel(1).get(0).intValue()));
    }

    @Test
    public void starsFollowThe85And60Thresholds() {
        // The pairs 85/84 and 60/59 sit on either side of the two thresholds: 85 gives three
        // stars, 84 and 60 give two, 59 gives one, and unscored level 7 shows none.
        db("en", d -> { d.update(1, 85, 1, 1); d.update(4, 84, 1, 1); d.update(5, 60, 1, 1); d.update(6, 59, 1, 1); });
        GameMap map = map();
        assertEquals(R.drawable.star_rated_3, bg(map.findViewById(R.id.imglevel1Stars)));
        assertEquals(R.drawable.star_rated_2, bg(map.findViewById(R.id.imglevel4Stars)));
        assertEquals(R.drawable.star_rated_2, bg(map.findViewById(R.id.imglevel5Stars)));
        assertEquals(R.drawable.star_rated_1, bg(map.findViewById(R.id.imglevel6Stars)));
        assertEquals(View.INVISIBLE, map.findViewById(R.id.imglevel7Stars).getVisibility());
    }

    @Test
    public void aFinishedLevelShowsItsSummaryOnceAndTheMapRedrawsOnReturn() {
        // Level 1 gets 20 and 50 under different third arguments; if the stars follow the level's
        // total, 70 lies between 60 and 85, which matches the second star shown and the third
        // hidden.
        db("en", d -> { d.update(1, 20, 1, 1); d.update(1, 50, 2, 1); d.updateCurrentLevel(1, 1); });
        // Setting the flag before opening makes the map show the current level's summary; the map
        // clears the flag again, as asserted below.
        GameMap.flag = true;
        ActivityController<GameMap> controller = Robolectric.buildActivity(GameMap.class).setup();
        Dialog summary = ShadowDialog.getLatestDialog();
        assertEquals("Name1", ((TextView) summary.findViewById(R.id.txtName)).getText().toString());
        assertEquals("Book 1", ((TextView) summary.findViewById(R.id.txtBookName)).getText().toString());
        assertEquals(View.VISIBLE, summary.findViewById(R.id.img_start2).getVisibility());
        assertEquals(View.INVISIBLE, summary.findViewById(R.id.img_start3).getVisibility());
        assertTrue(!GameMap.flag);

        // Pausing, writing 90 for level 1 under a third argument of 3 and resuming shows three
        // stars, so the map rereads the scores on resume.
        controller.pause();
        db("en", d -> d.update(1, 90, 3, 1));
        controller.resume();
        assertEquals(R.drawable.star_rated_3, bg(controller.get().findViewById(R.id.imglevel1Stars)));
    }

    @Test
    public void languageButtonsRedrawTheMap() {
        GameMap map = map();
        // Russian hides level 4 and labels the first book 'Книга 5'; Kyrgyz shows level 10;
        // English hides level 8.
        map.findViewById(R.id.img_rus).performClick();
        assertEquals(View.INVISIBLE, map.findViewById(R.id.imglevel4).getVisibility());
        assertEquals("Книга 5", ((TextView) map.findViewById(R.id.textView1)).getText().toString());
        map.findViewById(R.id.img_kg).performClick();
        assertEquals(View.VISIBLE, map.findViewById(R.id.imglevel10).getVisibility());
        assertEquals("1-китеп", ((TextView) map.findViewById(R.id.textView1)).getText().toString());
        map.findViewById(R.id.img_eng).performClick();
        assertEquals(View.INVISIBLE, map.findViewById(R.id.imglevel8).getVisibility());
        assertEquals("Book 1", ((TextView) map.findViewById(R.id.textView1)).getText().toString());
    }

    @Test
    public void anOpenLevelOpensItsBookALockedOneNothingALaterOneTheUpdateDialog() {
        GameMap map = map();
        // Level 3 is locked with the seeded rows, so clicking it starts nothing.
        map.findViewById(R.id.imglevel3).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        // Level 1 starts BookShowActivity with the book path and level as extras, and finishes the
        // map.
        map.findViewById(R.id.imglevel1).performClick();
        Intent book = shadowOf(app).getNextStartedActivity();
        assertEquals(BookShowActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("books/1_eng_kg", book.getStringExtra("filename"));
        assertEquals(1, book.getIntExtra("level", 0));
        assertTrue(map.isFinishing());

        // With the Kyrgyz max at 8, clicking level 8 starts no book and instead shows an alert
        // with level_next_update.
        db("kg", d -> d.updateMaxLevel(8, 1));
        ((App) app).changeLang("kg");
        map = map();
        map.findViewById(R.id.imglevel8).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.level_next_update),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void russianButtonsOpenBooksFiveToSeven() {
        db("ru", d -> d.updateMaxLevel(3, 1));
        ((App) app).changeLang("ru");
        // The max level is set both in the Russian rows and through Global.setMaxLevel before any
        // map opens.
        Global.setMaxLevel(app, 3);
        // A new map is built each round because a level click finishes the map. Slot n opens book
        // n + 4: slot 1 gives books/5_rus and level 5, and slot 3 gives books/7_rus and level 7.
        for (int slot = 1; slot <= 3; slot++) {
            GameMap map = map();
            map.findViewById(new int[] {R.id.imglevel1, R.id.imglevel2, R.id.imglevel3}[slot - 1]).performClick();
            Intent book = shadowOf(app).getNextStartedActivity();
            assertEquals("books/" + (slot + 4) + "_rus", book.getStringExtra("filename"));
            assertEquals(slot + 4, book.getIntExtra("level", 0));
        }
    }
}
