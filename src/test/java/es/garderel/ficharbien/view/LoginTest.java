package es.garderel.ficharbien.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import es.garderel.ficharbien.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void accederSinUsuarioLoPide() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Offline, saveCode hands straight on to login(), which checks the fields.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        login.findViewById(R.id.btn_acceder).performClick();

        assertEquals(login.getString(R.string.user_cant_empty),
                String.valueOf(((TextView) login.findViewById(R.id.edit_text_usuario)).getError()));
    }
}
