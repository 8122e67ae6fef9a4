/*
 * Records DNS results on the request. After resolution, if the request's tag is a Map, the
 * resolved address list is stored under "dnsInfo" as its toString() text, where later code can
 * read which IPs were used.
 */
package unnamed;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.EventListener;

class DnsInfoListener extends EventListener {
    final NetworkClient client;

    DnsInfoListener(NetworkClient c) {
        client = c;
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        // Tags of any other type, and requests without a tag, are left untouched.
        if(call.request().tag() != null && call.request().tag() instanceof Map){
            Map<String, Object> tagObj = (Map<String, Object>) call.request().tag();
            if (tagObj != null) {
                //dns解析结果ip
                tagObj.put("dnsInfo", inetAddressList.toString());
            }
        }
    }
}
