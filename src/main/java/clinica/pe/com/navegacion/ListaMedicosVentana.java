/*
 * Lets the user choose a doctor for the appointment passed in under "cita". loadMedicos fetches
 * the professionals list, and pintarMedicos maps it into MedicoEntity rows shown through
 * MedicosAdapter. A tap stores that doctor in the cita and moves on to FechaCitaVentana, closing
 * this screen.
 */
package clinica.pe.com.navegacion;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import clinica.pe.com.navegacion.adapter.MedicosAdapter;
import clinica.pe.com.navegacion.entity.CitaEntity;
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

public class ListaMedicosVentana extends AppCompatActivity {
    ListView listaMedicos;
    CitaEntity cita;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_lista_medicos);
        setTitle("Elige a tu medico");
        listaMedicos= (ListView) findViewById(R.id.lista);
        cita =(CitaEntity) getIntent().getSerializableExtra("cita");
        loadMedicos();
    }

    public void pintarMedicos(String cadena){
        try {
            JSONArray arreglo = new JSONObject(cadena).getJSONArray("dataResulConsulProf");
            // Declared final so the click listener below can index it; row positions match array
            // indexes because the adapter is built from this array.
            final MedicoEntity[] medicos = new MedicoEntity[arreglo.length()];

            for (int i = 0; i < arreglo.length(); i++) {
                medicos[i] = new MedicoEntity();
                medicos[i].setId(arreglo.getJSONObject(i).getString("codPersona"));
                // The numCole value is stored in the doctor's documento field.
                medicos[i].setDocumento(arreglo.getJSONObject(i).getString("numCole"));
                medicos[i].setNombre(arreglo.getJSONObject(i).getString("nombreCompleto"));
            }

          MedicosAdapter adapter =     new MedicosAdapter(ListaMedicosVentana.this, R.layout.item_medico,medicos );
            listaMedicos.setAdapter(adapter);

            listaMedicos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The doctor is set on this screen's copy of the cita, which is then passed
                    // forward; the screen that launched this one does not see the change.
                    cita.setMedico(medicos[i]);
                    Intent intt = new Intent(ListaMedicosVentana.this,FechaCitaVentana.class);
                    intt.putExtra("cita",cita);
                    // finish only marks this screen to close, so startActivity still runs. The
                    // doctor list is left off the back stack, and back from the date picker skips
                    // it.
                    finish();
                    startActivity(intt);
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void loadMedicos(){
        RequestQueue queue = Volley.newRequestQueue(ListaMedicosVentana.this);
        // The query uses fixed values and nothing from the cita, so the same list is requested
        // whatever local the cita holds.
        String url =getString(R.string.url_servicios) + "consProfesionalesSedes?codempresa=0&codubigeo=";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("ok",response);
                        pintarMedicos(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged and the list stays empty.
                Log.i("error",String.valueOf(error.getMessage()));

            }
        });

        queue.add(stringRequest);
    }


}
