/*
 * Checks that a push-style intent with title, message, image and extra ends up both stored and
 * shown on the notification detail screen. It covers two routes in: through the login screen, or
 * straight into the detail screen. Each test starts the back end in setUp, opens a screen with the
 * shared intent and passes the resulting detail activity to guardadaYMostrada, which reads the
 * text view and the stored notifications.
 */
package clinica.pe.com.navegacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import clinica.pe.com.navegacion.database.FamiliarDataSource;
import clinica.pe.com.navegacion.entity.NotificacionEntity;

@RunWith(RobolectricTestRunner.class)
public class NotificacionTest {

    /**
     * Both tests use these four extras, and guardadaYMostrada compares each stored field to these
     * exact strings, so a change here must be made there too.
     */
    private final Intent push = new Intent()
            .putExtra("title", "Campaña de ortodoncia")
            .putExtra("message", "20% de descuento en brackets este mes")
            .putExtra("image", "http://127.0.0.1:8080/promo.png")
            .putExtra("extra", "promo-01");

    @Before
    public void setUp() {
        Pasos.servidor();
    }

    /**
     * Shared check: the message is shown in the detail text view, and exactly one stored
     * notification carries all four extras unchanged.
     */
    private void guardadaYMostrada(Activity detalle) {
        assertEquals("20% de descuento en brackets este mes",
                ((TextView) detalle.findViewById(R.id.text_detalle_notificacion)).getText().toString());
        NotificacionEntity[] guardadas = FamiliarDataSource.cargarNotificaciones(detalle);
        assertEquals(1, guardadas.length);
        assertEquals("Campaña de ortodoncia", guardadas[0].getTitulo());
        assertEquals("20% de descuento en brackets este mes", guardadas[0].getMensaje());
        assertEquals("http://127.0.0.1:8080/promo.png", guardadas[0].getImagen());
        assertEquals("promo-01", guardadas[0].getExtra());
    }

    @Test
    public void elLoginGuardaYAbreElAviso() {
        LoginVentana login = Pasos.abrir(LoginVentana.class, push);
        // The login screen is expected to finish at once rather than wait for credentials;
        // siguiente then fails unless the screen it started is DetalleNotificacionVentana.
        assertTrue(login.isFinishing());
        guardadaYMostrada(Pasos.siguiente(login, DetalleNotificacionVentana.class));
    }

    @Test
    public void elDetalleAbiertoConElAvisoLoGuarda() {
        // Opening the detail screen directly with the push extras must store the notification too.
        guardadaYMostrada(Pasos.abrir(DetalleNotificacionVentana.class, push));
    }
}
