package unnamed;

import java.util.Map;

class ReportBuilderHelper {
    static RecordBuilder buildRecord(RequestConfig extras, DeviceInfo2 info, Map<String, Object> params) {
        RecordBuilder builder = ReportCreator.newBuilder(info);
        builder.setUsingEncryptWall((boolean) params.get("usingEncryptWall"))
                .setUrl((String) params.get("url"))
                .setTimestamp(System.currentTimeMillis())
                .setCode((int) params.get("code"))
                .setMessage((String) params.get("message"))
                .setLength((Long) params.get("length"))
                .setRequestLength((Long) params.get("requestLength"))
                .setResponseLength((Long) params.get("responseLength"))
                .setHeaderResponseLength((Long) params.get("headerResponseLength"));
        if (extras != null) {
            builder.setTimeoutMillis(extras.timeoutMillis)
                    .setCacheKey(extras.cacheKey)
                    .setRetryCount(extras.retryCount)
                    .setFollowRedirects(extras.followRedirects)
                    .setUserAgent("okhttp-3.11.0");
            if (extras.headers != null) {
                builder.setHeaders(extras.headers.toString());
            }
        }
        return builder;
    }
}
