/*
 * Builds a RecordBuilder from a map of call results plus optional request extras.
 */
package unnamed;

import java.util.Map;

class ReportBuilderHelper {
    static RecordBuilder buildRecord(RequestConfig extras, DeviceStatus info, Map<String, Object> params) {
        RecordBuilder builder = ReportCreator.newBuilder(info);
        // Values are cast straight from the map; a missing usingEncryptWall or code key unboxes
        // null and throws, while missing objects stay null.
        builder.setCryptoWall((boolean) params.get("usingEncryptWall"))
                .setRealUrl((String) params.get("url"))
                .setEndTime(System.currentTimeMillis())
                .setCode((int) params.get("code"))
                .setMsg((String) params.get("message"))
                .setFlowLength((Long) params.get("length"))
                .setRequestLength((Long) params.get("requestLength"))
                .setResponseLength((Long) params.get("responseLength"))
                .setHeaderResponseLength((Long) params.get("headerResponseLength"));
        // Extras are mapped as written: timeoutMillis to start time, cacheKey to DNS, retryCount
        // to channel, followRedirects to HTTP DNS use.
        if (extras != null) {
            builder.setStartTime(extras.timeoutMillis)
                    .setDns(extras.cacheKey)
                    .setChannel(extras.retryCount)
                    .setUsingHttpDns(extras.followRedirects)
                    .setHttpClient("okhttp-3.11.0");
            if (extras.headers != null) {
                // Headers are stored as their toString text.
                builder.setBundle(extras.headers.toString());
            }
        }
        return builder;
    }
}
