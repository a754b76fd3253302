package net.dorsabex.android;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.dorsabex.android.activity.IHomeActivity;
import net.dorsabex.android.fragment.BaseFragment;
import net.dorsabex.android.manager.MissionManager;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user does: the stand-in game server, then the manifest's launcher activity
 * and every activity that it starts, driven by taps and typing on the views on screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRunner {

    protected GameServer server;
    protected Application app;
    protected IHomeActivity home;
    private Thread.UncaughtExceptionHandler crashHandler;

    @Before
    public void startServer() throws Exception {
        server = GameServer.start();
        crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        System.setProperty("dorsabex.serviceUrl", server.getUrl());
        app = RuntimeEnvironment.getApplication();
        // the app keeps its activity, pages and missions in statics, which outlive one run of the app
        PageManager.clearCache();
        PageManager.setActivity(null);
        PageManager.setAppCompatActivity(null);
        Field exitPressed = PageManager.class.getDeclaredField("doubleBackToExitPressedOnce");
        exitPressed.setAccessible(true);
        exitPressed.set(null, false);
        Field missionManager = MissionManager.class.getDeclaredField("missionManager");
        missionManager.setAccessible(true);
        missionManager.set(null, null);
    }

    @After
    public void stopServer() {
        System.clearProperty("dorsabex.serviceUrl");
        // the app's crash handler ends the JVM: it must not outlive the run of the app
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        server.stop();
    }

    /**
     * Starts the app from its launcher intent and follows it to the main activity.
     */
    protected IHomeActivity startApp() {
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        followStartedActivities();
        assertNotNull("the main activity did not start", home);
        return home;
    }

    protected Activity launch(Intent intent) {
        try {
            Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
            if (activity instanceof IHomeActivity) {
                home = (IHomeActivity) activity;
            }
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Launches the app's own activities that were started, as Android would.
     */
    protected void followStartedActivities() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                launch(next);
            }
        }
    }

    /**
     * Runs the main thread until the app waits for nothing: no server call on the way and no
     * task left on the main looper.
     */
    protected void settle() {
        int quiet = 0;
        long end = System.currentTimeMillis() + 20000;
        while (quiet < 5 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = retrofitBusy() || !shadowOf(Looper.getMainLooper()).isIdle();
            quiet = busy ? 0 : quiet + 1;
            sleep(10);
        }
    }

    private static boolean retrofitBusy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getName();
            if (name.startsWith("Retrofit-") && !name.equals("Retrofit-Idle")) {
                return true;
            }
        }
        return false;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    protected BaseFragment page() {
        return PageManager.getActiveFragment();
    }

    protected void assertPage(PageManagerFragment expected) {
        assertEquals(expected, page().getPageIndex());
    }

    /**
     * The view with this id in the dialog on top, or else on the main activity's screen.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
            return (T) dialog.findViewById(id);
        }
        return (T) home.findViewById(id);
    }

    protected void click(int id) {
        View view = view(id);
        assertNotNull("no view to tap", view);
        view.performClick();
        settle();
    }

    protected void type(int id, String text) {
        EditText editText = view(id);
        editText.setText(text);
        settle();
    }

    /**
     * Taps the left drawer's item with this title.
     */
    protected void drawer(int title) {
        home.showOrHideLeftDrawer();
        settle();
        ListView items = view(R.id.leftDrawerLV);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItem(i).equals(home.getString(title))) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no drawer item " + home.getString(title));
    }

    /**
     * Taps the toolbar menu's item with this id.
     */
    protected void menu(int itemId) {
        shadowOf(home).clickMenuItem(itemId);
        settle();
    }

    /**
     * Logs in through the login page, as a user does.
     */
    protected void login(String email, String password) {
        drawer(R.string.drawerLogin);
        type(R.id.loginEmailET, email);
        type(R.id.loginPassET, password);
        click(R.id.loginTV);
    }

    /**
     * Starts the app and logs in as the seeded user demo, with no daily gift in the way.
     */
    protected void startLoggedIn() {
        server.getState().setDailyGift(0);
        startApp();
        login("demo@example.com", "demo123");
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * The last dialog on screen that holds this view (an ad may show over it), or null.
     */
    protected static Dialog shown(int viewId) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                found = dialog;
            }
        }
        return found;
    }

    protected void assertLoginDialog() {
        Dialog dialog = shown(R.id.customInfoDialogTitleTV);
        assertNotNull("no dialog", dialog);
        assertEquals(home.getString(R.string.login_required_title),
                ((TextView) dialog.findViewById(R.id.customInfoDialogTitleTV)).getText().toString());
    }

    /**
     * Closes the ad stand-in's dialog on top by its Close button.
     */
    protected void closeAd() {
        ViewGroup adPage = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        Button close = (Button) adPage.getChildAt(1);
        assertEquals("Close", close.getText().toString());
        close.performClick();
        settle();
    }

    protected void back() {
        home.onBackPressed();
        settle();
    }

    /**
     * The text of the message bar (Snackbar) on screen, or null; then lets it time out, so that
     * the next message can show.
     */
    protected String snackbar() {
        TextView bar = snackbarText(home.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        settle();
        return bar == null ? null : bar.getText().toString();
    }

    private static TextView snackbarText(View view) {
        if (view.getId() == R.id.snackbar_text && view.isShown()) {
            return (TextView) view;
        }
        TextView found = null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView text = snackbarText(((ViewGroup) view).getChildAt(i));
            found = text != null ? text : found;
        }
        return found;
    }

    /**
     * Shows the item with a photo on a row until the photo is on it, then the item without one on
     * the same row, as a scrolled list reuses it: the first photo must go.
     */
    protected void assertReusedRowDropsPhoto(ListView list, int withPhoto, int withoutPhoto, int imageId) {
        View row = list.getAdapter().getView(withPhoto, null, list);
        ImageView image = row.findViewById(imageId);
        long end = System.currentTimeMillis() + 10000;
        while (image.getDrawable() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
        assertNotNull("the photo did not load", image.getDrawable());
        list.getAdapter().getView(withoutPhoto, row, list);
        settle();
        assertNull(image.getDrawable());
    }

    /**
     * The texts of the visible text views under a view, in screen order.
     */
    protected static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        collectTexts(root, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
