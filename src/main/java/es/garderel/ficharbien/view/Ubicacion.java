package es.garderel.ficharbien.view;

/**
 * A work location for the location spinner, which shows its name.
 */
public class Ubicacion {
    private final int ubicacioncod;
    private final String nombre;

    public Ubicacion(int ubicacioncod, String nombre) {
        this.ubicacioncod = ubicacioncod;
        this.nombre = nombre;
    }

    public int getUbicacioncod() {
        return ubicacioncod;
    }

    @Override
    public String toString() {
        return nombre;
    }
}
