/*
 * Robolectric tests for booking an appointment. From the menu's booking section they pick the
 * patient, clinic and doctor, move to the day-and-hour screen, then to the preview, and confirm.
 * The static helpers chain in that order, each taking the screen the previous one reached, and
 * HistorialFragmentTest reuses them. Results are read back through FamiliarDataSource by
 * appointment code, and reminders are read from the shadow AlarmManager.
 */
package clinica.pe.com.navegacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import backend.ServidorClinica;

import clinica.pe.com.navegacion.database.FamiliarDataSource;
import clinica.pe.com.navegacion.entity.CitaEntity;
import clinica.pe.com.navegacion.entity.FechaEntity;
import clinica.pe.com.navegacion.entity.HorarioEntity;

@RunWith(RobolectricTestRunner.class)
public class CitaFragmentTest {

    @Before
    public void setUp() {
        Pasos.servidor();
    }

    @Test
    public void reservaDosCitas() throws Exception {
        MenuVentana menu = ingresar();
        // Hour index 0 on the last offered day becomes code 5001. The second booking uses hour
        // index 1 on the same last day, so code 5002 has the same date but a different hour.
        PreviewCitaVentana primera = hastaPreview(menu, 0);
        reservar(primera);
        FechaCitaVentana fecha = hastaFecha(menu, Pasos.seccion(menu, R.id.nav_cita));
        elegirFecha(fecha, -1, 1);
        // Kept before moving on, so its cupo number can be compared with the stored second
        // booking.
        HorarioEntity hora = (HorarioEntity) ((AutoCompleteTextView) fecha.findViewById(R.id.spinner_hora)).getAdapter().getItem(1);
        reservar(Pasos.siguiente(fecha, PreviewCitaVentana.class));
        CitaEntity c1 = FamiliarDataSource.cargarCitasXCodigo(menu, "5001");
        CitaEntity c2 = FamiliarDataSource.cargarCitasXCodigo(menu, "5002");
        // The first preview shows date, a space and hour, matching what was stored for code 5001.
        assertEquals(c1.getFecha() + " " + c1.getHorario(),
                ((TextView) primera.findViewById(R.id.text_horario)).getText().toString());
        assertEquals(1, c1.getEstado());
        assertEquals(1, c2.getEstado());
        assertEquals(c1.getFecha(), c2.getFecha());
        assertNotEquals(c1.getHorario(), c2.getHorario());
        assertEquals(hora.getNumCupo(), c2.getNumCupo());
        List<ScheduledAlarm> alarmas = shadowOf(menu.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(2, alarmas.size());
        // Same shape as the stored date and hour text; Locale.US keeps the AM/PM marker parseable
        // whatever the machine's locale.
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US);
        for (ScheduledAlarm alarma : alarmas) {
            // Each alarm's pending intent carries the appointment code as the codigo extra, which
            // links the alarm back to its booking.
            CitaEntity c = FamiliarDataSource.cargarCitasXCodigo(menu,
                    shadowOf(alarma.operation).getSavedIntent().getStringExtra("codigo"));
            long momento = formato.parse(c.getFecha() + " " + c.getHorario()).getTime();
            // Each reminder is due one day before its appointment: 24*60*60*1000 = 86,400,000 ms,
            // computed as long.
            assertEquals(momento - 24L * 60 * 60 * 1000, alarma.triggerAtTime);
        }
        // the same slot again (a second screen of the first booking) is refused
        PreviewCitaVentana repetida = Pasos.abrir(PreviewCitaVentana.class, primera.getIntent());
        Pasos.pulsar(repetida.findViewById(R.id.btn_registrar));
        Pasos.aceptar("Hubo un error inesperado");
        // Still two bookings: the refused attempt stored nothing.
        assertEquals(2, FamiliarDataSource.cargarCitas(menu).length);
    }

