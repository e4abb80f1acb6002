/*
 * Shows the details of a clinic location passed in under "local" and can open a route to it.
 * onCreate copies the location's text fields into the labels. verRuta reads the user's saved
 * coordinates from SessionStore, falling back to fixed values, and sends an ACTION_VIEW intent
 * with a maps directions URL from there to the location.
 */
package clinica.pe.com.navegacion;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import clinica.pe.com.navegacion.entity.LocalEntity;
import clinica.pe.com.navegacion.util.SessionStore;

public class LocalDetalleVentana extends AppCompatActivity {

    TextView txtSede,txtDireccion,txtDistrito,txtHorario,txtTelefono;

    LocalEntity local;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_detalle_local);
        setTitle("Detalle del local");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        local = (LocalEntity) getIntent().getSerializableExtra("local");
        txtSede= (TextView) findViewById(R.id.textView_sede);
        txtDistrito= (TextView) findViewById(R.id.textView_distrito);
        txtDireccion= (TextView) findViewById(R.id.textView_direccion);
        txtHorario= (TextView) findViewById(R.id.textView_horario);
        txtTelefono= (TextView) findViewById(R.id.textView_telefono);
        txtDistrito.setText(local.getDistrito());
        txtDireccion.setText(local.getDireccion());
        txtHorario.setText(local.getHorario());
        txtTelefono.setText(local.getTelefono());
        txtSede.setText(local.getDescripcionCorta());
        // Logs the destination coordinates that verRuta will later place in the route URL.
        Log.i("punto",local.getLatitud() + " - " + local.getLongitud());
    }

    public void verRuta(View v){
        // Fallback coordinates, used when a stored value is missing or cannot be parsed. Each
        // coordinate falls back on its own: a valid saved latitude with an unparsable longitude
        // gives the saved latitude and the default longitude.
        double latitudgps =-12.070929;
        double longitudgps =-77.039450;
        try{
            latitudgps =   Double.parseDouble(SessionStore.getSharedPref(this,"usuario_latitud",""));
        }catch (Exception e){

        }
        try{
            longitudgps =   Double.parseDouble(SessionStore.getSharedPref(this,"usuario_longitud",""));
        }catch (Exception e){

        }
        // saddr is the start point and daddr the destination. ACTION_VIEW lets the system choose
        // the app that handles the URL.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?" + "saddr="+latitudgps +","+longitudgps+ "&daddr="+ local.getLatitud() +","+local.getLongitud()));
        startActivity(intent);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // The up arrow enabled in onCreate simply closes this screen.
            case android.R.id.home:
                finish();
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
