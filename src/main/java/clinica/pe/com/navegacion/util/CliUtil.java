/*
 * Collects static helpers used across screens, with no shared state besides the one-day constant.
 * Date text flows both ways: the pickers write dd/MM/yyyy, and momentoCita parses that date joined
 * to a 12-hour time, so isCitaVigente and programarAlarma can compare it with now. The three
 * ubigeo methods each reread the whole asset through leerLugares and filter its split lines, so a
 * screen lists departments first, then asks for the provinces of one department and the districts
 * of one of those provinces.
 */
package clinica.pe.com.navegacion.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import clinica.pe.com.navegacion.MyReceiver;
import clinica.pe.com.navegacion.entity.CitaEntity;
import clinica.pe.com.navegacion.entity.LocalEntity;
import clinica.pe.com.navegacion.entity.PlaceEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Shared helpers: device address, message dialogs, date pickers, JSON reading, appointment
 * alarms, the ubigeo asset (departamento;provincia;distrito a line) and the clinic search.
 */
public class CliUtil {

    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000; the L suffix keeps the product in
     * long arithmetic.
     */
    private static final long UN_DIA = 24L * 60 * 60 * 1000;

    /**
     * Returns the first non-loopback address of the requested family found while walking the
     * interfaces. It returns an empty string when there is none or the listing fails. The zone
     * suffix is cut off, so fe80::1%wlan0 becomes fe80::1.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface interfaz : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress direccion : Collections.list(interfaz.getInetAddresses())) {
                    // The instanceof test equals useIPv4 only for the wanted family, so true keeps
                    // IPv4 addresses and false keeps all others.
                    if (direccion.isLoopbackAddress() || (direccion instanceof Inet4Address) != useIPv4) {
                        continue;
                    }
                    String texto = direccion.getHostAddress();
                    int zona = texto.indexOf('%');
                    return zona < 0 ? texto : texto.substring(0, zona);
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    public static void mensajeApp(Context context, String mensaje) {
        new AlertDialog.Builder(context)
                .setMessage(mensaje)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * The activity finishes on any dismissal, whether by OK, by back or by a touch outside,
     * because the listener is on dismiss rather than on the button.
     */
    public static void mensajeAppFin(final Activity activity, String mensaje) {
        new AlertDialog.Builder(activity)
                .setMessage(mensaje)
                .setPositiveButton("OK", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        activity.finish();
                    }
                })
                .show();
    }

    /**
     * Opens the date picker on each tap of the field.
     */
    public static void configurarDate(final EditText editText) {
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mostrarPicker(editText, editText.getContext());
            }
        });
    }

    /**
     * Shows the picker at once instead of waiting for a tap.
     */
    public static void configurarPicker(EditText editText, Activity activity) {
        mostrarPicker(editText, activity);
    }

    private static void mostrarPicker(final EditText editText, Context context) {
        Calendar hoy = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int anio, int mes, int dia) {
                // The picker's month is zero-based, hence mes + 1: day 5 of month index 0 is
                // written 05/01 followed by the four-digit year, the same dd/MM/yyyy form that
                // momentoCita parses. Locale.US keeps the digits ASCII.
                editText.setText(String.format(Locale.US, "%02d/%02d/%04d", dia, mes + 1, anio));
            }
        }, hoy.get(Calendar.YEAR), hoy.get(Calendar.MONTH), hoy.get(Calendar.DAY_OF_MONTH)).show();
    }

    public static int leerIntjson(JSONObject objeto, String clave) {
        // optInt yields 0 when the key is missing or its value cannot be read as a number.
        return objeto.optInt(clave);
    }

    /**
     * An appointment is current only if its time parses and lies after now; text that does not
     * parse counts as not current.
     */
    public static boolean isCitaVigente(Context context, CitaEntity cita) {
        Date momento = momentoCita(cita);
        return momento != null && momento.after(new Date());
    }

    public static void programarAlarma(Context context, CitaEntity cita) {
        Date momento = momentoCita(cita);
        if (momento == null) {
            return;
        }
        // The alarm is set for one day before the appointment.
        long aviso = momento.getTime() - UN_DIA;
        Intent intent = new Intent(context, MyReceiver.class);
        intent.putExtra("codigo", cita.getCodigo());
        // The appointment code is the request code, so each appointment gets its own
        // PendingIntent. It must be a decimal integer, or parseInt throws NumberFormatException.
        // FLAG_UPDATE_CURRENT puts the new extras into an existing PendingIntent with the same
        // code.
        PendingIntent pendiente = PendingIntent.getBroadcast(context, Integer.parseInt(cita.getCodigo()),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarma = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP counts in wall-clock time and wakes the device when the alarm fires.
        alarma.set(AlarmManager.RTC_WAKEUP, aviso, pendiente);
    }

    private static Date momentoCita(CitaEntity cita) {
        try {
            // hh together with a is a 12-hour clock, so horario must end in AM or PM; for example,
            // 08:30 PM is 20:30. Locale.US lets those markers parse.
            return new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US)
                    .parse(cita.getFecha() + " " + cita.getHorario());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Adds one PlaceEntity per distinct department, in order of first appearance in the asset.
     * Existing entries of departamentos are kept, so calling it twice lists each department twice.
     */
    public static void leerUbigeo(Activity activity, ArrayList<PlaceEntity> departamentos,
                                  ArrayList<PlaceEntity> provincias, ArrayList<PlaceEntity> distritos) {
        ArrayList<String> vistos = new ArrayList<>();
        for (String[] lugar : leerLugares(activity)) {
            if (!vistos.contains(lugar[0])) {
                vistos.add(lugar[0]);
                PlaceEntity departamento = new PlaceEntity();
                departamento.setDepartamento(lugar[0]);
                departamentos.add(departamento);
            }
        }
    }

    public static void buscarProvincias(Activity activity, ArrayList<PlaceEntity> provincias, String departamento) {
        // Clearing first means each call replaces the previous department's provinces.
        provincias.clear();
        ArrayList<String> vistas = new ArrayList<>();
        for (String[] lugar : leerLugares(activity)) {
            // Provinces are deduplicated because each district line repeats its province.
            if (lugar[0].equals(departamento) && !vistas.contains(lugar[1])) {
                vistas.add(lugar[1]);
                PlaceEntity provincia = new PlaceEntity();
                provincia.setDepartamento(lugar[0]);
                provincia.setProvincia(lugar[1]);
                provincias.add(provincia);
            }
        }
    }

    public static void buscarDistritos(Activity activity, ArrayList<PlaceEntity> distritos, String departamento, String provincia) {
        // Cleared first like the provinces; every matching line becomes an entry with no
        // deduplication, so a repeated line appears twice.
        distritos.clear();
        for (String[] lugar : leerLugares(activity)) {
            if (lugar[0].equals(departamento) && lugar[1].equals(provincia)) {
                PlaceEntity distrito = new PlaceEntity();
                distrito.setDepartamento(lugar[0]);
                distrito.setProvincia(lugar[1]);
                distrito.setDistrito(lugar[2]);
                distritos.add(distrito);
            }
        }
    }

    /**
     * Reads every line of the ubigeo.txt asset and splits it on semicolons, so index 0 is the
     * department, 1 the province and 2 the district. Each line needs all three fields, or the
     * callers' indexing throws ArrayIndexOutOfBoundsException. On an IOException it returns the
     * lines read so far, which may be none.
     */
    private static ArrayList<String[]> leerLugares(Context context) {
        ArrayList<String[]> lugares = new ArrayList<>();
        // try-with-resources closes the reader even when reading fails.
        try (BufferedReader lector = new BufferedReader(
                new InputStreamReader(context.getAssets().open("ubigeo.txt"), "UTF-8"))) {
            String linea;
            while ((linea = lector.readLine()) != null) {
                lugares.add(linea.split(";"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lugares;
    }

    /**
     * Returns the clinics whose description, short description, district or address contains the
     * text, ignoring case and keeping the original order. An empty text matches every clinic, and
     * all four fields must be non-null. For example, searching miraflores matches a clinic whose
     * distrito is MIRAFLORES.
     */
    public static LocalEntity[] localesBuscados(String texto, LocalEntity[] locales) {
        ArrayList<LocalEntity> encontrados = new ArrayList<>();
        // Both sides are lower-cased with the default locale.
        String buscado = texto.toLowerCase();
        for (LocalEntity local : locales) {
            if (local.getDescripcion().toLowerCase().contains(buscado)
                    || local.getDescripcionCorta().toLowerCase().contains(buscado)
                    || local.getDistrito().toLowerCase().contains(buscado)
                    || local.getDireccion().toLowerCase().contains(buscado)) {
                encontrados.add(local);
            }
        }
        return encontrados.toArray(new LocalEntity[0]);
    }
}
