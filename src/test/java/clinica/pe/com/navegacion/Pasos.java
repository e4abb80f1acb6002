package clinica.pe.com.navegacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.ServidorClinica;
import clinica.pe.com.navegacion.database.FamiliarDataSource;
import clinica.pe.com.navegacion.entity.PacienteEntity;

/** Steps the tests share: the back end, waiting for answers, screens, dialogs, login. */
final class Pasos {

    /**
     * The patient the test server already has registered; the tests log in and recover the
     * password with these.
     */
    static final String DOC = "45678912";
    static final String CLAVE = "clave123";

    private Pasos() {
    }

    static void servidor() {
        // The server is started at the app's own services URL, so the screens reach it unchanged.
        ServidorClinica.iniciar(RuntimeEnvironment.getApplication().getString(R.string.url_servicios));
    }

    /** Runs the main looper until the condition holds (Volley answers arrive on it). */
    static void esperar(BooleanSupplier condicion) {
        // 1000 rounds of a 10 ms sleep give roughly 10 s before the test fails.
        for (int i = 0; i < 1000; i++) {
            // Idle before checking so answers already posted to the main looper are delivered
            // first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupted wait becomes a test failure rather than a silent early return.
                throw new AssertionError(e);
            }
        }
        fail("la condición no se cumplió a tiempo");
    }

    static <T extends Activity> T abrir(Class<T> clase, Intent intent) {
        // setup() runs create, start, postCreate, resume and makes the activity visible.
        return Robolectric.buildActivity(clase, intent).setup().get();
    }

    /** Opens the screen that the given one started last, checking its class. */
    static <T extends Activity> T siguiente(Activity desde, Class<T> clase) {
        // getNextStartedActivity removes the intent it returns, so a second call gives the next
        // one or null.
        Intent intent = shadowOf(desde).getNextStartedActivity();
        assertNotNull("no se abrió " + clase.getSimpleName(), intent);
        assertEquals(clase.getName(), intent.getComponent().getClassName());
        return abrir(clase, intent);
    }

    static Dialog dialogo() {
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog may be one already dismissed; callers that care check isShowing.
        return ShadowDialog.getLatestDialog();
    }

    static String mensaje() {
        Dialog dialogo = dialogo();
        assertNotNull("no hay diálogo", dialogo);
        return ((TextView) dialogo.findViewById(android.R.id.message)).getText().toString();
    }

    /** Waits for a dialog showing that message and presses its OK button. */
    static void aceptar(String texto) {
        // Both showing and the exact message are required, since an earlier dialog can still be
        // the latest.
        esperar(() -> dialogo() != null && dialogo().isShowing()
                && texto.equals(((TextView) dialogo().findViewById(android.R.id.message)).getText().toString()));
        ((android.support.v7.app.AlertDialog) dialogo()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the button's listener posted, such as finishing the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void escribir(Activity pantalla, int id, String texto) {
        ((EditText) pantalla.findViewById(id)).setText(texto);
    }

    static void pulsar(View vista) {
        vista.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks item i of a drop-down field the way a tap on the list does. */
    static void elegir(AutoCompleteTextView campo, int i) {
        // Same order as a user: tap, open the list, select i, then performCompletion, which calls
        // the item-click listener for the selected row.
        campo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        campo.showDropDown();
        campo.setListSelection(i);
        campo.performCompletion();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a section of the main menu's drawer and gives the view of its fragment. */
    static View seccion(MenuVentana menu, int id) {
        ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return menu.getSupportFragmentManager().findFragmentById(R.id.contenedor).getView();
    }

    /** The view of the screen showing exactly this text (buttons without id). */
    static View boton(Activity pantalla, String texto) {
        ArrayList<View> vistas = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the string, ignoring case, hence
        // the exact comparison below.
        pantalla.getWindow().getDecorView().findViewsWithText(vistas, texto, View.FIND_VIEWS_WITH_TEXT);
        for (View v : vistas) {
            if (texto.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no hay " + texto);
    }

    /** Types document and password, presses Ingresar and waits for the menu or a message. */
    static LoginVentana ingresar(LoginVentana login, String doc, String clave) {
        escribir(login, R.id.input_documento, doc);
        escribir(login, R.id.input_password, clave);
        pulsar(boton(login, "Ingresar"));
        // Login either finishes, having opened the next screen, or shows an AlertDialog with the
        // server's message; both end the wait.
        esperar(() -> login.isFinishing() || dialogo() instanceof android.support.v7.app.AlertDialog);
        return login;
    }

    /** Stores a son of the patient, with a DNI, as AgregarFamiliarVentana does after the server's answer. */
    static PacienteEntity familiar(Context contexto) {
        PacienteEntity hijo = new PacienteEntity();
        hijo.setNombre("LUIS");
        hijo.setApellido("TORRES ROJAS");
        hijo.setFechaNac("20/05/2015");
        hijo.setTipoDoc("DNI");
        hijo.setDocumento("70111222");
        hijo.setParentesco("Hijo(a)");
        hijo.setSexo("Masculino");
        hijo.setCorreo("luis@correo.pe");
        hijo.setCodper("1001");
        FamiliarDataSource.insertarPaciente(contexto, hijo);
        return hijo;
    }

    /** Logs the registered patient in through LoginVentana and opens the main menu. */
    static MenuVentana ingresar() {
        // Fails in siguiente unless login opened MenuVentana.
        return siguiente(ingresar(abrir(LoginVentana.class, new Intent()), DOC, CLAVE), MenuVentana.class);
    }
}
