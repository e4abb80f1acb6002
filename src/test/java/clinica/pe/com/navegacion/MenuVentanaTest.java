/*
 * Robolectric tests for the main menu's navigation drawer. Each item must place its fragment in
 * the contenedor container and set the title. Sections left before the back end answers must not
 * break a later visit, and logging out must clear stored data and return to login.
 */
package clinica.pe.com.navegacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.ServidorClinica;

import clinica.pe.com.navegacion.database.FamiliarDataSource;
import clinica.pe.com.navegacion.fragment.AgregarFragment;
import clinica.pe.com.navegacion.fragment.CitaFragment;
import clinica.pe.com.navegacion.fragment.ConsultaFragment;
import clinica.pe.com.navegacion.fragment.EncuestaFragment;
import clinica.pe.com.navegacion.fragment.HistorialFragment;
import clinica.pe.com.navegacion.fragment.LocalesFragment;
import clinica.pe.com.navegacion.fragment.PerfilFragment;
import clinica.pe.com.navegacion.util.SessionStore;

@RunWith(RobolectricTestRunner.class)
public class MenuVentanaTest {

    private MenuVentana menu;
    private Menu cajon;

    @Before
    public void setUp() {
        Pasos.servidor();
        menu = Pasos.ingresar();
        cajon = ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu();
    }

    @Test
    public void cadaItemMuestraSuSeccion() {
        // The three arrays are parallel: index i gives the drawer item, its fragment class and its
        // title.
        int[] items = {R.id.nav_perfil, R.id.nav_familiares, R.id.nav_cita, R.id.nav_historial,
                R.id.nav_consulta, R.id.nav_encuesta, R.id.nav_locales};
        Class<?>[] secciones = {PerfilFragment.class, AgregarFragment.class, CitaFragment.class,
                HistorialFragment.class, ConsultaFragment.class, EncuestaFragment.class, LocalesFragment.class};
        String[] titulos = {"Mi perfil", "Familiares", "Reservar cita", "Mis citas", "Historia clínica",
                "Encuesta", "Locales"};
        for (int i = 0; i < items.length; i++) {
            assertTrue(cajon.performIdentifierAction(items[i], 0));
            // Running the main looper's pending work applies the fragment change before the
            // container and title are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(secciones[i], menu.getSupportFragmentManager().findFragmentById(R.id.contenedor).getClass());
            assertEquals(titulos[i], menu.getTitle().toString());
        }
    }

    @Test
    public void seccionesDejadasAntesDeSuRespuesta() {
        synchronized (ServidorClinica.class) {   // the back end answers once both sections are left
            Pasos.seccion(menu, R.id.nav_locales);
            Pasos.seccion(menu, R.id.nav_cita);
            Pasos.seccion(menu, R.id.nav_perfil);
        }
        // A later visit to the clinics section, after the answers arrive, still lists all three.
        ListView lista = Pasos.seccion(menu, R.id.nav_locales).findViewById(R.id.lista_locales);
        Pasos.esperar(() -> lista.getAdapter() != null);
        assertEquals(3, lista.getCount());
    }

    @Test
    public void cerrarSesionBorraLosDatosYVuelveAlLogin() {
        // Logging out removes the holder from local storage, resets login_mydent to 0, finishes
        // the menu and opens a login screen that stays open because no session remains.
        cajon.performIdentifierAction(R.id.nav_cerrar, 0);
        assertNull(FamiliarDataSource.cargarPacientesXDoc(menu, Pasos.DOC));
        assertEquals(0, SessionStore.getIntSharedPref(menu, "login_mydent"));
        assertTrue(menu.isFinishing());
        assertFalse(Pasos.siguiente(menu, LoginVentana.class).isFinishing());
    }
}
