/*
 * Shows the signed-in user's own patient record in the registration layout and sends edits to a
 * remote maintenance service. onCreateView binds the views, reads the user's document number from
 * SessionStore, loads the matching PacienteEntity from FamiliarDataSource, fills both selectors
 * from string arrays and then calls loadPerfil to copy the record into the form. Pressing the
 * button runs Siguiente. It checks validar, rebuilds paciente from the form and posts every field
 * as URL query parameters through Volley. The local record is overwritten only when the server
 * answers successfully. The selector positions tipoDoc and tipoSexo are shared state between the
 * toggle listeners, loadPerfil and Siguiente.
 */
package clinica.pe.com.navegacion.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import clinica.pe.com.navegacion.R;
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

import org.honorato.multistatetogglebutton.MultiStateToggleButton;
import org.honorato.multistatetogglebutton.ToggleButton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Holds the form's view references and the patient being edited, so every method below expects
 * onCreateView to have bound them first.
 */
public class PerfilFragment extends Fragment {

    /**
     * Indexes into stringTipoDocumento and stringSexo for the current selector positions; set by
     * the toggle listeners and by loadPerfil, read by Siguiente to pick both the stored text and
     * the numeric code sent to the server.
     */
    int tipoDoc;
    int tipoSexo;

    EditText inputNombre;
    EditText inputApellido;
    EditText inputApellido2;

    EditText editDoc;
    EditText editNac;
    EditText editTelefono;
    EditText editCorreo;
    EditText editPassword;
    EditText editCelular;
    /**
     * Looked up by the same view id as editNac, so both fields name one view and hiding editNac in
     * loadPerfil hides this one too.
     */
    EditText editNacimiento;
    EditText editDireccion;

    CheckBox checkTerminos;
    CheckBox checkPublicidad;
    Button btnEditar;
    MultiStateToggleButton multitipoDocumento;
    MultiStateToggleButton multisexo;

    LinearLayout panelTerminos;

    /**
     * Starts as the record loaded from local storage for the session's document and is replaced by
     * a new entity built from the form on each valid submit.
     */
    PacienteEntity paciente;

