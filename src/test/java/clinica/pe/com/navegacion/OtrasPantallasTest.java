/*
 * Exercises three screens against the back end started in setUp: the doctor list for one location,
 * a doctor's detail, and the appointment detail's title. The first two poll the main looper with
 * Pasos.esperar until the server's answer fills the views, then compare them with the data the
 * back end holds for the given ids.
 */
package clinica.pe.com.navegacion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import clinica.pe.com.navegacion.entity.CitaEntity;
import clinica.pe.com.navegacion.entity.LocalEntity;
import clinica.pe.com.navegacion.entity.MedicoEntity;

@RunWith(RobolectricTestRunner.class)
public class OtrasPantallasTest {

    @Before
    public void setUp() {
        Pasos.servidor();
    }

    @Test
    public void listaMedicos() {
        // Only the location id is set on the cita; it selects the doctors the back end returns for
        // location 2.
        CitaEntity cita = new CitaEntity();
        cita.setLocal(new LocalEntity());
        cita.getLocal().setId("2");
        ListaMedicosVentana pantalla = Pasos.abrir(ListaMedicosVentana.class, new Intent().putExtra("cita", cita));
        ListView lista = pantalla.findViewById(R.id.lista);
        // The list is filled from the server's answer, which arrives on the main looper, so the
        // adapter is awaited rather than read at once.
        Pasos.esperar(() -> lista.getAdapter() != null);
        assertEquals(4, lista.getAdapter().getCount());
        // Row 3 is the fourth and last of the four, built straight from the adapter so its texts
        // can be read without a layout pass.
        View fila = lista.getAdapter().getView(3, null, lista);
        assertEquals("MARIA ELENA CARDENAS VEGA", texto(fila.findViewById(R.id.text_medico_nombre)));
        assertEquals("CMP: 45678", texto(fila.findViewById(R.id.text_medico_colegiatura)));
        // Tapping that row must start FechaCitaVentana with the cita carried forward: the input's
        // location id plus the chosen doctor's id and name.
        lista.performItemClick(fila, 3, 3);
        Intent abre = shadowOf(pantalla).getNextStartedActivity();
        assertEquals(FechaCitaVentana.class.getName(), abre.getComponent().getClassName());
        CitaEntity elegida = (CitaEntity) abre.getSerializableExtra("cita");
        assertEquals("2", elegida.getLocal().getId());
        assertEquals("2004", elegida.getMedico().getId());
        assertEquals("MARIA ELENA CARDENAS VEGA", elegida.getMedico().getNombre());
    }

    @Test
    public void medicoDetalle() {
        MedicoEntity medico = new MedicoEntity();
        medico.setId("2003");
        // Only the id is set; name, registration numbers and role all come from the back end's
        // answer for doctor 2003.
        MedicoDetalleVentana pantalla = Pasos.abrir(MedicoDetalleVentana.class, new Intent().putExtra("medico", medico));
        // A non-empty name is the sign that the answer has been applied to the screen.
        Pasos.esperar(() -> !texto(pantalla.findViewById(R.id.textView_nombre)).isEmpty());
        assertEquals("JORGE LUIS HUAMAN CASTRO", texto(pantalla.findViewById(R.id.textView_nombre)));
        assertEquals("34567", texto(pantalla.findViewById(R.id.textView_colegiatura)));
        assertEquals("1876", texto(pantalla.findViewById(R.id.textView_registro)));
        assertEquals("ENDODONCISTA", texto(pantalla.findViewById(R.id.textView_cargo)));
    }

    @Test
    public void detalleCita() {
        // An empty intent is enough here, since only the title is checked and no server data is
        // awaited.
        DetalleCitaVentana pantalla = Pasos.abrir(DetalleCitaVentana.class, new Intent());
        assertEquals("Detalle de la cita", pantalla.getTitle().toString());
    }

    /**
     * Casts, so it throws ClassCastException for a view that is not a TextView.
     */
    private static String texto(View vista) {
        return ((TextView) vista).getText().toString();
    }
}
