package kg.avisa.readbyplaying;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;

import kg.avisa.questions.QuizPlay;

/**
 * The README's start command: runs the app under Robolectric from its launcher, SplashScreen, and
 * follows each screen it opens. -Dtaps=id,id,... taps those views in turn (in the open dialog, if
 * one shows; a platform id such as button1 where the app has no id by that name); "swipe" turns
 * the page of a book, "piece>place" drags a piece onto a place ("piece>place@x" drops it at x) and
 * "back" presses the Back key. Each screen reached is printed with its views and drawn to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private Activity current;
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    private int shot = 0;

    @Test
    public void start() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        opened.add(Robolectric.buildActivity(SplashScreen.class).setup());
        current = opened.get(0).get();
        show(current.getWindow().getDecorView(), current.getClass().getSimpleName());
        // The splash hands over after its database work and two seconds.
        for (int i = 0; i < 100 && !follow(); i++)
            Thread.sleep(100);
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.trim().isEmpty())
                continue;
            Dialog dialog = ShadowDialog.getLatestDialog();
            View root = shown(dialog) ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView();
            if (tap.trim().equals("swipe")) {
                // Turns the page of the screen's pager, as a swipe to the left does.
                ViewPager pager = (ViewPager) current.findViewById(R.id.pager);
                System.out.println("> swipe");
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                show(current.getWindow().getDecorView(), current.getClass().getSimpleName());
                continue;
            }
            String[] names = tap.trim().split("[>@]");
            View view = find(root, names[0]);
            View place = names.length > 1 ? find(root, names[1]) : view;
            if (tap.trim().equals("back")) {
                // The Back key goes to the open dialog, else to the screen.
                System.out.println("> back");
                if (shown(dialog))
                    dialog.onBackPressed();
                else
                    current.onBackPressed();
            } else if (view == null || place == null) {
                System.out.println("No view '" + tap + "' on this screen; stopping.");
                return;
            } else if (names.length > 1) {
                System.out.println("> drag " + names[0] + " onto " + names[1] + (names.length > 2 ? " at " + names[2] : ""));
                QuizPlay.drop(view, place, names.length > 2 ? Float.parseFloat(names[2]) : 10);
            } else {
                System.out.println("> tap " + tap);
                view.performClick();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            if (!follow()) {
                dialog = ShadowDialog.getLatestDialog();
                if (current.isFinishing())
                    back();
                if (shown(dialog))
                    show(dialog.getWindow().getDecorView(), "dialog");
                else
                    show(current.getWindow().getDecorView(), current.getClass().getSimpleName());
            }
        }
    }

    /** A dialog that shows over the current screen. */
    private boolean shown(Dialog dialog) {
        if (dialog == null || !dialog.isShowing())
            return false;
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity))
            context = ((ContextWrapper) context).getBaseContext();
        return context == current;
    }

    private View find(View root, String name) {
        int id = current.getResources().getIdentifier(name, "id", current.getPackageName());
        if (id == 0)
            id = current.getResources().getIdentifier(name, "id", "android"); // e.g. an AlertDialog's button1
        return id == 0 ? null : root.findViewById(id);
    }

    /** Opens the screen the current one started, if any, and shows it. */
    private boolean follow() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null)
            return false;
        if (next.getComponent() == null) {
            System.out.println("== leaves the app: " + next.getAction() + " " + next.getCategories());
            return true;
        }
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && clearTop(cls, next))
            return true;
        opened.add(Robolectric.buildActivity(cls, next).setup());
        current = opened.get(opened.size() - 1).get();
        show(current.getWindow().getDecorView(), cls.getSimpleName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (shown(dialog))
            show(dialog.getWindow().getDecorView(), "dialog");
        return true;
    }

    /**
     * As Android does for CLEAR_TOP: a screen of that class still open closes the screens above it.
     * With SINGLE_TOP it gets the intent and comes back; without, it closes too and follow opens a
     * new one. False when none is open.
     */
    private boolean clearTop(Class<? extends Activity> cls, Intent next) throws Exception {
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> below = opened.get(i);
            if (below.get().getClass() != cls || below.get().isFinishing())
                continue;
            for (ActivityController<? extends Activity> above : opened.subList(i + 1, opened.size()))
                above.get().finish();
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0) {
                below.get().finish();
                return false;
            }
            current = below.newIntent(next).resume().get();
            show(current.getWindow().getDecorView(), cls.getSimpleName());
            return true;
        }
        return false;
    }

    /** The current screen closed itself: the one below it that is still open comes back. */
    private void back() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> below = opened.get(i);
            if (!below.get().isFinishing() && below.get() != current) {
                current = below.get();
                below.resume();
                return;
            }
        }
    }

    private void show(View root, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + name);
        print(root, "  ");
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            if (shot == 0 && dir.listFiles() != null)
                for (File old : dir.listFiles())
                    old.delete(); // pictures of an earlier run
            dir.mkdirs();
            File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   picture: " + file.getPath());
        }
    }

    private void print(View view, String indent) {
        // The app's views, and the platform's text views (an AlertDialog's message and buttons).
        if (view.getId() > 0 && ((view.getId() >>> 24) == 0x7f
                || (view.getId() >>> 24) == 0x01 && view instanceof TextView)) {
            String line = indent + view.getResources().getResourceEntryName(view.getId()) + " ("
                    + view.getClass().getSimpleName() + ")";
            if (view instanceof TextView)
                line += " \"" + ((TextView) view).getText() + "\"";
            if (view instanceof ViewPager)
                line += " page " + (((ViewPager) view).getCurrentItem() + 1) + " of "
                        + ((ViewPager) view).getAdapter().getCount();
            if (view instanceof WebView) {
                ShadowWebView web = shadowOf((WebView) view);
                line += " " + (web.getLastLoadedUrl() != null ? web.getLastLoadedUrl()
                        : web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data : "");
            }
            System.out.println(line + (view.isShown() ? " shown" : " hidden"));
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent);
    }
}
