/*
 * Drives the password-reset screen, reached through the login screen's link, against the back end.
 * A valid email and new password replace the password, while an empty email or a short password
 * set field errors and leave the old password working. ingresa tries a login on a fresh
 * LoginVentana and reports success as that screen finishing.
 */
package clinica.pe.com.navegacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordarPasswordVentanaTest {

    private RecordarPasswordVentana recordar;

    @Before
    public void setUp() {
        Pasos.servidor();
        LoginVentana login = Pasos.abrir(LoginVentana.class, new Intent());
        Pasos.pulsar(Pasos.boton(login, "¿Olvidaste tu contraseña?"));
        recordar = Pasos.siguiente(login, RecordarPasswordVentana.class);
    }

    private void solicitar(String correo, String clave) {
        Pasos.escribir(recordar, R.id.input_correo, correo);
        Pasos.escribir(recordar, R.id.input_nuevapass, clave);
        Pasos.pulsar(Pasos.boton(recordar, "Solicitar"));
    }

    private static boolean ingresa(String clave) {
        // A finished login screen means the menu was started; a refused login instead shows a
        // dialog and leaves the screen open.
        return Pasos.ingresar(Pasos.abrir(LoginVentana.class, new Intent()), Pasos.DOC, clave).isFinishing();
    }

    @Test
    public void cambiaLaClaveConElCorreo() {
        solicitar("ana.torres@correo.pe", "nueva#2026");
        // The reset screen closes once the request is accepted, so it is waited on before trying
        // the new password.
        Pasos.esperar(recordar::isFinishing);
        assertTrue(ingresa("nueva#2026"));
    }

    @Test
    public void correoVacioOClaveCortaNoEnvian() {
        solicitar("", "nueva2026");
        assertEquals("Falta llenar este campo", ((EditText) recordar.findViewById(R.id.input_correo)).getError());
        // Same screen, second attempt: "corta1" has six characters and is refused as too short.
        solicitar("ana.torres@correo.pe", "corta1");
        assertEquals("Contraseña muy corta", ((EditText) recordar.findViewById(R.id.input_nuevapass)).getError());
        assertNull(Pasos.dialogo());
        assertFalse(recordar.isFinishing());
        // With no request sent, the original password still logs in.
        assertTrue(ingresa(Pasos.CLAVE));
    }
}
