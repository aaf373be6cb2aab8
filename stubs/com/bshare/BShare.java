// Stand-in for the social share and sign-in service. It shows the list of platforms, but no
// sign-in or post can be made here, so a pick reports a share that did not succeed.
package com.bshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bshare.core.BSShareItem;
import com.bshare.core.DefaultHandler;
import com.bshare.core.PlatformType;
import com.bshare.core.ShareResult;

public final class BShare {
    private static boolean verifyAllowed = true;

    private BShare() {
    }

    public static void allowVerify(boolean allow) {
        verifyAllowed = allow;
    }

    /** No sign-in is ever made, so there is no credential to remove. */
    public static void removeCredential(Context context, PlatformType platform) {
    }

    public static void showShareList(Context context, BSShareItem item, final DefaultHandler handler) {
        final PlatformType[] platforms = PlatformType.values();
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = platforms[i].getDisplayName();
        }
        new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.onShareComplete(platforms[which], new ShareResult(false));
                    }
                })
                .show();
    }
}
