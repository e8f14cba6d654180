/*
 * Shows a single-choice dialog of six languages with the current one preselected and remembers the
 * tapped choice. On accept it passes the chosen code to LanguageManager.updateResource, then
 * relaunches Principal and finishes the current activity. The order of arrNombresIdiomas must
 * match the indexes in the item listener's switch, and getNombreIdioma must return exact strings
 * from that array for the preselection to work.
 */
package es.garderel.ficharbien.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import es.garderel.ficharbien.R;
import es.garderel.ficharbien.view.LanguageManager;
import es.garderel.ficharbien.view.Principal;

import java.util.Arrays;

public class IdiomasFragment extends DialogFragment {
    private static final String TAG = "IdiomasFragment";
    /**
     * Set only in cambiarIdioma, where it is passed to startActivity.
     */
    Intent intent;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        String[] arrNombresIdiomas = new String[]{"Español", "English", "Français", "Português", "Galego", "Catalá"};
        LanguageManager languageManager = new LanguageManager(requireActivity());
        String codigoIdiomaActual = languageManager.getLang();
        Log.i(TAG, "onCreateDialog codigoIdiomaActual: " + codigoIdiomaActual);
        // getNombreIdioma maps any unrecognised code to Español, so indexOf always finds a match;
        // for example, code fr gives Français at index 2.
        int pos = Arrays.asList(arrNombresIdiomas).indexOf(getNombreIdioma(codigoIdiomaActual));
        // A one-element array lets the anonymous listeners change the chosen code, since a
        // captured local must be effectively final. It starts as the current code, so accepting
        // without tapping reapplies that code.
        final String[] codigoIdioma = {codigoIdiomaActual};

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.select_language)
                .setSingleChoiceItems(arrNombresIdiomas, pos, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Cases follow the array's positions: tapping Português (index 3) stores
                        // pt. Any index outside 0..5 leaves the stored code unchanged.
                        switch (i) {
                            case 0 ->
                                codigoIdioma[0] = "es";
                            case 1 ->
                                codigoIdioma[0] = "en";
                            case 2 ->
                                codigoIdioma[0] = "fr";
                            case 3 ->
                                codigoIdioma[0] = "pt";
                            case 4 ->
                                codigoIdioma[0] = "gl";
                            case 5 ->
                                codigoIdioma[0] = "ca";
                        }
                        Log.i(TAG, "onClick codigoIdioma: " + Arrays.toString(codigoIdioma));
                    }
                })
                .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Applies the last tapped code, which may still be the preselected one.
                        languageManager.updateResource(codigoIdioma[0]);
                        cambiarIdioma();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }

    private void cambiarIdioma() {
        // Starts a new Principal and finishes the host activity. Passing 0, 0 to
        // overridePendingTransition suppresses the transition animation.
        intent = new Intent(requireContext(), Principal.class);
        startActivity(intent);
        requireActivity().finish();
        requireActivity().overridePendingTransition(0, 0);
    }

    private String getNombreIdioma(String codigoIdiomaActual) {
        // es and any code not listed fall through to the default, Español.
        return switch (codigoIdiomaActual) {
            case "en" ->
                "English";
            case "fr" ->
                "Français";
            case "pt" ->
                "Português";
            case "gl" ->
                "Galego";
            case "ca" ->
                "Catalá";
            default ->
                "Español";
        };
    }
}
