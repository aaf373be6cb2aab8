// Stand-in for the share service's settings: kept, though no share is made with them.
package com.bshare.core;

public class Config {
    private static final Config INSTANCE = new Config();

    private boolean shouldDisplayMore = true;
    private boolean autoCloseShareList;
    private String sinaAppkey;
    private String sinaAppSecret;

    public static Config configObject() {
        return INSTANCE;
    }

    public void setShouldDisplayMore(boolean shouldDisplayMore) {
        this.shouldDisplayMore = shouldDisplayMore;
    }

    public void setAutoCloseShareList(boolean autoCloseShareList) {
        this.autoCloseShareList = autoCloseShareList;
    }

    public void setSinaAppkey(String sinaAppkey) {
        this.sinaAppkey = sinaAppkey;
    }

    public void setSinaAppSecret(String sinaAppSecret) {
        this.sinaAppSecret = sinaAppSecret;
    }
}
