// Stand-in for ShareSDK's share platform (a share service, not rebuilt): nothing is shared, and
// every share reports an error back through the listener the app gives.
package cn.sharesdk.framework;

public class Platform {
    public static final int ACTION_SHARE = 9;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void share(String title, String url, String text, String imagePath, PlatformActionListener listener) {
        // Always fails through onError, unlike ShareSDK, which actually shares.
        listener.onError(this, ACTION_SHARE, new UnsupportedOperationException("no share service: " + name));
    }
}
