/*
 * Registers a new patient from the login screen's link. setUp fills every field but the password,
 * so each test decides that one field. A full form gets the server's success dialog, returns to
 * login and the new account signs in with its name stored upper-cased; a missing password sets an
 * error and sends nothing.
 */
package clinica.pe.com.navegacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import clinica.pe.com.navegacion.database.FamiliarDataSource;

@RunWith(RobolectricTestRunner.class)
public class RegistroVentanaTest {

    private RegistroVentana registro;

    @Before
    public void setUp() {
        Pasos.servidor();
        LoginVentana login = Pasos.abrir(LoginVentana.class, new Intent());
        Pasos.pulsar(Pasos.boton(login, "Registrarme"));
        registro = Pasos.siguiente(login, RegistroVentana.class);
        // The two arrays are parallel: each field id is paired with the value at the same index,
        // so their lengths must match.
        int[] campos = {R.id.input_documento, R.id.input_nombre, R.id.input_apellido, R.id.input_apellido2,
                R.id.input_celular, R.id.input_correo};
        String[] valores = {"70112233", "Rosa", "Vega", "Diaz", "999888777", "rosa@correo.pe"};
        for (int i = 0; i < campos.length; i++) {
            Pasos.escribir(registro, campos[i], valores[i]);
        }
    }

    @Test
    public void registraYLuegoIngresa() {
        Pasos.escribir(registro, R.id.input_password, "rosa2026");
        Pasos.pulsar(registro.findViewById(R.id.btn_registrar));
        Pasos.aceptar("Registro exitoso");
        // Pressing OK on the success dialog closes the form and starts LoginVentana, which
        // siguiente then opens.
        assertTrue(registro.isFinishing());
        LoginVentana login = Pasos.siguiente(registro, LoginVentana.class);
        Pasos.ingresar(login, "70112233", "rosa2026");
        Pasos.siguiente(login, MenuVentana.class);
        // "Rosa" as typed is stored as "ROSA", taken from the login answer.
        assertEquals("ROSA", FamiliarDataSource.cargarPacientesXDoc(login, "70112233").getNombre());
    }

    @Test
    public void sinPasswordNoEnviaNada() {
        Pasos.pulsar(registro.findViewById(R.id.btn_registrar));
        assertNotNull(((EditText) registro.findViewById(R.id.input_password)).getError());
        // No dialog at all means no request reached the server.
        assertNull(Pasos.dialogo());
        assertFalse(registro.isFinishing());
    }
}
