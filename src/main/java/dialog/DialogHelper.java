package dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows a message in a plain dialog whose one button closes it.
 */
public class DialogHelper {

    public static void show(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
