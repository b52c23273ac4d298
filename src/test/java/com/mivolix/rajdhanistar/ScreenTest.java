package com.mivolix.rajdhanistar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.mivolix.rajdhanistar.Utility.ApiClient;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/** Helpers for driving screens: the login screen the splash opens, and text a screen shows. */
public abstract class ScreenTest extends AppTest {

    protected LoginActivity openLogin() {
        MainActivity splash = start(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return next(splash, LoginActivity.class);
    }

    /** Waits until a visible view of the activity shows the text. */
    protected void awaitShown(Activity activity, String text) {
        await(() -> {
            ArrayList<View> found = new ArrayList<>();
            activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
    }

    /** Types into the field as a user does: the field gets the focus first. */
    @Override
    protected void type(Activity activity, int id, String value) {
        shadowOf(activity).setCurrentFocus(activity.findViewById(id));
        super.type(activity, id, value);
    }

    /** Lets the given milliseconds pass on the main looper's clock (for work posted with a delay). */
    protected boolean idled(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return true;
    }

    /** Waits until every request the app sent has been answered (for answers that show nothing). */
    protected void awaitServerAnswers() throws Exception {
        Field retrofit = ApiClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        OkHttpClient client = (OkHttpClient) ((Retrofit) retrofit.get(null)).callFactory();
        await(() -> client.dispatcher().runningCallsCount() == 0);
    }

    protected boolean started(Activity from) {
        return shadowOf(from).peekNextStartedActivity() != null;
    }
}
