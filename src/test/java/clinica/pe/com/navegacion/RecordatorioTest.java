/*
 * Checks the appointment reminder built on a booking made with CitaFragmentTest's helpers. Firing
 * the next scheduled alarm sets stored appointment 5001 to state -1 and posts a notification whose
 * tap opens PreviewCitaVentana for confirmation; confirming there stores state 2. The second test
 * stores an overdue pending appointment and expects the login screen to delete it and show its
 * form.
 */
package clinica.pe.com.navegacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import clinica.pe.com.navegacion.database.FamiliarDataSource;
import clinica.pe.com.navegacion.entity.CitaEntity;
import clinica.pe.com.navegacion.entity.MedicoEntity;
import clinica.pe.com.navegacion.util.SessionStore;

@RunWith(RobolectricTestRunner.class)
public class RecordatorioTest {

    @Before
    public void setUp() {
        Pasos.servidor();
    }

    @Test
    public void avisaYConfirma() {
        MenuVentana menu = CitaFragmentTest.ingresar();
        CitaFragmentTest.reservar(menu);
        ShadowAlarmManager alarmas = shadowOf(menu.getSystemService(AlarmManager.class));
        // Runs the alarm the booking scheduled, as the system would at reminder time.
        alarmas.fireAlarm(alarmas.peekNextScheduledAlarm());
        // State -1 marks the appointment as awaiting confirmation; the database is polled because
        // that work may finish on the looper.
        Pasos.esperar(() -> FamiliarDataSource.cargarCitasXCodigo(menu, "5001").getEstado() == -1);
        NotificationManager avisos = menu.getSystemService(NotificationManager.class);
        Notification aviso = shadowOf(avisos).getAllNotifications().get(0);
        // The notification names a channel, so that channel must exist in NotificationManager.
        assertNotNull(avisos.getNotificationChannel(aviso.getChannelId()));
        Intent abre = shadowOf(aviso.contentIntent).getSavedIntent();
        assertEquals(PreviewCitaVentana.class.getName(), abre.getComponent().getClassName());
        // confirmar 2 and codigo 5001 are what PreviewCitaVentana needs to confirm this
        // appointment.
        assertEquals(2, abre.getIntExtra("confirmar", 0));
        assertEquals("5001", abre.getStringExtra("codigo"));

        LoginVentana login = Pasos.abrir(LoginVentana.class, new Intent());
        // A login screen opened with no extras is expected to go straight to the preview with the
        // same extras, because an appointment still awaits confirmation.
        PreviewCitaVentana preview = Pasos.siguiente(login, PreviewCitaVentana.class);
        assertEquals(2, preview.getIntent().getIntExtra("confirmar", 0));
        assertEquals("5001", preview.getIntent().getStringExtra("codigo"));
        Pasos.pulsar(preview.findViewById(R.id.btn_confirmar));
        // aceptar waits for this exact message and presses the dialog's OK button.
        Pasos.aceptar("Cita confirmada con exito!");
        // After confirmation the local row changes from -1 to 2.
        assertEquals(2, FamiliarDataSource.cargarCitasXCodigo(menu, "5001").getEstado());
    }

    @Test
    public void pendienteVencidaSeBorra() {
        MenuVentana menu = CitaFragmentTest.ingresar();
        // a pending appointment (its alarm fired) whose date has passed
        CitaEntity cita = new CitaEntity();
        // The location and patient come from those stored by the login, so the row matches real
        // data.
        cita.setLocal(FamiliarDataSource.cargarLocales(menu).get(0));
        cita.setPaciente(FamiliarDataSource.cargarPacientes(menu)[0]);
        cita.setMedico(new MedicoEntity());
        cita.getMedico().setId("2001");
        cita.getMedico().setNombre("CARLOS ALBERTO MENDOZA RIOS");
        cita.setTurno("1");
        cita.setFechaSol("20/12/2019");
        cita.setFecha("02/01/2020");
        cita.setHorario("09:00 AM");
        cita.setCodigo("5001");
        // State -1 with a date in the past makes it an overdue pending appointment.
        cita.setEstado(-1);
        FamiliarDataSource.insertarCita(menu, cita);
        // With login_mydent at 0 the login screen is expected to stay open and show its form.
        SessionStore.putSharedPref(menu, "login_mydent", 0);
        LoginVentana login = Pasos.abrir(LoginVentana.class, new Intent());
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.input_documento).isShown());
        // The overdue appointment has been deleted by the time the login screen is up.
        assertEquals(0, FamiliarDataSource.cargarCitas(menu).length);
    }
}
