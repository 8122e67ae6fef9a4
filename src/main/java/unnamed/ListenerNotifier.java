/*
 * Null-safe forwarders from call events to a CallListener. Each method does nothing when listener
 * is null and otherwise passes its arguments through unchanged, so callers need not check whether
 * a listener was installed. The methods impose no order of their own; ordering such as DNS start
 * before DNS end comes from whoever calls them.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Handshake;
import okhttp3.Protocol;

public class ListenerNotifier {

    public static void notifyDnsStart(CallListener listener, Call call, String host) {
        if (listener != null)
            listener.onDnsStart(call, host);
    }

    public static void notifyDnsEnd(CallListener listener, Call call, String host, List<InetAddress> addresses) {
        if (listener != null)
            listener.onDnsEnd(call, host, addresses);
    }

    public static void notifyConnectStart(CallListener listener, Call call, InetSocketAddress address, Proxy proxy) {
        if (listener != null)
            listener.onConnectStart(call, address, proxy);
    }

    public static void notifyCallStart(CallListener listener, Call call) {
        if (listener != null)
            listener.onCallStart(call);
    }

    /**
     * The Handshake argument arrives under the name connection and reaches onConnectionAcquired as
     * given.
     */
    public static void notifyConnectionAcquired(CallListener listener, Call call, Handshake connection) {
        if (listener != null)
            listener.onConnectionAcquired(call, connection);
    }

    public static void notifyConnectEnd(CallListener listener, Call call, InetSocketAddress address, Proxy proxy, Protocol protocol) {
        if (listener != null)
            listener.onConnectEnd(call, address, proxy, protocol);
    }

    public static void notifyConnectFailed(CallListener listener, Call call, InetSocketAddress address, Proxy proxy, Protocol protocol, IOException ioe) {
        if (listener != null)
            listener.onConnectFailed(call, address, proxy, protocol, ioe);
    }

    /**
     * Here the argument named response is an okhttp3 Connection, handed to onResponse unchanged.
     */
    public static void notifyResponse(CallListener listener, Call call, Connection response) {
        if (listener != null)
            listener.onResponse(call, response);
    }
}
