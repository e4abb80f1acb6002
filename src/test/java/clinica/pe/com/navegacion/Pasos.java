package clinica.pe.com.navegacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.ServidorClinica;

/** Steps the tests share: the back end, waiting for answers, screens, dialogs, login. */
final class Pasos {

    static final String DOC = "45678912";
    static final String CLAVE = "clave123";

    private Pasos() {
    }

    static void servidor() {
        ServidorClinica.iniciar(RuntimeEnvironment.getApplication().getString(R.string.url_servicios));
    }

    /** Runs the main looper until the condition holds (Volley answers arrive on it). */
    static void esperar(BooleanSupplier condicion) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("la condición no se cumplió a tiempo");
    }

    static <T extends Activity> T abrir(Class<T> clase, Intent intent) {
        return Robolectric.buildActivity(clase, intent).setup().get();
    }

    /** Opens the screen that the given one started last, checking its class. */
    static <T extends Activity> T siguiente(Activity desde, Class<T> clase) {
        Intent intent = shadowOf(desde).getNextStartedActivity();
        assertNotNull("no se abrió " + clase.getSimpleName(), intent);
        assertEquals(clase.getName(), intent.getComponent().getClassName());
        return abrir(clase, intent);
    }

    static Dialog dialogo() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    static String mensaje() {
        Dialog dialogo = dialogo();
        assertNotNull("no hay diálogo", dialogo);
        return ((TextView) dialogo.findViewById(android.R.id.message)).getText().toString();
    }

    /** Waits for a dialog showing that message and presses its OK button. */
    static void aceptar(String texto) {
        esperar(() -> dialogo() != null && dialogo().isShowing()
                && texto.equals(((TextView) dialogo().findViewById(android.R.id.message)).getText().toString()));
        ((android.support.v7.app.AlertDialog) dialogo()).getButton(Dialog.BUTTON_POSITIVE).performClick();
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
        campo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        campo.showDropDown();
        campo.setListSelection(i);
        campo.performCompletion();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the registered patient in through LoginVentana and opens the main menu. */
    static MenuVentana ingresar() {
        LoginVentana login = abrir(LoginVentana.class, new Intent());
        escribir(login, R.id.input_documento, DOC);
        escribir(login, R.id.input_password, CLAVE);
        login.Ingresar(null);
        esperar(login::isFinishing);
        return siguiente(login, MenuVentana.class);
    }
}
