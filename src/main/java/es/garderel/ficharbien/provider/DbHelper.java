/*
 * Defines the local SQLite schema as public CREATE TABLE strings and runs them all when the
 * database file is first created. Each statement uses IF NOT EXISTS, so onUpgrade and onDowngrade
 * reuse onCreate: they add tables that are absent and leave existing tables, columns and rows as
 * they are. Callers such as ActualizacionTiempo build a new helper for each use and open the
 * database through it.
 */
package es.garderel.ficharbien.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Opens lr_garderel_local.db and creates every table listed below. A schema change needs both its
 * CREATE string and a matching execSQL in onCreate.
 */
public class DbHelper extends SQLiteOpenHelper {

    private static final String TAG = DbHelper.class.getSimpleName();



    /**
     * Changing this name makes the helper open a different, empty database file.
     */
    public static final String DATABASE_NAME = "lr_garderel_local.db";
    /**
     * Raising this number runs onUpgrade on existing installs. That only creates missing tables,
     * so a column added to an existing CREATE string never reaches tables that already exist.
     */
    public static final int DATABASE_VERSION = 1;

    /**
     * The code columns default to 0 and carry no REFERENCES clause, so SQLite does not check them
     * against empresas or empleados.
     */
    public static String TABLE_AUTENTIFICACION = "CREATE TABLE IF NOT EXISTS autentificacion "
            + " ( "
            + " autentificacioncod INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + " empresacod INTEGER DEFAULT '0' NOT NULL, "
            + " empleadocod INTEGER DEFAULT '0' NOT NULL, "
            + " autuser TEXT DEFAULT NULL, "
            + " autestado INTEGER DEFAULT '10' NOT NULL "
            + ");";

    public static String TABLE_AUTENTIFICACION_APILR =  "CREATE TABLE IF NOT EXISTS autentificacion_apilr "
            + " ( "
            + " autentificacionapilrcod INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + " clientecod INTEGER DEFAULT '0' NOT NULL, "
            + " empresacod INTEGER DEFAULT '0' NOT NULL, "
            + " empleadocod INTEGER DEFAULT '0' NOT NULL, "
            + " autapiuser TEXT DEFAULT NULL, "
            + " autapipass TEXT DEFAULT NULL, "
            + " autapikeyapp TEXT DEFAULT '' NOT NULL, "
            + " autestado INTEGER DEFAULT '10' NOT NULL "
            + ");";

    /**
     * empleadofoto has no default and no NOT NULL, so employees can be stored without a photo.
     */
    public static String TABLE_EMPLEADOS = "CREATE TABLE IF NOT EXISTS empleados "
            + " ( "
            + " empleadocod INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + " empresacod INTEGER DEFAULT '0' NOT NULL, "
            + " empleadonombre TEXT DEFAULT '' NOT NULL, "
            + " empleadoapellidos TEXT DEFAULT '' NOT NULL, "
            + " empleadofoto BLOB "
            + " ); ";

    /**
     * empresas holds only its key column.
     */
    public static String TABLE_EMPRESAS = "CREATE TABLE IF NOT EXISTS empresas "
            + " ( "
            + " empresacod INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL "
            + " ); ";

    /**
     * Timestamps are TEXT with an all-zero placeholder default. Rows inserted without a timezone
     * get Europe/Madrid and rows inserted without an so get Android.
     */
    public static String TABLE_EVENTOS = "CREATE TABLE IF NOT EXISTS eventos "
            + " ( "
            + " eventocod INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + " empresacod INTEGER DEFAULT '0' NOT NULL, "
            + " empleadocod INTEGER DEFAULT '0' NOT NULL, "
            + " eventotipo TEXT DEFAULT '' NOT NULL, "
            + " eventoorigen INTEGER DEFAULT '50' NOT NULL, "
            + " eventodetalle TEXT DEFAULT '' NOT NULL, "
            + " eventotimestamp TEXT DEFAULT '0000-00-00 00:00:00' NOT NULL, "
            + " eventogmt TEXT DEFAULT '0000-00-00 00:00:00' NOT NULL, "
            + " timezone TEXT DEFAULT 'Europe/Madrid' NOT NULL, "
            + " eventoestado INTEGER DEFAULT '10' NOT NULL, "
            + " eventogeopos TEXT DEFAULT '', "
            + " ubicacioncod INTEGER DEFAULT '0', "
            + " so TEXT DEFAULT 'Android', "
            + " ip TEXT DEFAULT '' "
            + " ); ";

    /**
     * rafecha is the value ActualizacionTiempo cuts at fixed positions, so stored values must keep
     * the yyyy-MM-dd layout. The default '0000-00-00' parses as year 0, so it always counts as an
     * earlier year there.
     */
    public static String TABLE_REGISTRO_ACTIVIDAD = "CREATE TABLE IF NOT EXISTS registro_actividad "
            + " ( "
            + " registroactividadcod INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + " racodpadre INTEGER DEFAULT '0' NOT NULL, "
            + " clientecod INTEGER DEFAULT '0' NOT NULL, "
            + " empleadocod INTEGER DEFAULT '0' NOT NULL, "
            + " ubicacioncod INTEGER DEFAULT '0' NOT NULL, "
            + " rafecha DATE DEFAULT '0000-00-00' NOT NULL, "
            + " radetalle TEXT DEFAULT '' NOT NULL "
            + " ); ";


