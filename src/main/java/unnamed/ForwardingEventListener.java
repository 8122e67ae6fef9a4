/*
 * Fans OkHttp call lifecycle events out to a ListenerDispatcher that wraps a
 * StatisticsEventListener. DNS and connection events also go to the client's listenerA and
 * listenerB through ListenerNotifier. Each override passes its arguments on unchanged and notifies
 * the dispatcher before the external listeners. Which dispatcher hook receives which OkHttp event
 * is set by the pairing in each override, not by matching names. DNS events reach listenerB only,
 * while connect, TLS and connection-release events reach both listeners.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

class ForwardingEventListener extends EventListener {

    final NetworkClient client;
    /**
     * One dispatcher per ForwardingEventListener, created with it. Every override below goes
     * through it first.
     */
    private final ListenerDispatcher dispatcher = new ListenerDispatcher(new StatisticsEventListener());

    ForwardingEventListener(NetworkClient c) {
        client = c;
    }

    @Override
    public void callStart(Call call) {
        // Read afresh at each call start, so a change in ConfigManager applies from the next call
        // on. It is passed to the dispatcher as its logMetaOnError argument.
        boolean logMetaOnError = ConfigManager.isEnabled();
        dispatcher.onCallStart(call, logMetaOnError);
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        dispatcher.onResponseHeadersEnd(call, connection);
    }

    @Override
    public void callEnd(Call call) {
        dispatcher.onCallEnd(call);
    }

    @Override
    public void requestHeadersEnd(Call call, Request permutations) {
        dispatcher.onRequestStart(call, permutations);
    }

    /**
     * OkHttp fires requestHeadersStart before requestHeadersEnd, so the dispatcher's onRequestEnd
     * hook runs before its onRequestStart hook for the same request.
     */
    @Override
    public void requestHeadersStart(Call call) {
        dispatcher.onRequestEnd(call);
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        dispatcher.onRequestBody(call, byteCount);
    }

    @Override
    public void responseHeadersStart(Call call) {
        dispatcher.onResponseStart(call);
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        dispatcher.onResponse(call, response);
    }

    @Override
    public void responseBodyStart(Call call) {
        dispatcher.onResponseBodyStart(call);
    }

    @Override
    public void responseBodyEnd(Call call, long readCount) {
        dispatcher.onResponseBody(call, readCount);
    }

    @Override
    public void requestBodyStart(Call call) {
        dispatcher.onResponseBodyEnd(call);
    }

    @Override
    public void callFailed(Call call, IOException e) {
        dispatcher.onFailure(call, e);
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        dispatcher.onDnsStart(call, domainName);
        // listenerA is not told about DNS lookups, only listenerB.
        ListenerNotifier.notifyDnsStart(client.listenerB, call, domainName);
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> rs) {
        dispatcher.onDnsResult(call, domainName, rs);
        ListenerNotifier.notifyDnsEnd(client.listenerB, call, domainName, rs);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress endpoint, Proxy sessionType) {
        dispatcher.onConnectStart(call, endpoint, sessionType);
        ListenerNotifier.notifyConnectStart(client.listenerA, call, endpoint, sessionType);
        ListenerNotifier.notifyConnectStart(client.listenerB, call, endpoint, sessionType);
    }

    @Override
    public void secureConnectStart(Call call) {
        dispatcher.onSecureConnectStart(call);
        // The external listeners get their call-start notice from the TLS handshake, once per
        // secure connection. Plain HTTP connections never send it.
        ListenerNotifier.notifyCallStart(client.listenerA, call);
        ListenerNotifier.notifyCallStart(client.listenerB, call);
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        // The dispatcher's onConnectionAcquired hook receives the TLS handshake, not a Connection
        // object.
        dispatcher.onConnectionAcquired(call, handshake);
        ListenerNotifier.notifyConnectionAcquired(client.listenerA, call, handshake);
        ListenerNotifier.notifyConnectionAcquired(client.listenerB, call, handshake);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress endpoint, Proxy sessionType, Protocol session) {
        dispatcher.onConnectEnd(call, endpoint, sessionType, session);
        ListenerNotifier.notifyConnectEnd(client.listenerA, call, endpoint, sessionType, session);
        ListenerNotifier.notifyConnectEnd(client.listenerB, call, endpoint, sessionType, session);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress endpoint, Proxy sessionType, Protocol session, IOException e) {
        dispatcher.onConnectFailed(call, endpoint, sessionType, session, e);
        ListenerNotifier.notifyConnectFailed(client.listenerA, call, endpoint, sessionType, session, e);
        ListenerNotifier.notifyConnectFailed(client.listenerB, call, endpoint, sessionType, session, e);
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        // A released connection reaches the external listeners as notifyResponse carrying the
        // connection.
        dispatcher.onResponseHeaders(call, connection);
        ListenerNotifier.notifyResponse(client.listenerA, call, connection);
        ListenerNotifier.notifyResponse(client.listenerB, call, connection);
    }
}
