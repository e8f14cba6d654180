package es.garderel.ficharbien;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import es.garderel.ficharbien.view.Login;
import es.garderel.ficharbien.view.Principal;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import servidor.ServidorFichajes;

/**
 * What the tests and the start share: the replacement server, with the app's URLs pointed at it,
 * and the part of the host that Robolectric leaves to the caller.
 */
public final class Entorno {

    private static ServidorFichajes servidor;
    private static NetworkInfo red;

    private Entorno() {
    }

    /**
     * The server with its seed data. It is started once per sandbox, before the app reads its URL
     * settings (utils/Constantes), and reloaded for every later caller.
     */
    public static ServidorFichajes servidor() throws IOException, InterruptedException {
        if (servidor == null) {
            servidor = new ServidorFichajes(Path.of("stubs"));
            String url = servidor.arrancar(0);
            System.setProperty("ficharbien.servidor", url);
            System.setProperty("ficharbien.ip", url + "/ip");
        } else {
            // Requests that an earlier test left under way land first, then the seed data return.
            while (System.nanoTime() - servidor.ultimaPeticion < 300_000_000L) {
                Thread.sleep(50);
            }
            servidor.cargar();
        }
        // On a device the system creates Picasso's provider; Robolectric leaves it to the caller.
        Robolectric.setupContentProvider(PicassoProvider.class, "es.garderel.ficharbien.com.squareup.picasso");
        return servidor;
    }

    /** Runs the main looper (Volley, Picasso and Play deliver there) until the condition holds. */
    public static void esperar(BooleanSupplier condicion) {
        for (int i = 0; i < 1000; i++) {
            if (condicion.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("the condition never held");
    }

    /** Logs in through Login's own screen: fills the fields and presses Acceder. */
    public static Login acceder(String usuario, String password, boolean recordar) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((TextView) login.findViewById(R.id.edit_text_usuario)).setText(usuario);
        ((TextView) login.findViewById(R.id.edit_text_password)).setText(password);
        if (recordar) {
            login.findViewById(R.id.checkBoxRemember).performClick();
        }
        login.findViewById(R.id.btn_acceder).performClick();
        return login;
    }

    /** The next activity that this one starts, once it has started it. */
    public static Intent siguiente(Activity activity) {
        Intent[] siguiente = new Intent[1];
        esperar(() -> (siguiente[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return siguiente[0];
    }

    /** The one-company user's Principal, as Login opens it, loaded once the network is up. */
    public static Principal principal() {
        return principal(siguiente(acceder("ana", "ana1234", false)));
    }

    /** Principal as that intent opens it, loaded once the network is up. */
    public static Principal principal(Intent intent) {
        // The user accepts the storage permissions that Principal asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Principal principal = Robolectric.buildActivity(Principal.class, intent).setup().get();
        hayRed();
        esperar(() -> principal.findViewById(R.id.cargando_progress_bar_principal).getVisibility() == View.GONE);
        return principal;
    }

    /** No network: the app's checks see no active network. */
    public static void sinRed() {
        red = conectividad().getActiveNetworkInfo();
        shadowOf(conectividad()).setActiveNetworkInfo(null);
    }

    /** The host's part when a network is up (again): the registered callbacks hear onAvailable. */
    public static void hayRed() {
        ConnectivityManager cm = conectividad();
        if (red != null) {
            shadowOf(cm).setActiveNetworkInfo(red);
        }
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(cm.getActiveNetwork());
        }
    }

    private static ConnectivityManager conectividad() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
