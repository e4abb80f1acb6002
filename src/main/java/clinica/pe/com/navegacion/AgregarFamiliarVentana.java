/*
 * Shows a form to add a family member, or to edit the one passed in the intent, then sends it to
 * the web service and, on success, mirrors it into local storage. onCreate binds the views and
 * fills three toggle selectors from string arrays. In edit mode it also loads the patient into the
 * form. The selectors' listeners keep the chosen indices in tipoDoc, tipoSexo and tipoParent. The
 * button validates the form, builds a new PacienteEntity and a query-string URL from the form and
 * those indices, and POSTs it. The mode picks both the opcion flag and whether the record is
 * inserted or edited locally.
 */
package clinica.pe.com.navegacion;

import android.app.DatePickerDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import clinica.pe.com.navegacion.database.FamiliarDataSource;
import clinica.pe.com.navegacion.entity.PacienteEntity;
import clinica.pe.com.navegacion.util.CliUtil;
import clinica.pe.com.navegacion.util.SessionStore;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Calendar;
import java.util.TimeZone;

import org.honorato.multistatetogglebutton.MultiStateToggleButton;
import org.honorato.multistatetogglebutton.ToggleButton;

public class AgregarFamiliarVentana extends AppCompatActivity {

    Button btAgregar;
    /**
     * Read from the intent extra with default 0; onCreate treats only 2 as edit, and crearPaciente
     * treats only 1 as insert.
     */
    int modo; //1 INSERT 2 UPDATE
    /**
     * Patient to edit, taken from the intent; crearPaciente replaces it with a fresh entity built
     * from the form.
     */
    PacienteEntity paciente;

    MultiStateToggleButton multitipoDocumento,multisexo,multiParentesco;
    EditText editNombre;
    EditText editApellido,editApellido2;
    EditText editDocumento;
    EditText editNacimiento;
    EditText editCorreo;
    /**
     * Bound to the same view id as editNacimiento, so the picker's text and the value read in
     * crearPaciente come from one widget.
     */
    EditText editFechaNac;


