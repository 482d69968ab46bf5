/*
 * Stores per-language player profiles and per-activity scores in one SQLite database through
 * SQLiteOpenHelper. It keeps separate user and score tables for each of en, kg and ru. The
 * constructor fixes the current language from the default shared preferences. open() must run
 * before any insert, update or fetch, since they all use the database it assigns. Seeding and name
 * or image edits write to all three language tables, while score, level and point updates and all
 * fetches touch only the current language's tables. calculatepoints reads per-level totals from
 * fetchScore and writes a summary into the user row.
 */
package kg.avisa.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import kg.avisa.readbyplaying.ProfileModel;

public class DbAdapter {

    /**
     * Name of the SQLite file the helper opens; together with database_version it is fixed when
     * the helper is built in the constructor.
     */
    private static String DB_NAME = "Kidstory";
    private android.database.sqlite.SQLiteDatabase database;
    private DatabaseHelper helper;
    private int database_version = 1;
    private String TAG = getClass().getSimpleName();
    private String user_table = "user";
    private String score_table = "score";
    private String leveltracker_table = "leveltracker";
    private String activitytracker_table = "activitytracker";
    /**
     * Language suffixes in a fixed order: indexes 0, 1 and 2 build the table names in the create
     * statements, and the seeding and all-language update loops walk this array, so a new language
     * needs both a new entry and its own create statements.
     */
    private String langs[] = {"en", "kg", "ru"};

    /**
     * Score table for one language, for example scoreen for index 0: one row per user, level and
     * activity with no key or unique constraint, so inserting the same defaults twice leaves
     * duplicate rows and a later update changes every matching row.
     */
    private String scoretablestatement = "CREATE TABLE " + "score" + langs[0]
            + " (level_id INTEGER,"
            + "act_id INTEGER,"
            + "score INTEGER DEFAULT 0 ,"
            + " user_id INTEGER DEFAULT 1" + ");";

    private String scoretablestatementkg = "CREATE TABLE " + "score" + langs[1]
            + " (level_id INTEGER,"
            + "act_id INTEGER,"
            + "score INTEGER DEFAULT 0 ," + " user_id INTEGER DEFAULT 1"
            + ");";

    private String scoretablestatementrus = "CREATE TABLE " + "score" + langs[2]
            + " (level_id INTEGER,"
            + "act_id INTEGER,"
            + "score INTEGER DEFAULT 0 ," + " user_id INTEGER DEFAULT 1"
            + ");";

    /**
     * User table for one language, one row per user id, holding name, image path, current and
     * maximum level and the points total written by calculatepoints; like the score tables it has
     * no key.
     */
    private String usertablestatement = "CREATE TABLE " + "user" + langs[0]
            + " (user_id INTEGER,"
            + "user_name text,"
            + "profile_image text,"
            + "current_level integer,"
            + "max_level integer,"
            + "points integer"
            + ");";

    private String usertablestatementkg = "CREATE TABLE " + "user" + langs[1]
            + " (user_id INTEGER," + "user_name text," + "profile_image text,"
            + "current_level integer," + "max_level integer,"
            + "points integer" + ");";

    private String usertablestatementrus = "CREATE TABLE " + "user" + langs[2]
            + " (user_id INTEGER," + "user_name text," + "profile_image text,"
            + "current_level integer," + "max_level integer,"
            + "points integer" + ");";

    /**
     * Suffix of the tables used by the single-language methods, read once in the constructor, so a
     * language change only takes effect on a newly built adapter.
     */
    private String lang;
    private Context context;

    /**
     * Builds the helper but opens nothing; the stored local_lang preference defaults to en, and
     * only en, kg and ru have tables created in onCreate.
     */
    public DbAdapter(Context context) {
        this.context = context;
        helper = new DatabaseHelper(context, DB_NAME, null, database_version);
        lang = PreferenceManager.getDefaultSharedPreferences(context).getString("local_lang", "en");
    }

    /**
     * Opens or creates the database, running onCreate on first use, and returns this so calls can
     * be chained; every insert, update and fetch below needs it first.
     */
    public DbAdapter open() throws SQLException {
        database = helper.getWritableDatabase();
        return this;
    }

    /**
     * Closes through the helper, which owns the database handed out by open.
     */
    public void close() {
        helper.close();
    }

