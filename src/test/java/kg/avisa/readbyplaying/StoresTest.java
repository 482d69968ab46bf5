/*
 * Robolectric tests that the app's stored profiles, question books, profile details and global
 * settings read back what was written, and that a level status object paints answer views in its
 * colours. The first test starts with empty storage, lets the home page seed the profiles, then
 * overwrites single entries and checks that others are untouched. The second test sets answer
 * states and applies colours only on the final call.
 */
package kg.avisa.readbyplaying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kg.avisa.bookshow.BookShowActivity;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    @Test
    public void savedStoresReadBackWhatWasKept() {
        Application app = RuntimeEnvironment.getApplication();
        // Before any write, the getter returns null rather than an empty list.
        assertNull(CommonUtils.getProfile1(app));
        // The first home page seeds ten levels in each of the five profiles.
        Robolectric.buildActivity(HomePage.class).setup();
        assertEquals(10, CommonUtils.getProfile1(app).size());
        assertEquals(10, CommonUtils.getProfile5(app).size());
        // Replacing profile 3 with one level must leave profile 2 at its seeded ten, as checked
        // next.
        CommonUtils.setProfile3(app, new ArrayList<LevelModel>(Arrays.asList(new LevelModel())));
        assertEquals(1, CommonUtils.getProfile3(app).size());
        assertEquals(10, CommonUtils.getProfile2(app).size());

        assertNull(CommonUtils3.getprofile2book(app));
        ArrayList<ArrayList<QuestionModel>> book = new ArrayList<ArrayList<QuestionModel>>();
        book.add(new ArrayList<QuestionModel>(Arrays.asList(new QuestionModel(), new QuestionModel())));
        CommonUtils3.setprofile2book(app, book);
        assertEquals(2, CommonUtils3.getprofile2book(app).get(0).size());
        // Saving the profile 2 book does not fill the profile 4 book, which stays null.
        assertNull(CommonUtils3.getprofile4book(app));

        assertNull(ProfileUtils.getProfileDetails(app));
        ProfileUtils.setProfileDetails(app, new ArrayList<ProfileModel>(Arrays.asList(new ProfileModel())));
        assertEquals(1, ProfileUtils.getProfileDetails(app).size());

        // With nothing saved, the max level reads back as 7.
        assertEquals(7, Global.getMaxLevel(app));
        Global.setMaxLevel(app, 10);
        Global.setSelectedProfile(app, 4);
        Global.setMusicStatus(app, false);
        Global.setActionSoundStatus(app, false);
        assertEquals(10, Global.getMaxLevel(app));
        assertEquals(4, Global.getSelectedProfile(app));
        assertFalse(Global.getMusicStatus(app));
        assertFalse(Global.getActionSoundStatus(app));

        BookReaderHelper.ReadPdf(app, 3, "_eng_kg.pdf");
        // Drains the intent started by ReadPdf, so the next one read comes from readCurrentPdf.
        shadowOf(app).getNextStartedActivity();
        BookReaderHelper.readCurrentPdf(app);
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(BookShowActivity.class.getName(), again.getComponent().getClassName());
        // Level 3 plus "_eng_kg.pdf" yields "books/3_eng_kg": the level is prefixed, ".pdf"
        // dropped, and the path put under books/.
        assertEquals("books/3_eng_kg", again.getStringExtra("filename"));
        assertEquals(3, again.getIntExtra("level", 0));
    }

    @Test
    public void answerStatesMarkTheirViewsInColour() {
        View right = new View(RuntimeEnvironment.getApplication());
        right.setId(1);
        View wrong = new View(RuntimeEnvironment.getApplication());
        wrong.setId(2);
        GameLevelStatus status = new GameLevelStatus(0, "#00FF00", "#FF0000", right, wrong);
        // State 1 maps to the first colour, state 0 to the second.
        status.updatestate(right, 1);
        status.updatestate(wrong, 0);
        // Views keep no background until this call applies the states.
        status.setviewbgcolor();
        assertEquals(Color.GREEN, ((ColorDrawable) right.getBackground()).getColor());
        assertEquals(Color.RED, ((ColorDrawable) wrong.getBackground()).getColor());
    }
}