    /**
     * Selected indices into the three string arrays below. They start at 0 and the selector
     * listeners keep them current. crearPaciente uses them both to pick the text stored locally
     * and to compute the numeric codes sent.
     */
    int tipoDoc,tipoParent,tipoSexo;
    String[] stringTipoDocumento;
    String[] stringSexo;
    String[] stringParentesco;

    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener()
    {

        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {


            // DatePicker months are 0-based, hence the +1. Nothing is zero-padded, so day 5 with
            // month index 2 in year Y yields 5/3/Y.
            editNacimiento.setText(selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear);





        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_agregar_familiar);

        editNacimiento=(EditText)findViewById(R.id.edit_fecha_nacimiento);
        editNombre=(EditText)findViewById(R.id.input_nombre);
        editApellido=(EditText)findViewById(R.id.input_apellido);
        editApellido2=(EditText)findViewById(R.id.input_apellido2);
        editDocumento=(EditText)findViewById(R.id.input_documento);
        editCorreo=(EditText)findViewById(R.id.input_correo);
        editFechaNac=(EditText)findViewById(R.id.edit_fecha_nacimiento);

        multitipoDocumento=(MultiStateToggleButton)findViewById(R.id.multi_tipodoc);
        multisexo=(MultiStateToggleButton)findViewById(R.id.multi_sexo);
        multiParentesco=(MultiStateToggleButton)findViewById(R.id.multi_parentesco);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        modo=getIntent().getIntExtra("modo",0);
        // May be null when the intent carries no such extra; loadPaciente is the only method here
        // that reads it.
        paciente=(PacienteEntity)getIntent().getSerializableExtra("paciente");

        CliUtil.configurarDate(editFechaNac);


        btAgregar=(Button)findViewById(R.id.btn_agregar);
        btAgregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crearPaciente();
            }
        });


        // These arrays must be loaded before the mode check below, because loadPaciente matches
        // the patient's stored text against them to recover the selector indices.
        stringTipoDocumento=this.getResources().getStringArray(R.array.tipo_documento);
        stringSexo=this.getResources().getStringArray(R.array.sexo);
        stringParentesco=this.getResources().getStringArray(R.array.parentesco);
        ajustarSelector(multitipoDocumento,stringTipoDocumento);
        // Each selector change stores the tapped button's index, which crearPaciente later reads;
        // the two selectors below work the same way.
        multitipoDocumento.setOnValueChangedListener(new ToggleButton.OnValueChangedListener() {
            @Override
            public void onValueChanged(int i) {
                tipoDoc=i;
            }
        });

        ajustarSelector(multisexo,stringSexo);
        multisexo.setOnValueChangedListener(new ToggleButton.OnValueChangedListener() {
            @Override
            public void onValueChanged(int i) {
                tipoSexo=i;
            }
        });

        ajustarSelector(multiParentesco,stringParentesco);
        multiParentesco.setOnValueChangedListener(new ToggleButton.OnValueChangedListener() {
            @Override
            public void onValueChanged(int i) {
                tipoParent=i;
            }
        });


        // Edit mode fills the form from the intent's patient. Any other mode shows an empty form
        // with the first option of each selector chosen.
        if(modo==2){
            loadPaciente();
            setTitle("Editar familiar");
        }
        else{
            setTitle("Agregar familiar");
            multitipoDocumento.setValue(0);
            multisexo.setValue(0);
            multiParentesco.setValue(0);
        }

    }

    public void loadPaciente(){

        // When the relationship is Yo, the relationship label and selector are hidden so it cannot
        // be changed; the loop below still sets tipoParent from it.
        if(paciente.getParentesco().equals("Yo")){
            findViewById(R.id.text_parentesco).setVisibility(View.GONE);
            findViewById(R.id.relative_multi_parentesco).setVisibility(View.GONE);
        }

        btAgregar.setText("EDITAR");
        editNombre.setText(paciente.getNombre());
        // Surnames are stored as one space-joined string, as crearPaciente builds it. The first
        // two pieces go to the two surname fields, e.g. "A B" gives A and B.
        String[] apellidos = paciente.getApellido().split(" ");
        editApellido.setText(apellidos[0]);
        editApellido2.setText(apellidos[1]);
        editCorreo.setText(paciente.getCorreo());
        editNacimiento.setText(paciente.getFechaNac());
        editDocumento.setText(paciente.getDocumento());
        // Finds the index whose label equals the stored text. With no match, the selector and
        // tipoDoc keep their current values; with duplicate labels, the last match wins. The two
        // loops below behave the same way.
        for( int i =0 ;i<stringTipoDocumento.length;i++) {
            if (paciente.getTipoDoc().equals(stringTipoDocumento[i])){
                multitipoDocumento.setValue(i);
                tipoDoc=i;
            }
        }
        for( int i =0 ;i<stringSexo.length;i++) {
            if (paciente.getSexo().equals(stringSexo[i])){
                multisexo.setValue(i);
                tipoSexo=i;
            }
        }
        for( int i =0 ;i<stringParentesco.length;i++) {
            if (paciente.getParentesco().equals(stringParentesco[i])){
                multiParentesco.setValue(i);
                tipoParent=i;
            }
        }




    }

    /**
     * Inflates one selector_estado button per label, in array order, so a button's position equals
     * its array index. The boolean array passed alongside has the same length and is all false.
     */
    public void ajustarSelector(MultiStateToggleButton multiTg, String[] items ){

        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View[] v = new View[items.length];
        for( int i=0; i< items.length;i++) {

            v[i]=inflater.inflate(R.layout.selector_estado,null);
            AppCompatButton btn=(AppCompatButton)v[i].findViewById(R.id.mstb_button_view);
            btn.setText(items[i]);
        }
        multiTg.setButtons(v, new boolean[v.length]);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action-bar Up arrow enabled in onCreate closes this screen without saving.
        switch(item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks the required fields in on-screen order and stops at the first empty one, marking it
     * with an error. Fields checked before it have their error cleared. Only zero-length text
     * fails, so whitespace counts as filled.
     */
    public boolean validar(){

        if(editNombre.getText().toString().isEmpty()){

            editNombre.setError("Falta llenar este campo");
            return false;
        }
        else{
            editNombre.setError(null);
            if(editApellido.getText().toString().isEmpty()){
                editApellido.setError("Falta llenar este campo");
                return false;
            }
            else{
                editApellido.setError(null);
                if(editApellido2.getText().toString().isEmpty()){
                    editApellido2.setError("Falta llenar este campo");
                    return false;
                }
                else{
                    editApellido2.setError(null);
                    if(editDocumento.getText().toString().isEmpty()){
                        editDocumento.setError("Falta llenar este campo");
                        return false;
                    }
                    else{
                        editDocumento.setError(null);
                        if(editNacimiento.getText().toString().equals("")){
                            editNacimiento.setError("Falta llenar este campo");
                            return false;
                        }
                        else{
                            editNacimiento.setError(null);
                            if(editCorreo.getText().toString().isEmpty()){
                                editCorreo.setError("Falta llenar este campo");
                                return false;
                            }
                            else{
                                editCorreo.setError(null);
                            }
                        }
                    }
                }

            }

        }

        return true;
    }

    public void crearPaciente(){

        if(validar()){

            // A fresh entity is built even in edit mode, so only the form's values and the session
            // user code reach the server and the local store.
            paciente=new PacienteEntity();

            paciente.setNombre(editNombre.getText().toString());
            // Joined with one space, which loadPaciente splits back into the two fields.
            paciente.setApellido(editApellido.getText().toString()+" "+editApellido2.getText().toString());
            paciente.setParentesco(stringParentesco[tipoParent]);
            paciente.setFechaNac(editFechaNac.getText().toString());
            paciente.setTipoDoc(stringTipoDocumento[tipoDoc]);
            paciente.setDocumento(editDocumento.getText().toString());
            paciente.setSexo(stringSexo[tipoSexo]);
            paciente.setCorreo(editCorreo.getText().toString());
            // usuario_cod comes from the session preferences, with an empty string if it is
            // absent.
            paciente.setCodper(SessionStore.getSharedPref(this,"usuario_cod",""));


            // A new Volley queue is created for each submission.
            RequestQueue queue= Volley.newRequestQueue(this);

            // Selector indices are sent as offsets: document index i becomes i+2, sex i+54 and
            // relationship i+207, so the first option of each sends 2, 54 and 207. Text values are
            // uppercased and URL-encoded, and codpersona is fixed at 0.
            String url=getString(R.string.url_servicios) + "mantenimientoFamiliar?codpersona=0" +
                    "&tipodoc="+(tipoDoc+2) +
                    "&numdoc="+Uri.encode(paciente.getDocumento()) +
                    "&prinombre="+Uri.encode(paciente.getNombre().toUpperCase()) +
                    // the form has a single field for the given names, sent as prinombre
                    "&segnombre=" +
                    "&apepaterno="+Uri.encode(editApellido.getText().toString().toUpperCase())+
                    "&apematerno="+Uri.encode(editApellido2.getText().toString().toUpperCase())+
                    "&flgsexo="+(tipoSexo+54)+
                    "&codParen="+(tipoParent+207)+
                    "&fecnaci="+Uri.encode(paciente.getFechaNac()) +
                    "&telcel="+paciente.getCelular() +
                    "&emailprin="+Uri.encode(paciente.getCorreo().toUpperCase()) +
                    "&maqip="+CliUtil.getIPAddress(true)+
                    "&usureg="+Uri.encode(SessionStore.getSharedPref(this,"usuario_doc","")) +
                    "&numdocparen="+Uri.encode(SessionStore.getSharedPref(this,"usuario_doc","")) +
                    "&opcion=";

            if(modo==1){
                url+="I";
            }
            else{
                url+="U";
            }



            Log.i("URL PACIENTE",url);
            // Uri.encode already encodes spaces in the encoded values; this catches spaces left in
            // the parts added unencoded.
            url=url.replace(" ","%20");

            // POST with all data in the query string and no body. Volley calls the listeners on
            // the main thread, so the callbacks can show a toast and finish the activity.
            StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.i("ok",response);

                    // Any successful HTTP response counts as success. The body is only logged, not
                    // checked, before the local copy is inserted or edited.
                    if(modo==1)
                        FamiliarDataSource.insertarPaciente(AgregarFamiliarVentana.this,paciente);
                    else
                        FamiliarDataSource.editarPaciente(AgregarFamiliarVentana.this,paciente);

                    Toast.makeText(AgregarFamiliarVentana.this,"Familiar agregada",Toast.LENGTH_LONG).show();
                    finish();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On error the message is only logged, and the form stays open for another
                    // try.
                    Log.i("error",String.valueOf(error.getMessage()));
                }
            });

            queue.add(stringRequest);



        }

    }



    /**
     * Opens a non-cancelable date picker starting at today's date in the device time zone. The
     * chosen date reaches editNacimiento through datePickerListener.
     */
    public void ingresarFecha(){






        Calendar cal = Calendar.getInstance(TimeZone.getDefault());


        // create a Dialog with set the DatePickerDialog
        DatePickerDialog datePicker = new DatePickerDialog(this,
                android.R.style.Theme_Material_Light_Dialog_NoActionBar, datePickerListener,
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));

        datePicker.setCancelable(false);
        datePicker.show();


    }




}
