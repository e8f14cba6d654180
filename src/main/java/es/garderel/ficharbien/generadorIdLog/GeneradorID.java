/*
 * Returns a random integer from 1000 to 9999 inclusive on each call.
 */
package es.garderel.ficharbien.generadorIdLog;

public class GeneradorID {

    public GeneradorID(){

    }

    public int generarNumero(){
        int numero = (int) Math.floor(Math.random()*9000+1000);
        return numero;
    }
}
