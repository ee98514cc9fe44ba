// Stand-in for the PiracyChecker licence check library. No licence server can be reached here, so
// the check always refuses: it stores false under the given preference key and, with
// Display.DIALOG, shows a dialog that closes the activity.
package com.github.javiersantos.piracychecker;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.github.javiersantos.piracychecker.enums.Display;
import com.github.javiersantos.piracychecker.enums.InstallerID;

public class PiracyChecker {
    private final Context context;
    private Display display;
    private String preferencesName;
    private String preferenceKey;

    public PiracyChecker(Context context) {
        this.context = context;
    }

    public PiracyChecker r(String licenceKey) {
        return this;
    }

    public PiracyChecker t() {
        return this;
    }

    public PiracyChecker display(Display display) {
        this.display = display;
        return this;
    }

    /**
     * The installers are ignored here, unlike the library, where the check passes only for an app
     * installed by one of them; this check refuses every time anyway, so they would change
     * nothing.
     */
    public PiracyChecker enableInstallerId(InstallerID... installerIds) {
        return this;
    }

    /**
     * Names the SharedPreferences file and the key under which the result is saved.
     */
    public PiracyChecker w(String preferencesName, String preferenceKey) {
        this.preferencesName = preferencesName;
        this.preferenceKey = preferenceKey;
        return this;
    }

    /**
     * Runs the check, which always refuses.
     */
    public void y() {
        context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(preferenceKey, false)
                .apply();

        if (display == Display.DIALOG) {
            new AlertDialog.Builder(context)
                    .setTitle("Unlicensed app")
                    .setMessage("This copy of the app is not licensed, so it will close.")
                    .setCancelable(false)
                    .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ((Activity) context).finish();
                        }
                    })
                    .show();
        }
    }
}
