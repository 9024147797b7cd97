/*
 * Turns incoming push messages that carry a notification payload into a system notification that
 * opens MainActivity when tapped. onMessageReceived takes the title and body and passes them to
 * showNotification. showNotification builds a big-text notification with sound, vibration and top
 * priority. On Android O and later it registers the channel from Keys.NOTIFICATION_CHANNEL before
 * posting, since a notification on an unregistered channel is not shown there.
 */
package ielts.vocabulary.function.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import ielts.vocabulary.MainActivity;
import ielts.vocabulary.builder.R;
import ielts.vocabulary.common.constants.Keys;
import ielts.vocabulary.util.DebugLog;

public class FirebaseMsgService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    private void showNotification(String title, String body) {
        // Launcher bitmap used as the large icon; it is the value passed to the last setLargeIcon
        // in the builder chain, so it is the one that takes effect.
        Bitmap firebaselargeicon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        // Sử dụng thời gian hiện tai để đảm bảo id là duy nhất, do vậy notification sẽ hiện thị được nhiều
        int requestID = (int) ((long) System.currentTimeMillis() & 0xfffffff);

        // Casting the current milliseconds to int keeps the low 32 bits, so each message gets its
        // own id and stacks rather than replacing the last one. Two messages in the same
        // millisecond share an id, and the second then replaces the first.
        final int notificationID = (int) System.currentTimeMillis();

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();

        // chạy Intent để xử lý đở phần giao diện của channel app
        Intent mainIntent = new Intent(getBaseContext(), MainActivity.class);
        // Together these flags clear any existing task and start MainActivity fresh when the
        // notification is tapped.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // requestID is masked to 28 bits, which keeps it non-negative and usually different per
        // message, so separate notifications get separate pending intents. FLAG_IMMUTABLE is
        // required when targeting API 31 and later.
        PendingIntent finalPendingIntent = PendingIntent.getActivity(getBaseContext(),
                requestID,
                mainIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        // BigTextStyle lets the full body show when the notification is expanded, while
        // setContentText gives the one-line collapsed view.
        bigTextStyle.bigText(body);

        // khởi tạo biến channel
        Keys.ChannelInfo channel = Keys.NOTIFICATION_CHANNEL;

        // Khởi tạo cấu hình cho notification
        NotificationCompat.Builder notificationCompatBuilder =
                new NotificationCompat.Builder(getBaseContext(), channel.getChannelId())
                        .setSmallIcon(R.drawable.ic_book)
                        .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                R.mipmap.ic_launcher))
                        .setColor(ContextCompat.getColor(getApplicationContext(),
                                R.color.colorPrimary))
                        .setContentTitle(title)
                        .setStyle(bigTextStyle)
                        .setContentText(body)
                        .setLargeIcon(firebaselargeicon)
                        .setAutoCancel(true)
                        .setContentIntent(finalPendingIntent).setPriority(NotificationCompat.PRIORITY_MAX);

        // Đoạn code này để bật âm
        notificationCompatBuilder
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // Đoạn code này để bật rung
        notificationCompatBuilder
                .setVibrate(new long[]{1000, 1000, 1000, 1000});

        //Khởi tạo đối tượng all and send Notification
        NotificationManager notificationManager =
                (NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O on, the channel's IMPORTANCE_HIGH rather than setPriority decides
            // sound and heads-up display. Creating a channel that already exists does not change
            // its importance.
            NotificationChannel notificationChannel = new NotificationChannel(
                    channel.getChannelId(), channel.getChannelName(), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Notification notification = notificationCompatBuilder.build();
        // Dismiss the notification when it is tapped
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        notificationManager.notify(notificationID, notification);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages with no notification payload are ignored. When the app is in the background,
        // the messaging library shows notification messages itself and does not call this method.
        if (remoteMessage.getNotification() != null) {
            // The empty defaults are overwritten by getTitle and getBody, which can return null
            // when the payload lacks that field.
            String notiTittle = "";
            if (remoteMessage.getNotification() != null) {
                notiTittle = remoteMessage.getNotification().getTitle();
            }
            String notiBody = "";
            if (remoteMessage.getNotification() != null) {
                notiBody = remoteMessage.getNotification().getBody();
            }

            // Logs the payload under the "Notification" tag before posting.
            DebugLog.instance.logWithTag("Notification", remoteMessage.getNotification().toString());

            this.showNotification(notiTittle, notiBody);
        }
    }
}