    String stringTipoDocumento[];
    String stringSexo[];

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_registro, container, false);

        btnEditar = (Button) view.findViewById(R.id.btn_registrar);
        editNacimiento = (EditText) view.findViewById(R.id.edit_nacimiento);
        inputNombre = (EditText) view.findViewById(R.id.input_nombre);
        inputApellido = (EditText) view.findViewById(R.id.input_apellido);
        inputApellido2 = (EditText) view.findViewById(R.id.input_apellido2);
        editDoc = (EditText) view.findViewById(R.id.input_documento);
        editNac = (EditText) view.findViewById(R.id.edit_nacimiento);
        editTelefono = (EditText) view.findViewById(R.id.input_telefono);
        editCorreo = (EditText) view.findViewById(R.id.input_correo);
        editPassword = (EditText) view.findViewById(R.id.input_password);
        editDireccion = (EditText) view.findViewById(R.id.input_direccion);
        editCelular = (EditText) view.findViewById(R.id.input_celular);
        multitipoDocumento = (MultiStateToggleButton) view.findViewById(R.id.mstb_multi_id);
        multisexo = (MultiStateToggleButton) view.findViewById(R.id.multi_sexo);
        checkPublicidad = (CheckBox) view.findViewById(R.id.check_publicidad);
        checkTerminos = (CheckBox) view.findViewById(R.id.check_terminos);
        panelTerminos = (LinearLayout) view.findViewById(R.id.panel_terminos);

        // Reads the logged-in document number, with a blank default when none is stored, and loads
        // the patient whose document matches it.
        String usuariodoc = SessionStore.getSharedPref(getContext(),SessionStore.USUARIO_DOC, "");
        paciente = FamiliarDataSource.cargarPacientesXDoc(getContext(),usuariodoc);

        stringTipoDocumento = getResources().getStringArray(R.array.tipo_documento);
        stringSexo = getResources().getStringArray(R.array.sexo);

        // Each selector gets its buttons here, before loadPerfil runs, because loadPerfil moves
        // the selection with setValue and needs the buttons in place.
        ajustarSelector(multitipoDocumento, stringTipoDocumento);
        multitipoDocumento.setOnValueChangedListener(new ToggleButton.OnValueChangedListener() {
            @Override
            public void onValueChanged(int position) {
                tipoDoc = position;
            }
        });

        ajustarSelector(multisexo, stringSexo);
        multisexo.setOnValueChangedListener(new ToggleButton.OnValueChangedListener() {
            @Override
            public void onValueChanged(int position) {
                tipoSexo = position;
            }
        });

        btnEditar.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Siguiente();
            }
        });

        // Runs last because it writes into every bound view and both selectors.
        loadPerfil(view);

        return view;
    }


    /**
     * Turns the registration layout into a profile view. It hides the terms panel, advertising
     * box, password and one date field, relabels the button and copies paciente into the form,
     * locking name, surnames, email, birth date and document while phone, mobile and address stay
     * editable.
     */
    public void loadPerfil(View view){

        panelTerminos.setVisibility(View.GONE);
        checkPublicidad.setVisibility(View.GONE);
        editPassword.setVisibility(View.GONE);
        editNac.setVisibility(View.GONE);
        btnEditar.setText("EDITAR");

        inputNombre.setText(paciente.getNombre());
        inputNombre.setEnabled(false);
        // The stored surname is split on single spaces: word 0 fills the first surname field and
        // word 1 the second, the reverse of Siguiente, which joins them with one space, e.g.
        // "Perez Diaz" gives "Perez" and "Diaz".
        String []apellidos = paciente.getApellido().split(" ");
        inputApellido.setText(apellidos[0]);
        inputApellido.setEnabled(false);
        inputApellido2.setText(apellidos[1]);
        inputApellido2.setEnabled(false);
        editCorreo.setText(paciente.getCorreo());
        editCorreo.setEnabled(false);
        editNacimiento.setText(paciente.getFechaNac());
        editNacimiento.setEnabled(false);
        editDoc.setText(paciente.getDocumento());
        editDoc.setEnabled(false);

        editTelefono.setText(paciente.getTelefono());
        editNac.setText(paciente.getFechaNac());
        editNac.setEnabled(false);
        editCelular.setText(paciente.getCelular());
        editCorreo.setText(paciente.getCorreo());
        editDireccion.setText(paciente.getDireccion());

        // Selects the document type whose text equals the stored one and records its index. With
        // no match the selector stays at position 0 from ajustarSelector; with duplicate texts the
        // last match wins, since the loop does not stop early.
        for(int i=0; i<stringTipoDocumento.length; i++){
            if(paciente.getTipoDoc().equals(stringTipoDocumento[i])){
                multitipoDocumento.setValue(i);
                tipoDoc = i;
            }
        }

        for(int i=0; i<stringSexo.length; i++){
            if(paciente.getSexo().equals(stringSexo[i])){
                multisexo.setValue(i);
                tipoSexo = i;
            }
        }


    }

    /**
     * Inflates one selector_estado button per item, labelled in order, hands them to the toggle
     * with an all-false state array and selects position 0, so a selector position always equals
     * an index into items.
     */
    public void ajustarSelector(MultiStateToggleButton multiTg, String[] items){

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View []buttons = new View[items.length];

        for(int i=0; i<items.length; i++){
            buttons[i] = inflater.inflate(R.layout.selector_estado, null);
            AppCompatButton tv = (AppCompatButton) buttons[i].findViewById(R.id.mstb_button_view);
            tv.setText(items[i]);
        }

        multiTg.setButtons(buttons, new boolean[buttons.length]);
        multiTg.setValue(0);

    }



    public void Siguiente(){

        if(validar()){

            // A fresh entity replaces the loaded one, so only the fields set below carry over;
            // parentesco is fixed to "Yo".
            paciente = new PacienteEntity();
            paciente.setNombre(inputNombre.getText().toString());
            paciente.setApellido(inputApellido.getText().toString() +" "+inputApellido2.getText().toString());
            paciente.setSexo(stringSexo[tipoSexo]);
            paciente.setFechaNac(editNac.getText().toString());
            paciente.setCorreo(editCorreo.getText().toString());
            paciente.setTelefono(editTelefono.getText().toString());
            paciente.setCelular(editCelular.getText().toString());
            paciente.setParentesco("Yo");

            paciente.setDocumento(editDoc.getText().toString());
            paciente.setTipoDoc(stringTipoDocumento[tipoDoc]);
            paciente.setDireccion(editDireccion.getText().toString());

            // kept for the answer, which may come after the user has left this section
            final Context context = getContext();
            final ProgressDialog dialog = new ProgressDialog(getContext());
            dialog.setMessage("Cargando...");

            dialog.show();

            // Instantiate the RequestQueue.
            RequestQueue queue = Volley.newRequestQueue(getContext());

            // Every value travels in the query string of a POST. The server gets the selector
            // index plus 2 for the document type and plus 54 for sex, e.g. sex position 1 sends
            // flgsexo=55; names, email and address are upper-cased before encoding.
            String url = getString(R.string.url_servicios) + "mantenimientoUsuario?codpersona=0&tipodoc="+(tipoDoc+2)+"&numdoc="+codificar(paciente.getDocumento())+
                    "&pass="+codificar(editPassword.getText().toString())+
                    "&prinombre="+codificar(paciente.getNombre().toUpperCase())+
                    // the form has a single field for the given names, sent as prinombre
                    "&segnombre="+
                    "&apepaterno="+codificar(inputApellido.getText().toString().toUpperCase())+
                    "&apematerno="+codificar(inputApellido2.getText().toString().toUpperCase())+
                    "&flgsexo="+(tipoSexo+54)+
                    "&fecnaci="+codificar(paciente.getFechaNac())+
                    "&telfijo="+codificar(paciente.getTelefono())+
                    "&telcel="+codificar(paciente.getCelular())+
                    "&emailprin="+codificar(paciente.getCorreo().toUpperCase())+
                    "&desdire="+codificar(paciente.getDireccion().toUpperCase())+
                    "&maqip="+ codificar(CliUtil.getIPAddress(true))+
                    "&opcion=U";

            // Request a string response from the provided URL.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // Result handling
                            Log.i("ok",response);
                            // The response body is only logged, not inspected; any successful
                            // answer saves the form-built entity locally.
                            FamiliarDataSource.editarPaciente(context,paciente);

                            dialog.dismiss();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the dialog closes and the error is logged; the local record keeps
                    // its previous values and the user sees no message.
                    dialog.dismiss();
                    Log.i("error",String.valueOf(error.getMessage()));
                }
            });
            queue.add(stringRequest);
        }

    }

    /**
     * Percent-encodes as UTF-8 and turns URLEncoder's '+' for spaces into %20. A literal '+' was
     * already encoded as %2B, so only spaces change, e.g. "Av. Lima 1" becomes Av.%20Lima%201. A
     * null value becomes the text "null" through String.valueOf.
     */
    private static String codificar(String valor) {
        String texto = String.valueOf(valor);
        try {
            return URLEncoder.encode(texto, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return texto.replace(" ", "%20");
        }
    }

    /**
     * Checks required fields in this order: name, first surname, second surname, document, mobile,
     * email. The checks are nested, so it stops at the first empty field, marks only that one and
     * leaves errors on later fields untouched. Phone and address are not checked, and a field
     * holding only spaces counts as filled.
     */
    public boolean validar(){

        boolean retorno = true;

        Log.i("validar",""+editNac.getText().toString());

        if(inputNombre.getText().toString().isEmpty()){
            inputNombre.setError("Falta llenar este campo");
            retorno = false;
        }
        else {
            inputNombre.setError(null);

            if(inputApellido.getText().toString().isEmpty()){
                inputApellido.setError("Falta llenar este campo");
                retorno = false;
            }
            else {
                inputApellido.setError(null);

                if(inputApellido2.getText().toString().isEmpty()){
                    inputApellido2.setError("Falta llenar este campo");
                    retorno = false;
                }
                else {
                    inputApellido2.setError(null);

                    if(editDoc.getText().toString().isEmpty()){
                        editDoc.setError("Falta llenar este campo");
                        retorno = false;
                    }
                    else {
                        editDoc.setError(null);

                        if(editCelular.getText().toString().isEmpty()){
                            editCelular.setError("Falta llenar este campo");
                            retorno = false;
                        }
                        else {
                            editCelular.setError(null);

                            if(editCorreo.getText().toString().isEmpty()){
                                editCorreo.setError("Falta llenar este campo");
                                retorno = false;
                            }
                            else {
                                editCorreo.setError(null);
                            }

                        }

                    }

                }


            }

        }

        return retorno;
    }
}
