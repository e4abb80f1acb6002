/*
 * Robolectric tests for the clinical-history search. After login and one added family member, they
 * choose a patient either by radio button or by document type and number, set a date range through
 * the date-picker dialogs, and press search. The started intent carries the chosen patient as the
 * paciente extra. The first test follows it into the list of attentions and then the detail
 * screen, checking rows and panels filled from the back end.
 */
package clinica.pe.com.navegacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import clinica.pe.com.navegacion.entity.PacienteEntity;


@RunWith(RobolectricTestRunner.class)
public class ConsultaFragmentTest {

    @Before
    public void setUp() {
        Pasos.servidor();
    }

    /**
     * mes is 1-based and lowered by one for DatePickerDialog, so mes 11 selects November.
     */
    private static void fecha(View campo, int anio, int mes, int dia) {
        Pasos.pulsar(campo);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(anio, mes - 1, dia);
        Pasos.pulsar(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static String texto(View fila, int id) {
        return ((TextView) fila.findViewById(id)).getText().toString();
    }

    @Test
    public void buscaAtencionesYMuestraElDetalle() {
        MenuVentana menu = Pasos.ingresar();
        Pasos.familiar(menu);
        Pasos.seccion(menu, R.id.nav_consulta);
        RadioGroup grupo = (RadioGroup) menu.findViewById(R.id.group_parientes);
        assertEquals(2, grupo.getChildCount());
        Pasos.pulsar(menu.findViewById(R.id.btn_buscar));
        // No patient is checked yet, so the search starts nothing.
        assertNull("busca sin paciente", shadowOf(menu).getNextStartedActivity());
        // Checks child 1 and then child 0, so the search runs for child 0 after a change of
        // selection.
        Pasos.pulsar(grupo.getChildAt(1));
        Pasos.pulsar(grupo.getChildAt(0));
        fecha(menu.findViewById(R.id.editinicio), 2026, 1, 1);
        fecha(menu.findViewById(R.id.editfinal), 2026, 11, 30);
        Pasos.pulsar(menu.findViewById(R.id.btn_buscar));

        ListaAtencionVentana atenciones = Pasos.siguiente(menu, ListaAtencionVentana.class);
        ListView lista = (ListView) atenciones.findViewById(R.id.lista);
        // The count is read only once the list has an adapter.
        Pasos.esperar(() -> lista.getAdapter() != null);
        assertEquals(3, lista.getCount());
        View fila = lista.getAdapter().getView(0, null, lista);
        assertEquals("14/02/2026", texto(fila, R.id.text_fechaatencion));
        assertEquals("JORGE LUIS HUAMAN CASTRO", texto(fila, R.id.text_personal));

        lista.performItemClick(fila, 0, 0);
        // Opens the detail for the first row; its panels hold one child view per procedure,
        // prescription item and attention.
        DetalleAtencionVentana detalle = Pasos.siguiente(atenciones, DetalleAtencionVentana.class);
        ViewGroup proce = (ViewGroup) detalle.findViewById(R.id.panel_procedimiento);
        Pasos.esperar(() -> proce.getChildCount() > 0);
        assertEquals(2, proce.getChildCount());
        assertEquals("ENDODONCIA MOLAR (TRATAMIENTO DE CONDUCTOS)",
                texto(proce.getChildAt(0), R.id.text_procedimiento_descripcion));
        ViewGroup receta = (ViewGroup) detalle.findViewById(R.id.panel_receta);
        // No separate wait: the prescription panel is read once the procedure panel has children,
        // relying on both being filled together.
        assertEquals(2, receta.getChildCount());
        assertEquals("IBUPROFENO 400 MG", texto(receta.getChildAt(0), R.id.text_receta_medicamento));
        View atencion = ((ViewGroup) detalle.findViewById(R.id.panel_atencion)).getChildAt(0);
        assertEquals("ANA TORRES QUISPE", texto(atencion, R.id.text_resultado_nombrepaciente));
    }

    @Test
    public void eligePorTipoYNumeroDeDocumento() {
        MenuVentana menu = Pasos.ingresar();
        PacienteEntity hijo = Pasos.familiar(menu);
        Pasos.seccion(menu, R.id.nav_consulta);
        // Document type index 0 narrows the number field to two documents: the holder's and the
        // family member's.
        Pasos.elegir(menu.findViewById(R.id.spinner_tipodoc), 0);
        AutoCompleteTextView dni = menu.findViewById(R.id.edit_dni);
        assertEquals(2, dni.getAdapter().getCount());
        Pasos.elegir(dni, 0);
        // Number entry 0 selects the family member, but clicking radio child 0 afterwards switches
        // to the holder, so the last choice made decides the patient.
        assertEquals(hijo.getDocumento(), buscar(menu).getDocumento());
        Pasos.pulsar(((RadioGroup) menu.findViewById(R.id.group_parientes)).getChildAt(0));
        assertEquals(Pasos.DOC, buscar(menu).getDocumento());
    }

    /**
     * Presses search and returns the paciente extra of the started activity, failing when none was
     * started.
     */
    private static PacienteEntity buscar(MenuVentana menu) {
        Pasos.pulsar(menu.findViewById(R.id.btn_buscar));
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertNotNull("no buscó", intent);
        return (PacienteEntity) intent.getSerializableExtra("paciente");
    }
}
