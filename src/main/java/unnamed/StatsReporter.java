package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络统计：事件计数，请求结果记入监控数据库并按时安排上报，后台任务。
 */
public class StatsReporter {
    private static final String TAG = "StatsReporter";
    private static final StatsReporter instance = new StatsReporter();
    private static final TaskRunner taskRunner = new TaskRunner();
    private static final ReportRequest reportRequest = new ReportRequest();
    private static final Map<Integer, Integer> eventCounts = new HashMap<>();

    public static StatsReporter getInstance() {
        return instance;
    }

    public static ReportRequest getReportRequest() {
        return reportRequest;
    }

    /** 事件计数 */
    public static void report(int eventId) {
        int count;
        synchronized (eventCounts) {
            Integer n = eventCounts.get(eventId);
            count = n == null ? 1 : n + 1;
            eventCounts.put(eventId, count);
        }
        Log.d(TAG, "event " + eventId + " count " + count);
    }

    /** 在后台线程执行任务 */
    public static void execute(String name, Runnable task) {
        taskRunner.post(name, task);
    }

    /**
     * 带监控附加信息（NetworkClient 构造的 tag）的请求，其结果写入监控数据库；距上次上报满一小时则安排上报。
     */
    public void report(Request request, Response response) {
        RequestConfig extras = null;
        if (request.tag() instanceof RequestParams) {
            extras = ((RequestParams) request.tag()).getConfig();
        } else if (request.tag() instanceof PluginEntry) {
            extras = ((PluginEntry) request.tag()).config;
        }
        Context context = SdkConfig.getInstance().getAppContext();
        if (extras == null || response == null || context == null) {
            return;
        }
        long requestLength = 0;
        try {
            requestLength = request.body() != null ? Math.max(0, request.body().contentLength()) : 0;
        } catch (Exception ignore) {
            // 长度未知
        }
        // ContentLengthInterceptor 为没有有效长度的响应加上 Custom-Content-Length
        long responseLength = response.body() != null ? Math.max(0, response.body().contentLength()) : 0;
        String customLength = response.header("Custom-Content-Length");
        if (!TextUtils.isEmpty(customLength)) {
            responseLength = Long.parseLong(customLength);
        }
        long headerLength = response.headers().byteCount();
        Map<String, Object> params = new HashMap<>();
        // 经加密通道发送的请求，实际发出的地址不同
        params.put("usingEncryptWall", !request.url().equals(response.request().url()));
        params.put("url", request.url().toString());
        params.put("code", response.code());
        params.put("message", response.message());
        params.put("length", requestLength + responseLength + headerLength);
        params.put("requestLength", requestLength);
        params.put("responseLength", responseLength);
        params.put("headerResponseLength", headerLength);
        NetworkRecord record = ReportCreator.create(extras, new DeviceInfoProvider(SdkConfig.getInstance().getChannel()), params);
        new RecordStore(context).writeRecords(Collections.singletonList(record), taskRunner, reportRequest, 0);
        long now = System.currentTimeMillis();
        if (reportRequest.tryStart(now)) {
            MonitorReporter.scheduleReport(context, now, null, taskRunner, reportRequest);
        }
    }

    /** 当前进程名 */
    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) SdkConfig.getInstance().getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
