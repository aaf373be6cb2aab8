// Stand-in for the share service's result of one share.
package com.bshare.core;

public class ShareResult {
    private final boolean success;

    public ShareResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
