/*
 * Collects a new user's data, checks the required fields and sends everything as query parameters
 * of a POST to the mantenimientoUsuario service. The two toggle selectors write their chosen
 * positions into tipoDoc and tipoSexo, and Registrar turns those positions into codes when it
 * builds the URL. The response's codRpta decides between a success message that closes the screen
 * and an error message that keeps the form open.
 */
package clinica.pe.com.navegacion;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import clinica.pe.com.navegacion.util.CliUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.honorato.multistatetogglebutton.MultiStateToggleButton;
import org.honorato.multistatetogglebutton.ToggleButton;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration screen opened from LoginVentana; leaving it in any way (up, back, or closing the
 * "Registro exitoso" message) goes back to LoginVentana.
 */
public class RegistroVentana extends AppCompatActivity {

    /**
     * Positions picked in the document and sex selectors; both start at 0, the same button that
     * ajustarSelector selects.
     */
    int tipoDoc;
    int tipoSexo;

    EditText inputNombre;
    EditText inputApellido;
    EditText inputApellido2;
    EditText editDoc;
    EditText editNacimiento;
    EditText editTelefono;
    EditText editCelular;
    EditText editCorreo;
    EditText editDireccion;
    EditText editPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_registro);
        setTitle("Registro");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        inputNombre = (EditText) findViewById(R.id.input_nombre);
        inputApellido = (EditText) findViewById(R.id.input_apellido);
        inputApellido2 = (EditText) findViewById(R.id.input_apellido2);
        editDoc = (EditText) findViewById(R.id.input_documento);
        editNacimiento = (EditText) findViewById(R.id.edit_nacimiento);
        editTelefono = (EditText) findViewById(R.id.input_telefono);
        editCelular = (EditText) findViewById(R.id.input_celular);
        editCorreo = (EditText) findViewById(R.id.input_correo);
        editDireccion = (EditText) findViewById(R.id.input_direccion);
        editPassword = (EditText) findViewById(R.id.input_password);

        MultiStateToggleButton multitipoDocumento = (MultiStateToggleButton) findViewById(R.id.mstb_multi_id);
        ajustarSelector(multitipoDocumento, getResources().getStringArray(R.array.tipo_documento));
        multitipoDocumento.setOnValueChangedListener(new ToggleButton.OnValueChangedListener() {
            @Override
            public void onValueChanged(int position) {
                tipoDoc = position;
            }
        });

        MultiStateToggleButton multisexo = (MultiStateToggleButton) findViewById(R.id.multi_sexo);
        ajustarSelector(multisexo, getResources().getStringArray(R.array.sexo));
        multisexo.setOnValueChangedListener(new ToggleButton.OnValueChangedListener() {
            @Override
            public void onValueChanged(int position) {
                tipoSexo = position;
            }
        });

        CliUtil.configurarDate(editNacimiento);

        findViewById(R.id.btn_registrar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Registrar();
            }
        });
    }

    /**
     * Inflates one selector_estado view per label and sets the label on its button. It then passes
     * an initial state array that is all false, as new boolean arrays are, and selects position 0,
     * so the first option is chosen from the start.
     */
    public void ajustarSelector(MultiStateToggleButton multiTg, String[] items) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View[] buttons = new View[items.length];
        for (int i = 0; i < items.length; i++) {
            buttons[i] = inflater.inflate(R.layout.selector_estado, null);
            ((AppCompatButton) buttons[i].findViewById(R.id.mstb_button_view)).setText(items[i]);
        }
        multiTg.setButtons(buttons, new boolean[buttons.length]);
        multiTg.setValue(0);
    }

    public void Registrar() {
        // When a required field is empty, nothing is sent and no progress dialog is shown.
        if (!validar()) {
            return;
        }
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Cargando...");
        dialog.show();

        // Names, surnames, email and address are sent upper-cased, and every free-text value goes
        // through Uri.encode, so spaces, ampersands and the slashes in the date do not break the
        // query string.
        String nombre = texto(inputNombre).toUpperCase();
        // Selector positions are shifted into service codes: the first document button (position
        // 0) sends tipodoc=2 and the second sends 3, while the first sex button sends flgsexo=54
        // and the second sends 55.
        String url = getString(R.string.url_servicios) + "mantenimientoUsuario?codpersona=0"
                + "&tipodoc=" + (tipoDoc + 2)
                + "&numdoc=" + Uri.encode(texto(editDoc))
                + "&pass=" + Uri.encode(texto(editPassword))
                + "&prinombre=" + Uri.encode(nombre)
                // the form has a single field for the given names, sent as prinombre
                + "&segnombre="
                + "&apepaterno=" + Uri.encode(texto(inputApellido).toUpperCase())
                + "&apematerno=" + Uri.encode(texto(inputApellido2).toUpperCase())
                + "&flgsexo=" + (tipoSexo + 54)
                + "&fecnaci=" + Uri.encode(texto(editNacimiento))
                + "&telfijo=" + Uri.encode(texto(editTelefono))
                + "&telcel=" + Uri.encode(texto(editCelular))
                + "&emailprin=" + Uri.encode(texto(editCorreo).toUpperCase())
                + "&desdire=" + Uri.encode(texto(editDireccion).toUpperCase())
                + "&maqip=" + Uri.encode(CliUtil.getIPAddress(true))
                + "&opcion=I";

        // All data travels in the URL, so the POST has no body; Volley calls both listeners on the
        // main thread, where they can show dialogs.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        Log.i("ok", response);
                        int codRpta;
                        try {
                            // Only a codRpta of 1 counts as success. A body that is not JSON, or
                            // that lacks an integer codRpta, falls to 0 and shows the failure
                            // message.
                            codRpta = new JSONObject(response).getInt("codRpta");
                        } catch (JSONException e) {
                            codRpta = 0;
                        }
                        if (codRpta == 1) {
                            // Closing this message finishes the activity, which goes back to the
                            // login screen through the overridden finish.
                            CliUtil.mensajeAppFin(RegistroVentana.this, "Registro exitoso");
                        } else {
                            CliUtil.mensajeApp(RegistroVentana.this, "No se pudo registrar el usuario");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the progress dialog is dismissed and the message is
                // only logged, with nothing shown to the user; String.valueOf turns a null message
                // into the text null.
                dialog.dismiss();
                Log.i("error", String.valueOf(error.getMessage()));
            }
        });
        // A new request queue is created for each submission.
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /**
     * Checks the required fields in array order and stops at the first empty one, marking it with
     * an error. Fields before it have earlier errors cleared, while fields after it keep any error
     * they had. A field holding only spaces counts as filled, and birth date, phone and address
     * are optional.
     */
    public boolean validar() {
        EditText[] obligatorios = {inputNombre, inputApellido, inputApellido2, editDoc, editCelular, editCorreo, editPassword};
        for (EditText campo : obligatorios) {
            if (texto(campo).isEmpty()) {
                campo.setError("Falta llenar este campo");
                return false;
            }
            campo.setError(null);
        }
        return true;
    }

    private static String texto(EditText campo) {
        return campo.getText().toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        // The login screen is started before super.finish, so it is the screen that appears once
        // this one closes.
        startActivity(new Intent(this, LoginVentana.class));
        super.finish();
    }
}
