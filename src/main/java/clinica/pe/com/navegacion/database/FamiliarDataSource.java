/*
 * Keeps the app's local SQLite copy of appointments (citas), patients, branches (locales) and
 * notifications. Most static methods build a new ReaderDBHelper, take its writable database, run
 * one insert, update, delete or query, and close it again. Readers map cursor columns by position,
 * and the column order in the CREATE statements here matches the indexes they use. Appointment
 * readers rebuild each row's branch through cargarLocalesXCod, which opens its own handle while
 * the caller's cursor is still open. existeCitaPorConfirmar also deletes the pending appointment
 * it found when CliUtil.isCitaVigente rejects it.
 */
package clinica.pe.com.navegacion.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import clinica.pe.com.navegacion.entity.CitaEntity;
import clinica.pe.com.navegacion.entity.LocalEntity;
import clinica.pe.com.navegacion.entity.MedicoEntity;
import clinica.pe.com.navegacion.entity.NotificacionEntity;
import clinica.pe.com.navegacion.entity.PacienteEntity;
import clinica.pe.com.navegacion.util.CliUtil;

import java.util.ArrayList;

public class FamiliarDataSource {

    private static final String PACIENTES_TABLE_NAME = "pacientes";
    public static final String INT_TYPE = "integer";
    public static final String STRING_TYPE = "text";
    /**
     * Every query below passes null for the column list, so a cursor returns columns in table
     * order and each reader picks values by position. Adding a column anywhere but at the end of a
     * table would shift every later index those readers use.
     */
    public static final String CREATE_MEDICO = "create table medicos (id integer primary key autoincrement," +
            "nombre varchar not null," +
            "codpersona varchar not null," +
            "numcole varchar not null )";

    /**
     * Positions: 0 id, 1 titulo, 2 mensaje, 3 fecha, 4 extra, 5 imagen. This is why
     * cargarNotificaciones reads fecha from index 3 even though it sets fecha last.
     */
    public static final String CREATE_NOTIFICACION = "create table notificaciones (id integer primary key autoincrement," +
            "titulo varchar not null," +
            "mensaje varchar not null," +
            "fecha varchar not null," +
            "extra varchar not null," +
            "imagen varchar not null )";


    /**
     * Positions: 0 id, 1 nombre, 2 apellido, 3 fechanac, 4 tipodocumento, 5 documento, 6
     * parentesco, 7 sexo, 8 correo, 9 codper, 10 telefono, 11 celular, 12 direccion. Every column
     * but id is NOT NULL, so a patient with any null field cannot be stored.
     */
    static final String CREATE_PACIENTE = "create table pacientes (" +
            "id integer primary key autoincrement," +
            "nombre text not null," +
            "apellido text not null, " +
            "fechanac varchar not null, " +
            "tipodocumento varchar not null, " +
            "documento varchar not null, " +
            "parentesco text not null, " +
            "sexo text not null, " +
            "correo text not null, " +
            "codper text not null, " +
            "telefono text not null, " +
            "celular text not null, " +
            "direccion text not null)";

    /**
     * Positions: 0 id, 1 codlocal, 2 codmedico, 3 nombremedico, 4 codpaciente, 5 nombrepaciente, 6
     * hora, 7 numcupo, 8 turno, 9 fecha, 10 fechasol, 11 documento, 12 codigo, 13 estado, 14
     * apellidopaciente. Only codigo and estado accept null.
     */
    static final String CREATE_CITA = "create table citas (" +
            "id integer primary key autoincrement," +
            "codlocal varchar not null," +
            "codmedico varchar not null, " +
            "nombremedico varchar not null, " +
            "codpaciente varchar not null, " +
            "nombrepaciente varchar not null, " +
            "hora varchar not null, " +
            "numcupo integer not null, " +
            "turno varchar not null, " +
            "fecha varchar not null, " +
            "fechasol varchar not null, " +
            "documento varchar not null, " +
            "codigo varchar, " +
            "estado integer, " +
            "apellidopaciente varchar not null)";


    /**
     * Positions: 0 id, then codempresa at 1 through horario at 12, read in that order by
     * cargarLocales and cargarLocalesXCod. codempresa holds the branch id that insertarCita writes
     * into citas.codlocal, and the lookup joins on it.
     */
    static final String CREATE_LOCAL = "create table locales (" +
            "id integer primary key autoincrement," +
            "codempresa varchar not null," +
            "desempresa varchar not null, " +
            "descorta varchar not null, " +
            "ruc varchar not null, " +
            "direccion integer not null, " +
            "telfijo varchar not null, " +
            "telmovil varchar not null, " +
            "codubigeo varchar not null, " +
            "latitud double not null, " +
            "longitud double not null, " +
            "distrito varchar not null, " +
            "horario varchar not null )";