    /**
     * ubicacion and horarios declare no primary key, so their rows are distinguished only by
     * SQLite's implicit rowid.
     */
    public static String TABLE_UBICACION = "CREATE TABLE IF NOT EXISTS ubicacion "
            + " ( "
            + " latitud TEXT DEFAULT '',"
            + " longitud TEXT DEFAULT ''"
            + " );";


    public static String TABLE_HORARIOS = "CREATE TABLE IF NOT EXISTS horarios "
            + " ( "
            + " horMI TEXT DEFAULT '',"
            + " horMF TEXT DEFAULT '',"
            + " horTI TEXT DEFAULT '',"
            + " horTF TEXT DEFAULT ''"
            + " );";

    public static String TABLE_ACCESOS_IP = "CREATE TABLE IF NOT EXISTS accesos_ip "
            + " ( "
            + " clientecod INTEGER DEFAULT '0' NOT NULL, "
            + " empresacod INTEGER DEFAULT '0' NOT NULL, "
            + " empleadocod INTEGER DEFAULT '0' NOT NULL, "
            + " auttipocuenta INTEGER DEFAULT '0' NOT NULL, "
            + " aipremoteaddr INTEGER DEFAULT '0.0.0.0' NOT NULL, "
            + " aipso TEXT DEFAULT '', "
            + " aipfecha TEXT DEFAULT '0000-00-00 00:00:00' NOT NULL, "
            + " aipnombrepagina TEXT DEFAULT '' NOT NULL, "
            + " aiptipo TEXT DEFAULT 'Login' NOT NULL, "
            + " aiptiempocarga REAL DEFAULT '0.000' NOT NULL, "
            + " aipappandroid INTEGER DEFAULT '' NOT NULL, "
            + " aipestado INTEGER DEFAULT '10'"
            + " );";

    /**
     * aut_fecha_ult_sinc has no declared type, so SQLite stores each value with the type it was
     * given and applies no conversion.
     */
    public static String TABLE_FECHA_ULT_SINC = "CREATE TABLE IF NOT EXISTS fecha_ult_sinc "
            +" ( "
            +" empleadocod INTEGER DEFAULT '0' NOT NULL, "
            +" aut_fecha_ult_sinc DEFAULT ''"
            +" );";

    /**
     * eventos_retraso_man and eventos_retraso_tar share the same columns. Their timestamp default
     * uses a date-only layout, unlike the date-and-time default in eventos.
     */
    public static String TABLE_EVENTOS_RETRASO_MAN = "CREATE TABLE IF NOT EXISTS eventos_retraso_man"
            +" ( "
            +" eventocod INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            +" empleadocod INTEGER DEFAULT '0' NOT NULL, "
            +" eventotipo TEXT DEFAULT '' NOT NULL, "
            +" eventotimestamp TEXT DEFAULT '0000-00-00' NOT NULL"
            +" );";

    public static String TABLE_EVENTOS_RETRASO_TAR = "CREATE TABLE IF NOT EXISTS eventos_retraso_tar"
            +" ( "
            +" eventocod INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            +" empleadocod INTEGER DEFAULT '0' NOT NULL, "
            +" eventotipo TEXT DEFAULT '' NOT NULL, "
            +" eventotimestamp TEXT DEFAULT '0000-00-00' NOT NULL"
            +" );";

    /**
     * Adds a separate time column, defaulting to '00:00', beside the date-only timestamp.
     */
    public static String TABLE_EVENTOS_SEACABO = "CREATE TABLE IF NOT EXISTS eventos_seacabo"
            +" ( "
            +" eventocod INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            +" empleadocod INTEGER DEFAULT '0' NOT NULL, "
            +" eventotipo TEXT DEFAULT '' NOT NULL, "
            +" eventotimestamp TEXT DEFAULT '0000-00-00' NOT NULL, "
            +" time TEXT DEFAULT '00:00' NOT NULL "
            +" );";



    /**
     * Passing null as the factory gives default cursors. Constructing the helper does not open the
     * file: the first getWritableDatabase or getReadableDatabase call creates it and runs
     * onCreate.
     */
    public DbHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // None of these tables references another, so the statements can run in any order.
        sqLiteDatabase.execSQL(TABLE_AUTENTIFICACION);
        sqLiteDatabase.execSQL(TABLE_AUTENTIFICACION_APILR);
        sqLiteDatabase.execSQL(TABLE_EMPLEADOS);
        sqLiteDatabase.execSQL(TABLE_EMPRESAS);
        sqLiteDatabase.execSQL(TABLE_EVENTOS);
        sqLiteDatabase.execSQL(TABLE_REGISTRO_ACTIVIDAD);
        sqLiteDatabase.execSQL(TABLE_UBICACION);
        sqLiteDatabase.execSQL(TABLE_HORARIOS);
        sqLiteDatabase.execSQL(TABLE_ACCESOS_IP);
        sqLiteDatabase.execSQL(TABLE_FECHA_ULT_SINC);
        sqLiteDatabase.execSQL(TABLE_EVENTOS_RETRASO_MAN);
        sqLiteDatabase.execSQL(TABLE_EVENTOS_RETRASO_TAR);
        sqLiteDatabase.execSQL(TABLE_EVENTOS_SEACABO);
        Log.i(TAG,"Tablas creadas");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only missing tables are added; SQLiteOpenHelper then records newVersion for the file.
        onCreate(db);
        Log.w(TAG, "onUpgrade oldVersion: " + oldVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Overriding this replaces SQLiteOpenHelper's default downgrade handling, which throws
        // SQLiteException when the stored version is higher than DATABASE_VERSION.
        onCreate(db);
    }


}
