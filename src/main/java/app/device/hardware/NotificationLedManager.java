/*
 * Drives the notification LED by reposting one notification, id 1, with FLAG_SHOW_LIGHTS and a
 * colour taken from show. setContext must come first, because it builds the notification and
 * fetches the NotificationManager; until both exist, show returns without effect. Both public
 * methods lock on the instance, so show never sees a half-built notification.
 */
package app.device.hardware;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.evnetra.LEDManager;

public class NotificationLedManager extends LEDManager
{
    NotificationManager notificationManager;
    Notification notification;
    Context context;
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void buildSilentNotification()
    {
        // Without a context the fields stay null, and show does nothing.
        if (context == null)
            return;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(false);
        notification = builder.build();
        notification.vibrate = new long[]{0, 0};//震动时间
        notification.ledARGB = 0;
        notification.ledOnMS = 1;//闪光时间
        notification.ledOffMS = 0;//闪光暂停时间
        notification.flags = Notification.FLAG_SHOW_LIGHTS;
    }

    public NotificationLedManager()
    {

    }

    public void setContext(Context ctx)
    {
        synchronized (this)
        {
            context = ctx;
            try
            {
                // Below JELLY_BEAN nothing is built, so show stays a no-op. Exceptions thrown
                // while building are swallowed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                {
                    buildSilentNotification();
                }
            }
            catch (Exception e)
            {

            }
        }
    }

    @Override
    public void show(int red, int green, int blue)
    {
        synchronized (this)
        {
            try
            {
                if (notificationManager == null || notification == null)
                    return;
                // The old notification is cancelled first so that the new colour takes effect.
                // show(0,0,0) therefore only cancels, which turns the light off.
                notificationManager.cancel(1);
                // Channels are not masked, so each should be 0 to 255: show(255,128,0) gives
                // 0xFFFF8000, whereas blue=256 would spill into the lowest green bit.
                notification.ledARGB = 0xff000000 | (red << 16) | (green << 8) | blue;
                if ((notification.ledARGB & 0xFFFFFF) != 0)
                    notificationManager.notify(1, notification);
            }
            catch (Exception e)
            {

            }
        }
    }
}
