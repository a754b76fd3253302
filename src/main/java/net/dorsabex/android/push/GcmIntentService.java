/*
 * Turns incoming cloud messaging intents into system notifications that reopen the home screen on
 * a given page. onHandleIntent runs on the IntentService worker thread, checks the message type,
 * and hands only real messages with a non-blank "message" extra to sendNotification. That method
 * builds an IHomeActivity intent carrying "pageName" and "pageData", wraps it in a PendingIntent,
 * posts a high-priority notification and logs an analytics event. Each path through onHandleIntent
 * ends with GcmBroadcastReceiver.completeWakefulIntent, so the receiver's wakeful start is always
 * paired with a completion.
 */
package net.dorsabex.android.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Calendar;

import net.dorsabex.android.R;
import net.dorsabex.android.activity.IHomeActivity;
import net.dorsabex.android.commons.IApplication;
import net.dorsabex.android.util.helper.EventsHelper;

import org.apache.commons.lang.StringUtils;

public class GcmIntentService extends IntentService{

    public GcmIntentService(){
        super("YOUR_GCM_SENDER_ID"); //google cloud messaging provider project number
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Bundle extras = intent.getExtras();
        // An intent with no extras has nothing to show, but the wakeful completion must still
        // happen before returning.
        if(extras == null) {
            GcmBroadcastReceiver.completeWakefulIntent(intent);
            return;
        }

        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) {

            // Send errors and deleted-message notices are accepted but produce no notification;
            // only MESSAGE_TYPE_MESSAGE goes on.
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {

            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {

            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                String title = extras.getString("title");
                String message = extras.getString("message");
                //Avoiding blank push
                if(StringUtils.isNotBlank(message)) {
                    sendNotification(extras);
                }
            }
        }
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void sendNotification(Bundle extras) {

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        IApplication.infoLog("TAG", "Received: " + extras.toString());

        // NEW_TASK lets the activity start from outside an existing task, and CLEAR_TOP brings an
        // already running IHomeActivity forward by clearing activities above it instead of
        // stacking a new copy.
        Intent intent = new Intent(this, IHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("PAGE_TAG", extras.getString("pageName"));
        intent.putExtra("PAGE_DATA", extras.getString("pageData"));

        // With flags 0, a PendingIntent whose request code and intent match an existing one reuses
        // the old extras; the time-based request code keeps each push's page extras distinct.
        int intent_id = (int) System.currentTimeMillis();
        PendingIntent contentIntent = PendingIntent.getActivity(this, intent_id, intent, 0);
        long when =  Calendar.getInstance().getTimeInMillis();

        String title = extras.getString("title");
        String message = extras.getString("message");

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title).bigText(message);

        // The color is ARGB, and setLights blinks the LED on for 300 ms and off for 100 ms;
        // auto-cancel removes the notification once it is tapped.
        Notification mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_push_small)
                        .setColor(0xff40ae44)
                        .setTicker(title)
                        .setWhen(when)
                        .setLights(0xff00ff00, 300, 100)
                        .setAutoCancel(true)
                        .setContentTitle(title)
                        .setStyle(bigTextStyle)
                        .setContentIntent(contentIntent)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentText(message)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .build();

        // The id is the posting time truncated to int, so pushes posted at different milliseconds
        // appear side by side instead of replacing one another.
        mNotificationManager.notify((int)when, mBuilder);

        // Reported to analytics right after the notification is posted.
        EventsHelper.sendEventToAnalytics("PUSH_OPENED","Push_Opened");
    }
}
