/*
 * Drives HomePage under Robolectric through its Kyrgyz, Russian and English buttons, its tips
 * image and its Play button, and checks what each click changes. Checks cover the app's language
 * and max level, the backgrounds and button text, which language's score tables a new DbAdapter
 * reaches, the pdf copied for tips and the screen started next. Each test builds its own HomePage
 * with setup() and reads started screens from the application's shadow.
 */
package kg.avisa.readbyplaying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static kg.avisa.questions.QuizPlay.bg;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kg.avisa.bookshow.TipShowActivity;
import kg.avisa.database.DbAdapter;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @Test
    public void languageButtonsSwitchLanguageMaxLevelTitleTipsAndPlayText() {
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        App app = (App) home.getApplication();
        DbAdapter db = new DbAdapter(app);
        db.open();
        // Seeds level 1 with insertDefaultScore(1, 10) under whatever language is current before
        // any button is pressed.
        db.insertDefaultScore(1, 10);
        db.close();

        home.findViewById(R.id.img_kg).performClick();
        assertEquals("kg", app.getLang());
        // Each button also stores a max level, asserted here as 10 for Kyrgyz, 3 for Russian and 7
        // for English.
        assertEquals(10, Global.getMaxLevel(app));
        assertEquals(R.drawable.logo_main_port_kg, bg(home.findViewById(R.id.mainpagetitle)));
        assertEquals(R.drawable.for_parents, bg(home.findViewById(R.id.img_tips)));
        assertEquals("Ойно", ((Button) home.findViewById(R.id.btnPlay)).getText().toString());
        // A DbAdapter made after the change works on the Kyrgyz tables only.
        db = new DbAdapter(app);
        db.open();
        // The 20 written here under Kyrgyz is read back by the same adapter; the English check at
        // the end reads 0 for the same level and user.
        db.update(1, 20, 1, 1);
        assertEquals(20, db.fetchScore(1, 1));
        db.close();

        home.findViewById(R.id.img_rus).performClick();
        assertEquals(3, Global.getMaxLevel(app));
        assertEquals(R.drawable.for_parents_rus, bg(home.findViewById(R.id.img_tips)));
        assertEquals("Играть", ((Button) home.findViewById(R.id.btnPlay)).getText().toString());

        home.findViewById(R.id.img_eng).performClick();
        assertEquals(7, Global.getMaxLevel(app));
        assertEquals(R.drawable.logo_main_port_eng, bg(home.findViewById(R.id.mainpagetitle)));
        assertEquals("Play", ((Button) home.findViewById(R.id.btnPlay)).getText().toString());
        db = new DbAdapter(app);
        db.open();
        // An adapter made under English sees 0 for level 1, so the 20 written under Kyrgyz stays
        // in the Kyrgyz tables.
        assertEquals(0, db.fetchScore(1, 1));
        db.close();
    }

    @Test
    public void tipsImageCopiesTheLanguagesPdfAndShowsItsPageUntilBack() {
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        // Russian is chosen first because the tips click copies that language's pdf, checked below
        // by its file name in the app's files directory.
        home.findViewById(R.id.img_rus).performClick();
        home.findViewById(R.id.img_tips).performClick();
        assertTrue(new File(home.getFilesDir(), "Tips_for_parents_(russian).pdf").length() > 0);

        Intent intent = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(TipShowActivity.class.getName(), intent.getComponent().getClassName());
        // The tips screen is built from the started intent itself, so it sees what HomePage put in
        // that intent.
        TipShowActivity tips = Robolectric.buildActivity(TipShowActivity.class, intent).setup().get();
        WebView page = (WebView) tips.findViewById(R.id.wview);
        assertEquals("file:///android_asset/books/Tips_for_parents_(russian)/target.html",
                shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, tips.findViewById(R.id.btnQuiz).getVisibility());

        // Back closes only the tips screen; HomePage is not finishing afterwards.
        tips.findViewById(R.id.btnBack).performClick();
        assertTrue(tips.isFinishing());
        assertTrue(!home.isFinishing());
    }

    @Test
    public void playOpensTheMapAndBackLeavesToTheDeviceHome() {
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        // Play starts GameMap and finishes HomePage.
        home.findViewById(R.id.btnPlay).performClick();
        assertEquals(GameMap.class.getName(),
                shadowOf(home.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());

        // A new HomePage is built because the first one is already finishing after Play.
        home = Robolectric.buildActivity(HomePage.class).setup().get();
        home.onBackPressed();
        // Back from HomePage starts a MAIN intent with the HOME category, leaving the app rather
        // than returning to an earlier screen.
        Intent out = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, out.getAction());
        assertTrue(out.hasCategory(Intent.CATEGORY_HOME));
    }
}
