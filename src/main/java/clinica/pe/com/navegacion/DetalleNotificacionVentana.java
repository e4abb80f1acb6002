/*
 * Shows a single notification's message and image on a detail screen. The entity comes from one of
 * two launch paths. In the first, the fields arrive as separate string extras; the screen stamps
 * them with the current time and saves them locally. In the second, a serialized
 * NotificacionEntity arrives under "noti". The message text is then shown and the image is loaded
 * with Glide, and the up arrow closes the screen.
 */
package clinica.pe.com.navegacion;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import clinica.pe.com.navegacion.database.FamiliarDataSource;
import clinica.pe.com.navegacion.entity.NotificacionEntity;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DetalleNotificacionVentana extends AppCompatActivity {
    NotificacionEntity noti;
    TextView txtMensaje;
    ImageView imgNotificacion;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_detallenoti);

        // The "message" extra tells the two launch paths apart. If it is present, every field is
        // read as a loose string; if it is absent, a whole entity is expected under "noti".
        if (getIntent().getExtras() != null) {
            Log.i("MENSAJE1",getIntent().toString());
            if(getIntent().getStringExtra("message") != null){
                //es notificacion traida  por el intent
                noti = new NotificacionEntity();
                noti.setTitulo(getIntent().getStringExtra("title"));
                noti.setMensaje(getIntent().getStringExtra("message"));
                // Fecha records when this screen opened, not when the notification was sent,
                // formatted as day/month/year followed by 24-hour hours and minutes.
                SimpleDateFormat simple = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                noti.setFecha(simple.format(Calendar.getInstance().getTime()));
                noti.setImagen(getIntent().getStringExtra("image"));
                noti.setExtra(getIntent().getStringExtra("extra"));
                Log.i("MENSAJE2",noti.getTitulo());
                // a screen rebuilt (e.g. on rotation) gets the same intent: store it once
                if (savedInstanceState == null)
                    FamiliarDataSource.insertarNotificacion(this,noti);
            }else{
                noti = (NotificacionEntity) getIntent().getSerializableExtra("noti");
            }
        }
        txtMensaje=(TextView)findViewById(R.id.text_detalle_notificacion);
        imgNotificacion=(ImageView)  findViewById(R.id.image_notificacion);
        txtMensaje.setText(noti.getMensaje());
        // Glide loads the image reference asynchronously and binds the request to the view's
        // context, so the text shows before the picture arrives.
        Glide.with(imgNotificacion.getContext()).load(noti.getImagen()).into(imgNotificacion);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Notificación");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // home is the action-bar up arrow enabled in onCreate; finishing returns to whatever
        // screen launched this one.
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
