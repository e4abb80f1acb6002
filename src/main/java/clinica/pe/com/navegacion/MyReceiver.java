/*
 * Handles the appointment reminder broadcast. It marks the appointment named by the "codigo" extra
 * with state -1 in the local database and posts a notification asking the user to confirm it.
 * Tapping the notification opens PreviewCitaVentana with the same code and confirmar=2, the same
 * route LoginVentana takes for a pending appointment. The code must be a numeric string, since it
 * is parsed to an int for both the pending-intent request code and the notification id.
 */
package clinica.pe.com.navegacion;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import clinica.pe.com.navegacion.database.FamiliarDataSource;

public class MyReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {



        Log.i("ALARMA","TU CITA");
        Log.i("ALARMA",intent.getStringExtra("codigo"));

        Intent intento = new Intent(context, PreviewCitaVentana.class);
        intento.putExtra("codigo",intent.getStringExtra("codigo"));
        intento.putExtra("confirmar",2);

        // The state is written first, so it is saved even if parsing the code below throws.
        FamiliarDataSource.editarEstadoCita(context,intent.getStringExtra("codigo"),-1);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context);

        // CLEAR_TOP with SINGLE_TOP reuses an open preview screen instead of stacking another.
        intento.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same code, so its
        // extras always match this reminder.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
                Integer.parseInt(intent.getStringExtra("codigo")), intento, PendingIntent.FLAG_CANCEL_CURRENT);



        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText("Falta poco para su cita, porfavor debe confirmar su cita");




        // setOngoing stops the notification from being swiped away, while setAutoCancel removes it
        // once tapped. The later setSmallIcon call is the one that takes effect.
        Notification notification = mBuilder
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker("MyDent")
                .setAutoCancel(true)
                .setContentTitle("MyDent")
                .setContentIntent(resultPendingIntent)
                .setStyle(bigTextStyle)
                .setOngoing(true)
                .setChannelId("my_channel_01")
                .setSmallIcon(R.drawable.icono)
                .setLargeIcon((BitmapFactory.decodeResource(context.getResources(), R.drawable.icono)))
                .setContentText("Es necesario que confirme su cita")
                .build();

        Log.i("VOLT",""+ Build.VERSION.SDK_INT);

// The appointment's codigo identifies its notification, so each appointment keeps its own.
        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
// The channel the notification names must exist from Android 8 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotifyMgr.createNotificationChannel(new NotificationChannel("my_channel_01", "Citas", NotificationManager.IMPORTANCE_HIGH));
        }
// Issues the notification.
        mNotifyMgr.notify(Integer.parseInt(intent.getStringExtra("codigo")), notification);
    }
}
