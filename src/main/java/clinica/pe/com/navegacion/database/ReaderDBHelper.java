/*
 * Defines the app's local SQLite schema in the file Mydent4.db: four tables for patients,
 * appointments, locations and notifications. SQLiteOpenHelper calls onCreate once, the first time
 * the database is opened and the file does not yet exist. It calls onUpgrade when the stored
 * version is lower than DATABASE_VERSION.
 */
package clinica.pe.com.navegacion.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ReaderDBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "Mydent4.db";
    /**
     * Raising this number makes the framework call onUpgrade on existing installs rather than
     * onCreate, so table changes made in onCreate reach only fresh installs unless onUpgrade
     * applies them.
     */
    public static final int DATABASE_VERSION = 9;
    public ReaderDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        Log.i("BASE DE DATOS", DATABASE_VERSION + "");
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Every column except the autoincrement id is declared not null, so SQLite rejects an
        // insert that omits any of them.
        sqLiteDatabase.execSQL("create table pacientes (" +
                "id integer primary key autoincrement," +
                "nombre text not null," +
                "apellido text not null, " +
                "fechanac varchar not null, " +
                "tipodocumento varchar not null, "+
                "documento varchar not null, " +
                "parentesco text not null, " +
                "sexo text not null, " +
                "correo text not null, " +
                "codper text not null, " +
                "telefono text not null, " +
                "celular text not null, " +
                "direccion text not null)");

        // Only codigo and estado may be null here, and every other column must be supplied on
        // insert. Doctor and patient names are stored beside their codes, so they do not change if
        // the source records change later.
        sqLiteDatabase.execSQL("create table citas (" +
                "id integer primary key autoincrement," +
                "codlocal varchar not null," +
                "codmedico varchar not null, " +
                "nombremedico varchar not null, "+
                "codpaciente varchar not null, " +
                "nombrepaciente varchar not null, " +
                "hora varchar not null, " +
                "numcupo integer not null, " +
                "turno varchar not null, "+
                "fecha varchar not null, " +
                "fechasol varchar not null, " +
                "documento varchar not null, " +
                "codigo varchar, " +
                "estado integer, " +
                "apellidopaciente varchar not null)");

        sqLiteDatabase.execSQL("create table locales (" +
                "id integer primary key autoincrement," +
                "codempresa varchar not null," +
                "desempresa varchar not null, " +
                "descorta varchar not null, "+
                "ruc varchar not null, " +
                "direccion integer not null, " +
                "telfijo varchar not null, " +
                "telmovil varchar not null, " +
                "codubigeo varchar not null, "+
                "latitud double not null, " +
                "longitud double not null, " +
                "distrito varchar not null, " +
                "horario varchar not null )");

        // All five content columns are required on insert.
        sqLiteDatabase.execSQL("create table notificaciones (" +
                "id integer primary key autoincrement," +
                "titulo varchar not null," +
                "mensaje varchar not null," +
                "fecha varchar not null,"+
                "extra varchar not null," +
                "imagen varchar not null )");

               }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Only logs the version pair. No table is altered or recreated when the version rises.
        Log.i("BASE DE DATOS", oldVersion + " - " + newVersion);

    }
}
