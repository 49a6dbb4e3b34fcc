// Stand-in for AndroidVideoCache's HttpProxyCacheServer (not served by any registry): no local
// caching proxy; the URL it hands back plays the same content because it is the original.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
