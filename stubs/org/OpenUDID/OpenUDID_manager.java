// Stand-in for the OpenUDID library, which no registry serves: one random device id, kept in the
// app's SharedPreferences.
package org.OpenUDID;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public final class OpenUDID_manager {
    private static final String PREFS_NAME = "openudid_prefs";
    private static final String PREF_KEY = "openudid";

    private OpenUDID_manager() {
    }

    /** Makes the id on the first call; later calls keep the stored one. */
    public static void sync(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (!prefs.contains(PREF_KEY)) {
            prefs.edit().putString(PREF_KEY, Long.toHexString(new SecureRandom().nextLong())).apply();
        }
    }
}
