/*
 * Static helpers that keep small values in two private SharedPreferences files. The typed
 * putSharedPref, getSharedPref and getIntSharedPref methods use a file named after the app
 * package, take the key from the caller and save with apply, which returns at once. The intento,
 * serie, GCM id, registration flag and attempts-list methods use the file named by KEY with fixed
 * private keys. They save with commit and return whether the write succeeded. Because the files
 * differ, a key written through one group is not visible through the other.
 */
package clinica.pe.com.navegacion.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public class SessionStore {

    /**
     * Name of the second preferences file, separate from the package-named file used by the
     * generic methods.
     */
    private static final String KEY = "mydent-sesion";
    /**
     * Private keys inside the KEY file; other classes reach these values only through the matching
     * set and get methods below.
     */
    private static final String INTENTO = "intento";
    private static final String INTENTOS_PAQUETE = "intentos_paquete";
    private static final String SERIE = "serie";

    //Busqueda de Hotel
    public static final String HOTEL_IDDESTINO = "hotel_iddestino";
    public static final String HOTEL_DESTINO = "hotel_destino";
    public static final String HOTEL_FECHA_INICIO = "hotel_fecha_inicio";
    public static final String HOTEL_FECHA_FINAL = "hotel_fecha_final";
    public static final String HOTEL_DATE_INICIO = "hotel_date_inicio";
    public static final String HOTEL_DATE_FINAL = "hotel_date_final";
    public static final String HOTEL_CATEGORIA_INDICE = "hotel_categoria_indice";
    public static final String HOTEL_CATEGORIA_NOMBRE = "hotel_categoria_nombre";

    //Busqueda de Paquetes
    public static final String BUS_PAQUETES = "bus_paquetes";
    public static final String BUS_PAQUETES_ID = "bus_paquetes_id";
    public static final String BUS_PAQUETES_INDICE = "bus_paquetes_indice";
    public static final String BUS_CIUDAD_ID = "bus_ciudad_id";
    public static final String BUS_CIUDAD_INDICE = "bus_ciudad_indice";
    public static final String BUS_CIUDAD_NOMBRE = "bus_ciudad_nombre";
    public static final String BUS_CATEGORIA = "bus_categoria";
    public static final String BUS_CATEGORIA_INDICE = "bus_categoria_indice";
    public static final String BUS_CATEGORIA_NOMBRE = "bus_categoria_nombre";
    public static final String BUS_PAIS_IATA = "bus_pais_iata";
    public static final String BUS_PAIS_INDICE = "bus_pais_indice";
    public static final String BUS_PAIS_NOMBRE = "bus_pais_nombre";
    public static final String BUS_SALIDA = "bus_salida";
    public static final String BUS_RETORNO = "bus_retorno";
    public static final String BUS_SALIDA_TEXTO = "bus_salida_texto";
    public static final String BUS_RETORNO_TEXTO = "bus_retorno_texto";
    public static final String BUS_DATE_SALIDA = "bus_date_salida";
    public static final String BUS_DATE_RETORNO = "bus_date_retorno";

    //Seguro de viaje
    public static final String SEGURO_CIUDAD = "seguro_ciudad";
    public static final String SEGURO_NUM_PASAJERO = "seguro_num_pasajero";
    public static final String SEGURO_FECHA_SALIDA = "seguro_fecha_salida";
    public static final String SEGURO_FECHA_RETORNO = "seguro_fecha_retorno";
    public static final String SEGURO_FECHA_SALIDA_TEXTO = "seguro_fecha_salida_texto";
    public static final String SEGURO_FECHA_RETORNO_TEXTO = "seguro_fecha_retorno_texto";
    public static final String SEGURO_CIUDAD_INDICE = "seguro_ciudad_indice";

    //Auto
    public static final String AUTO_LUGAR_RECOJO = "auto_lugar_recojo";
    public static final String AUTO_LUGAR_RECOJO_CODIGO = "auto_lugar_recojo_codigo";
    public static final String AUTO_FECHA_RECOJO = "auto_fecha_recojo";
    public static final String AUTO_FECHA_RECOJO_TEXTO = "auto_fecha_recojo_texto";
    public static final String AUTO_HORA_RECOJO = "auto_hora_recojo";

    public static final String AUTO_LUGAR_DEVOLUCION = "auto_lugar_devolucion";
    public static final String AUTO_LUGAR_DEVOLUCION_CODIGO = "auto_lugar_devolucion_codigo";
    public static final String AUTO_FECHA_DEVOLUCION = "auto_fecha_devolucion";
    public static final String AUTO_FECHA_DEVOLUCION_TEXTO = "auto_fecha_devolucion_texto";
    public static final String AUTO_HORA_DEVOLUCION = "auto_hora_devolucion";

    public static final String AUTO_EDAD = "auto_edad";
    public static final String AUTO_EDAD_INDICE = "auto_edad_indice";
    public static final String AUTO_HORA_RECOJO_INDICE = "auto_hora_recojo_indice";
    public static final String AUTO_HORA_DEVOLUCION_INDICE = "auto_hora_devolucion_indice";
    public static final String AUTO_CIUDAD_ORIGEN = "auto_ciudad_origen";
    public static final String AUTO_CIUDAD_DEVOLUCION = "auto_ciudad_devolucion";

    //Contactenos
    public static final String CONTACTO_GUARDADO = "contacto_guardado";

    //Usuario
    public static final String USUARIO_NOMBRE = "usuario_nombre";
    public static final String USUARIO_APELLIDO = "usuario_apellido";
    public static final String USUARIO_APELLIDO_SEG = "usuario_apellido_seg";
    /**
     * Read by PerfilFragment through getSharedPref to find the logged-in patient's record.
     */
    public static final String USUARIO_DOC = "usuario_doc";
    public static final String USUARIO_COD = "usuario_cod";
    public static final String USUARIO_TIPO = "usuario_tipo";
    public static final String USUARIO_LATITUD = "usuario_latitud";
    public static final String USUARIO_LONGITUD = "usuario_longitud";

    //Pago
    public static final String PAGO_GUARDADO = "pago_guardado";

    //Recibir pushes
    public static final String PUSH_MUTE = "push_mute";

    /**
     * Held in memory only for the life of the process; none of the methods here save or load it.
     */
    public static int[] intentos;

    //Ranking
    public static final String RANKING = "ranking";

    //Pushes recibidos
    public static final String PUSH = "pushgcm";
    public static final String CONTADORPUSH = "contadorpush";
    /**
     * Also private, so these values are reachable only through setRegistrado/getRegistrado and
     * setGCM/getGCM.
     */
    private static final String REGISTRADO = "registradogcm2";
    private static final String GCM_ID = "gcm_id";

    public static final String LOGIN_MYDENT = "login_mydent";

    public static final String URL_BANNER = "";

    /**
     * Stores the date as its millisecond count from getTime; apply writes to disk in the
     * background and reports no failure.
     */
    public static void putSharedPref(Context context, String key, Date value){
        SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong(key, value.getTime());
        editor.apply();
    }

    /**
     * Rebuilds a Date from the stored milliseconds. A missing key yields 0, the epoch instant, not
     * null, so an absent key and a stored epoch read the same.
     */
    public static Date getSharedPref(Context context, String key){

        SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return new Date(sharedPref.getLong(key, 0));
    }

    /**
     * Same file and background apply as the Date overload. Storing a key under one type and
     * reading it as another makes SharedPreferences throw ClassCastException.
     */
    public static void putSharedPref(Context context, String key, String value) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getSharedPref(Context context, String key, String defaultValue) {
        // A null default becomes "", so a missing key returns "" rather than null.
        defaultValue = (defaultValue != null) ? defaultValue : "";
        SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return sharedPref.getString(key, defaultValue);
    }

    /**
     * Ints share the package-named file with strings and dates, so key names must not collide
     * across types.
     */
    public static void putSharedPref(Context context, String key, int value) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * A missing key reads as 0.
     */
    public static int getIntSharedPref(Context context, String key) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return sharedPref.getInt(key, 0);
    }

    /**
     * Same lookup as getIntSharedPref, but a missing key reads as 1 instead of 0.
     */
    public static int getIntSharedPref2(Context context, String key) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return sharedPref.getInt(key, 1);
    }

    /**
     * Clears the attempts list by writing an empty string rather than removing the key.
     * getIntentos then fails to parse it and returns an empty array. commit writes synchronously
     * and returns its success.
     */
    public static boolean borrarIntentos(Context context) {
        SharedPreferences settings = context.getSharedPreferences(KEY, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(INTENTOS_PAQUETE, "");
        return editor.commit();
    }

    /**
     * Parses the stored text as a JSON array. A missing key, an empty string or malformed text all
     * end in JSONException and yield a new empty array, so the result is never null.
     */
    public static JSONArray getIntentos(Context context){
        SharedPreferences settings = context.getSharedPreferences(KEY, Activity.MODE_PRIVATE);
        String cadena = settings.getString(INTENTOS_PAQUETE, "");
        try {
            return new JSONArray(cadena);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * Saves the push registration id in the KEY file; commit blocks until written and returns true
     * on success.
     */
    public static boolean setGCM(Context context, String gcmId) {
        SharedPreferences settings = context.getSharedPreferences(KEY, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(GCM_ID, gcmId);
        return editor.commit();
    }

    /**
     * Returns "" when no id has been saved.
     */
    public static String getGCM(Context context) {
        SharedPreferences settings = context.getSharedPreferences(KEY, Activity.MODE_PRIVATE);
        return settings.getString(GCM_ID, "");
    }

    /**
     * Same commit-and-return pattern for INTENTO; getIntento returns "" while unset.
     */
    public static boolean setIntento(Context context, String intento) {
        SharedPreferences settings = context.getSharedPreferences(KEY, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(INTENTO, intento);
        return editor.commit();
    }

    public static String getIntento(Context context) {
        SharedPreferences settings = context.getSharedPreferences(KEY, Activity.MODE_PRIVATE);
        return settings.getString(INTENTO, "");
    }

    /**
     * Same commit-and-return pattern for SERIE; getSerie returns "" while unset.
     */
    public static boolean setSerie(Context context, String serie) {
        SharedPreferences settings = context.getSharedPreferences(KEY, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SERIE, serie);
        return editor.commit();
    }

    public static String getSerie(Context context) {
        SharedPreferences settings = context.getSharedPreferences(KEY, Activity.MODE_PRIVATE);
        return settings.getString(SERIE, "");
    }

    /**
     * Saves the flag under REGISTRADO; getRegistrado reads false until this has been called with
     * true.
     */
    public static boolean setRegistrado(Context context, boolean registrado) {
        SharedPreferences settings = context.getSharedPreferences(KEY, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(REGISTRADO, registrado);
        return editor.commit();
    }

    public static boolean getRegistrado(Context context) {
        SharedPreferences settings = context.getSharedPreferences(KEY, Activity.MODE_PRIVATE);
        return settings.getBoolean(REGISTRADO, false);
    }



}
