/*
 * Passes the context, employee code and client code to a new GestionarRegistros on each call and
 * runs its crearRegistro.
 */
package es.garderel.ficharbien.registrosLog;

import android.content.Context;

public class CrearRegistro {

    public CrearRegistro(){

    }

    public void crearR(Context context, int empleadocod, int clientecod){
        GestionarRegistros gRegistros = new GestionarRegistros(context, empleadocod, clientecod);
        gRegistros.crearRegistro();
    }
}