    public static final String CREATE_FECHA = "create table fechas (" +
            "id integer primary key autoincrement," +
            "codpersona varchar not null," +
            "fechadisp varchar not null," +
            "numcupo varchar not null," +
            "codturno varchar not null," +
            "codconsul varchar not null," +
            "horacupo varchar not null )";

    /**
     * All methods are static and share these two fields, and each call replaces both before using
     * them. cargarLocalesXCod, called while a reader's cursor is open, keeps its handle in a local
     * instead, so the reader still closes its own.
     */
    private static SQLiteDatabase database;
    private static ReaderDBHelper openHelper;


    /**
     * Opens the writable database once and logs its schema version, then closes the helper. The
     * instance itself holds nothing, because the helper is stored in the shared static field that
     * later calls overwrite.
     */
    public FamiliarDataSource(Context context) {
        openHelper = new ReaderDBHelper(context);
        Log.i("HELPER",""+openHelper.getWritableDatabase().getVersion());
        openHelper.close();
    }

    /**
     * Adds the appointment as a new row whose id comes from autoincrement, so the entity's own id
     * is not written. Branch and doctor ids and the patient's codper, names and document are read
     * from the nested entities, so local, medico and paciente must be set. A null in any NOT NULL
     * column makes insert return -1 and add nothing.
     */
    public static void insertarCita(Context context, CitaEntity cita){
        openHelper = new ReaderDBHelper(context);
        database = openHelper.getWritableDatabase();
        if (database != null){

            ContentValues values = new ContentValues();
            values.put("codlocal",cita.getLocal().getId());
            values.put("codmedico",cita.getMedico().getId());
            values.put("nombremedico",cita.getMedico().getNombre());
            values.put("codpaciente",cita.getPaciente().getCodper());
            values.put("nombrepaciente",cita.getPaciente().getNombre());
            values.put("apellidopaciente",cita.getPaciente().getApellido());
            values.put("hora",cita.getHorario());
            values.put("numcupo",cita.getNumCupo());
            values.put("turno",cita.getTurno());
            values.put("fechasol",cita.getFechaSol());
            values.put("fecha",cita.getFecha());
            values.put("documento",cita.getPaciente().getDocumento());
            values.put("codigo",cita.getCodigo());
            // codigo and estado are the only nullable columns. editarEstadoCita later finds rows
            // by codigo, and existeCitaPorConfirmar looks for estado -1.
            values.put("estado",cita.getEstado());
            database.insert("citas",null,values);
            database.close();
        }


    }

    /**
     * Adds one notification row, with id assigned by autoincrement. All five columns are NOT NULL,
     * so a notification with any null field leaves the table unchanged.
     */
    public static void insertarNotificacion(Context context, NotificacionEntity noti){
        openHelper = new ReaderDBHelper(context);
        database = openHelper.getWritableDatabase();
        if (database != null){

            ContentValues values = new ContentValues();
            values.put("titulo",noti.getTitulo());
            values.put("mensaje",noti.getMensaje());
            values.put("fecha",noti.getFecha());
            values.put("imagen",noti.getImagen());
            values.put("extra",noti.getExtra());
            database.insert("notificaciones",null,values);
            database.close();
        }
    }
    /**
     * Returns true when at least one row was removed and false when no database was obtained. The
     * count is taken before close so the result survives closing.
     */
    public static boolean eliminarCita(Context context, CitaEntity cita){
        openHelper = new ReaderDBHelper(context);
        database = openHelper.getWritableDatabase();
        if (database!=null){
            // The id is spliced into the where clause: id 7 gives id=7. A null id becomes id=null,
            // which matches no row in SQL, so the method returns false.
            boolean borrada = database.delete("citas", "id="+cita.getId(), null) > 0;
            database.close();
            return borrada;
        }else{
            return false;
        }
    }

