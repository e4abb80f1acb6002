/*
 * Covers the profile section of the main menu after logging in as the registered patient. One test
 * edits phones and address and follows the change into local storage, the server's attention
 * detail and a second session's stored "Yo" row. The other shows that an empty mobile number is
 * rejected before any request, leaving storage as it was. Values such as the name and original
 * phones come from the back end's login answer.
 */
package clinica.pe.com.navegacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import clinica.pe.com.navegacion.database.FamiliarDataSource;
import clinica.pe.com.navegacion.entity.AtencionEntity;
import clinica.pe.com.navegacion.entity.PacienteEntity;

@RunWith(RobolectricTestRunner.class)
public class PerfilFragmentTest {

    @Before
    public void setUp() {
        Pasos.servidor();
    }

    /**
     * Fragment views live in the menu activity's window, so they are found through the activity.
     */
    private static String texto(MenuVentana menu, int id) {
        return ((EditText) menu.findViewById(id)).getText().toString();
    }

    /**
     * Reloads the row from the local database on every call, so the waits inside esperar see fresh
     * values.
     */
    private static PacienteEntity yo(MenuVentana menu) {
        return FamiliarDataSource.cargarPacientesXDoc(menu, Pasos.DOC);
    }

    @Test
    public void editaTelefonosYDireccion() {
        MenuVentana menu = Pasos.ingresar();
        Pasos.seccion(menu, R.id.nav_perfil);
        assertEquals("ANA", texto(menu, R.id.input_nombre));
        assertEquals(Pasos.DOC, texto(menu, R.id.input_documento));
        assertEquals("987 123 456", texto(menu, R.id.input_celular));

        Pasos.escribir(menu, R.id.input_telefono, "01 555-1212");
        Pasos.escribir(menu, R.id.input_celular, "999 888 777");
        Pasos.escribir(menu, R.id.input_direccion, "Av. Arequipa 100");
        Pasos.pulsar(menu.findViewById(R.id.btn_registrar));
        // Saving goes through the server, so the test waits for the new mobile number to reach the
        // database before checking the address.
        Pasos.esperar(() -> "999 888 777".equals(yo(menu).getCelular()));
        assertEquals("Av. Arequipa 100", yo(menu).getDireccion());
        // the server keeps the patient's name as it was (no second given name added)
        AtencionEntity atencion = new AtencionEntity();
        atencion.setCodempresa("1");
        atencion.setNumaten("3101");
        // Opening attention 3101 of company 1 fetches the patient's full name from the server,
        // unaffected by the profile edit.
        ViewGroup panel = Pasos.abrir(DetalleAtencionVentana.class, new Intent().putExtra("atencion", atencion))
                .findViewById(R.id.panel_atencion);
        Pasos.esperar(() -> panel.getChildCount() > 0);
        assertEquals("ANA TORRES QUISPE",
                ((TextView) panel.getChildAt(0).findViewById(R.id.text_resultado_nombrepaciente)).getText().toString());

        // a new session stores the "Yo" row from the server's login answer
        Pasos.seccion(menu, R.id.nav_cerrar);
        // A second login is possible only after the drawer's close-session entry has run.
        MenuVentana otra = Pasos.ingresar();
        assertEquals("999 888 777", yo(otra).getCelular());
        assertEquals("01 555-1212", yo(otra).getTelefono());
        // The address typed in mixed case comes back upper-cased, since this row is rebuilt from
        // the server's login answer.
        assertEquals("AV. AREQUIPA 100", yo(otra).getDireccion());
    }

    @Test
    public void celularVacioNoEnviaNada() {
        MenuVentana menu = Pasos.ingresar();
        Pasos.seccion(menu, R.id.nav_perfil);
        // Dialog count before saving; if it is unchanged afterwards, no progress or result dialog
        // appeared.
        int dialogos = ShadowDialog.getShownDialogs().size();
        Pasos.escribir(menu, R.id.input_telefono, "01 000-0000");
        Pasos.escribir(menu, R.id.input_celular, "");
        Pasos.pulsar(menu.findViewById(R.id.btn_registrar));
        assertNotNull(((EditText) menu.findViewById(R.id.input_celular)).getError());
        assertEquals(dialogos, ShadowDialog.getShownDialogs().size());
        // The telephone typed before the rejected save is not stored either; the value is still
        // the one from login.
        assertEquals("01 271-3344", yo(menu).getTelefono());
    }
}
