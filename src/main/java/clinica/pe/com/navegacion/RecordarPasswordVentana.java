/*
 * Lets the user set a new password by sending an email address and the new password, together with
 * the stored "usuario_doc" document, to the olvidoPassword service. Solicitar validates the fields
 * first, shows a progress dialog and then POSTs. Any successful HTTP response closes the screen,
 * whatever its body; a network error shows a message instead.
 */
package clinica.pe.com.navegacion;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import clinica.pe.com.navegacion.util.CliUtil;
import clinica.pe.com.navegacion.util.SessionStore;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class RecordarPasswordVentana extends AppCompatActivity {
    EditText txtCorreo, txtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recordar);
        setTitle("Recuperar contraseña");
        txtCorreo = (EditText) findViewById(R.id.input_correo);
        txtPassword = (EditText) findViewById(R.id.input_nuevapass);
    }

    /**
     * Checks run in order and stop at the first failure, so only one field shows an error at a
     * time: email not empty, password not empty, password at least 7 characters. A 6-character
     * password such as "abc123" fails the last check, and each passing check clears that field's
     * earlier error.
     */
    public boolean validar() {
        if (txtCorreo.getText().toString().isEmpty()) {
            txtCorreo.setError("Falta llenar este campo");
            return false;
        }
        txtCorreo.setError(null);
        if (txtPassword.getText().toString().isEmpty()) {
            txtPassword.setError("Falta llenar este campo");
            return false;
        }
        txtPassword.setError(null);
        if (txtPassword.getText().toString().length()<7) {
            txtPassword.setError("Contraseña muy corta");
            return false;
        }
        txtPassword.setError(null);
        return true;
    }

    public void Solicitar(View v) {
        if (!validar()) {
            return;
        }
        final ProgressDialog progreso = new ProgressDialog(this);
        progreso.setMessage("Cargando...");
        progreso.show();
        RequestQueue queue = Volley.newRequestQueue(this);
        // Uri.encode already turns spaces in the password and email into %20, so the final replace
        // only affects the base URL and the document value.
        String web = (getString(R.string.url_servicios) + "olvidoPassword?numdoc="+ SessionStore.getSharedPref(this,"usuario_doc","")+"&pass="+Uri.encode(txtPassword.getText().toString())+"&email="+Uri.encode(txtCorreo.getText().toString())+"&maqip=127.0.0.1").replace(" ","%20");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, web,
            new Response.Listener<String>() {
                // The body is only logged; the screen finishes without reading any response code.
                @Override
                public void onResponse(String response) {
                    Log.i("ok", response);
                    progreso.dismiss();
                    finish();
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i("error", String.valueOf(error.getMessage()));
                    progreso.dismiss();
                    // The dialog is dismissed before the message, and the screen stays open so the
                    // user can retry.
                    CliUtil.mensajeApp(RecordarPasswordVentana.this, "Hubo un error inesperado");
                }
            }
        );
        queue.add(stringRequest);
    }
}
