/*
 * Robolectric test for the appointment history. It books one appointment with CitaFragmentTest's
 * helpers and opens it from the history list in the preview's modo 2. It then reschedules it
 * through the day-and-hour screen and cancels it. The day-and-hour screen's result is passed to
 * the preview by hand with receiveResult, and the booking is read back from FamiliarDataSource as
 * code 5001. It also checks that cancelling a stale copy fails and that the freed slot is offered
 * again.
 */
package clinica.pe.com.navegacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import clinica.pe.com.navegacion.database.FamiliarDataSource;
import clinica.pe.com.navegacion.entity.CitaEntity;
import clinica.pe.com.navegacion.entity.FechaEntity;

@RunWith(RobolectricTestRunner.class)
public class HistorialFragmentTest {

    @Before
    public void setUp() {
        Pasos.servidor();
    }

    @Test
    public void reprogramaYAnula() {
        MenuVentana menu = CitaFragmentTest.ingresar();
        CitaFragmentTest.reservar(menu);
        CitaEntity antes = FamiliarDataSource.cargarCitasXCodigo(menu, "5001");
        ListView lista = Pasos.seccion(menu, R.id.nav_historial).findViewById(R.id.lista);
        assertEquals(1, lista.getAdapter().getCount());
        View fila = lista.getAdapter().getView(0, null, lista);
        assertEquals(antes.getFecha() + " " + antes.getHorario(), texto(fila.findViewById(R.id.text_cita_hora)));
        lista.performItemClick(fila, 0, 0);
        PreviewCitaVentana preview = Pasos.siguiente(menu, PreviewCitaVentana.class);
        // Opened from the history, the preview gets modo 2 and shows its edit buttons.
        assertEquals(2, preview.getIntent().getIntExtra("modo", 0));
        ViewGroup botones = preview.findViewById(R.id.panel_botones_edicion);
        assertTrue(botones.isShown());

        // Edit button 0 reschedules: it starts the day-and-hour screen for a result, also in modo
        // 2.
        Pasos.pulsar(botones.getChildAt(0));
        Intent pedido = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(2, pedido.getIntExtra("modo", 0));
        FechaCitaVentana fecha = Pasos.abrir(FechaCitaVentana.class, pedido);
        esperarDias(fecha);
        // The booking used the last day, so day 0 gives a different date, as asserted below.
        CitaFragmentTest.elegirFecha(fecha, 0, 0);
        Pasos.aceptar("Cita reservada con exito");
        CitaEntity despues = FamiliarDataSource.cargarCitasXCodigo(menu, "5001");
        // The code is still 5001, so rescheduling updates the booking rather than adding one.
        assertEquals(texto(fecha.findViewById(R.id.spinner_dia)), despues.getFecha());
        assertEquals(texto(fecha.findViewById(R.id.spinner_hora)), despues.getHorario());
        assertNotEquals(antes.getFecha(), despues.getFecha());
        ShadowActivity resultado = shadowOf(fecha);
        // The result the day screen set is handed to the preview by hand, and the preview then
        // shows the new date and hour.
        shadowOf(preview).receiveResult(pedido, resultado.getResultCode(), resultado.getResultIntent());
        assertEquals(despues.getFecha() + " " + despues.getHorario(), texto(preview.findViewById(R.id.text_horario)));

        // a second screen still holding the old hour: the server has nothing to cancel there
        PreviewCitaVentana vieja = Pasos.abrir(PreviewCitaVentana.class,
                new Intent().putExtra("cita", antes).putExtra("modo", 2));
        // Edit button 1 cancels.
        Pasos.pulsar(((ViewGroup) vieja.findViewById(R.id.panel_botones_edicion)).getChildAt(1));
        Pasos.aceptar("Hubo un error inesperado");
        assertEquals(1, FamiliarDataSource.cargarCitas(menu).length);

        // Cancelling from the up-to-date preview removes the only booking and closes the preview.
        Pasos.pulsar(botones.getChildAt(1));
        Pasos.esperar(preview::isFinishing);
        assertEquals(0, FamiliarDataSource.cargarCitas(menu).length);
        // the server offers the freed slot again
        FechaCitaVentana otra = Pasos.abrir(FechaCitaVentana.class, new Intent().putExtra("cita", despues));
        AutoCompleteTextView dia = esperarDias(otra);
        Pasos.elegir(dia, 0);
        assertEquals(despues.getFecha(), texto(otra.findViewById(R.id.spinner_dia)));
        AutoCompleteTextView hora = otra.findViewById(R.id.spinner_hora);
        // The freed hour is offered again as the first hour of its day.
        assertEquals(despues.getHorario(), hora.getAdapter().getItem(0).toString());
    }

    private static AutoCompleteTextView esperarDias(FechaCitaVentana fecha) {
        AutoCompleteTextView dia = fecha.findViewById(R.id.spinner_dia);
        Pasos.esperar(() -> dia.getAdapter().getItem(0) instanceof FechaEntity);
        return dia;
    }

    private static String texto(View vista) {
        return ((TextView) vista).getText().toString();
    }
}
