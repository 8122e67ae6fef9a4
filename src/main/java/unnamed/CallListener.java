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

/**
 * NetworkClient 的请求过程监听（ForwardingEventListener 经 ListenerNotifier 通知）。
 */
public interface CallListener {
    void onDnsStart(Call call, String host);

    void onDnsEnd(Call call, String host, List<InetAddress> addresses);

    void onConnectStart(Call call, InetSocketAddress address, Proxy proxy);

    void onCallStart(Call call);

    void onConnectionAcquired(Call call, Handshake handshake);

    void onConnectEnd(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol);

    void onConnectFailed(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol, IOException ioe);

    void onResponse(Call call, Connection connection);
}
