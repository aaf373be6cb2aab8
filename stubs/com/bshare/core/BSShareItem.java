// Stand-in for the share service's item: what would be posted.
package com.bshare.core;

public class BSShareItem {
    private final PlatformType platform;
    private final String title;
    private final String content;
    private final String url;
    private byte[] img;

    public BSShareItem(PlatformType platform, String title, String content, String url) {
        this.platform = platform;
        this.title = title;
        this.content = content;
        this.url = url;
    }

    public void setImg(byte[] img) {
        this.img = img;
    }
}
