package it.jaldetra.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import it.jaldetra.R;
import it.jaldetra.activities.ChatActivity;
import it.jaldetra.activities.HomeActivity;
import it.jaldetra.activities.SaleDetailActivity;
import it.jaldetra.fragments.ListViewFragment;
import it.jaldetra.fragments.MessagesFragment;

import java.util.ArrayList;

import unnamed.UserSession;

/**
 * Turns "chat" and "timeline" push messages into notifications, only for the user logged in on
 * this device.
 */
public class GcmIntentService extends IntentService {

    public static int firstSaleNotificationId = 2;

    private NotificationManager notificationManager;

    private UserSession session;

    /**
     * Static, so it lasts as long as the process. A sale key's position here plus
     * firstSaleNotificationId is its notification id, and keys are never removed.
     */
    private static ArrayList<String> pendingSaleKeys = new ArrayList<String>();

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (shouldNotify(intent)) {

            Bundle extras = intent.getExtras();

            String tag = extras.getString("tag");
            String key = extras.getString("key");

            // conta del numero di notifiche da mostrare per quella tipologia (timeline o chat)
            int count = Integer.parseInt(extras.getString("count"));

            String msg = "";

            // For any tag other than chat or timeline, msg stays empty and no notification is shown.
            if(tag.equals("chat")) {

                String param1 = extras.getString("param1", null);
                String param2 = extras.getString("param2", null);

                // With both params, msg is a template with two %s, looked up first as a string
                // resource name. Without them msg is shown as is, with no lookup.
                if( param1 != null && param2 != null )
                    msg = String.format(resolveStringRes(extras.getString("msg", "%s %s")), param1,param2);
                else
                    msg = extras.getString("msg", "");
            }
            else if(tag.equals("timeline")) {

                msg = resolveStringRes(extras.getString("msg", ""));
            }

            showNotification(tag, getResources().getString(R.string.app_name), msg, key, count);
        }

        // Runs whether or not a notification was shown, so the wake lock taken by the receiver is
        // always released.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /* controlla che la persona per cui è stata inviata la notifica è quella loggata correntemente */
    private boolean shouldNotify(Intent intent) {

        boolean should = false;
        session = new UserSession(this);

        if (session.getRegistered()) {

            Bundle extras = intent.getExtras();
            String destinationUser = extras.getString("user");

            // A missing "user" extra never matches the logged-in user.
            if (session.getSocialUsername().equals(destinationUser)) {

                String tag = extras.getString("tag");
                String key = extras.getString("key");

                String currentActivity = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("it.jaldetra.current.activity", "");

                // se è stato mandato un messaggio di chat, attiverà il polling sui messaggi
                if(tag.equals("chat")) {
                    // Set on every chat push for this user, even when the notification is then
                    // suppressed.
                    HomeActivity.polling = true;
                    MessagesFragment.polling = true;
                    ChatActivity.polling = true;
                }

                // No notification while the screen stored as current activity equals tag+key, for
                // example the chat that is already open.
                if (!currentActivity.equals(tag+key))
                    should = true;
            }
        }

        return should;
    }

    private String resolveStringRes(String key) {

        String packageName = getPackageName();
        // getIdentifier returns 0 when no string resource has that name, and the key itself is
        // then used as the text.
        int resId = getResources().getIdentifier(key, "string", packageName);

        return (resId == 0) ? (key) : getString(resId);
    }

    private void showNotification(String tag, final String title, String message, String key, int count) {

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = null;

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        int notificationId = -1;

        // Chat notifications always use id 1, so each new one replaces the last. Sale ids start at
        // firstSaleNotificationId, after it.
        if(tag.equals("chat")) {

            notificationIntent = new Intent(getApplicationContext(), HomeActivity.class);
            notificationIntent.putExtra("toChat", true);
            notificationId = 1;
        }
        else if(tag.equals("timeline")) {

            ListViewFragment.polling = true;
            notificationIntent = new Intent(getApplicationContext(), SaleDetailActivity.class);

            Bundle extras = new Bundle();
            extras.putString("sale_key", key);
            extras.putBoolean("fromPush", true);
            notificationIntent.replaceExtras(extras);

            int index = 0;
            boolean alreadyPending = false;

            for(String saleKey : pendingSaleKeys) {

                if(saleKey.equals(key)) {

                    alreadyPending = true;
                    break;
                }

                ++index;
            }

            if(!alreadyPending) {
                pendingSaleKeys.add(key);
            }

            // The id is the key's index plus firstSaleNotificationId, so repeated pushes for one sale
            // update a single notification. With keys [A, B], a push for B gets id 3 and a new key C
            // gets id 4.
            notificationId = index + firstSaleNotificationId;
        }
        else {
            // Only chat and timeline pushes have a screen to open, so any other tag shows nothing.
            return;
        }

        // NEW_TASK with CLEAR_TASK discards the existing task before the target activity starts.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Intents that differ only in extras match the same PendingIntent unless the request codes
        // differ, so the notification id is the request code. FLAG_UPDATE_CURRENT replaces its
        // extras with the newest ones.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.notification)
                .setColor(getResources().getColor(R.color.jaldeTra_blue))
                .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.merged_logo))
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message))
                .setContentText(message)
                .setNumber(count)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setSound(alarmSound)
                .setLights(Color.WHITE, 700, 1500);

        notificationManager.notify(notificationId, builder.build());
    }
}
