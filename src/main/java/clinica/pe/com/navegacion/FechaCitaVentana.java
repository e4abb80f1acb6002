/*
 * Lets the user pick a day and time for an appointment (CitaEntity) passed in under "cita".
 * onCreate first fills both dropdowns with fixed lists, then loadFechas asks the server for the
 * chosen doctor's schedule at the chosen local. pintarFechas replaces the day list with the
 * distinct days from the reply, and each day holds its own time slots. Picking a day swaps those
 * slots into the time dropdown. RegistrarCita copies the choices into the cita and resolves the
 * turn and slot number. In mode 2 it posts a reservation to the server; otherwise it opens a
 * preview screen.
 */
package clinica.pe.com.navegacion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;

import clinica.pe.com.navegacion.database.FamiliarDataSource;
import clinica.pe.com.navegacion.entity.CitaEntity;
import clinica.pe.com.navegacion.entity.FechaEntity;
import clinica.pe.com.navegacion.entity.HorarioEntity;
import clinica.pe.com.navegacion.util.CliUtil;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FechaCitaVentana extends AppCompatActivity{

    CitaEntity cita;
    CalendarView calendar;

    /**
     * Initial day and hour entries shown in the dropdowns until a schedule reply arrives;
     * pintarFechas replaces the day adapter, and picking a loaded day replaces the hour adapter.
     */
    String[] arreglodias;
    String[] arreglohoras;
    LayoutInflater inflater;
    EditText editTimer;

    AutoCompleteTextView spinnerHora;
    AutoCompleteTextView spinnerFecha;

    Button btGenerar;

    /**
     * Read from the "modo" extra, defaulting to 0; only the value 2 changes the button label and
     * makes RegistrarCita reserve on the server instead of previewing.
     */
    int modo;

    /**
     * One entry per distinct day from the last schedule reply, in reply order; dropdown positions
     * are used as indexes into this list.
     */
    ArrayList<FechaEntity> fechas;
    FechaEntity  fechaElegida;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_fecha_cita);
        spinnerHora = (AutoCompleteTextView) findViewById(R.id.spinner_hora);
        spinnerFecha = (AutoCompleteTextView)  findViewById(R.id.spinner_dia);
        btGenerar = (Button)  findViewById(R.id.btn_registrar);
        setTitle("Elegir dia");
        ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        cita=(CitaEntity) getIntent().getSerializableExtra("cita");
        modo = getIntent().getIntExtra("modo",0);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        arreglodias = new String[4];
        arreglodias[0] = "30/10/2017";
        arreglodias[1] = "21/10/2017";
        arreglodias[2] = "22/10/2017";
        arreglodias[3] = "25/10/2017";
        arreglohoras = new String[3];
        arreglohoras[0] = "03:24 PM";
        arreglohoras[1] = "04:21 PM";
        arreglohoras[2] = "06:29 PM";
        ArrayAdapter<String> adapter=     new ArrayAdapter<String>(this, R.layout.item_spinner, arreglodias );
        spinnerFecha.setAdapter(adapter);
        // showDropDown opens the full list on a tap, so the user can pick without typing into the
        // autocomplete field.
        spinnerFecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerFecha.showDropDown();
            }
        });
        ArrayAdapter<String> adapter2=     new ArrayAdapter<String>(this, R.layout.item_spinner, arreglohoras );
        spinnerHora.setAdapter(adapter2);
        spinnerHora.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerHora.showDropDown();
            }
        });

        // The cita must already carry a local and a doctor, because both ids are read here to
        // build the schedule request.
        loadFechas(cita.getLocal().getId(),cita.getMedico().getId());
        if(modo == 2){
            btGenerar.setText("Reservar cita");
        }
    }

    public void loadFechas(String codeempresa,String codpersona){
        // Volley delivers onResponse on the main thread, so pintarFechas can touch the views
        // directly. On failure the error is only logged, and the dropdowns keep their initial
        // lists.
        RequestQueue queue = Volley.newRequestQueue(this);
        String url =getString(R.string.url_servicios) + "consProgramacionProfSedes?codempresa="+codeempresa+"&codpersona="+codpersona;
        Log.i("URL MEDICO",url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("ok",response);
                        pintarFechas(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("error",String.valueOf(error.getMessage()));

            }
        });

        queue.add(stringRequest);
    }

    public void pintarFechas(String cadena){
        try {
            // The reply must be an object holding the array "dataResulProgProfSede". A missing key
            // or bad JSON lands in the catch below and leaves the screen as it was.
            JSONArray arreglo = new JSONObject(cadena).getJSONArray("dataResulProgProfSede");
             fechas = new ArrayList<FechaEntity>();
            String fechadisp = "";
            if(arreglo.length()>0){
                for (int i = 0; i < arreglo.length(); i++) {
                    FechaEntity fecha = new FechaEntity();
                    fecha.setCodPersona(arreglo.getJSONObject(i).getString("codPersona"));
                    fecha.setFechacad(arreglo.getJSONObject(i).getString("fechaDisp"));
                    fecha.setCodTurn(arreglo.getJSONObject(i).getString("codTurno"));
                    // Duplicates are dropped only against the previous row, so a day is merged
                    // only when its rows are adjacent. For example, day rows A, A, B, A yield the
                    // entries A, B, A. The codTurno kept is the one from the first row of each
                    // run.
                    if(!fechadisp.equals(fecha.getFechacad())){
                        fechadisp =  fecha.getFechacad();
                        fechas.add(fecha);
                    }
                }

                // Second pass: for each kept day, every row in the whole array with the same
                // fechaDisp contributes a slot, adjacent or not. With entries A, B, A, both A
                // entries get the same full slot list.
                for (int i = 0; i < fechas.size(); i++) {
                    ArrayList<HorarioEntity> horarios = new ArrayList<>();
                    for (int j = 0; j < arreglo.length(); j++) {
                        if(fechas.get(i).getFechacad().equals(arreglo.getJSONObject(j).getString("fechaDisp"))){
                            HorarioEntity horario = new HorarioEntity();
                            horario.setHoraCupo(arreglo.getJSONObject(j).getString("horaCupo"));
                            horario.setNumCupo(arreglo.getJSONObject(j).getInt("numCupo"));
                            horarios.add(horario);
                        }
                    }
                    fechas.get(i).setHorarios(horarios);
                }

                // ArrayAdapter shows each FechaEntity through its toString(), so that method
                // decides the text the user sees and later has copied into the cita.
                ArrayAdapter<FechaEntity> adapter = new ArrayAdapter<FechaEntity>(this, R.layout.item_spinner,fechas);
                spinnerFecha.setAdapter(adapter);
                spinnerFecha.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        spinnerFecha.showDropDown();
                    }
                });
                spinnerFecha.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // fechaElegida is what RegistrarCita relies on for the turn and slot
                        // lookup; the text typed in the field is stored separately.
                        fechaElegida = fechas.get(i);
                        ArrayAdapter<HorarioEntity> adapter=     new ArrayAdapter<HorarioEntity>(FechaCitaVentana.this, R.layout.item_spinner,fechas.get(i).getHorarios());
                        spinnerHora.setAdapter(adapter);
                        spinnerHora.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                spinnerHora.showDropDown();
                            }
                        });
                    }
                });

            }else{
                // An empty schedule array reports that no slots are available and does not touch
                // the dropdowns.
                CliUtil.mensajeAppFin(this,"No hay horarios disponibles");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void PickFecha(View v){
    }

    /**
     * Hands the updated cita to the preview screen. Finishing means back from the preview skips
     * this picker.
     */
    public void verCita(){
         Intent intt =   new Intent(this,PreviewCitaVentana.class);
         intt.putExtra("cita",cita);
        startActivity(intt);
        finish();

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

    public void RegistrarCita(View v) {
        // Both texts are written into the cita before validation, so they stay set even when the
        // check below fails.
        cita.setFecha(spinnerFecha.getText().toString());
        cita.setHorario(spinnerHora.getText().toString());
        // fechaElegida stays null until a day of the loaded schedule is picked
        if(fechaElegida != null && !spinnerHora.getText().toString().isEmpty() && !spinnerFecha.getText().toString().isEmpty()){
          cita.setTurno(fechaElegida.getCodTurn());
            // The slot number comes from the HorarioEntity whose horaCupo equals the chosen hour
            // text exactly. With no match, numCupo keeps its previous value; with several matches,
            // the last one wins.
            for (HorarioEntity horario : fechaElegida.getHorarios()) {
                if (horario.getHoraCupo().equals(cita.getHorario())) {
                    cita.setNumCupo(horario.getNumCupo());
                }
            }
            if(modo == 2){
                RequestQueue queue = Volley.newRequestQueue(this);
                String url =getString(R.string.url_servicios) + "administrarCitaMovil?codsec=0&codemp="+cita.getLocal().getId()+"&codper="+cita.getPaciente().getCodper()+"&feccita="+cita.getFecha()+"&horcita="+cita.getHorario()+"&numcupo="+cita.getNumCupo()+"&codare=01&codesp=O11&codtur="+cita.getTurno()+"&codpersonal="+cita.getMedico().getId()+"&codemppers="+cita.getLocal().getId()+"&fecsol="+cita.getFechaSol()+"&codmodcita=8&usureg="+cita.getPaciente().getDocumento()+"&maqip="+CliUtil.getIPAddress(true)+"&opcion=U";
                url = url.replace(" ", "%20");
                Log.i("URL MEDICO",url);
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.i("ok",response);
                                try {
                                    JSONObject object = new JSONObject(response);
                                    // A codRpta of 1 counts as success. The cita is then updated
                                    // in local storage, and the cita is set as the RESULT_OK
                                    // result under "result" so the calling screen receives it when
                                    // this one closes. Any other code shows a generic error.
                                    if(object.getInt("codRpta") == 1){
                                        FamiliarDataSource.editarCita(FechaCitaVentana.this,cita);
                                        setResult(RESULT_OK, new Intent().putExtra("result", cita));
                                        CliUtil.mensajeAppFin(FechaCitaVentana.this,"Cita reservada con exito");
                                    }else{
                                        CliUtil.mensajeAppFin(FechaCitaVentana.this,"Hubo un error inesperado");

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures are only logged; the user gets no message and the cita
                        // is not saved.
                        Log.i("error",String.valueOf(error.getMessage()));

                    }
                });
                queue.add(stringRequest);
            }else{
                verCita();
            }
        }else{
            CliUtil.mensajeApp(this,"Debe seleccionar todos los campos");
        }
    }
}
