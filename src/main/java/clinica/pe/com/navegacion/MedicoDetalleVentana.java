/*
 * Shows the details of one staff member. It takes the MedicoEntity passed under "medico", fetches
 * that person's CV from the web service by id and fills five text views from the reply. The up
 * arrow in the action bar closes the screen.
 */
package clinica.pe.com.navegacion;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import clinica.pe.com.navegacion.entity.MedicoEntity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicoDetalleVentana extends AppCompatActivity {

    MedicoEntity medico;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_detalle_medico);

        setTitle("Detalle del personal");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only the id from this object is used for the request; the fields shown come from the
        // server reply.
        medico = (MedicoEntity) getIntent().getSerializableExtra("medico");

        loadMedico();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void loadMedico() {
        RequestQueue queue = Volley.newRequestQueue(this);
        // The id is appended without encoding.
        String url =getString(R.string.url_servicios) + "consultaCvPersonal?codpersonal="+medico.getId();

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("ok",response);

                // Volley delivers responses on the main thread, so pintarMedico can set the views
                // directly.
                pintarMedico(response);


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("error",String.valueOf(error.getMessage()));

            }
        });
// Add the request to the RequestQueue.
        queue.add(stringRequest);

    }

    /**
     * Each array element replaces medico, so with several entries only the last one is shown. With
     * an empty array the object passed in is displayed as it came.
     */
    public void pintarMedico(String cadena){

        try {
            JSONArray arreglo = new JSONObject(cadena).getJSONArray("dataResulCvPersonal");
            for(int i=0;i<arreglo.length();i++) {
                medico = new MedicoEntity();
                medico.setDocumento(arreglo.getJSONObject(i).getString("numCole"));
                medico.setNombrecompleto(arreglo.getJSONObject(i).getString("nombresApellidos"));
                medico.setResumen(arreglo.getJSONObject(i).getString("resumen"));
                medico.setDesCargo(arreglo.getJSONObject(i).getString("desCargo"));
                medico.setId(arreglo.getJSONObject(i).getString("codPersonal"));
                medico.setNumrne(arreglo.getJSONObject(i).getString("numRne"));
            }

            TextView txtNombre = (TextView) findViewById(R.id.textView_nombre);
            TextView txtColegiatura = (TextView) findViewById(R.id.textView_colegiatura);
            TextView txtRegistro = (TextView) findViewById(R.id.textView_registro);
            TextView txtCargo = (TextView) findViewById(R.id.textView_cargo);
            TextView txtDescripcion = (TextView) findViewById(R.id.textView_resumen);

            txtNombre.setText(medico.getNombrecompleto());
            // The colegiatura view shows numCole, which is stored in the entity's documento field.
            txtColegiatura.setText(medico.getDocumento());
            txtRegistro.setText(medico.getNumrne());
            txtCargo.setText(medico.getDesCargo());
            txtDescripcion.setText(medico.getResumen());


        } catch(JSONException e) {
            // Every exception here is thrown before any setText call, so a bad reply leaves the
            // views as the layout defines them.
            e.printStackTrace();
        }

    }
}