    /**
     * Sets estado on every appointment whose codigo equals cod, so rows sharing a code all change
     * together. Rows with a null codigo never match, and a code with no rows changes nothing
     * without reporting it.
     */
    public static void editarEstadoCita(Context context, String cod, int value){


        openHelper = new ReaderDBHelper(context);
        database = openHelper.getWritableDatabase();
        if (database != null){
            ContentValues values = new ContentValues();
            values.put("estado",value);
            database.update("citas", values, "codigo=?", new String[] { cod });
            database.close();
        }
    }

    /**
     * Rewrites the stored row with the same id from the entity's current fields. codigo is not put
     * into the values, so the stored code is kept while estado is overwritten.
     */
    public static void editarCita(Context context, CitaEntity cita){


        openHelper = new ReaderDBHelper(context);
        database = openHelper.getWritableDatabase();
        if (database != null){
            ContentValues values = new ContentValues();
            values.put("codlocal",cita.getLocal().getId());
            values.put("codmedico",cita.getMedico().getId());
            values.put("nombremedico",cita.getMedico().getNombre());
            values.put("codpaciente",cita.getPaciente().getCodper());
            values.put("nombrepaciente",cita.getPaciente().getNombre());
            values.put("apellidopaciente",cita.getPaciente().getApellido());
            values.put("hora",cita.getHorario());
            values.put("numcupo",cita.getNumCupo());
            values.put("turno",cita.getTurno());
            values.put("fechasol",cita.getFechaSol());
            values.put("fecha",cita.getFecha());
            values.put("documento",cita.getPaciente().getDocumento());
            values.put("estado",cita.getEstado());

            // The id is bound as text; the integer primary key's affinity converts it, so an id of
            // "7" updates row 7.
            database.update("citas", values, "id=?", new String[] { cita.getId() });
            database.close();
        }
    }


    /**
     * Adds the patient with all twelve fields. There is no check for an existing documento, so the
     * same document can be stored twice, and the readers then pick the lowest id.
     */
    public static void insertarPaciente(Context context, PacienteEntity paciente) {

        openHelper = new ReaderDBHelper(context);
        database = openHelper.getWritableDatabase();
        if (database != null) {


            ContentValues values = new ContentValues();
            values.put("nombre", paciente.getNombre());
            values.put("apellido", paciente.getApellido());
            values.put("fechanac", paciente.getFechaNac());
            values.put("tipodocumento", paciente.getTipoDoc());
            values.put("documento", paciente.getDocumento());
            values.put("parentesco", paciente.getParentesco());
            values.put("sexo", paciente.getSexo());
            values.put("correo", paciente.getCorreo());
            values.put("codper", paciente.getCodper());
            values.put("telefono", paciente.getTelefono());
            values.put("celular", paciente.getCelular());
            values.put("direccion", paciente.getDireccion());
            // When a NOT NULL column gets null, SQLiteDatabase.insert returns -1 instead of
            // throwing, and no row is added.
            database.insert(PACIENTES_TABLE_NAME, null, values);
            database.close();
        }
    }

    /**
     * Replaces the whole branch table. Every row is deleted first, then one row is added per array
     * element, so an empty array leaves the table empty.
     */
    public static void insertarLocales(Context context, LocalEntity[] locales) {

        openHelper = new ReaderDBHelper(context);
        database = openHelper.getWritableDatabase();
        database.execSQL("delete from locales");

        // One ContentValues is reused across the loop. Each pass sets all twelve keys again, so no
        // value from one branch carries into the next row.
        ContentValues values = new ContentValues();
        for (int i = 0; i < locales.length; i++) {

            if (database != null) {
                Log.i("insert id", locales[i].getId() + " " + locales[i].getDescripcion());

                values.put("codempresa", locales[i].getId());
                values.put("desempresa", locales[i].getDescripcion());
                values.put("descorta", locales[i].getDescripcionCorta());
                values.put("ruc", locales[i].getRuc());
                values.put("direccion", locales[i].getDireccion());
                values.put("telfijo", locales[i].getTelefono());
                values.put("telmovil", locales[i].getCelular());
                values.put("codubigeo", locales[i].getCodUbigeo());
                values.put("latitud", locales[i].getLatitud());
                values.put("longitud", locales[i].getLongitud());
                values.put("distrito", locales[i].getDistrito());
                values.put("horario", locales[i].getHorario());
                database.insert("locales", null, values);

            }

        }
        database.close();
    }