    @Test
    public void faltanCampos() {
        MenuVentana menu = ingresar();
        View cita = Pasos.seccion(menu, R.id.nav_cita);
        Pasos.pulsar(cita.findViewById(R.id.button_buscar));
        assertEquals("Debe seleccionar todos los campos", Pasos.mensaje());
        // The refused search started no activity.
        assertNull(shadowOf(menu).getNextStartedActivity());
        FechaCitaVentana fecha = hastaFecha(menu, cita);
        Pasos.pulsar(fecha.findViewById(R.id.btn_registrar));
        assertEquals("Debe seleccionar todos los campos", Pasos.mensaje());
        assertNull(shadowOf(fecha).getNextStartedActivity());
        // a day and hour picked before the schedule has arrived (the back end holds its answer)
        synchronized (ServidorClinica.class) {
            FechaCitaVentana antes = Pasos.abrir(FechaCitaVentana.class, fecha.getIntent());
            Pasos.elegir(antes.findViewById(R.id.spinner_dia), 0);
            Pasos.elegir(antes.findViewById(R.id.spinner_hora), 0);
            Pasos.pulsar(antes.findViewById(R.id.btn_registrar));
            assertEquals("Debe seleccionar todos los campos", Pasos.mensaje());
        }
        // another clinic after a doctor was chosen: the doctor must be chosen again
        Pasos.elegir(cita.findViewById(R.id.spinner_local), 1);
        Pasos.pulsar(cita.findViewById(R.id.button_buscar));
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void reservaParaElPacienteMarcado() {
        MenuVentana menu = ingresar();
        Pasos.familiar(menu);
        View cita = Pasos.seccion(menu, R.id.nav_cita);
        RadioGroup grupo = cita.findViewById(R.id.group_parientes);
        // With one family member added, the group holds two choices and exactly one of them is
        // checked.
        assertEquals(2, grupo.getChildCount());
        assertNotEquals(((RadioButton) grupo.getChildAt(0)).isChecked(), ((RadioButton) grupo.getChildAt(1)).isChecked());
        FechaCitaVentana fecha = hastaFecha(menu, cita);
        // hastaFecha clicks child 0, and the cita extra carries the logged-in holder's document,
        // so child 0 is the holder.
        assertEquals(Pasos.DOC, ((CitaEntity) fecha.getIntent().getSerializableExtra("cita")).getPaciente().getDocumento());
    }

    /**
     * Returns only once clinics are stored locally, so later steps have clinic data to work with.
     */
    static MenuVentana ingresar() {
        MenuVentana menu = Pasos.ingresar();
        Pasos.esperar(() -> !FamiliarDataSource.cargarLocales(menu).isEmpty());
        return menu;
    }

    /** The patient, the first clinic and its first doctor, then "Buscar". */
    static FechaCitaVentana hastaFecha(MenuVentana menu, View cita) {
        Pasos.pulsar(((RadioGroup) cita.findViewById(R.id.group_parientes)).getChildAt(0));
        // Each field's adapter must have entries before index 0 is picked; the doctor field is
        // waited on separately after the clinic is chosen.
        for (int id : new int[] {R.id.spinner_local, R.id.spinner_medico}) {
            AutoCompleteTextView campo = cita.findViewById(id);
            Pasos.esperar(() -> campo.getAdapter() != null && campo.getAdapter().getCount() > 0);
            Pasos.elegir(campo, 0);
        }
        Pasos.pulsar(cita.findViewById(R.id.button_buscar));
        FechaCitaVentana fecha = Pasos.siguiente(menu, FechaCitaVentana.class);
        AutoCompleteTextView dia = fecha.findViewById(R.id.spinner_dia);
        // The first day item is checked for FechaEntity, which marks that the schedule has been
        // loaded into the field.
        Pasos.esperar(() -> dia.getAdapter().getItem(0) instanceof FechaEntity);
        return fecha;
    }

    /** Picks day i (the last one when negative) and hour h, then "RegistrarCita". */
    static void elegirFecha(FechaCitaVentana fecha, int i, int h) {
        AutoCompleteTextView dia = fecha.findViewById(R.id.spinner_dia);
        // A negative i picks the last day; with five days, i = -1 gives index 4.
        Pasos.elegir(dia, i < 0 ? dia.getAdapter().getCount() - 1 : i);
        Pasos.elegir(fecha.findViewById(R.id.spinner_hora), h);
        Pasos.pulsar(fecha.findViewById(R.id.btn_registrar));
    }

    /**
     * hora is the hour index on the last offered day.
     */
    static PreviewCitaVentana hastaPreview(MenuVentana menu, int hora) {
        FechaCitaVentana fecha = hastaFecha(menu, Pasos.seccion(menu, R.id.nav_cita));
        elegirFecha(fecha, -1, hora);
        return Pasos.siguiente(fecha, PreviewCitaVentana.class);
    }

    static void reservar(PreviewCitaVentana preview) {
        Pasos.pulsar(preview.findViewById(R.id.btn_registrar));
        Pasos.aceptar("Cita reservada con exito");
    }

    /**
     * One booking on the last day at hour 0, used by HistorialFragmentTest.
     */
    static void reservar(MenuVentana menu) {
        reservar(hastaPreview(menu, 0));
    }
}
