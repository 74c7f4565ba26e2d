/*
 * Builds a two-button alert once, in the constructor. The positive button hands the variant to the
 * listener's onBoost, and the negative button calls onExit.
 */
package com.lorvono;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import mivabex.junkfileclean.fileclear.R;

/**
 * Offered on leaving: variant 1 offers a boost, 2 a junk clean.
 */
public class ExitDialog {
    public interface Listener {
        void onExit();

        void onBoost(int variant);
    }

    private final AlertDialog dialog;

    public ExitDialog(Context context, final int variant, final Listener listener) {
        // Only variant 1 gets the boost texts; any other value, for example 2, shows
        // exit_junk_message and the exit_junk button.
        dialog = new AlertDialog.Builder(context)
                .setMessage(variant == 1 ? R.string.exit_boost_message : R.string.exit_junk_message)
                .setPositiveButton(variant == 1 ? R.string.exit_boost : R.string.exit_junk, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The variant is passed through so the listener knows which action the
                        // user accepted.
                        listener.onBoost(variant);
                    }
                })
                .setNegativeButton(R.string.exit_quit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onExit();
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
