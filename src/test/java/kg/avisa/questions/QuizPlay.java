package kg.avisa.questions;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;

import kg.avisa.database.DbAdapter;
import kg.avisa.readbyplaying.GameLevelStatus;
import kg.avisa.readbyplaying.GameMap;
import kg.avisa.readbyplaying.GlobalShared;

/**
 * Plays question screens as the app joins them: opens a screen, answers through the screen's own
 * listeners (taps, drops) and follows the screen it opens next.
 */
public class QuizPlay {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Seeds the score and user rows as SplashScreen does on a first run, and clears the shared answer state. */
    public static void seed() {
        DbAdapter db = new DbAdapter(app());
        db.open();
        for (int level = 1; level <= 10; level++)
            db.insertDefaultScore(level, 10);
        db.insertDefaultUser();
        db.close();
        GlobalShared.getInstance().glstatus = new GameLevelStatus[10][10];
        GameMap.flag = false;
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(app(), screen));
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen that the intent names, as the app would. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    public static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /**
     * Drags a piece onto a place as the system does: the piece is touched (its own touch listener),
     * the drag starts on every view of the screen, the place's own drag listener gets the drop at
     * x (a place that is a ViewGroup takes it only after the start), and the drag ends.
     */
    public static void drop(View piece, View place, float x) {
        View root = piece.getRootView();
        piece.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED)
                .setLocalState(piece).build());
        place.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP)
                .setX(x).setY(10).setLocalState(piece).build());
        root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED)
                .setLocalState(piece).build());
    }

    public static void drop(View piece, View place) {
        drop(piece, place, 10);
    }

    /** Lets the two seconds after a right answer pass; returns the screen opened next, or null. */
    public static Intent next() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Follows the screen opened next, which must be of the given class. */
    public static <T extends Activity> T follow(Class<T> screen) {
        Intent intent = next();
        if (intent == null || !intent.getComponent().getClassName().equals(screen.getName()))
            throw new AssertionError("expected " + screen.getSimpleName() + " next, got " + intent);
        return open(screen, intent);
    }

    /** The simple names of the services started since the last call. */
    public static List<String> services() {
        List<String> names = new ArrayList<String>();
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null)
            names.add(intent.getComponent().getClassName().replaceAll(".*\\.", ""));
        return names;
    }

    /** The drawable or colour resource a view's background was made from, 0 when it has none. */
    public static int bg(View view) {
        return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** The open dialog's view with this id, e.g. the reset dialog's yes_btn. */
    public static View inDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
    }

    /** The player's total for a level, as the map reads it. */
    public static int total(int level) {
        DbAdapter db = new DbAdapter(app());
        db.open();
        try {
            return db.fetchScore(level, 1);
        } finally {
            db.close();
        }
    }
}
