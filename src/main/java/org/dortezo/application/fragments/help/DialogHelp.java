/*
 * Builds the help dialog as a plain AlertDialog with a title, a message and one button.
 */
package org.dortezo.application.fragments.help;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import org.dortezo.R;

/**
 * Dialogue d'aide ouvert depuis le volet de navigation.
 */
public class DialogHelp extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null listener leaves the positive button to only dismiss the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.aide)
                .setMessage(R.string.aide_texte)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
