package com.mivolix.rajdhanistar;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivolix.rajdhanistar.Utility.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import standin.StandInServer;

/**
 * Runs each test against a fresh stand-in server on a free localhost port, pointed at through the
 * app's "rajstar.server" setting, and drives activities as the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, so tests never clash over one.
        server = StandInServer.start(0, "stubs/seed.json");
        // Set before any activity starts, so every request from this test reaches this server.
        System.setProperty("rajstar.server", server.url());
    }

    /**
     * Lets a Snackbar the test left time out first: a later one queued behind it is held only weakly
     * until it is gone, so a garbage collection then would lose it.
     */
    @After
    public void stopServer() {
        idled(5000);
        server.stop();
    }

    /** Stores the session the login screen stores for the seeded user. */
    protected void loggedIn() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("RajStarPrefs", Context.MODE_PRIVATE).edit().putString("userid", "1")
                .putString("user_name", "Demo User").putString("email", "demo@example.com")
                .putString("mobile", "9876543210").putString("countdown", "0").apply();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume, so requests sent in onCreate
        // are already under way on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Waits until `from` has started an activity, then starts it with the intent it used. */
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        await(() -> started(from));
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails with the class actually started, which shows where navigation went.
        if (!intent.getComponent().getClassName().equals(expected.getName())) {
            fail("started " + intent.getComponent().getClassName());
        }
        return start(expected, intent);
    }

    protected boolean started(Activity from) {
        return shadowOf(from).peekNextStartedActivity() != null;
    }

    /** Taps the view and starts the screen the tap opened. */
    protected <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        click(from, id);
        return next(from, screen);
    }

    /** Opens Home for the seeded user and waits until its dashboard lists the markets. */
    protected Home home() {
        loggedIn();
        Home home = start(Home.class);
        // Row 0 laid out means the market list answer has arrived and been bound.
        await(() -> row(home, 0) != null);
        return home;
    }

    /** The login screen the splash opens when no user is stored. */
    protected LoginActivity openLogin() {
        MainActivity splash = start(MainActivity.class);
        // Advances the looper clock by 3000 ms, so work the splash posted with a delay runs.
        idled(3000);
        return next(splash, LoginActivity.class);
    }

    /** Runs the main looper until the condition holds (the server answers on its own thread). */
    protected void await(BooleanSupplier condition) {
        // A 10 s overall limit; the looper is idled each pass, so callbacks posted from the
        // server's thread run on the main thread.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // A 10 ms sleep gives the network thread time without a busy spin.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for a Snackbar in the activity and returns its text. */
    protected String snackbar(Activity activity) {
        await(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    /** The Snackbar's text, then lets it go so that the next message can show. */
    protected String message(Activity activity) {
        String text = snackbar(activity);
        idled(5000);
        return text;
    }

    /** Waits until a visible view of the activity shows the text. */
    protected void awaitShown(Activity activity, String text) {
        await(() -> {
            ArrayList<View> found = new ArrayList<>();
            activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
    }

    /** Waits until every request the app sent has been answered (for answers that show nothing). */
    protected void awaitServerAnswers() throws Exception {
        // Relies on ApiClient keeping its Retrofit in a static field named "retrofit"; renaming
        // that field breaks this helper.
        Field retrofit = ApiClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        OkHttpClient client = (OkHttpClient) ((Retrofit) retrofit.get(null)).callFactory();
        // Zero running calls means every request the app queued has been answered.
        await(() -> client.dispatcher().runningCallsCount() == 0);
    }

    /** Lets the given milliseconds pass on the main looper's clock (for work posted with a delay). */
    protected boolean idled(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return true;
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Types into the field as a user does: the field gets the focus first (Robolectric reports no
     * focused view unless told, and buttons hide the focused view's keyboard).
     */
    protected void type(Activity activity, int id, String value) {
        shadowOf(activity).setCurrentFocus(activity.findViewById(id));
        ((TextView) activity.findViewById(id)).setText(value);
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** Row i of the activity's first list once laid out, else null. */
    protected View row(Activity activity, int i) {
        // Null until the holder for that position is laid out; only the list with id rvfundhistory
        // is searched.
        RecyclerView.ViewHolder holder = ((RecyclerView) activity.findViewById(R.id.rvfundhistory)).findViewHolderForAdapterPosition(i);
        return holder == null ? null : holder.itemView;
    }

    /** Scrolls the activity's first list to a row and taps it as a finger does: down, then up at the same place. */
    protected void tapRow(Activity activity, int i) {
        RecyclerView list = activity.findViewById(R.id.rvfundhistory);
        // Scrolling first lets a row beyond the screen be laid out before it is tapped.
        list.scrollToPosition(i);
        await(() -> row(activity, i) != null);
        View child = row(activity, i);
        // 5 px inside the row's top-left corner, so the touch lands on the row itself.
        float x = child.getLeft() + 5, y = child.getTop() + 5;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP at the same point 50 ms after DOWN reads as a tap, not a scroll or long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
