/*
 * Robolectric test for the clinics section, whose list is found on the menu without picking a
 * drawer item. It waits for three clinics to be stored and listed, then switches from the map to
 * the list. It filters by a search word, opens one clinic's detail and checks the route intent
 * that detail starts.
 */
package clinica.pe.com.navegacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import clinica.pe.com.navegacion.database.FamiliarDataSource;
import clinica.pe.com.navegacion.entity.LocalEntity;

@RunWith(RobolectricTestRunner.class)
public class LocalesFragmentTest {

    @Before
    public void setUp() {
        Pasos.servidor();
    }

    @Test
    public void listaBuscaYMuestraLaRuta() {
        MenuVentana menu = Pasos.ingresar();
        Pasos.esperar(() -> FamiliarDataSource.cargarLocales(menu).size() == 3);
        ListView lista = (ListView) menu.findViewById(R.id.lista_locales);
        Pasos.esperar(() -> lista.getAdapter() != null);
        Pasos.pulsar(menu.findViewById(R.id.buttonLista));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.panel_locales).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.layout_mapa).getVisibility());
        assertEquals(3, lista.getCount());

        // The filter ignores case: lowercase isidro matches Sede San Isidro, leaving one of three.
        Pasos.escribir(menu, R.id.edit_lupa, "isidro");
        assertEquals(1, lista.getCount());
        assertEquals("Sede San Isidro", ((LocalEntity) lista.getItemAtPosition(0)).getDescripcionCorta());

        lista.performItemClick(lista.getAdapter().getView(0, null, lista), 0, 0);
        LocalDetalleVentana detalle = Pasos.siguiente(menu, LocalDetalleVentana.class);
        assertEquals("SAN ISIDRO", ((TextView) detalle.findViewById(R.id.textView_distrito)).getText().toString());

        Pasos.pulsar(Pasos.boton(detalle, "Ver ruta"));
        Intent ruta = shadowOf(detalle).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ruta.getAction());
        // Only the destination part at the end of the URI is checked; the full URI is the failure
        // message.
        assertTrue(ruta.getDataString(), ruta.getDataString().endsWith("daddr=-12.097,-77.0365"));
    }
}
