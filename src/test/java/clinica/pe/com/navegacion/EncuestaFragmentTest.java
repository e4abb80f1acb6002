/*
 * Robolectric tests for the survey section. setUp logs in, waits for clinics to be stored and
 * opens the survey, whose panel holds five questions. responder answers the first n of them, and
 * the tests check the dialog message shown on sending, with all or only some answers and with or
 * without a chosen clinic.
 */
package clinica.pe.com.navegacion;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.RadioGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import clinica.pe.com.navegacion.database.FamiliarDataSource;

@RunWith(RobolectricTestRunner.class)
public class EncuestaFragmentTest {

    private MenuVentana menu;

    @Before
    public void setUp() {
        Pasos.servidor();
        menu = Pasos.ingresar();
        Pasos.esperar(() -> !FamiliarDataSource.cargarLocales(menu).isEmpty());
        Pasos.seccion(menu, R.id.nav_encuesta);
    }

    private void responder(int preguntas) {
        ViewGroup panel = (ViewGroup) menu.findViewById(R.id.panel_encuesta);
        assertEquals(5, panel.getChildCount());
        for (int i = 0; i < preguntas; i++) {
            RadioGroup grupo = (RadioGroup) panel.getChildAt(i).findViewById(R.id.radio_alternativas);
            // Question i gets alternative i % 5, so the five questions take alternatives 0 to 4.
            Pasos.pulsar(grupo.getChildAt(i % 5));
        }
    }

    @Test
    public void enviaLaEncuesta() {
        responder(5);
        AutoCompleteTextView local = (AutoCompleteTextView) menu.findViewById(R.id.spinner_local);
        assertEquals(3, local.getAdapter().getCount());
        Pasos.elegir(local, 1);
        assertEquals("CLINICA DENTAL SAN ISIDRO", local.getText().toString());
        Pasos.pulsar(menu.findViewById(R.id.btn_enviar));
        Pasos.aceptar("Envio de encuesta exitoso");
    }

    @Test
    public void faltaResponderOElegirElLocal() {
        responder(4);
        Pasos.pulsar(menu.findViewById(R.id.btn_enviar));
        Pasos.aceptar("Tienes que responder todas las preguntas");
        // With all five answered but no clinic chosen, sending still shows the missing-answer
        // message.
        responder(5);
        Pasos.pulsar(menu.findViewById(R.id.btn_enviar));
        Pasos.aceptar("Tienes que responder todas las preguntas");
    }
}
