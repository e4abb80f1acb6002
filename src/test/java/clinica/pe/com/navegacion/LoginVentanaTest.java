/*
 * Robolectric tests for the login screen: a successful login, rejected input, reopening with a
 * stored session, and the secondary buttons. Outcomes are read from the shadowed started
 * activities and from SessionStore preferences, where login_mydent is 1 after login and 0
 * otherwise. The holder stored by FamiliarDataSource is also checked.
 */
package clinica.pe.com.navegacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import clinica.pe.com.navegacion.database.FamiliarDataSource;
import clinica.pe.com.navegacion.entity.PacienteEntity;
import clinica.pe.com.navegacion.util.SessionStore;

@RunWith(RobolectricTestRunner.class)
public class LoginVentanaTest {

    /**
     * Application context used to read preferences and stored patients without depending on any
     * activity.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Pasos.servidor();
    }

    /**
     * Asserts that the next activity started by desde has class clase; each call consumes one
     * started intent, so calls must follow the click order.
     */
    static void abre(Activity desde, Class<?> clase) {
        assertEquals(clase.getName(), shadowOf(desde).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ingresaConElFormulario() {
        LoginVentana login = Pasos.ingresar(Pasos.abrir(LoginVentana.class, new Intent()), Pasos.DOC, Pasos.CLAVE);
        assertTrue(login.isFinishing());
        Pasos.siguiente(login, MenuVentana.class);
        assertEquals(Pasos.DOC, SessionStore.getSharedPref(app, "usuario_doc", ""));
        assertEquals(1, SessionStore.getIntSharedPref(app, "login_mydent"));
        PacienteEntity yo = FamiliarDataSource.cargarPacientesXDoc(app, Pasos.DOC);
        // The logged-in holder is stored as a patient whose kinship is Yo.
        assertEquals("Yo", yo.getParentesco());
        assertEquals("1001", yo.getCodper());
    }

    @Test
    public void rechazaCamposVaciosClaveErradaYOtroTipoDeDocumento() {
        LoginVentana login = Pasos.abrir(LoginVentana.class, new Intent());
        Pasos.ingresar(login, Pasos.DOC, "");
        assertEquals("Falta ingresar documento y/o password", Pasos.mensaje());
        Pasos.ingresar(login, Pasos.DOC, "otra1234");
        assertEquals("Documento y/o password incorrecto", Pasos.mensaje());
        // After switching document type, the same valid document and password are rejected.
        Pasos.pulsar(Pasos.boton(login, "Carnet Extranjeria"));
        Pasos.ingresar(login, Pasos.DOC, Pasos.CLAVE);
        assertEquals("Documento y/o password incorrecto", Pasos.mensaje());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(0, SessionStore.getIntSharedPref(app, "login_mydent"));
    }

    @Test
    public void conSesionAbiertaVaDirectoAlMenu() {
        // With login_mydent already 1, the login screen closes at once and opens the menu without
        // using the form.
        SessionStore.putSharedPref(app, "login_mydent", 1);
        LoginVentana login = Pasos.abrir(LoginVentana.class, new Intent());
        assertTrue(login.isFinishing());
        abre(login, MenuVentana.class);
    }

    @Test
    public void tipoDeDocumentoRecordarYRegistrar() {
        LoginVentana login = Pasos.abrir(LoginVentana.class, new Intent());
        Pasos.pulsar(Pasos.boton(login, "Tipo de documento"));
        AlertDialog dialogo = (AlertDialog) Pasos.dialogo();
        ListView lista = dialogo.getListView();
        // Item 2 of the type list is Pasaporte, which becomes the document field's hint once
        // confirmed.
        lista.performItemClick(lista.getChildAt(2), 2, 2);
        Pasos.pulsar(dialogo.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Pasaporte", ((TextInputLayout) login.findViewById(R.id.textinput_documento)).getHint().toString());
        Pasos.pulsar(Pasos.boton(login, "¿Olvidaste tu contraseña?"));
        abre(login, RecordarPasswordVentana.class);
        Pasos.pulsar(Pasos.boton(login, "Registrarme"));
        abre(login, RegistroVentana.class);
        // After both buttons, the login screen is finishing.
        assertTrue(login.isFinishing());
    }
}
