/*
 * Tests static helpers of CliUtil: whether an appointment's date and hour are still ahead, reading
 * integers from JSON with 0 for null or absent keys, and loading department, province and district
 * lists through an activity. Appointment times are built from the current clock in dd/MM/yyyy and
 * hh:mm a.
 */
package clinica.pe.com.navegacion.util;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;

import clinica.pe.com.navegacion.entity.CitaEntity;
import clinica.pe.com.navegacion.entity.PlaceEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CliUtilTest {

    /**
     * HORA is a long, so DIA = 24 * HORA is computed in long as well.
     */
    private static final long HORA = 60L * 60 * 1000, DIA = 24 * HORA;
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void citaVigente() {
        assertTrue(CliUtil.isCitaVigente(ctx, cita(DIA)));
        assertFalse(CliUtil.isCitaVigente(ctx, cita(-DIA)));
        // One hour ago usually falls on today's date, so a false result here shows the hour is
        // compared, not only the date.
        assertFalse(CliUtil.isCitaVigente(ctx, cita(-HORA)));
    }

    @Test
    public void leeEnteros() throws Exception {
        JSONObject json = new JSONObject("{\"a\":5,\"b\":null}");
        assertEquals(5, CliUtil.leerIntjson(json, "a"));
        // A JSON null and an absent key ("c") both read as 0.
        assertEquals(0, CliUtil.leerIntjson(json, "b"));
        assertEquals(0, CliUtil.leerIntjson(json, "c"));
    }

    @Test
    public void ubigeo() {
        // leerUbigeo needs an activity, so a bare one is built and set up.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<PlaceEntity> deps = new ArrayList<>(), provs = new ArrayList<>(), dists = new ArrayList<>();
        CliUtil.leerUbigeo(activity, deps, provs, dists);
        ArrayList<String> nombres = new ArrayList<>();
        for (PlaceEntity p : deps) nombres.add(p.getDepartamento());
        assertEquals(4, nombres.size());
        assertTrue(nombres.contains("Lima"));

        // A blank entry is added first; the exact three-name result below shows that
        // buscarProvincias replaces the list's contents instead of appending.
        provs.add(new PlaceEntity());
        CliUtil.buscarProvincias(activity, provs, "Lima");
        nombres.clear();
        for (PlaceEntity p : provs) nombres.add(p.getProvincia());
        assertEquals("[Lima, Cañete, Huaral]", nombres.toString());

        // Districts of province Lima in department Lima; Huaral, which is a province, must not
        // turn up among them.
        CliUtil.buscarDistritos(activity, dists, "Lima", "Lima");
        nombres.clear();
        for (PlaceEntity p : dists) nombres.add(p.toString());
        assertTrue(nombres.toString(), nombres.contains("Miraflores") && nombres.contains("San Isidro"));
        assertFalse(nombres.contains("Huaral"));
    }

    private static CitaEntity cita(long desdeAhora) {
        Date d = new Date(System.currentTimeMillis() + desdeAhora);
        CitaEntity c = new CitaEntity();
        // Locale.US keeps the AM/PM marker in English, so the format does not depend on the
        // device's language.
        c.setFecha(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(d));
        c.setHorario(new SimpleDateFormat("hh:mm a", Locale.US).format(d));
        return c;
    }
}
