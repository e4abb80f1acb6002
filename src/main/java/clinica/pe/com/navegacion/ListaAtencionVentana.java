/*
 * Lists a patient's medical attentions between two dates. onCreate reads the dates ("inicio",
 * "fin") and the patient from the intent. loadAtenciones sends a GET with the patient's document
 * type and number, and pintarAtenciones turns the reply array into AtencionEntity rows shown
 * through AtencionAdapter. Tapping a row opens DetalleAtencionVentana with that row's entity.
 */
package clinica.pe.com.navegacion;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import clinica.pe.com.navegacion.adapter.AtencionAdapter;
import clinica.pe.com.navegacion.entity.AtencionEntity;
import clinica.pe.com.navegacion.entity.PacienteEntity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListaAtencionVentana extends  AppCompatActivity {

    /**
     * Filled by pintarAtenciones in reply order, so index i matches list row i; the click listener
     * relies on that match.
     */
    AtencionEntity atenciones[];
    ListView lista;
    PacienteEntity paciente;
    /**
     * Both dates are inserted unchanged into the fecini and fecfin query parameters, so they must
     * already be in the format the service expects.
     */
    String stringInicio,stringFin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_lista_atencion);
        lista=(ListView) findViewById(R.id.lista);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Lista de atenciones");
        stringInicio= getIntent().getStringExtra("inicio");
        stringFin=  getIntent().getStringExtra("fin");
        paciente =(PacienteEntity)getIntent().getSerializableExtra("paciente");

       loadAtenciones();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                    finish();
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void pintarAtenciones(String cadena){
        try {
            // Each reply replaces the whole array. The object must contain "dataResulAtenciones",
            // or the JSONException is caught and the list stays as it was.
            JSONArray arreglo = new JSONObject(cadena).getJSONArray("dataResulAtenciones");
            atenciones = new AtencionEntity[arreglo.length()];

            for (int i = 0; i < arreglo.length(); i++) {
                atenciones[i] = new AtencionEntity();
                // Every key is required: one missing field throws and ends the parse, and because
                // the adapter is set only after the loop, no rows are shown at all.
                atenciones[i].setCodarea(arreglo.getJSONObject(i).getString("codArea"));
                atenciones[i].setCodempresa(arreglo.getJSONObject(i).getString("codEmpresa"));
                atenciones[i].setDesempresa(arreglo.getJSONObject(i).getString("desEmpresa"));
                atenciones[i].setCodpaciente(arreglo.getJSONObject(i).getString("codPaciente"));
                atenciones[i].setCodespecialidad(arreglo.getJSONObject(i).getString("codEspecialidad"));
                atenciones[i].setDesespecialidad(arreglo.getJSONObject(i).getString("desEspecialidad"));
                atenciones[i].setCodpersonal(arreglo.getJSONObject(i).getString("codPersonal"));
                atenciones[i].setDespersonal(arreglo.getJSONObject(i).getString("desPersonal"));
                atenciones[i].setFecatencion(arreglo.getJSONObject(i).getString("fecAtencion"));
                atenciones[i].setNumaten(arreglo.getJSONObject(i).getString("numAtencion"));
                atenciones[i].setNumcita(arreglo.getJSONObject(i).getString("numCita"));
            }

            AtencionAdapter adapter =     new AtencionAdapter(ListaAtencionVentana.this, R.layout.item_atencion,atenciones );
            lista.setAdapter(adapter);

            lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The tapped entity is passed as a serializable extra, so the detail screen
                    // receives its own copy.
                    Intent intt=    new Intent(ListaAtencionVentana.this, DetalleAtencionVentana.class);
                    intt.putExtra("atencion",atenciones[position]);
                    startActivity(intt);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void loadAtenciones(){
        RequestQueue queue = Volley.newRequestQueue(ListaAtencionVentana.this);
        int tipodoc;
        // The check is exact and case-sensitive: only "DNI" maps to code 2, and any other value
        // maps to 3. A null tipoDoc would throw here before any request is sent.
        if(paciente.getTipoDoc().equals("DNI")){
            tipodoc = 2;
        }else{
            tipodoc = 3;
        }
        // The document number and dates are concatenated without URL encoding.
        String url=getString(R.string.url_servicios) + "bandejaAtenciones?tipodoc="+tipodoc+"&numdoc="+paciente.getDocumento()+"&fecini="+stringInicio+"&fecfin="+stringFin;
         Log.i("url",url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("ok",response);
                        pintarAtenciones(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged, leaving the list empty with no message to the user.
                Log.i("error",String.valueOf(error.getMessage()));

            }
        });

        queue.add(stringRequest);
    }

}
