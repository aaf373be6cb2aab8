// Stand-in for the share service's platform list.
package com.bshare.core;

public enum PlatformType {
    SINAMINIBLOG("新浪微博"),
    SOHUMINIBLOG("搜狐微博"),
    QQMB("腾讯微博"),
    KAIXIN("开心网"),
    RENREN("人人网");

    private final String displayName;

    PlatformType(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