    /**
     * Looks up patients by documento. Because the loop overwrites paciente and rows come in id
     * DESC order, the result is the match with the lowest id. Only columns 1 to 8 are copied, so
     * codper, phones and address stay unset. With no match it returns a blank PacienteEntity
     * rather than null, unlike cargarPacientesXDoc.
     */
    public static PacienteEntity pacienteXdoc(Context context, String doc) {
        PacienteEntity paciente = new PacienteEntity();
        openHelper = new ReaderDBHelper(context);
        database = openHelper.getWritableDatabase();
        if (database != null) {

            Cursor cursor = database.query(PACIENTES_TABLE_NAME, null, "documento=?", new String[]{doc}, null, null, "id DESC");
            Log.i("COUNT", cursor.getCount() + "");


            if (cursor.moveToFirst()) {
                do {


                    paciente = new PacienteEntity();
                    paciente.setNombre(cursor.getString(1));
                    paciente.setApellido(cursor.getString(2));
                    paciente.setFechaNac(cursor.getString(3));
                    paciente.setTipoDoc(cursor.getString(4));
                    paciente.setDocumento(cursor.getString(5));
                    paciente.setParentesco(cursor.getString(6));
                    Log.i("CARGO", cursor.getString(5) + " - " + cursor.getString(1));
                    paciente.setSexo(cursor.getString(7));
                    paciente.setCorreo(cursor.getString(8));


                } while (cursor.moveToNext());
            }
            cursor.close();
            database.close();
        }
        return paciente;
    }

    /**
     * Updates patient fields from the entity but never codper. Rows are found by the entity's
     * current documento, so a stored row is reached only while its document is unchanged, and
     * every row sharing that document receives the same values.
     */
    public static void editarPaciente(Context context, PacienteEntity paciente) {
        openHelper = new ReaderDBHelper(context);
        database = openHelper.getWritableDatabase();
        if (database != null) {
            ContentValues values = new ContentValues();
            values.put("nombre", paciente.getNombre());
            values.put("apellido", paciente.getApellido());
            values.put("fechanac", paciente.getFechaNac());
            values.put("tipodocumento", paciente.getTipoDoc());
            values.put("documento", paciente.getDocumento());
            values.put("parentesco", paciente.getParentesco());
            values.put("sexo", paciente.getSexo());
            values.put("correo", paciente.getCorreo());
            values.put("telefono", paciente.getTelefono());
            values.put("celular", paciente.getCelular());
            values.put("direccion", paciente.getDireccion());

            database.update("pacientes", values, "documento=?", new String[]{paciente.getDocumento()});
            database.close();
        }
    }

    /**
     * Context.deleteDatabase removes the named file and returns whether it existed. That result is
     * dropped here, so callers learn nothing about it.
     */
    public static void deleteBD(Context context) {
        context.deleteDatabase("Mydent4.db");
    }

    /**
     * Returns every appointment, highest id first, in an array sized from the cursor count, so an
     * empty table gives a zero-length array. Null comes back only when no database was obtained.
     * Each row costs one extra branch lookup with its own open and close.
     */
    public static CitaEntity[] cargarCitas(Context context) {

        CitaEntity[] citas = null;
        openHelper = new ReaderDBHelper(context);
        database = openHelper.getWritableDatabase();
        if (database != null) {

            Cursor cursor = database.query("citas", null, null, null, null, null, "id DESC");
            Log.i("COUNT", cursor.getCount() + "");
            citas = new CitaEntity[cursor.getCount()];
            int index = 0;

            if (cursor.moveToFirst()) {
                do {


                    CitaEntity cita = new CitaEntity();
                    Log.i("localid", cursor.getString(1));

                    Log.i("medicoid", cursor.getString(2));

                    // The branch is looked up by codlocal, column 1. cargarLocalesXCod opens and
                    // closes its own local handle while this cursor is still being read.
                    LocalEntity local = cargarLocalesXCod(context, cursor.getString(1));
                    // If no row in locales has this codempresa any more, the branch holds only
                    // that id.
                    Log.i("localidcargado", local.getId());
                    // Doctor and patient are rebuilt only from the copies stored in the
                    // appointment row: id and name for the doctor, and document, codper, name and
                    // surname for the patient.
                    MedicoEntity medico = new MedicoEntity();
                    medico.setId(cursor.getString(2));
                    medico.setNombre(cursor.getString(3));

                    PacienteEntity paciente = new PacienteEntity();
                    paciente.setDocumento(cursor.getString(11));
                    paciente.setCodper(cursor.getString(4));
                    paciente.setNombre(cursor.getString(5));
                    paciente.setApellido(cursor.getString(14));

                    cita.setId(cursor.getString(0));
                    cita.setHorario(cursor.getString(6));
                    cita.setNumCupo(cursor.getInt(7));
                    cita.setTurno(cursor.getString(8));
                    cita.setFecha(cursor.getString(9));
                    cita.setFechaSol(cursor.getString(10));
                    cita.setPaciente(paciente);
                    cita.setMedico(medico);
                    cita.setLocal(local);
                    // codigo at index 12 is not copied in this method, so these entities carry no
                    // code. cargarCitasXCodigo and existeCitaPorConfirmar do set it.
                    cita.setEstado(cursor.getInt(13));
                    citas[index] = cita;
                    index++;
                } while (cursor.moveToNext());
            }
            cursor.close();
            database.close();
        }

        return citas;
    }

