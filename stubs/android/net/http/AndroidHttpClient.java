// Stand-in for android.net.http.AndroidHttpClient, which left the Android SDK with API 23 (it lives
// on in the device's org.apache.http.legacy library, not on the build's class path). It is Apache
// HttpClient's DefaultHttpClient with the given User-Agent.
package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

public final class AndroidHttpClient extends DefaultHttpClient {

    private AndroidHttpClient(String userAgent) {
        getParams().setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }

    /** Releases the client's connections. */
    public void close() {
        getConnectionManager().shutdown();
    }
}
