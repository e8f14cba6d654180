/*
 * Reads an employee's stored rafecha from registro_actividad and compares its day, month and year
 * with today's date. It returns true when the stored date is in an earlier year, an earlier month
 * of the same year, or at least 7 days earlier in the same month, and false otherwise. Each call
 * reassigns the database and db fields and closes them before comparing.
 */
package es.garderel.ficharbien.generadorIdLog;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import es.garderel.ficharbien.provider.DbHelper;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class ActualizacionTiempo {

    private static final  String TAG = ActualizacionTiempo.class.getSimpleName();



    DbHelper database;
    SQLiteDatabase db;


    public Boolean comparaFechas(Context context, int empleadocod){

        database = new DbHelper(context);
        db = database.getWritableDatabase();

        Boolean identificado = true;
        Boolean negativo=false;

        String date=null;
        String currentDate=null;


        // All of the employee's rows are matched, but only the first is read. Without ORDER BY,
        // which row comes first is not fixed.
        Cursor cursor = db.rawQuery("SELECT rafecha FROM registro_actividad WHERE empleadocod = ?",new String[]{String.valueOf(empleadocod)});

        int registros = cursor.getCount();
        if(registros != 0){
            cursor.moveToFirst();
            date = cursor.getString(0);
            cursor.close();
            db.close();
        }else{
            // With no rows, the cursor and database are closed and false is returned before any
            // date parsing.
            cursor.close();
            db.close();
            return identificado=false;

        }

        //Obtenemos la fecha actual
        LocalDateTime now = LocalDateTime.now();
        //Formateamos la fecha actual para comparar con la fecha de la db
        DateTimeFormatter formatter2 = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        currentDate = now.format(formatter2);

        Log.i(TAG, "COMPARA FECHAS");
        //DIAS
        String dateSub = date.substring(8,10);
        String dateSub2 =  currentDate.substring(8,10);
        //MESES
        String dateMes = date.substring(5,7);
        String date2Mes = currentDate.substring(5,7);
        //AÑOS
        String dateAnio = date.substring(0,4);
        String date2Anio = currentDate.substring(0,4);

        int dias = Integer.parseInt(dateSub);
        int dias2 = Integer.parseInt(dateSub2);

        int mes = Integer.parseInt(dateMes);
        int mes2 = Integer.parseInt(date2Mes);

        int anio = Integer.parseInt(dateAnio);
        int anio2 = Integer.parseInt(date2Anio);
        Log.i(TAG,"Días registro: "+ dias);
        Log.i(TAG,"Días actual: "+ dias2);

        Log.i(TAG,"Meses registro: "+ mes);
        Log.i(TAG,"Meses actual: "+ mes2);

        Log.i(TAG,"Años registro: "+ anio);
        Log.i(TAG,"Años actual: "+ anio2);

        int result =  dias2 - dias;

        // Same year and month: stored day 3 and today day 10 give 7, so true, while day 3 to day 8
        // gives 5, so false. Same year with a later month is true for any day difference, through
        // the second or third branch.
        if(result>=7 && mes2 == mes  && anio == anio2){
            return identificado;
        }else if(result>=7 && mes2 > mes  && anio == anio2){
            return identificado;
        }else if(result<7 && mes2 > mes  && anio == anio2) {
            return identificado;
        } else if(anio2>anio){
            return identificado;
        }else {
            return negativo;
        }

    }
}
