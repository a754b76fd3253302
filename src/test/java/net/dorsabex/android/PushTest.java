package net.dorsabex.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import java.time.Duration;
import java.util.List;

import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.push.GcmIntentService;
import net.dorsabex.android.util.helper.SharedPrefHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push registration after login, a push that posts a notification, and the page it opens.
 */
public class PushTest extends AppRunner {

    @Test
    public void afterLoginAPushPostsANotificationThatOpensItsPage() throws Exception {
        server.getState().setDailyGift(0);
        startApp();
        login("demo@example.com", "demo123");
        for (int i = 0; i < 100 && server.getState().getPushKey(1) == null; i++) {
            settle();
        }
        assertNotNull(server.getState().getPushKey(1));
        assertEquals(server.getState().getPushKey(1), SharedPrefHelper.getStringFromShared(home, "regId"));

        // a push without a message posts nothing
        push("", "New coupon", "Profile", "2");
        assertEquals(0, notifications().size());

        push("Ayse played a coupon", "New coupon", "Profile", "2");
        assertEquals(1, notifications().size());
        Notification notification = latest();
        assertEquals("New coupon", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Ayse played a coupon", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));

        open(notification);
        assertPage(PageManagerFragment.USER_PROFILE);
        assertEquals("Ayse", texts(page().getView()).get(0));
    }

    @Test
    public void aPushOpensThePageThatItNames() throws Exception {
        // the app not running, the notification starts the main activity
        push("Kick-off soon", "Match", "game", "1");
        open(latest());
        assertPage(PageManagerFragment.GAME);
        assertEquals(1, page().getArguments().getLong("gameId"));

        // the app running, the notification reaches it through onNewIntent
        push("Ayse played a coupon", "New coupon", "Coupon", "5");
        open(latest());
        assertPage(PageManagerFragment.SHOW_COUPON);
        assertEquals(5, page().getArguments().getLong("couponId"));
        push("New items", "Store", "store", "");
        open(latest());
        assertPage(PageManagerFragment.STORE_ITEM_LIST);
        push("Hello", "News", "news", "");
        open(latest());
        assertPage(PageManagerFragment.UP_TO_YOU);
    }

    /**
     * Delivers a push as the device does: the GCM broadcast to the app's receiver, which starts the
     * push service.
     */
    private void push(String message, String title, String pageName, String pageData) {
        // pushes come at different times: the service keys each notification and its intent by the time
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.addCategory(app.getPackageName());
        intent.putExtra("message", message);
        intent.putExtra("title", title);
        intent.putExtra("pageName", pageName);
        intent.putExtra("pageData", pageData);
        app.sendOrderedBroadcast(intent, null);
        settle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(GcmIntentService.class, service).create().startCommand(0, 1);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
        settle();
    }

    private Notification latest() {
        Notification latest = null;
        for (Notification notification : notifications()) {
            latest = latest == null || notification.when > latest.when ? notification : latest;
        }
        return latest;
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Taps a notification: its intent starts the main activity, or reaches the running one (single
     * top) through onNewIntent.
     */
    private void open(Notification notification) throws Exception {
        notification.contentIntent.send();
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (home == null) {
            launch(intent);
        } else {
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, intent);
            settle();
        }
    }
}
