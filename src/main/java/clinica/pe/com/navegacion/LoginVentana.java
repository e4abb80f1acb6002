/*
 * Serves as the entry screen: on launch it shows a notification carried in the launch intent,
 * sends the user to confirm a pending appointment, or sets up the login form. The form takes a
 * document type from a toggle selector plus a document number and password, and calls the login
 * web service with Volley. On success it stores the user in shared preferences and the local
 * database before opening the main menu. A Facebook login or an existing session flag skips
 * straight to the menu. While the screen is in the foreground it listens for local broadcasts
 * about push registration.
 */
package clinica.pe.com.navegacion;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import clinica.pe.com.navegacion.database.FamiliarDataSource;
import clinica.pe.com.navegacion.entity.CitaEntity;
import clinica.pe.com.navegacion.entity.NotificacionEntity;
import clinica.pe.com.navegacion.entity.PacienteEntity;
import clinica.pe.com.navegacion.gcm.NotificationUtils;
import clinica.pe.com.navegacion.util.CliUtil;
import clinica.pe.com.navegacion.util.SessionStore;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.firebase.messaging.FirebaseMessaging;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.honorato.multistatetogglebutton.MultiStateToggleButton;
import org.honorato.multistatetogglebutton.ToggleButton;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginVentana extends AppCompatActivity{

    EditText editDocumento;
    EditText editPassword;
    String[] stringTipoDocumento;
    MultiStateToggleButton multitipoDocumento;
    CallbackManager callbackManager;
    LoginButton loginButton;
    /**
     * Created in init, registered in onResume for two actions and removed again in onPause.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Zero-based position of the selected document-type toggle. It stays 0 until the user changes
     * it, which matches the setValue(0) in ajustarSelector, and it is sent to the server offset by
     * 2.
     */
    int tipoDoc;
    TextInputLayout txtLayoutDocumento;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.layout_login);
        new FamiliarDataSource(this);

        // Extras that carry a "message" string come from a tapped push notification; that path
        // saves the notification and opens its detail instead of the login form.
        if(getIntent().getExtras()!=null){
            Log.i("MENSAJE1",getIntent().toString());
            if(getIntent().getStringExtra("message")!=null) {
                NotificacionEntity noti = new NotificacionEntity();
                noti.setTitulo(getIntent().getStringExtra("title"));
                noti.setMensaje(getIntent().getStringExtra("message"));
                // The notification is stamped with the device's current time in day/month/year
                // hour:minute form, not with a time sent by the server.
                SimpleDateFormat simple = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                noti.setFecha(simple.format(Calendar.getInstance().getTime()));
                noti.setImagen(getIntent().getStringExtra("image"));
                noti.setExtra(getIntent().getStringExtra("extra"));
                Log.i("MENSAJE2", noti.getTitulo());
                FamiliarDataSource.insertarNotificacion(this, noti);

                Intent intte = new Intent(this, DetalleNotificacionVentana.class);
                intte.putExtra("noti", noti);
                startActivity(intte);
                // Finishing removes the login screen, so going back from the detail does not
                // return here.
                finish();

            } else{
                // Extras without a message fall through to the same pending-appointment check as a
                // plain launch.
                CitaEntity cita = FamiliarDataSource.existeCitaPorConfirmar(this);
                if(cita!=null) {
                    Intent intt = new Intent(this, PreviewCitaVentana.class);
                    // confirmar=2 is the same value MyReceiver passes when its reminder is tapped,
                    // so both routes open the preview in the same way.
                    intt.putExtra("confirmar",2);
                    intt.putExtra("codigo",cita.getCodigo());
                    startActivity(intt);
                    finish();
                } else {
                    init();
                }
            }
        }else {
            CitaEntity cita = FamiliarDataSource.existeCitaPorConfirmar(this);
            if(cita!=null) {
                Intent intt = new Intent(this, PreviewCitaVentana.class);
                intt.putExtra("confirmar",2);
                intt.putExtra("codigo",cita.getCodigo());
                startActivity(intt);
                finish();
            } else {
                init();
            }
        }
    }

    /**
     * Sends a cancel request for the given appointment, with opcion=E and the appointment's local,
     * patient, doctor, date, time, slot and shift in the query string. The response and any error
     * are only logged; nothing on screen or in the local database changes.
     */
    public void Anular(CitaEntity cita) {

        RequestQueue queue = Volley.newRequestQueue(this);
        String url =getString(R.string.url_servicios) + "administrarCitaMovil?codSec=0&codEmp="+cita.getLocal().getId()+"&codPer="+cita.getPaciente().getCodper()+"&fecCita="+cita.getFecha()+"&horCita="+cita.getHorario()+"&numCupo="+cita.getNumCupo()+"&codAre=01&codEsp=O11&codTur="+cita.getTurno()+"&codPersonal="+cita.getMedico().getId()+"&codEmpPers="+cita.getLocal().getId()+"&fecSol="+cita.getFechaSol()+"&codModCita=8&usuReg="+cita.getPaciente().getDocumento()+"&maqip="+ CliUtil.getIPAddress(true)+"&opcion=E";
        // Only spaces are escaped; the other values go into the query unencoded.
        url = url.replace(" ", "%20");
        Log.i("URL MEDICO",url);
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("ok",response);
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
     * Runs only when onCreate found no notification to show and no appointment to confirm, and
     * wires up the form, the Facebook button and the push receiver.
     */
    public void init(){
        txtLayoutDocumento = (TextInputLayout) findViewById(R.id.textinput_documento);
        editDocumento = (EditText) findViewById(R.id.input_documento);
        editPassword = (EditText) findViewById(R.id.input_password);
        multitipoDocumento = (MultiStateToggleButton) findViewById(R.id.mstb_multi_id);


        callbackManager = CallbackManager.Factory.create();
        loginButton = (LoginButton) findViewById(R.id.login_button);
        loginButton.setReadPermissions("email");
// Callback registration
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // A successful Facebook login opens the menu without calling the login service or
                // storing any session data.
                Intent intt = new Intent(LoginVentana.this, MenuVentana.class);

                finish();
                startActivity(intt);
            }
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
            }
        });

        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // registration complete:
                    // now subscribe to `global` topic to receive app wide notifications
                    Log.i("GCM PUSH", "complete");
                    // The global topic lets the device receive notifications sent to all users.
                    FirebaseMessaging.getInstance().subscribeToTopic("global");



                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    Log.i("GCM PUSH", "push");
                }
            }
        };

        // Logs whatever registration id is already saved; it is null until one has been stored.
        displayFirebaseRegId();



        stringTipoDocumento = getResources().getStringArray(R.array.tipo_documento);

        ajustarSelector(multitipoDocumento,stringTipoDocumento);

        // The listener is registered after ajustarSelector has already set position 0, so the
        // initial selection never reaches it and tipoDoc relies on its default of 0.
        multitipoDocumento.setOnValueChangedListener(new ToggleButton.OnValueChangedListener() {
            @Override
            public void onValueChanged(int position) {
                tipoDoc = position;
            }
        });


        Profile profile = Profile.getCurrentProfile();
        // login_mydent is set to 1 by a successful Ingresar, so a returning user skips the form; a
        // current Facebook profile has the same effect.
        if(profile!=null||SessionStore.getIntSharedPref(this,"login_mydent")==1) {
            Intent intt = new Intent(LoginVentana.this, MenuVentana.class);

            finish();
            startActivity(intt);
        }
    }

    // Fetches reg id from shared preferences
    // and logs it
    private void displayFirebaseRegId() {
        // Reads from the "ah_firebase" preferences file, not through SessionStore.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        String regId = pref.getString("regId", null);

        Log.i("TAG", "Firebase reg id: " + regId);
    }

    /**
     * Fills the toggle with one inflated button per label, in array order, so each button's
     * position equals its label's index in items.
     */
    public void ajustarSelector(MultiStateToggleButton multiTg, String[] items){



        LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View[] buttons = new View[items.length];


        for (int i = 0; i < items.length; i++) {
            buttons[i] = inflater.inflate(R.layout.selector_estado, null);

            ((AppCompatButton)buttons[i].findViewById(R.id.mstb_button_view)).setText(items[i]);

        }
        // A new boolean array is all false, so no button starts pressed until setValue(0) selects
        // the first one.
        multiTg.setButtons(buttons, new boolean[buttons.length]);


        multiTg.setValue(0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // register registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        // The receiver was registered once for each action; one unregister call removes both
        // registrations.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands Facebook's login result to the callback manager created in init, which dispatches
        // it to the LoginButton callback registered there.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public boolean validar(){
        // Checks only for empty text, so a value made of spaces passes and is sent to the server.
        return !editDocumento.getText().toString().isEmpty()&&!editPassword.getText().toString().isEmpty();
    }

    /**
     * Called from the layout with the pressed view. Shows a progress dialog that both Volley
     * callbacks dismiss, then sends a GET login request.
     */
    public void Ingresar(View v){
        if(validar()) {

            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("Cargando...");
            dialog.show();

            RequestQueue queue = Volley.newRequestQueue(this);
            // The document type is the toggle position plus 2; for example, position 1 gives
            // tipodoc=3. The username and password are URI-encoded.
            String url = getString(R.string.url_servicios) + "loginMovil?tipodoc=" + (tipoDoc + 2) + "&username=" + Uri.encode(editDocumento.getText().toString()) + "&pass=" + Uri.encode(editPassword.getText().toString());
            // Uri.encode has already turned spaces in the user's input into %20, so this only
            // affects spaces elsewhere in the URL.
            url = url.replace(" ", "%20");
            // log the url without the password
            Log.i("url", url.substring(0, url.indexOf("&pass=")));
            // Request a string response from the provided URL.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    dialog.dismiss();
                    Log.i("ok", response);

                    try {

                        JSONObject obj = new JSONObject(response);


                        // codRpta 1 is the only value treated as success; any other value shows
                        // the wrong-credentials message.
                        if (obj.getInt("codRpta") == 1) {
                            // Only the first user in dataResulUsuLogin is used.
                            JSONObject objusuario = obj.getJSONArray("dataResulUsuLogin").getJSONObject(0);
                            SessionStore.putSharedPref(LoginVentana.this, "usuario_nombre", objusuario.getString("priNombre"));
                            SessionStore.putSharedPref(LoginVentana.this, "usuario_apellido", objusuario.getString("priApellido"));
                            SessionStore.putSharedPref(LoginVentana.this, "usuario_apellido_seg", objusuario.getString("segApellido"));
                            SessionStore.putSharedPref(LoginVentana.this, "usuario_tipo", objusuario.getString("tipDoc"));
                            SessionStore.putSharedPref(LoginVentana.this, "usuario_doc", objusuario.getString("numDoc"));
                            SessionStore.putSharedPref(LoginVentana.this, "usuario_cod", objusuario.getString("codPerPac"));
                            // init checks this flag to skip the login form on later launches.
                            SessionStore.putSharedPref(LoginVentana.this, "login_mydent", 1);

                            PacienteEntity paciente = new PacienteEntity();


                            paciente.setNombre(objusuario.getString("priNombre"));
                            // Both surnames are joined with one space into a single field.
                            paciente.setApellido(objusuario.getString("priApellido")+" "+objusuario.getString("segApellido"));
                            paciente.setTipoDoc(objusuario.getString("tipDoc"));
                            paciente.setDocumento(objusuario.getString("numDoc"));
                            paciente.setCorreo(objusuario.getString("email"));
                            paciente.setCodper(objusuario.getString("codPerPac"));
                            paciente.setCelular(objusuario.getString("celular"));
                            paciente.setTelefono(objusuario.getString("telFijo"));
                            paciente.setDireccion(objusuario.getString("desDireccion"));

                            // Any value other than "M", including an empty one, takes the first
                            // entry of the sexo array.
                            if(objusuario.getString("sexo").equals("M")){
                                paciente.setSexo(getResources().getStringArray(R.array.sexo)[1]);
                            } else {
                                paciente.setSexo(getResources().getStringArray(R.array.sexo)[0]);
                            }

                            // The logged-in user is stored as their own family member, with
                            // relation "Yo" and an empty birth date.
                            paciente.setParentesco("Yo");
                            paciente.setFechaNac("");

                            FamiliarDataSource.insertarPaciente(LoginVentana.this,paciente);



                            Intent intt = new Intent(LoginVentana.this, MenuVentana.class);
                            // The menu opens only after both the preferences and the database hold
                            // the user.
                            startActivity(intt);
                            finish();
                        } else {
                            CliUtil.mensajeApp(LoginVentana.this,"Documento y/o password incorrecto");
                        }

                    } catch (JSONException e) {
                        // A malformed reply, or one missing a key, is only printed. The dialog is
                        // already dismissed and the user sees no message.
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network errors close the dialog and are only logged.
                    dialog.dismiss();
                    Log.i("error", String.valueOf(error.getMessage()));

                }
            });
// Add the request to the RequestQueue.
            queue.add(stringRequest);
        } else {
            CliUtil.mensajeApp(this,"Falta ingresar documento y/o password");
        }
    }

    public void Registrar(View v){
        // Finishing means registration does not return to this screen on back, unlike Recordar,
        // which leaves it on the back stack.
        Intent intt = new Intent(this,RegistroVentana.class);
        startActivity(intt);
        finish();
    }

    public void Recordar(View v) {
        Intent intt = new Intent(this,RecordarPasswordVentana.class);
        startActivity(intt);
    }

    /**
     * Lets the user pick from three fixed labels and shows the choice as the document field's
     * hint. It does not change tipoDoc, which only the toggle sets.
     */
    public void Documento(View v) {

        final String[] items = new String[] {"DNI", "Carnet Extranjeria", "Pasaporte"} ;

        new AlertDialog.Builder(this)
                .setSingleChoiceItems(items,0,null)
                .setPositiveButton("Elegir", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        // With a null item listener the dialog still tracks the checked item, so
                        // the position is read from its list view; it starts at 0.
                        int selectedPosition = ((AlertDialog)dialog).getListView().getCheckedItemPosition();

                        txtLayoutDocumento.setHint(items[selectedPosition]);



                    }
                })
                .show();
    }

}