    /**
     * Inner, non-static helper so its callbacks can read the outer create statements.
     */
    class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context, String name,
                              SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        /**
         * Runs once when the database file is first created and builds all six tables: score then
         * user for en, kg and ru.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(scoretablestatement);
            db.execSQL(scoretablestatementkg);
            db.execSQL(scoretablestatementrus);
            db.execSQL(usertablestatement);
            db.execSQL(usertablestatementkg);
            db.execSQL(usertablestatementrus);

        }

        /**
         * Called only when database_version is raised above the version stored in the file; it
         * reruns the create statements on the existing database.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onCreate(db);
        }
    }

    /**
     * Seeds zero scores for one level: for each of the three languages, user ids 1 to 5 and
     * activity ids 1 to totalactivitiesperlevel. For example level 2 with 4 activities inserts 3 ×
     * 5 × 4 = 60 rows; zero or a negative count inserts none.
     */
    public void insertDefaultScore(int level, int totalactivitiesperlevel) {
        ContentValues values;
        for (int language = 0; language < langs.length; language++) {//for languages
            for (int a = 1; a <= 5; a++) {//for users
                for (int j = 1; j <= totalactivitiesperlevel; j++) {
                    values = new ContentValues();
                    values.put("user_id", a);
                    values.put("level_id", level);
                    values.put("act_id", j);
                    values.put("score", 0);
                    database.insert("score" + langs[language], null, values);
                }
            }
        }
    }

    /**
     * Seeds one profile, user 1 named Name1 at current level 0 and max level 1 with an empty image
     * path and no points, into each language's user table; the inner loop runs exactly once.
     */
    public void insertDefaultUser() {
        ContentValues values;
        for (int language = 0; language < langs.length; language++) {//for languages
            for (int a = 1; a <= 1; a++) {//for users
                values = new ContentValues();
                values.put("user_id", a);
                values.put("current_level", 0);
                values.put("max_level", 1);
                values.put("points", 0);
                values.put("profile_image", "");
                values.put("user_name", "Name" + a);
                database.insert("user" + langs[language], null, values);
            }
        }
    }

    /**
     * Adds a default profile for the given id to all three language tables, named Name plus the
     * id, so id 3 gives Name3; nothing checks whether the id already exists, so a repeat adds a
     * second row.
     */
    public void insertUser(int userid) {

        ContentValues values;
        int a = userid;
        for (int language = 0; language < langs.length; language++) {
            values = new ContentValues();
            values.put("user_id", userid);
            values.put("current_level", 0);
            values.put("max_level", 1);
            values.put("points", 0);
            values.put("profile_image", "");
            values.put("user_name", "Name" + a);
            database.insert("user" + langs[language], null, values);
        }

    }

