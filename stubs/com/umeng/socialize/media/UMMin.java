// Stand-in for the Umeng social SDK's mini-program share content (com.umeng.socialize.media), which no registry serves.
package com.umeng.socialize.media;

public class UMMin extends UMWeb {
    public String path, userName;

    public UMMin(String url) {
        super(url);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
