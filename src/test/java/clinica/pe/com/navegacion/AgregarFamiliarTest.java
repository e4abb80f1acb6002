/*
 * Robolectric tests for the family-member form. setUp logs in through Pasos and opens the family
 * section of the menu. Each test launches the form from the menu's record of started activities,
 * fills it in and checks what FamiliarDataSource then holds. The helper agregar drives one full
 * add, including the date-picker dialog and two choice groups picked by child index, and returns
 * the form so the caller can wait for it to finish. After the adds, the menu gets a cancelled
 * result for the form's intent, and the test checks the refreshed list before reopening one entry
 * to edit it.
 */
package clinica.pe.com.navegacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import clinica.pe.com.navegacion.database.FamiliarDataSource;
import clinica.pe.com.navegacion.entity.PacienteEntity;

@RunWith(RobolectricTestRunner.class)
public class AgregarFamiliarTest {

    /**
     * Menu activity reached in setUp; the helpers read its views and the activities it started, so
     * each test works on a fresh instance.
     */
    private MenuVentana menu;

    @Before
    public void setUp() {
        Pasos.servidor();
        menu = Pasos.ingresar();
        Pasos.seccion(menu, R.id.nav_familiares);
    }

    private AgregarFamiliarVentana abrirFormulario() {
        // Builds the form from the intent the menu last started for a result, so it is only called
        // right after a click that launches the form.
        return Pasos.abrir(AgregarFamiliarVentana.class, shadowOf(menu).getNextStartedActivityForResult().intent);
    }

    /**
     * sexo and parentesco are child indexes within the two choice groups, not codes: sex index 1
     * gives Masculino, kinship index 0 gives Hijo(a) and kinship index 3 gives Madre.
     */
    private AgregarFamiliarVentana agregar(String doc, String nombre, int sexo, int parentesco) {
        Pasos.pulsar(menu.findViewById(R.id.btn_agregar));
        AgregarFamiliarVentana v = abrirFormulario();
        Pasos.escribir(v, R.id.input_documento, doc);
        Pasos.escribir(v, R.id.input_nombre, nombre);
        Pasos.escribir(v, R.id.input_apellido, "TORRES");
        Pasos.escribir(v, R.id.input_apellido2, "ROJAS");
        Pasos.escribir(v, R.id.input_correo, doc + "@correo.pe");
        Pasos.pulsar(v.findViewById(R.id.edit_fecha_nacimiento));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so month 4 is the fifth month, which is why the
        // stored birth date reads month 05.
        picker.updateDate(2015, 4, 20);
        Pasos.pulsar(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        Pasos.pulsar(((ViewGroup) v.findViewById(R.id.multi_sexo)).getChildAt(sexo));
        Pasos.pulsar(((ViewGroup) v.findViewById(R.id.multi_parentesco)).getChildAt(parentesco));
        // Returns right after the save click; callers wait on isFinishing before reading stored
        // data.
        Pasos.pulsar(v.findViewById(R.id.btn_agregar));
        return v;
    }

    private ListView lista() {
        return (ListView) menu.findViewById(R.id.lista_familiares);
    }

    @Test
    public void agregaDosYEditaUno() {
        // The list is empty before any add and holds exactly two entries after two adds, so the
        // logged-in holder never appears in it.
        assertEquals(0, lista().getCount());
        AgregarFamiliarVentana v = agregar("70111222", "LUIS", 1, 0);
        Pasos.esperar(v::isFinishing);
        assertEquals("Familiar agregada", ShadowToast.getTextOfLatestToast());
        v = agregar("70333444", "ROSA", 0, 3);
        Pasos.esperar(v::isFinishing);
        PacienteEntity hijo = FamiliarDataSource.cargarPacientesXDoc(menu, "70111222");
        assertNotNull("el familiar no se guardó", hijo);
        assertEquals("20/05/2015", hijo.getFechaNac());
        assertEquals("Masculino", hijo.getSexo());
        assertEquals("Hijo(a)", hijo.getParentesco());
        assertEquals("Madre", FamiliarDataSource.cargarPacientesXDoc(menu, "70333444").getParentesco());

        // Gives the menu a cancelled result with no data for the form's intent; even so, the list
        // is expected to reload with the newest member first.
        shadowOf(menu).receiveResult(v.getIntent(), Activity.RESULT_CANCELED, null);
        assertEquals("la lista vuelve sin el titular", 2, lista().getCount());
        assertEquals("ROSA", ((PacienteEntity) lista().getItemAtPosition(0)).getNombre());
        assertEquals("LUIS", ((PacienteEntity) lista().getItemAtPosition(1)).getNombre());

        // Clicking row 0 (ROSA) opens the same form again, prefilled from that member for editing.
        lista().performItemClick(lista().getAdapter().getView(0, null, lista()), 0, 0);
        AgregarFamiliarVentana editar = abrirFormulario();
        assertEquals("ROSA", ((EditText) editar.findViewById(R.id.input_nombre)).getText().toString());
        Pasos.escribir(editar, R.id.input_correo, "rosa.nueva@correo.pe");
        Pasos.pulsar(editar.findViewById(R.id.btn_agregar));
        // The second surname was not retyped, yet it shows no error, so an edit keeps the stored
        // surnames; the later check that the surname reads TORRES ROJAS shows both were kept,
        // joined by a space.
        assertNull(((EditText) editar.findViewById(R.id.input_apellido2)).getError());
        Pasos.esperar(editar::isFinishing);
        PacienteEntity madre = FamiliarDataSource.cargarPacientesXDoc(menu, "70333444");
        assertEquals("rosa.nueva@correo.pe", madre.getCorreo());
        assertEquals("TORRES ROJAS", madre.getApellido());
    }

    /**
     * Only the document and name are filled in. The empty first surname gets an error, but the
     * equally empty mail field does not, and nothing is saved, toasted or closed.
     */
    @Test
    public void camposVaciosNoGuardanNada() {
        Pasos.pulsar(menu.findViewById(R.id.btn_agregar));
        AgregarFamiliarVentana v = abrirFormulario();
        Pasos.escribir(v, R.id.input_documento, "70555666");
        Pasos.escribir(v, R.id.input_nombre, "PEDRO");
        Pasos.pulsar(v.findViewById(R.id.btn_agregar));
        assertNotNull(((EditText) v.findViewById(R.id.input_apellido)).getError());
        assertNull(((EditText) v.findViewById(R.id.input_correo)).getError());
        assertFalse(v.isFinishing());
        assertNull(ShadowToast.getLatestToast());
        assertNull(FamiliarDataSource.cargarPacientesXDoc(v, "70555666"));
    }
}