    /**
     * Reads every row of the current language's user table into models in table order, taking
     * columns by position 0 to 5 to match the projection. An empty table gives an empty list; an
     * exception is swallowed and the rows read so far are returned, and the cursor is closed in
     * every case.
     */
    public ArrayList<ProfileModel> fetchUsersProfile() {
        android.database.Cursor cursor = null;
        ArrayList<ProfileModel> records = new ArrayList<ProfileModel>();
        try {
            cursor = database.query("user" + lang, new String[]{"user_id",
                            "user_name", "profile_image", "current_level",
                            "max_level", "points"}, null, null,
                    null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    ProfileModel model = new ProfileModel();
                    model.setUserid(cursor.getInt(0));
                    model.setUsername(cursor.getString(1));
                    model.setUserImage(cursor.getString(2));
                    model.setCurrentlevel(cursor.getInt(3));
                    model.setMaxlevel(cursor.getInt(4));
                    model.setPoints(cursor.getInt(5));
                    records.add(model);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return records;
    }

    /**
     * Returns a list holding at most the first row for user_id; points is not in the projection,
     * so it is not set on the model. No match or an error gives an empty list.
     */
    public ArrayList<ProfileModel> fetchCurrentUsersProfile(int user_id) {
        android.database.Cursor cursor = null;
        ArrayList<ProfileModel> records = new ArrayList<ProfileModel>();
        try {
            cursor = database.query("user" + lang, new String[]{
                            "user_id", "user_name", "profile_image",
                            "current_level", "max_level"}, "user_id="
                            + user_id, null, null, null,
                    null);

            if (cursor != null && cursor.moveToFirst()) {
                ProfileModel model = new ProfileModel();
                model.setUserid(cursor.getInt(0));
                model.setUsername(cursor.getString(1));
                model.setUserImage(cursor.getString(2));
                model.setCurrentlevel(cursor.getInt(3));
                model.setMaxlevel(cursor.getInt(4));
                records.add(model);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return records;

    }

    /**
     * Writes one activity's score for a user in the current language. For ru the rows are
     * addressed at level_id minus 4, so a call for level 5 updates level 1 rows; other languages
     * use level_id as given. Every matching row changes, and no row is added when none matches.
     */
    public void update(int level_id, int score, int act_id, int user_id) {
        if (!lang.equals("ru")) {
            ContentValues values = new ContentValues();
            values.put("score", score);
            database.update("score" + lang, values, "user_id =" + user_id
                            + " and level_id=" + level_id + " and act_id=" + act_id,
                    null);

        } else {
            ContentValues values = new ContentValues();
            values.put("score", score);
            database.update("score" + lang, values, "user_id =" + user_id
                            + " and level_id=" + (level_id - 4) + " and act_id=" + act_id,
                    null);
        }
    }

    /**
     * Sets max_level only in the current language's user table.
     */
    public void updateMaxLevel(int maxlevel, int user_id) {
        ContentValues values = new ContentValues();
        values.put("max_level", maxlevel);
        database.update("user" + lang, values, "user_id =" + user_id, null);
    }

    /**
     * Sets the image path for the user in all three language tables, so the profile picture is
     * shared across languages.
     */
    public void updateUserImage(String path, int user_id) {
        for (int language = 0; language < langs.length; language++) {//repeat for alllanguages
            ContentValues values = new ContentValues();
            values.put("profile_image", path);
            database.update("user" + langs[language], values, "user_id =" + user_id, null);
        }
    }

    /**
     * Sets current_level in the current language's table; for ru the stored value is currentlevel
     * minus 4, so 6 becomes 2, the same offset update applies to level ids.
     */
    public void updateCurrentLevel(int currentlevel, int user_id) {
        if (!lang.equals("ru")) {
            ContentValues values = new ContentValues();
            values.put("current_level", currentlevel);
            database.update("user" + lang, values, "user_id =" + user_id, null);
        } else {
            ContentValues values = new ContentValues();
            values.put("current_level", currentlevel - 4);
            database.update("user" + lang, values, "user_id =" + user_id, null);
        }
    }

    /**
     * Renames the user in every language table.
     */
    public void updateUserName(String userName, int user_id) {
        for (int language = 0; language < langs.length; language++) {
            ContentValues values = new ContentValues();
            values.put("user_name", userName);
            database.update("user" + langs[language], values, "user_id =" + user_id, null);
        }
    }

    // getscore
    public int fetchScore(int level_id, int user_id) {
        // Sums the score column over all of a user's activity rows for one level in the current
        // language; four activities scored 20, 20, 0 and 20 give 60. No rows or an error give 0.
        android.database.Cursor cursor = null;
        int totalscore = 0;
        try {

            cursor = database.query("score" + lang, new String[]{"score"},
                    "level_id=" + level_id + " and user_id=" + user_id, null,
                    null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    totalscore = totalscore + cursor.getInt(0);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return totalscore;
    }

    /**
     * Returns max_level then current_level from the user's first row, or an empty list if none
     * matched or the query failed, so callers must check the size before reading by index.
     */
    public ArrayList<Integer> getMaxAndCurrentlevel(int user_id) {
        android.database.Cursor cursor = null;
        ArrayList<Integer> temp = new ArrayList<>();
        try {

            // The single projection string carries both names and lands in the select list as two
            // columns, so index 0 is max_level and index 1 is current_level.
            cursor = database.query(
                    "user" + lang,
                    new String[]{"max_level,current_level"},
                    "user_id=" + user_id, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                temp.add(cursor.getInt(0));
                temp.add(cursor.getInt(1));

            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return temp;
    }

    /**
     * Converts the totals of levels 1 to 10 into points and stores them in the user's row for the
     * current language. Each level adds 3 for a total of at least 85, 2 for 60 to 84, 1 for 1 to
     * 59, and nothing for 0 or less; totals 90, 70 and 20 with the rest 0 give 3 + 2 + 1 = 6.
     */
    public void calculatepoints(int user_id) {

        int actual_point = 0;

        // Fixed range of levels 1 to 10; scores stored for higher levels never count toward
        // points.
        for (int i = 1; i < 11; i++) {

            int temppoints = 0;

            temppoints = fetchScore(i, user_id);

            if (temppoints >= 85) {

                actual_point = actual_point + 3;
            } else if (temppoints >= 60 && temppoints < 85) {

                actual_point = actual_point + 2;
            } else if (temppoints > 0 && temppoints < 60) {

                actual_point = actual_point + 1;
            }

        }

        ContentValues values = new ContentValues();
        values.put("points", actual_point);
        database.update("user" + lang, values, "user_id =" + user_id, null);

    }

}