    /**
     * Finds appointments whose estado is -1. The bound text "-1" still matches because SQLite
     * applies the column's integer affinity to it. The loop overwrites cita on each row, and rows
     * come in id DESC order, so the pending appointment with the lowest id is the one returned.
     */
    public static CitaEntity existeCitaPorConfirmar(Context context) {

        CitaEntity cita = null;
        openHelper = new ReaderDBHelper(context);
        database = openHelper.getWritableDatabase();
        Log.i("EXISTE", "confirmar");
        if (database != null) {

            Cursor cursor = database.query("citas", null, "estado=?", new String[]{"-1"}, null, null, "id DESC");
            Log.i("existe confirmacion", cursor.getCount() + "");

            if (cursor.moveToFirst()) {
                do {


                    cita = new CitaEntity();
                    Log.i("localid", cursor.getString(1));

                    Log.i("medicoid", cursor.getString(2));

                    LocalEntity local = cargarLocalesXCod(context, cursor.getString(1));
                    Log.i("localidcargado", local.getId());
                    MedicoEntity medico = new MedicoEntity();
                    medico.setId(cursor.getString(2));
                    medico.setNombre(cursor.getString(3));

                    PacienteEntity paciente = new PacienteEntity();
                    paciente.setDocumento(cursor.getString(11));
                    paciente.setCodper(cursor.getString(4));
                    paciente.setNombre(cursor.getString(5));
                    paciente.setApellido(cursor.getString(14));

                    cita.setId(cursor.getString(0));
                    cita.setHorario(cursor.getString(6));
                    cita.setNumCupo(cursor.getInt(7));
                    cita.setTurno(cursor.getString(8));
                    cita.setFecha(cursor.getString(9));
                    cita.setFechaSol(cursor.getString(10));
                    cita.setCodigo(cursor.getString(12));
                    cita.setEstado(cursor.getInt(13));
                    cita.setPaciente(paciente);
                    cita.setMedico(medico);
                    cita.setLocal(local);
                } while (cursor.moveToNext());

                // Both handles are closed before eliminarCita, because that call reassigns the
                // shared database and openHelper fields.
                cursor.close();
                database.close();
                // Only the appointment kept by the loop is checked. If CliUtil.isCitaVigente
                // rejects it, its row is deleted by id and the method returns null. Any other
                // pending rows are not examined in this call.
                if (!CliUtil.isCitaVigente(context, cita)) {
                    eliminarCita(context, cita);
                    cita = null;
                }

            } else {
                cursor.close();
                database.close();
            }


        }

        return cita;
    }


