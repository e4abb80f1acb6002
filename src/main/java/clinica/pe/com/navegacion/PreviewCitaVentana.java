/*
 * Shows one appointment and lets the user reserve, confirm, reschedule or cancel it by POSTing to
 * the service URL taken from R.string.url_servicios. onCreate gets the CitaEntity in one of two
 * ways: from FamiliarDataSource by the "codigo" extra when "confirmar" is 2, or else from the
 * serialized "cita" extra. It then paints the four text views, stamps today as the request date
 * and chooses which buttons show. Rescheduling sends the cita to FechaCitaVentana under request
 * code 20 and repaints it when it comes back. Each network action builds its query string from
 * cita fields, reads codRpta from the JSON reply and passes the updated cita to
 * FamiliarDataSource.
 */
package clinica.pe.com.navegacion;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import clinica.pe.com.navegacion.database.FamiliarDataSource;
import clinica.pe.com.navegacion.entity.CitaEntity;
import clinica.pe.com.navegacion.util.CliUtil;
import clinica.pe.com.navegacion.util.SessionStore;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PreviewCitaVentana extends AppCompatActivity {
    TextView txtPaciente, txtLocal, txtMedico, txtHorario;
    /**
     * The appointment that every action reads and updates; onActivityResult replaces it after a
     * successful reschedule, so later requests use the new values.
     */
    CitaEntity cita;
    /**
     * Only the value 2 matters here: it selects the edit layout when the screen is not in
     * confirmation mode.
     */
    int modo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_preview_cita);
        txtPaciente = (TextView) findViewById(R.id.text_paciente);
        txtLocal = (TextView) findViewById(R.id.text_local);
        txtMedico = (TextView) findViewById(R.id.text_medico);
        txtHorario = (TextView) findViewById(R.id.text_horario);
        LinearLayout panelPrincipal = (LinearLayout) findViewById(R.id.panel_botones_edicion);
        Button botonRegistrar = (Button) findViewById(R.id.btn_registrar);
        Button botonConfirmar = (Button) findViewById(R.id.btn_confirmar);
        // Defaults to 0; only 2 switches both the data source (stored record by code) and the
        // layout (confirmation).
        int confirmar = getIntent().getIntExtra("confirmar",0);
        if (confirmar==2) {
            cita = FamiliarDataSource.cargarCitasXCodigo(this,getIntent().getStringExtra("codigo"));
        } else {
            cita = (CitaEntity) getIntent().getSerializableExtra("cita");
        }
        modo = getIntent().getIntExtra("modo",0);
        // cita must be non-null by this point on both paths, since it is dereferenced here and in
        // pintarCita.
        Log.i("estado",cita.getEstado()+"");
        pintarCita();
        // The request date is today as dd/MM/yyyy, for example 05/03/2024. It is not displayed,
        // but Anular and Reservar send it as the fecSol/fecsol parameter.
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
        cita.setFechaSol(sdf1.format(Calendar.getInstance().getTime()));
        ActionBar ab=getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        if (confirmar!=2) {
            if (modo==2) {
                panelPrincipal.setVisibility(View.VISIBLE);
                botonRegistrar.setVisibility(View.GONE);
                botonConfirmar.setVisibility(View.GONE);
                setTitle("Edición de cita");
            } else {
                panelPrincipal.setVisibility(View.GONE);
                botonRegistrar.setVisibility(View.VISIBLE);
                botonConfirmar.setVisibility(View.GONE);
                setTitle("Reservación de cita");
            }
        } else {
            // In confirmation mode botonConfirmar is left with whatever visibility the layout
            // gives it.
            panelPrincipal.setVisibility(View.GONE);
            botonRegistrar.setVisibility(View.GONE);
            setTitle("Confirmación de cita");
        }
        // This runs after the branches above and overrides their panel choice. Estado -1 or 1
        // shows the edit panel in any mode; any other estado hides it, so modo 2 with estado 2
        // ends with the panel hidden and both other buttons gone.
        if (cita.getEstado()==-1||cita.getEstado()==1) {
            panelPrincipal.setVisibility(View.VISIBLE);
        } else {
            panelPrincipal.setVisibility(View.GONE);
        }
    }

    /**
     * Needs non-null paciente, medico and local. The schedule line joins date and time with one
     * space.
     */
    public void pintarCita() {
        txtPaciente.setText(cita.getPaciente().getNombre()+" "+cita.getPaciente().getApellido());
        txtMedico.setText(cita.getMedico().getNombre());
        txtLocal.setText(cita.getLocal().getDescripcion());
        txtHorario.setText(cita.getFecha()+" "+cita.getHorario());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The up arrow closes the screen without setting a result.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Passes the current cita with modo 2; request code 20 is the one onActivityResult matches.
     */
    public void Reprogramar(View v) {
        Intent intt = new Intent(this,FechaCitaVentana.class);
        intt.putExtra("cita",cita);
        intt.putExtra("modo",2);
        startActivityForResult(intt,20);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a cancelled result, keeps the current cita unchanged.
        if (requestCode==20) {
            if (resultCode==RESULT_OK) {
                cita= (CitaEntity) data.getSerializableExtra("result");
                pintarCita();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the appointment code and the stored "usuario_doc" preference (empty if unset). A
     * codRpta of 1 marks the cita estado 2 and saves it through editarCita; any other code only
     * shows an error message.
     */
    public void Confirmar(View v) {
        final ProgressDialog progreso = new ProgressDialog(this);
        progreso.setMessage("Cargando...");
        progreso.show();
        RequestQueue queue = Volley.newRequestQueue(this);
        String web = getString(R.string.url_servicios) + "confirmarCita?numseccita="+cita.getCodigo()+"&usuariomod="+SessionStore.getSharedPref(this,"usuario_doc","")+"&maqip=127.0.0.1";
        Log.i("URL CONFIRMAR",web);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, web,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("ok", response);
                    progreso.dismiss();
                    // The dialog is already dismissed here, so a reply that is not JSON or lacks
                    // codRpta leaves only a printed stack trace and no message.
                    try {
                        JSONObject object = new JSONObject(response);
                        int estado = object.getInt("codRpta");
                        if (estado == 1) {
                            cita.setEstado(2);
                            FamiliarDataSource.editarCita(PreviewCitaVentana.this,cita);
                            CliUtil.mensajeAppFin(PreviewCitaVentana.this,"Cita confirmada con exito!");
                        } else {
                            CliUtil.mensajeAppFin(PreviewCitaVentana.this,"Ocurrio un error inesperado");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progreso.dismiss();
                    CliUtil.mensajeAppFin(PreviewCitaVentana.this,"Ocurrio un error inesperado");
                    Log.i("error", String.valueOf(error.getMessage()));
                }
            }
        );
        queue.add(stringRequest);
    }

    /**
     * Sends the same fields as Reservar with opcion=E, under camel-case parameter names and
     * without a progress dialog. A codRpta of 1 removes the cita through eliminarCita and closes
     * the screen.
     */
    public void Anular(View v) {
        RequestQueue queue = Volley.newRequestQueue(this);
        String web = getString(R.string.url_servicios) + "administrarCitaMovil?codSec=0&codEmp="+cita.getLocal().getId()+"&codPer="+cita.getPaciente().getCodper()+"&fecCita="+cita.getFecha()+"&horCita="+cita.getHorario()+"&numCupo="+cita.getNumCupo()+"&codAre=01&codEsp=O11&codTur="+cita.getTurno()+"&codPersonal="+cita.getMedico().getId()+"&codEmpPers="+cita.getLocal().getId()+"&fecSol="+cita.getFechaSol()+"&codModCita=8&usuReg="+cita.getPaciente().getDocumento()+"&maqip="+ CliUtil.getIPAddress(true)+"&opcion=E";
        // Only spaces are escaped, so a value like "a b" becomes "a%20b"; other characters pass
        // through unchanged.
        web = web.replace(" ", "%20");
        Log.i("URL MEDICO",web);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, web,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("ok",response);
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.getInt("codRpta") == 1) {
                            FamiliarDataSource.eliminarCita(PreviewCitaVentana.this,cita);
                            PreviewCitaVentana.this.finish();
                        } else {
                            CliUtil.mensajeAppFin(PreviewCitaVentana.this,"Hubo un error inesperado");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network failure is only logged, and the user sees nothing.
                    Log.i("error",String.valueOf(error.getMessage()));
                }
            }
        );
        queue.add(stringRequest);
    }

    /**
     * Shows a progress dialog, then POSTs the appointment fields with opcion=I.
     */
    public void Reservar(View v) {
        final ProgressDialog progreso = new ProgressDialog(this);
        progreso.setMessage("Cargando...");
        progreso.show();
        RequestQueue queue = Volley.newRequestQueue(this);
        String web = getString(R.string.url_servicios) + "administrarCitaMovil?codsec=0&codemp="+cita.getLocal().getId()+"&codper="+cita.getPaciente().getCodper()+"&feccita="+cita.getFecha()+"&horcita="+cita.getHorario()+"&numcupo="+cita.getNumCupo()+"&codare=01&codesp=O11&codtur="+cita.getTurno()+"&codpersonal="+cita.getMedico().getId()+"&codemppers="+cita.getLocal().getId()+"&fecsol="+cita.getFechaSol()+"&codmodcita=8&usureg="+cita.getPaciente().getDocumento()+"&maqip="+ CliUtil.getIPAddress(true)+"&opcion=I";
        web = web.replace(" ", "%20");
        Log.i("URL MEDICO",web);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, web,
                new Response.Listener<String>() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onResponse(String response) {
                        Log.i("ok",response);
                        progreso.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            int estado = object.getInt("codRpta");
                            // Any nonzero codRpta counts as success and becomes the new
                            // appointment code as a string, so 345 gives codigo "345". The cita is
                            // then marked estado 1, stored, announced and given an alarm; 0 shows
                            // an error.
                            if (estado != 0) {
                                cita.setCodigo(object.getString("codRpta"));
                                cita.setEstado(1);
                                FamiliarDataSource.insertarCita(PreviewCitaVentana.this,cita);
                                CliUtil.mensajeAppFin(PreviewCitaVentana.this,"Cita reservada con exito");
                                CliUtil.programarAlarma(PreviewCitaVentana.this,cita);
                            } else {
                                CliUtil.mensajeAppFin(PreviewCitaVentana.this,"Hubo un error inesperado");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Unlike Confirmar, a network error here dismisses the dialog and shows no
                        // message.
                        progreso.dismiss();
                        Log.i("error",String.valueOf(error.getMessage()));
                    }
                }
        );
        queue.add(stringRequest);
    }
}
