package es.garderel.ficharbien.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import es.garderel.ficharbien.R;
import es.garderel.ficharbien.databinding.ActivityRegistroBinding;
import es.garderel.ficharbien.fragments.RegistroFragment;

/**
 * Confirmation screen that Principal opens after each clock event. It hosts a RegistroFragment
 * for the "estado" extra; the fragment reads the other extras from this activity's intent.
 */
public class Registro extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageManager languageManager = new LanguageManager(this);
        languageManager.updateResource(languageManager.getLang());

        ActivityRegistroBinding binding = ActivityRegistroBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (savedInstanceState == null) {
            RegistroFragment fragment = new RegistroFragment(this, getIntent().getStringExtra("estado"));
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
        }
    }
}