    /**
     * Returns the appointment whose codigo equals code, with its branch, doctor and patient
     * rebuilt as in cargarCitas. It returns null when nothing matches. If several rows share the
     * code, the lowest id wins, since the loop overwrites cita in id DESC order.
     */
    public static CitaEntity cargarCitasXCodigo(Context context, String code) {

        CitaEntity cita = null;
        openHelper = new ReaderDBHelper(context);
        database = openHelper.getWritableDatabase();
        if (database != null) {

            Cursor cursor = database.query("citas", null, "codigo=?", new String[]{code}, null, null, "id DESC");
            Log.i("COUNT", cursor.getCount() + "");


            if (cursor.moveToFirst()) {
                do {


                    cita = new CitaEntity();
                    Log.i("localid", cursor.getString(1));

                    Log.i("medicoid", cursor.getString(2));

                    LocalEntity local = cargarLocalesXCod(context, cursor.getString(1));
                    Log.i("localidcargado", local.getId());
                    MedicoEntity medico = new MedicoEntity();
                    medico.setId(cursor.getString(2));
                    medico.setNombre(cursor.getString(3));

                    PacienteEntity paciente = new PacienteEntity();
                    paciente.setDocumento(cursor.getString(11));
                    paciente.setCodper(cursor.getString(4));
                    paciente.setNombre(cursor.getString(5));
                    paciente.setApellido(cursor.getString(14));

                    cita.setId(cursor.getString(0));
                    cita.setHorario(cursor.getString(6));
                    cita.setNumCupo(cursor.getInt(7));
                    cita.setTurno(cursor.getString(8));
                    cita.setFecha(cursor.getString(9));
                    cita.setFechaSol(cursor.getString(10));
                    cita.setCodigo(cursor.getString(12));
                    cita.setEstado(cursor.getInt(13));
                    cita.setPaciente(paciente);
                    cita.setMedico(medico);
                    cita.setLocal(local);


                } while (cursor.moveToNext());
            }
            cursor.close();
            database.close();
        }

        return cita;
    }


    /**
     * When no branch has this codempresa (insertarLocales replaced the table), the branch returned
     * holds only that id. If codempresa repeats, the row with the lowest id wins, because rows are
     * read in id DESC order.
     */
    private static LocalEntity cargarLocalesXCod(Context context, String cod) {

        LocalEntity local = null;
        // A local handle: the caller's cursor and database stay in the shared fields.
        SQLiteDatabase database = new ReaderDBHelper(context).getWritableDatabase();
        if (database != null) {

            Cursor cursor = database.query("locales", null, "codempresa=?", new String[]{cod}, null, null, "id DESC");
            Log.i("COUNT", cursor.getCount() + "");

            if (cursor.moveToFirst()) {
                do {


                    local = new LocalEntity();
                    // The entity id comes from codempresa at index 1, the value appointments store
                    // in codlocal, not from the row id at index 0.
                    local.setId(cursor.getString(1));
                    Log.i("localid x2", cursor.getString(3) + " - " + cod);
                    local.setDescripcion(cursor.getString(2));
                    local.setDescripcionCorta(cursor.getString(3));
                    local.setRuc(cursor.getString(4));
                    local.setDireccion(cursor.getString(5));
                    local.setTelefono(cursor.getString(6));
                    local.setCelular(cursor.getString(7));
                    local.setCodUbigeo(cursor.getString(8));
                    local.setLatitud(cursor.getDouble(9));
                    local.setLongitud(cursor.getDouble(10));
                    local.setDistrito(cursor.getString(11));
                    local.setHorario(cursor.getString(12));
                } while (cursor.moveToNext());
            }
            cursor.close();
            database.close();
        }
        if (local == null) {
            local = new LocalEntity();
            local.setId(cod);
        }

        return local;
    }

    /**
     * Lists every branch, highest row id first, reading columns 1 to 12 by position. The list is
     * empty, never null, when the table has no rows or no database was obtained.
     */
    public static ArrayList<LocalEntity> cargarLocales(Context context) {

        ArrayList<LocalEntity> locales = new ArrayList<>();

        openHelper = new ReaderDBHelper(context);
        database = openHelper.getWritableDatabase();
        if (database != null) {

            Cursor cursor = database.query("locales", null, null, null, null, null, "id DESC");
            Log.i("COUNT LOCALES", cursor.getCount() + "");

            if (cursor.moveToFirst()) {
                do {
                    LocalEntity local = new LocalEntity();
                    local.setId(cursor.getString(1));
                    local.setDescripcion(cursor.getString(2));
                    local.setDescripcionCorta(cursor.getString(3));
                    local.setRuc(cursor.getString(4));
                    local.setDireccion(cursor.getString(5));
                    local.setTelefono(cursor.getString(6));
                    local.setCelular(cursor.getString(7));
                    local.setCodUbigeo(cursor.getString(8));
                    local.setLatitud(cursor.getDouble(9));
                    local.setLongitud(cursor.getDouble(10));
                    local.setDistrito(cursor.getString(11));
                    local.setHorario(cursor.getString(12));

                    locales.add(local);

                } while (cursor.moveToNext());
            }
            cursor.close();
            database.close();
        }

        return locales;
    }

