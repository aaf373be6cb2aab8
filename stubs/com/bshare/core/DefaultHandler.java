// Stand-in for the share service's callback: the app overrides what it wants to hear of.
package com.bshare.core;

public class DefaultHandler {
    public void onShareComplete(PlatformType shareTarget, ShareResult result) {
    }

    public void onVerifyError(PlatformType shareTarget) {
    }
}
