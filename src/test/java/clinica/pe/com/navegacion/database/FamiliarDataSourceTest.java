/*
 * Tests the local database helper directly with the application context: patients split by
 * relationship, appointments filtered by document, appointments whose location was replaced,
 * replacement of locations and the order of notifications. setUp stores locations 1 and 2 before
 * each test. The builders fill every field with short fixed values keyed by the given id or
 * document, so results can be told apart.
 */
package clinica.pe.com.navegacion.database;

import static clinica.pe.com.navegacion.database.FamiliarDataSource.*;
import static org.junit.Assert.*;

import android.content.Context;

import clinica.pe.com.navegacion.entity.*;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FamiliarDataSourceTest {

    /**
     * Milliseconds in a day, as a long; appointments are dated one day ahead so they lie in the
     * future.
     */
    private static final long DIA = 24L * 60 * 60 * 1000;
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        insertarLocales(ctx, new LocalEntity[]{local("1"), local("2")});
    }

    @Test
    public void pacientes() {
        insertarPaciente(ctx, paciente("111", "Yo"));
        insertarPaciente(ctx, paciente("222", "Hijo"));
        // cargarSoloPacientes leaves out the "Yo" row, so of documents 111 and 222 only 222
        // remains.
        PacienteEntity[] solo = cargarSoloPacientes(ctx);
        assertEquals(1, solo.length);
        assertEquals("222", solo[0].getDocumento());
        assertEquals(2, cargarPacientes(ctx).length);
        assertEquals("N222", pacienteXdoc(ctx, "222").getNombre());
        // An unknown document gives an entity with a null document rather than null itself.
        assertNull(pacienteXdoc(ctx, "999").getDocumento());
    }

    @Test
    public void citasPorDocumento() {
        cita("30", "111");
        cita("31", "222");
        cita("32", "111");
        // With the first two filters empty, only document 111 counts: appointments 30 and 32, not
        // 31.
        CitaEntity[] citas = cargarCitaXfiltro(ctx, "", "", "DNI", "111");
        assertEquals(2, citas.length);
        assertNotNull(citas[0]);
        assertNotNull(citas[1]);
        // No match gives an empty array, not null.
        assertEquals(0, cargarCitaXfiltro(ctx, "", "", "DNI", "999").length);
    }

    @Test
    public void citaDeUnLocalQueYaNoEsta() {
        cita("30", "111");
        // Replacing the locations drops 1 and 2, yet the stored appointment must still report
        // location 1, both when all appointments load and once state -1 makes it the one awaiting
        // confirmation.
        insertarLocales(ctx, new LocalEntity[]{local("3")});
        assertEquals("1", cargarCitas(ctx)[0].getLocal().getId());
        editarEstadoCita(ctx, "30", -1);
        assertEquals("1", existeCitaPorConfirmar(ctx).getLocal().getId());
    }

    @Test
    public void localesSeReemplazan() {
        // Inserting a set replaces the whole stored list: after {3} only one location is left.
        insertarLocales(ctx, new LocalEntity[]{local("3")});
        assertEquals(1, cargarLocales(ctx).size());
        assertEquals("3", cargarLocales(ctx).get(0).getId());
    }

    @Test
    public void notificacionesMasNuevasPrimero() {
        for (String t : new String[]{"a", "b"}) {
            NotificacionEntity n = new NotificacionEntity();
            n.setTitulo(t);
            n.setMensaje("m");
            // Both notifications share one date, so the order can come only from insertion: "b",
            // stored last, comes first.
            n.setFecha("01/01/2026");
            n.setExtra("");
            n.setImagen("");
            insertarNotificacion(ctx, n);
        }
        NotificacionEntity[] notis = cargarNotificaciones(ctx);
        assertEquals("b", notis[0].getTitulo());
        assertEquals("a", notis[1].getTitulo());
    }

    private static LocalEntity local(String id) {
        LocalEntity l = new LocalEntity();
        l.setId(id);
        l.setDescripcion("Sede " + id);
        l.setDescripcionCorta("S" + id);
        l.setRuc("20100");
        l.setDireccion("Av. Larco 1");
        l.setTelefono("01");
        l.setCelular("9");
        l.setCodUbigeo("150122");
        l.setDistrito("Miraflores");
        l.setHorario("9-18");
        return l;
    }

    private static PacienteEntity paciente(String doc, String parentesco) {
        PacienteEntity p = new PacienteEntity();
        p.setNombre("N" + doc);
        p.setApellido("A");
        p.setFechaNac("01/01/1990");
        p.setTipoDoc("DNI");
        p.setDocumento(doc);
        p.setParentesco(parentesco);
        p.setSexo("F");
        p.setCorreo("c@x.pe");
        p.setCodper("c" + doc);
        p.setTelefono("1");
        p.setCelular("9");
        p.setDireccion("D");
        return p;
    }

    private void cita(String codigo, String doc) {
        // Tomorrow at this time, so the appointment counts as still ahead for queries that check
        // the date.
        Date d = new Date(System.currentTimeMillis() + DIA);
        MedicoEntity m = new MedicoEntity();
        m.setId("7");
        m.setNombre("Dra. Paz");
        CitaEntity c = new CitaEntity();
        c.setLocal(local("1"));
        c.setMedico(m);
        // Every appointment's patient is stored as "Yo"; only the document tells them apart in the
        // filter.
        c.setPaciente(paciente(doc, "Yo"));
        c.setFecha(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(d));
        c.setHorario(new SimpleDateFormat("hh:mm a", Locale.US).format(d));
        c.setTurno("M");
        c.setFechaSol("01/01/2026");
        c.setCodigo(codigo);
        insertarCita(ctx, c);
    }
}
