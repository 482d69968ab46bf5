/*
 * Launches SplashScreen twice on the same application. The first launch must seed the Kidstory
 * database and set the dbstatus preference, both launches must hand over to HomePage, and the
 * second launch must add no rows.
 */
package kg.avisa.readbyplaying;

import static kg.avisa.questions.QuizPlay.bg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kg.avisa.pref.Prefs;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    SplashScreen splash;

    /** Lets the splash's background task finish and returns the screen it opens. */
    Intent launchSplash() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null)
                return next;
        }
        return null;
    }

    /**
     * Opens the database file read-only, bypassing DbAdapter, so any language's table can be
     * counted whatever the app's language is.
     */
    static long count(String table) {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("Kidstory").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try {
            return DatabaseUtils.queryNumEntries(db, table);
        } finally {
            db.close();
        }
    }

    @Test
    public void firstLaunchSeedsTheDatabaseOnceAndOpensHomePage() throws Exception {
        Intent next = launchSplash();
        assertEquals(R.drawable.logo_main_port_eng, bg(splash.findViewById(R.id.imgview1)));
        assertNotNull(next);
        assertEquals(HomePage.class.getName(), next.getComponent().getClassName());
        assertTrue(Prefs.getBoolean(RuntimeEnvironment.getApplication(), "dbstatus", false));
        // Ten levels of ten activities for five users, and user 1, in each language.
        for (String lang : new String[] {"en", "kg", "ru"}) {
            assertEquals(500, count("score" + lang));
            assertEquals(1, count("user" + lang));
        }

        // A second launch still opens HomePage and leaves the counts at 500 and 1, so the seeding
        // runs only once.
        next = launchSplash();
        assertEquals(HomePage.class.getName(), next.getComponent().getClassName());
        assertEquals(500, count("scoreen"));
        assertEquals(1, count("userkg"));
    }
}
