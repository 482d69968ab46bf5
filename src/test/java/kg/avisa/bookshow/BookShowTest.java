/*
 * Drives BookShowActivity under Robolectric. book opens a level through BookReaderHelper.ReadPdf
 * and builds the activity from the intent that call started; page moves the pager and reads back
 * the asset path the page's WebView was given. The tests check page counts and folders, skipped
 * pages, the Back and Quiz buttons, and that a recreated book and tip screen keep their own
 * folder.
 */
package kg.avisa.bookshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import kg.avisa.questions.Question1;
import kg.avisa.questions.Question10;
import kg.avisa.questions.Question2;
import kg.avisa.questions.Question3;
import kg.avisa.questions.Question4;
import kg.avisa.questions.Question5;
import kg.avisa.questions.Question6;
import kg.avisa.questions.Question7;
import kg.avisa.questions.Question8;
import kg.avisa.questions.Question9;
import kg.avisa.readbyplaying.BookReaderHelper;
import kg.avisa.readbyplaying.GameMap;
import kg.avisa.readbyplaying.R;

@RunWith(RobolectricTestRunner.class)
public class BookShowTest {

    Application app = RuntimeEnvironment.getApplication();

    /** Opens a book the way the map does. */
    BookShowActivity book(int level, String pdf) {
        BookReaderHelper.ReadPdf(app, level, pdf);
        // Building from the started intent keeps the extras ReadPdf put on it, so the book opened
        // is the one the map would open.
        return Robolectric.buildActivity(BookShowActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
    }

    /** The asset path of the page image shown at a pager position. */
    static String page(BookShowActivity book, int position) {
        book.mPager.setCurrentItem(position, false);
        // Idling the main looper lets the pager create and attach the fragment for the new
        // position before it is searched for.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : book.getSupportFragmentManager().getFragments()) {
            // The pager also holds neighbouring pages, so the fragment is matched by its fragVal
            // rather than taken first.
            if (fragment instanceof ImageFragment && ((ImageFragment) fragment).fragVal == position) {
                WebView view = (WebView) fragment.getView().findViewById(R.id.wview);
                Matcher src = Pattern.compile("src=\"file:///android_asset/([^\"]+)\"")
                        .matcher(shadowOf(view).getLastLoadDataWithBaseURL().data);
                // With no match, group throws IllegalStateException and the test fails there.
                src.find();
                return src.group(1);
            }
        }
        // null when no fragment shows that position.
        return null;
    }

    @Test
    public void aBookShowsItsRealPagesFromItsFolder() throws Exception {
        BookShowActivity book = book(2, "_eng_kg.pdf");
        assertEquals(10, book.mAdapter.getCount());
        assertEquals("books/2_eng_kg/1-min.jpg", page(book, 0));
        assertEquals("books/2_eng_kg/10-min.jpg", page(book, 9));
    }

    @Test
    public void skippedPagesArePassedOverAndEveryBookOfTheMapHasItsPages() throws Exception {
        // Book 7 starts at 2.jpg and has 5.jpg at position 2, so page 1 and one of pages 3 and 4
        // are left out of its 31.
        BookShowActivity book = book(7, "_eng_kg.pdf");
        assertEquals(31, book.mAdapter.getCount());
        assertEquals("books/7_eng_kg/2.jpg", page(book, 0));
        assertEquals("books/7_eng_kg/5.jpg", page(book, 2));
        Object[][] books = {{1, "_eng_kg.pdf"}, {3, "_eng_kg.pdf"}, {4, "_eng_kg.pdf"}, {5, "_eng_kg.pdf"},
            {6, "_eng_kg.pdf"}, {8, "_kg.pdf"}, {9, "_kg.pdf"}, {10, "_kg.pdf"}, {5, "_rus.pdf"}, {6, "_rus.pdf"}, {7, "_rus.pdf"}};
        for (Object[] each : books) {
            book = book((Integer) each[0], (String) each[1]);
            // open throws when the asset is missing, so each book's first and last page must
            // exist.
            app.getAssets().open(page(book, 0)).close();
            app.getAssets().open(page(book, book.mAdapter.getCount() - 1)).close();
        }
    }

    @Test
    public void backReturnsToTheMapAndQuizOpensTheLevelsFirstQuestion() {
        BookShowActivity book = book(1, "_eng_kg.pdf");
        book.findViewById(R.id.btnBack).performClick();
        assertEquals(GameMap.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(book.isFinishing());

        // Levels and their first questions do not run in the same order: for example, level 5
        // opens Question10 and level 7 opens Question5.
        Class<?>[] first = {Question1.class, Question2.class, Question3.class, Question4.class, Question10.class,
            Question6.class, Question5.class, Question9.class, Question7.class, Question8.class};
        for (int level = 1; level <= 10; level++) {
            book(level, "_kg.pdf").findViewById(R.id.btnQuiz).performClick();
            assertEquals(first[level - 1].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aNegativeLevelShowsItsBookAndPagesKeepTheirFolderWhenRecreated() {
        // The intent names the folder and a negative level directly instead of going through
        // ReadPdf.
        Intent second = new Intent(app, BookShowActivity.class).putExtra("filename", "books/2_eng_kg").putExtra("level", -2);
        ActivityController<BookShowActivity> book = Robolectric.buildActivity(BookShowActivity.class, second).setup();
        assertEquals("books/2_eng_kg/1-min.jpg", page(book.get(), 0));

        ActivityController<TipShowActivity> tips = Robolectric.buildActivity(TipShowActivity.class,
                new Intent().putExtra("filename", "books/Tips_for_parents_(eng)")).setup();
        // Another book and other tips opened meanwhile do not change the pages restored above.
        book(7, "_eng_kg.pdf");
        Robolectric.buildActivity(TipShowActivity.class, new Intent().putExtra("filename", "books/Tips_for_parents_(russian)")).setup();
        book.recreate();
        tips.recreate();
        assertEquals("books/2_eng_kg/1-min.jpg", page(book.get(), 0));
        WebView tip = (WebView) tips.get().findViewById(R.id.wview);
        // The tip screen loads target.html from its folder rather than page images.
        assertEquals("file:///android_asset/books/Tips_for_parents_(eng)/target.html", shadowOf(tip).getLastLoadedUrl());
    }
}
