/*
 * Builds a survey screen with one question row per entry of the preguntas string array, lets the
 * user pick a local from an auto-complete drop-down, and submits the answers to the
 * mantenimientoEncuesta service. pintarPreguntas must run before validar or Enviar, because it
 * fills stringPreguntas and the matching grupos array that both methods walk by the same index.
 * The send button calls Enviar. Enviar checks validar and the chosen local, joins one answer
 * segment per question into a single string, and sends it with Volley. The reply is parsed as JSON
 * and shown to the user as a message.
 */
package clinica.pe.com.navegacion.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import clinica.pe.com.navegacion.R;
import clinica.pe.com.navegacion.database.FamiliarDataSource;
import clinica.pe.com.navegacion.entity.LocalEntity;
import clinica.pe.com.navegacion.entity.PacienteEntity;
import clinica.pe.com.navegacion.entity.PreguntaEntity;
import clinica.pe.com.navegacion.util.CliUtil;
import clinica.pe.com.navegacion.util.SessionStore;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EncuestaFragment extends Fragment{
    LinearLayout panelEncuesta;
    Button btEnviar;
    AutoCompleteTextView spinnerLocal;
    /**
     * Question texts and their RadioGroups, sized together in pintarPreguntas; index i in both
     * arrays refers to the same question.
     */
    String[] stringPreguntas;
    RadioGroup[] grupos;
    PacienteEntity paciente;
    /**
     * Stays null until the user taps an item in the drop-down, and Enviar refuses to send while it
     * is null.
     */
    LocalEntity localElegido;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_encuesta, container, false);
        panelEncuesta = (LinearLayout)view.findViewById(R.id.panel_encuesta);
        btEnviar = (Button)view.findViewById(R.id.btn_enviar);
        spinnerLocal = (AutoCompleteTextView)view.findViewById(R.id.spinner_local);
        // Runs here, before the send button can be pressed, so grupos and stringPreguntas exist
        // when Enviar reads them.
        pintarPreguntas();
        // Looks the patient up by the document number saved in session preferences, or by an empty
        // string when none is stored.
        paciente = FamiliarDataSource.cargarPacientesXDoc(
                getContext(), SessionStore.getSharedPref(getContext(), "usuario_doc", ""));
        btEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Enviar();
            }
        });

        // Declared final so the item-click listener below can read it; the list comes from
        // FamiliarDataSource, not from the network.
        final ArrayList<LocalEntity> localess = FamiliarDataSource.cargarLocales(getContext());
        ArrayAdapter<LocalEntity> adapter = new ArrayAdapter<>(getContext(), R.layout.item_spinner, localess);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerLocal.setAdapter(adapter);
        // A tap opens the full list, so the field works as a picker without any typing.
        spinnerLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerLocal.showDropDown();
            }
        });
        spinnerLocal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picks the entry by its position in the adapter; typing text alone never sets
                // localElegido.
                localElegido = localess.get(i);
            }
        });

        return view;
    }

    /**
     * Requests the questions for survey number 0 by GET, but the response is only logged and the
     * form is not rebuilt from it.
     */
    public void loadPreguntas(){
        RequestQueue queue = Volley.newRequestQueue(getContext());
        String url = getString(R.string.url_servicios) + "preguntasEncuesta?numEncuesta=0";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("ok", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("error", String.valueOf(error.getMessage()));

            }
        });

        queue.add(stringRequest);
    }

    /**
     * Inflates each row with a null parent and appends it to panelEncuesta in array order, so
     * screen order matches the answer numbering used in Enviar.
     */
    public void pintarPreguntas(){
        // The PreguntaEntity list lives only within this call and only carries each text into its
        // row.
        ArrayList<PreguntaEntity> preguntas = new ArrayList<>();
        stringPreguntas = getResources().getStringArray(R.array.preguntas);
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        grupos = new RadioGroup[stringPreguntas.length];
        for(int i = 0; i<stringPreguntas.length; i++){
            PreguntaEntity pregunta = new PreguntaEntity();
            pregunta.setDesPregunta(stringPreguntas[i]);
            preguntas.add(pregunta);
            View ve = inflater.inflate(R.layout.item_encuesta_pregunta, null);
            TextView txtPregunta = (TextView)ve.findViewById(R.id.text_pregunta);
            grupos[i] = (RadioGroup) ve.findViewById(R.id.radio_alternativas);
            txtPregunta.setText(pregunta.getDesPregunta());
            panelEncuesta.addView(ve);

        }
    }

    /**
     * Counts checked RadioButtons across all groups and passes only when the total is exactly
     * five. For example, five groups with one choice each give 5 and true, while four answered
     * groups give 4 and false. Every child of a group is cast to RadioButton, so
     * radio_alternativas must hold nothing else.
     */
    public boolean validar(){
        int elegidos = 0;
        for(int i = 0; i<stringPreguntas.length; i++){
            for(int j=0; j<grupos[i].getChildCount();j++){
                RadioButton radioButton = (RadioButton)grupos[i].getChildAt(j);
                if(radioButton.isChecked()){
                    elegidos++;
                }
            }
        }
        if(elegidos == 5){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Sends only when validar passes and a local is chosen; one message covers both failing cases.
     */
    public void Enviar(){
        if(validar() && localElegido != null){
            RequestQueue queue = Volley.newRequestQueue(getContext());
            String codper = SessionStore.getSharedPref(getContext(), "usuario_cod", "");
            String doc = SessionStore.getSharedPref(getContext(), "usuario_doc", "");
            // Each question adds the segment '1;<number>;<chosen text>;|', numbered from 1. Two
            // questions answered A and B give '1;1;A;|1;2;B;|', and an unanswered group leaves its
            // text empty.
            String respuestas = "";
            for(int i = 0; i<stringPreguntas.length; i++){
                String selec = "";
                for(int j=0; j<grupos[i].getChildCount();j++){
                    RadioButton radioButton = (RadioButton)grupos[i].getChildAt(j);
                    if(radioButton.isChecked()){
                        selec = radioButton.getText().toString();
                    }
                }
                respuestas += "1;"+ (i+1) + ";" + selec + ";|";
            }
            // All values travel in the query string even though the method is POST. Each variable
            // part goes through Uri.encode, while maqip and opcion are fixed.
            String url = getString(R.string.url_servicios) + "mantenimientoEncuesta?" +
                    "codempresa="+Uri.encode(localElegido.getId())+
                    "&codpersona="+Uri.encode(codper)+
                    "&respuesta=" + Uri.encode(respuestas) +
                    "&usureg="+Uri.encode(doc)+
                    "&maqip=127.0.0.1"+
                    "&opcion=I";
            // Uri.encode already turns spaces into %20, so this affects only literal spaces left
            // elsewhere, such as in the base URL resource.
            url = url.replace(" ", "%20");
            Log.i("url", url);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("ok", response);
                    // The reply can arrive after the fragment has left its activity, when
                    // getContext would return null; in that case the response is only logged.
                    if (!isAdded()) {
                        return;
                    }
                    try {
                        JSONObject jso = new JSONObject(response);
                        // A codRpta of 1 shows success and any other value shows the generic
                        // error. A body that is not JSON or lacks codRpta lands in the catch, and
                        // the user sees no message.
                        if(jso.getInt("codRpta") == 1){
                            CliUtil.mensajeApp(getContext(), "Envio de encuesta exitoso");
                        }else{
                            CliUtil.mensajeApp(getContext(), "Hubo un error inesperado");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures are only logged; the user sees no message.
                    Log.i("error", String.valueOf(error.getMessage()));
                }
            });

            queue.add(stringRequest);
        }else{
            CliUtil.mensajeApp(getContext(), "Tienes que responder todas las preguntas");
        }
    }
}
