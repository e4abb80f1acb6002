/*
 * Shows the full detail of one medical attention passed in the intent. onCreate binds five panels
 * and immediately requests the data from the web service. The response JSON carries four arrays:
 * attention results, procedures, prescriptions and auxiliary exams. pintarDetalle turns each
 * element into an entity, inflates an item layout, fills its text views and appends it to the
 * matching panel. Nothing is cached, so the data is fetched again each time the activity is
 * created.
 */
package clinica.pe.com.navegacion;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import clinica.pe.com.navegacion.entity.AtencionEntity;
import clinica.pe.com.navegacion.entity.ExamenEntity;
import clinica.pe.com.navegacion.entity.ProcedimientoEntity;
import clinica.pe.com.navegacion.entity.RecetaEntity;
import clinica.pe.com.navegacion.entity.ResultadoEntity;
import clinica.pe.com.navegacion.util.CliUtil;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetalleAtencionVentana extends AppCompatActivity {

    /**
     * Passed as a serializable extra; its company code and attention number identify the request.
     */
    AtencionEntity atencion;
    /**
     * Obtained once in onCreate and reused for every row inflated.
     */
    LayoutInflater inflater;
    LinearLayout panelAtencion;
    LinearLayout panelProce;
    LinearLayout panelReceta;
    LinearLayout panelExamen;
    /**
     * Receives the observation and treatment-plan view of each attention row, while panelAtencion
     * gets that row's summary view.
     */
    LinearLayout panelDetalle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_detalle_atencion);
        inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Must be read before loadDetalleAtenciones runs, since that method builds the URL from
        // it.
        atencion=(AtencionEntity)getIntent().getSerializableExtra("atencion");

        panelAtencion=(LinearLayout)findViewById(R.id.panel_atencion);
        panelProce=(LinearLayout)findViewById(R.id.panel_procedimiento);
        panelReceta=(LinearLayout)findViewById(R.id.panel_receta);
        panelExamen=(LinearLayout)findViewById(R.id.panel_examen);
        panelDetalle=(LinearLayout)findViewById(R.id.panel_detalle);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Detalle de atenci\u00f3n");

        // Runs last, so all panels and the inflater are set before the asynchronous response can
        // arrive.
        loadDetalleAtenciones();
    }


    /**
     * Parses the whole response and appends views. The panels are never cleared, so each call adds
     * to what is already shown.
     */
    public void pintarDetalle(String detalle){

        try {
            JSONObject json=new JSONObject(detalle);
            // All four arrays are required: a missing key throws before any view is added.
            JSONArray jarrayAtencion=json.getJSONArray("dataResulAtencion");
            JSONArray jarrayProce=json.getJSONArray("dataResulProce");
            JSONArray jarrayReceta=json.getJSONArray("dataResulReceta");
            JSONArray jarrayExamen=json.getJSONArray("dataResulExamenesAuxiliar");


            // Each attention element yields two views: ve for the summary panel and ve1 for the
            // detail panel. Both are added in the same order, so row i of one matches row i of the
            // other.
            ResultadoEntity resultados[]=new ResultadoEntity[jarrayAtencion.length()];
            for(int i=0;i<resultados.length;i++){
                resultados[i]=new ResultadoEntity();

                // Inflated with a null parent, so the layout params on the XML root are not
                // applied.
                View ve=inflater.inflate(R.layout.item_atencion_resultado,null);
                View ve1=inflater.inflate(R.layout.item_atencion_detalle,null);
                // getInt and getString throw on a missing key, which aborts the rest of parsing;
                // numHistCli is read through CliUtil.leerIntjson instead.
                resultados[i].setNumAten(jarrayAtencion.getJSONObject(i).getInt("numAten"));
                resultados[i].setNumHistCli(CliUtil.leerIntjson(jarrayAtencion.getJSONObject(i),"numHistCli"));
                resultados[i].setFecAtencion(jarrayAtencion.getJSONObject(i).getString("fecAtencion"));
                resultados[i].setNombrePaciente(jarrayAtencion.getJSONObject(i).getString("nombrePaciente"));
                resultados[i].setNumDocPac(jarrayAtencion.getJSONObject(i).getString("numDocPac"));
                resultados[i].setDesSexo(jarrayAtencion.getJSONObject(i).getString("desSexo"));
                resultados[i].setEdad(jarrayAtencion.getJSONObject(i).getInt("edad"));
                resultados[i].setNumCelTitular(jarrayAtencion.getJSONObject(i).getString("numCelTitular"));
                resultados[i].setDesEspecialidad(jarrayAtencion.getJSONObject(i).getString("desEspecialidad"));
                resultados[i].setNombrePersonal(jarrayAtencion.getJSONObject(i).getString("nombrePaciente"));
                resultados[i].setNumCole(jarrayAtencion.getJSONObject(i).getString("numCole"));
                resultados[i].setPlanTratamiento(jarrayAtencion.getJSONObject(i).getString("planTratamiento"));
                resultados[i].setObservacion(jarrayAtencion.getJSONObject(i).getString("observacion"));

                TextView txtNomPaciente=(TextView)ve.findViewById(R.id.text_resultado_nombrepaciente);
                TextView txtNumHistoria=(TextView)ve.findViewById(R.id.text_resultado_numhistoria);
                TextView txtEdad=(TextView)ve.findViewById(R.id.text_resultado_edad);
                TextView txtFecAtencion=(TextView)ve.findViewById(R.id.text_resultado_fecatencion);

                TextView txtObservacion=(TextView)ve1.findViewById(R.id.text_resultado_observacion);
                TextView txtPlanTratamiento=(TextView)ve1.findViewById(R.id.text_resultado_plantratamiento);



                txtFecAtencion.setText(resultados[i].getFecAtencion());
                // Concatenating with an empty string turns the int into text, because
                // TextView.setText(int) would treat the number as a string resource id.
                txtEdad.setText(""+resultados[i].getEdad());
                txtNumHistoria.setText(""+resultados[i].getNumHistCli());
                txtNomPaciente.setText(resultados[i].getNombrePaciente());
                txtObservacion.setText(resultados[i].getObservacion());
                txtPlanTratamiento.setText(resultados[i].getPlanTratamiento());

                panelDetalle.addView(ve1);
                panelAtencion.addView(ve);
            }

            // Procedures follow the same pattern, with one view per element in panelProce;
            // codPieza is read through CliUtil.leerIntjson.
            ProcedimientoEntity procedimientos[] =new ProcedimientoEntity[jarrayProce.length()];
            for(int i=0;i<procedimientos.length;i++){
                procedimientos[i]=new ProcedimientoEntity();
                procedimientos[i].setCodPieza(CliUtil.leerIntjson(jarrayProce.getJSONObject(i),"codPieza"));
                procedimientos[i].setCodCie10(jarrayProce.getJSONObject(i).getString("codCie10"));
                procedimientos[i].setDesDiagnostico(jarrayProce.getJSONObject(i).getString("desDiagnostico"));
                procedimientos[i].setDesProcedimiento(jarrayProce.getJSONObject(i).getString("desProcedimiento"));

                View ve=inflater.inflate(R.layout.item_atencion_procedimiento,null);

                TextView txtProCodPieza=(TextView)ve.findViewById(R.id.text_procedimiento_codpieza);
                TextView txtProCodCie10=(TextView)ve.findViewById(R.id.text_procedimiento_codigo);
                TextView txtProDescripcion=(TextView)ve.findViewById(R.id.text_procedimiento_descripcion);
                TextView txtProDiagnostico=(TextView)ve.findViewById(R.id.text_procedimiento_diagnostico);

                txtProCodPieza.setText(""+procedimientos[i].getCodPieza());
                txtProCodCie10.setText(procedimientos[i].getCodCie10());
                txtProDescripcion.setText(procedimientos[i].getDesProcedimiento());
                txtProDiagnostico.setText(procedimientos[i].getDesDiagnostico());

                panelProce.addView(ve);
            }

            // Prescriptions also get one view each, with quantity and days turned into text the
            // same way.
            RecetaEntity recetas[]=new RecetaEntity[jarrayReceta.length()];
            for(int i=0;i<recetas.length;i++){
                recetas[i]=new RecetaEntity();
                recetas[i].setNumReceta(jarrayReceta.getJSONObject(i).getInt("numReceta"));
                recetas[i].setFecReceta(jarrayReceta.getJSONObject(i).getString("fecReceta"));
                recetas[i].setCodMaterial(jarrayReceta.getJSONObject(i).getString("codMaterial"));
                recetas[i].setDesMaterial(jarrayReceta.getJSONObject(i).getString("desMaterial"));
                recetas[i].setDesUnidad(jarrayReceta.getJSONObject(i).getString("desUnidad"));
                recetas[i].setCntMaterial(jarrayReceta.getJSONObject(i).getInt("cntMaterial"));
                recetas[i].setCntDias(jarrayReceta.getJSONObject(i).getInt("cntDias"));
                recetas[i].setDesIndicacion(jarrayReceta.getJSONObject(i).getString("desIndicacion"));

                View ve=inflater.inflate(R.layout.item_atencion_receta,null);

                TextView txtRecetaMed=(TextView)ve.findViewById(R.id.text_receta_medicamento);
                TextView txtRecetaUnidad=(TextView)ve.findViewById(R.id.text_receta_unidad);
                TextView txtRecetaCantMed=(TextView)ve.findViewById(R.id.text_receta_cantmed);
                TextView txtRecetaDuracion=(TextView)ve.findViewById(R.id.text_receta_duracion);
                TextView txtRecetaIndicaciones=(TextView)ve.findViewById(R.id.text_receta_indicaciones);

                txtRecetaMed.setText(recetas[i].getDesMaterial());
                txtRecetaUnidad.setText(recetas[i].getDesUnidad());
                txtRecetaCantMed.setText(""+recetas[i].getCntMaterial());
                txtRecetaDuracion.setText(""+recetas[i].getCntDias());
                txtRecetaIndicaciones.setText(recetas[i].getDesIndicacion());

                panelReceta.addView(ve);
            }

            // Each auxiliary exam shows its type, indication and procedure in one view appended to
            // panelExamen.
            ExamenEntity examenes[]=new ExamenEntity[jarrayExamen.length()];

            for(int i=0; i<examenes.length;i++){

                examenes[i]=new ExamenEntity();
                examenes[i].setNumSolExa(jarrayExamen.getJSONObject(i).getInt("numSolExa"));
                examenes[i].setFecSolExa(jarrayExamen.getJSONObject(i).getString("fecSolExa"));
                examenes[i].setTipoExaAux(jarrayExamen.getJSONObject(i).getString("tipoExaAux"));
                examenes[i].setDesIndicacionExaAux(jarrayExamen.getJSONObject(i).getString("desIndicacionExaAux"));
                examenes[i].setDesProcedimientoExAux(jarrayExamen.getJSONObject(i).getString("desProcedimientoExAux"));

                View ve=inflater.inflate(R.layout.item_atencion_examen,null);
                TextView txtExamen=(TextView)ve.findViewById(R.id.text_examen_tipo);
                TextView txtIndicacion=(TextView)ve.findViewById(R.id.text_examen_indicacion);
                TextView txtProcedimiento=(TextView)ve.findViewById(R.id.text_examen_procedimiento);
                txtExamen.setText(examenes[i].getTipoExaAux());
                txtIndicacion.setText(examenes[i].getDesIndicacionExaAux());
                txtProcedimiento.setText(examenes[i].getDesProcedimientoExAux());
                panelExamen.addView(ve);
            }

        } catch (JSONException e) {
            // Any parsing error ends up here and is only printed. Views already appended stay on
            // screen, and later sections stay empty.
            e.printStackTrace();
        }

    }


    /**
     * Sends a GET to consultaHistoriaClinica with the attention's company code and number and
     * opcion=1. The response body goes straight to pintarDetalle on the main thread.
     */
    public void loadDetalleAtenciones(){

        RequestQueue queue= Volley.newRequestQueue(this);

        String url=getString(R.string.url_servicios) + "consultaHistoriaClinica?codempresa="+atencion.getCodempresa()+"&numaten="+atencion.getNumaten()+"&opcion=1";
        Log.i("url",url);
        StringRequest stringRequest=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.i("ok",response);
                pintarDetalle(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, and the panels stay empty.
                Log.i("error",String.valueOf(error.getMessage()));
            }
        });

        queue.add(stringRequest);



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action-bar Up arrow enabled in onCreate closes this screen.
        switch(item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
