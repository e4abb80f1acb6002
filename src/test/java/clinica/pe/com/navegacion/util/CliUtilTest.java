package clinica.pe.com.navegacion.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import clinica.pe.com.navegacion.MyReceiver;
import clinica.pe.com.navegacion.entity.CitaEntity;
import clinica.pe.com.navegacion.entity.LocalEntity;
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
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class CliUtilTest {

    private static final long HORA = 60L * 60 * 1000, DIA = 24 * HORA;
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void citaVigente() {
        assertTrue(CliUtil.isCitaVigente(ctx, cita(DIA)));
        assertFalse(CliUtil.isCitaVigente(ctx, cita(-DIA)));
        assertFalse(CliUtil.isCitaVigente(ctx, cita(-HORA)));
    }

    @Test
    public void buscaLocales() {
        LocalEntity[] locales = {local("Sede Central", "SC", "Miraflores", "Av. Larco 345"),
                local("Sede Norte", "OLV", "Los Olivos", "Jr. Tacna 12")};
        assertEquals("Sede Central", nombres(CliUtil.localesBuscados("CENTRAL", locales)));
        assertEquals("Sede Norte", nombres(CliUtil.localesBuscados("olv", locales)));
        assertEquals("Sede Central", nombres(CliUtil.localesBuscados("miraflores", locales)));
        assertEquals("Sede Norte", nombres(CliUtil.localesBuscados("tacna", locales)));
        assertEquals(0, CliUtil.localesBuscados("xyz", locales).length);
    }

    @Test
    public void leeEnteros() throws Exception {
        JSONObject json = new JSONObject("{\"a\":5,\"b\":null}");
        assertEquals(5, CliUtil.leerIntjson(json, "a"));
        assertEquals(0, CliUtil.leerIntjson(json, "b"));
        assertEquals(0, CliUtil.leerIntjson(json, "c"));
    }

    @Test
    public void ubigeo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<PlaceEntity> deps = new ArrayList<>(), provs = new ArrayList<>(), dists = new ArrayList<>();
        CliUtil.leerUbigeo(activity, deps, provs, dists);
        ArrayList<String> nombres = new ArrayList<>();
        for (PlaceEntity p : deps) nombres.add(p.getDepartamento());
        assertEquals(4, nombres.size());
        assertTrue(nombres.contains("Lima"));

        provs.add(new PlaceEntity());
        CliUtil.buscarProvincias(activity, provs, "Lima");
        nombres.clear();
        for (PlaceEntity p : provs) nombres.add(p.getProvincia());
        assertEquals("[Lima, Cañete, Huaral]", nombres.toString());

        CliUtil.buscarDistritos(activity, dists, "Lima", "Lima");
        nombres.clear();
        for (PlaceEntity p : dists) nombres.add(p.getDistrito());
        assertTrue(nombres.toString(), nombres.contains("Miraflores") && nombres.contains("San Isidro"));
        assertFalse(nombres.contains("Huaral"));
    }

    @Test
    public void programaAlarmaUnDiaAntes() throws Exception {
        CitaEntity cita = cita(3 * DIA);
        cita.setCodigo("501");
        CliUtil.programarAlarma(ctx, cita);
        ShadowAlarmManager alarmas = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarmas.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarma = alarmas.getNextScheduledAlarm();
        long momento = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US)
                .parse(cita.getFecha() + " " + cita.getHorario()).getTime();
        assertEquals(momento - DIA, alarma.getTriggerAtMs());
        Intent intent = shadowOf(alarma.operation).getSavedIntent();
        assertEquals(MyReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals("501", intent.getStringExtra("codigo"));
    }

    private static CitaEntity cita(long desdeAhora) {
        Date d = new Date(System.currentTimeMillis() + desdeAhora);
        CitaEntity c = new CitaEntity();
        c.setFecha(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(d));
        c.setHorario(new SimpleDateFormat("hh:mm a", Locale.US).format(d));
        return c;
    }

    private static LocalEntity local(String nombre, String corto, String distrito, String direccion) {
        LocalEntity l = new LocalEntity();
        l.setDescripcion(nombre);
        l.setDescripcionCorta(corto);
        l.setDistrito(distrito);
        l.setDireccion(direccion);
        return l;
    }

    private static String nombres(LocalEntity[] locales) {
        StringBuilder s = new StringBuilder();
        for (LocalEntity l : locales) s.append(s.length() > 0 ? "," : "").append(l.getDescripcion());
        return s.toString();
    }
}