    /**
     * Returns all notifications, highest id first, in an array sized from the cursor count. An
     * empty table gives a zero-length array, and the row id is not copied into the entities.
     */
    public static NotificacionEntity[] cargarNotificaciones(Context context) {

        NotificacionEntity[] notificaciones = null;
        openHelper = new ReaderDBHelper(context);
        database = openHelper.getWritableDatabase();
        if (database != null) {

            Cursor cursor = database.query("notificaciones", null, null, null, null, null, "id DESC");
            Log.i("COUNT", cursor.getCount() + "");
            notificaciones = new NotificacionEntity[cursor.getCount()];
            int index = 0;

            if (cursor.moveToFirst()) {
                do {


                    NotificacionEntity noti = new NotificacionEntity();
                    noti.setTitulo(cursor.getString(1));
                    noti.setMensaje(cursor.getString(2));
                    noti.setExtra(cursor.getString(4));
                    noti.setImagen(cursor.getString(5));
                    noti.setFecha(cursor.getString(3));

                    notificaciones[index] = noti;
                    index++;
                } while (cursor.moveToNext());
            }
            cursor.close();
            database.close();
        }

        return notificaciones;
    }


    /**
     * Copies all twelve patient columns for the given documento. Returns null when nothing
     * matches; when several rows match, the loop leaves the one with the lowest id.
     */
    public static PacienteEntity cargarPacientesXDoc(Context context, String doc) {

        PacienteEntity paciente = null;

        openHelper = new ReaderDBHelper(context);
        database = openHelper.getWritableDatabase();
        if (database != null) {

            Cursor cursor = database.query(PACIENTES_TABLE_NAME, null, "documento=?", new String[]{doc}, null, null, "id DESC");
            Log.i("COUNT", cursor.getCount() + "");


            if (cursor.moveToFirst()) {
                do {
                    paciente = new PacienteEntity();
                    paciente.setNombre(cursor.getString(1));
                    paciente.setApellido(cursor.getString(2));
                    paciente.setFechaNac(cursor.getString(3));
                    paciente.setTipoDoc(cursor.getString(4));
                    paciente.setDocumento(cursor.getString(5));
                    paciente.setParentesco(cursor.getString(6));
                    Log.i("CARGO", cursor.getString(6));
                    paciente.setSexo(cursor.getString(7));
                    paciente.setCorreo(cursor.getString(8));
                    paciente.setCodper(cursor.getString(9));
                    paciente.setTelefono(cursor.getString(10));
                    paciente.setCelular(cursor.getString(11));
                    paciente.setDireccion(cursor.getString(12));
                } while (cursor.moveToNext());
            }
            cursor.close();
            database.close();
        }

        return paciente;
    }

    /**
     * Returns every patient in an array sized from the cursor count. Only columns 1 to 9 are
     * copied, so telefono, celular and direccion stay unset.
     */
    public static PacienteEntity[] cargarPacientes(Context context) {

        PacienteEntity[] pacientes = null;

        openHelper = new ReaderDBHelper(context);
        database = openHelper.getWritableDatabase();
        if (database != null) {
            // parentesco DESC compares text by byte value, so "Yo" comes before "Hijo" ('Y' is
            // 0x59, 'H' is 0x48). A lowercase "hijo" would come before "Yo", because 'h' is 0x68.
            Cursor cursor = database.query(PACIENTES_TABLE_NAME, null, null, null, null, null, "parentesco DESC");
            Log.i("COUNT PACIENTES", cursor.getCount() + "");
            pacientes = new PacienteEntity[cursor.getCount()];
            int index = 0;


            if (cursor.moveToFirst()) {
                do {
                    PacienteEntity paciente = new PacienteEntity();
                    paciente.setNombre(cursor.getString(1));
                    paciente.setApellido(cursor.getString(2));
                    paciente.setFechaNac(cursor.getString(3));
                    paciente.setTipoDoc(cursor.getString(4));
                    paciente.setDocumento(cursor.getString(5));
                    paciente.setParentesco(cursor.getString(6));
                    Log.i("nombre", cursor.getString(1));
                    Log.i("apellido", cursor.getString(2));
                    Log.i("sexo", cursor.getString(7));
                    paciente.setSexo(cursor.getString(7));
                    paciente.setCorreo(cursor.getString(8));
                    paciente.setCodper(cursor.getString(9));
                    pacientes[index] = paciente;
                    index++;
                } while (cursor.moveToNext());
            }
            cursor.close();
            database.close();
        }

        return pacientes;
    }


