/*
 * Builds a rating prompt once. The rate button records the rating in AppPrefs and then opens the
 * store's market link for this package; the later button only dismisses the dialog.
 */
package com.lorvono;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import mivabex.junkfileclean.fileclear.R;

/**
 * Asks for a rating: rating opens the app's store page and records that the user rated.
 */
public class ScoreDialog {
    private final AlertDialog dialog;

    public ScoreDialog(final Context context) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.score_message)
                .setPositiveButton(R.string.score_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Recorded before the launch, so shouldShowScore turns false even when no
                        // store app opens.
                        AppPrefs.setRated(context);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                        // Lets startActivity work from a context that is not an activity, such as
                        // the application's.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            // With no app for the market scheme this throws
                            // ActivityNotFoundException, which is caught so the dialog simply
                            // closes.
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // no store on this device
                        }
                    }
                })
                .setNegativeButton(R.string.score_later, null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
