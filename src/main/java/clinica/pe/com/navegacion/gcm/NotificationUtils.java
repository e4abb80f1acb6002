/*
 * Removes every notification this app has posted from the status bar by calling
 * NotificationManager.cancelAll.
 */
package clinica.pe.com.navegacion.gcm;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Helpers for the app's status bar notifications.
 */
public class NotificationUtils {

    public static void clearNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }
}