    /**
     * Works like cargarPacientes but leaves out rows whose parentesco is exactly "Yo". The default
     * comparison is case-sensitive, so "yo" or "YO" would still be listed. No match gives a
     * zero-length array.
     */
    public static PacienteEntity[] cargarSoloPacientes(Context context) {

        PacienteEntity[] pacientes = null;

        openHelper = new ReaderDBHelper(context);
        database = openHelper.getWritableDatabase();
        if (database != null) {
            String[] filtro = new String[1];
            filtro[0] = "Yo";
            Cursor cursor = database.query(PACIENTES_TABLE_NAME, null, "parentesco != ?", filtro, null, null, "parentesco DESC");
            Log.i("COUNT PACIENTES", cursor.getCount() + "");
            pacientes = new PacienteEntity[cursor.getCount()];
            int index = 0;


            if (cursor.moveToFirst()) {
                do {
                    PacienteEntity paciente = new PacienteEntity();
                    paciente.setNombre(cursor.getString(1));
                    paciente.setApellido(cursor.getString(2));
                    paciente.setFechaNac(cursor.getString(3));
                    paciente.setTipoDoc(cursor.getString(4));
                    paciente.setDocumento(cursor.getString(5));
                    paciente.setParentesco(cursor.getString(6));
                    Log.i("nombre", cursor.getString(1));
                    Log.i("apellido", cursor.getString(2));
                    Log.i("sexo", cursor.getString(7));
                    paciente.setSexo(cursor.getString(7));
                    paciente.setCorreo(cursor.getString(8));
                    paciente.setCodper(cursor.getString(9));
                    pacientes[index] = paciente;
                    index++;
                } while (cursor.moveToNext());
            }
            cursor.close();
            database.close();
        }

        return pacientes;
    }


    /**
     * Returns the patients with the given tipodocumento, highest id first, copied through codper
     * as in cargarPacientes. No match gives an empty array.
     */
    public static PacienteEntity[] cargarPacientesXtipoDoc(Context context, String tipodoc) {

        PacienteEntity[] pacientes = null;

        openHelper = new ReaderDBHelper(context);
        database = openHelper.getWritableDatabase();
        if (database != null) {

            Cursor cursor = database.query(PACIENTES_TABLE_NAME, null, "tipodocumento=?", new String[]{tipodoc}, null, null, "id DESC");
            Log.i("COUNT", cursor.getCount() + "");
            pacientes = new PacienteEntity[cursor.getCount()];
            int index = 0;


            if (cursor.moveToFirst()) {
                do {
                    PacienteEntity paciente = new PacienteEntity();
                    paciente.setNombre(cursor.getString(1));
                    paciente.setApellido(cursor.getString(2));
                    paciente.setFechaNac(cursor.getString(3));
                    paciente.setTipoDoc(cursor.getString(4));
                    paciente.setDocumento(cursor.getString(5));
                    paciente.setParentesco(cursor.getString(6));
                    Log.i("CARGO", cursor.getString(6));
                    paciente.setSexo(cursor.getString(7));
                    paciente.setCorreo(cursor.getString(8));
                    paciente.setCodper(cursor.getString(9));
                    pacientes[index] = paciente;
                    index++;
                } while (cursor.moveToNext());
            }
            cursor.close();
            database.close();
        }

        return pacientes;
    }

    /**
     * Selects the appointments whose documento equals docPaciente, in the table's default order
     * since no ORDER BY is given. Each entity holds only a MedicoEntity whose documento is set
     * from index 3, the nombremedico column.
     */
    public static CitaEntity[] cargarCitaXfiltro(Context context, String fechaInicio, String fechaFin, String tipoDocPaciente, String docPaciente) {

        CitaEntity[] citas = null;

        openHelper = new ReaderDBHelper(context);
        database = openHelper.getWritableDatabase();
        if (database != null) {
            Cursor cursor = database.query("citas", null, "documento=?", new String[]{docPaciente}, null, null, null);
            citas = new CitaEntity[cursor.getCount()];
            int index = 0;
            if (cursor.moveToFirst()) {

                do {

                    CitaEntity cita = new CitaEntity();
                    Log.i("COUNT", cursor.getString(3));
                    MedicoEntity medico = new MedicoEntity();
                    medico.setDocumento(cursor.getString(3));
                    cita.setMedico(medico);
                    citas[index++] = cita;

                } while (cursor.moveToNext());
            }
            cursor.close();
            database.close();
        }


        return citas;
    }


}
