/*
 * Checks DbAdapter against the real Kidstory database. seeded picks the language, opens the
 * adapter and inserts the default scores and user; column reads one number straight from the
 * tables to see which language's table a call changed.
 */
package kg.avisa.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbAdapterTest {

    static DbAdapter seeded(String lang) {
        Application app = RuntimeEnvironment.getApplication();
        // The language goes in before the adapter is built, since the adapter reads it from these
        // preferences.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("local_lang", lang).commit();
        DbAdapter db = new DbAdapter(app);
        db.open();
        for (int level = 1; level <= 10; level++)
            db.insertDefaultScore(level, 10);
        db.insertDefaultUser();
        return db;
    }

    static int column(String sql) {
        // Flag 0 is OPEN_READWRITE; the file is opened apart from the adapter, and the first
        // column of the first row is returned.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("Kidstory").getPath(), null, 0);
        Cursor cursor = db.rawQuery(sql, null);
        try {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
            db.close();
        }
    }

    @Test
    public void scoresLevelsPointsAndPlayersAreKeptPerLanguage() {
        DbAdapter db = seeded("kg");
        db.update(2, 20, 1, 1);
        db.update(2, 20, 3, 1);
        // Two scores of 20 for level 2 add up to 40 for player 1, while player 2 has none.
        assertEquals(40, db.fetchScore(2, 1));
        assertEquals(0, db.fetchScore(2, 2));
        db.updateMaxLevel(3, 1);
        db.updateCurrentLevel(2, 1);
        // The list holds the max level first, then the current level.
        assertEquals(Arrays.asList(3, 2), db.getMaxAndCurrentlevel(1));
        db.calculatepoints(1);
        // A level total of 40 earns 1 point, and only the Kyrgyz user table gets it.
        assertEquals(1, column("select points from userkg where user_id=1"));
        assertEquals(0, column("select points from useren where user_id=1"));

        db.updateUserName("Aigul", 1);
        db.updateUserImage("aW1n", 1);
        assertEquals("Aigul", db.fetchCurrentUsersProfile(1).get(0).getUsername());
        assertEquals("aW1n", db.fetchCurrentUsersProfile(1).get(0).getUserImage());
        // The name and picture also reach the Russian table while Kyrgyz is chosen.
        assertEquals(1, column("select count(*) from userru where user_name='Aigul' and profile_image='aW1n'"));
        db.insertUser(2);
        assertEquals(2, db.fetchUsersProfile().size());
        assertEquals("Name2", db.fetchCurrentUsersProfile(2).get(0).getUsername());
        // A new player is named Name plus its id and starts at level 0.
        assertEquals(0, db.fetchCurrentUsersProfile(2).get(0).getCurrentlevel());
        db.close();
    }

    @Test
    public void russianShiftsLevelsDownByFour() {
        DbAdapter db = seeded("ru");
        db.update(5, 20, 1, 1);
        db.updateCurrentLevel(6, 1);
        // Level 5 is stored as level_id 1, and current level 6 reads back as 2.
        assertEquals(20, column("select sum(score) from scoreru where level_id=1"));
        assertEquals(0, column("select sum(score) from scoreru where level_id=5"));
        assertEquals(2, db.getMaxAndCurrentlevel(1).get(1).intValue());
        db.close();
    }

    @Test
    public void pointsFollowThe85And60Thresholds() {
        DbAdapter db = seeded("en");
        db.update(1, 85, 1, 1);
        db.update(2, 84, 1, 1);
        db.update(3, 60, 1, 1);
        db.update(4, 59, 1, 1);
        db.update(5, 1, 1, 1);
        db.calculatepoints(1);
        // A score of 85 or more gives 3 points, 60 to 84 gives 2, and 1 to 59 gives 1; levels
        // never updated add nothing.
        assertEquals(3 + 2 + 2 + 1 + 1, column("select points from useren where user_id=1"));
        db.close();
    }
}
