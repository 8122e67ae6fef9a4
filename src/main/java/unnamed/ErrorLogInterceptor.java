/*
 * Captures one error response body into a file in the app's files directory. intercept passes
 * normal responses through and acts only on code 400 or 452 when the declared body length is
 * exactly 3037 bytes. When the log file is absent, it creates the file, buffers the body and hands
 * a LogWriteTask to StatsReporter.execute; that task calls back into writeLog. The file is created
 * before the write, so later matching responses find it present and pass through unlogged.
 */
package unnamed;

import android.annotation.TargetApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ErrorLogInterceptor implements Interceptor {

    private static final String LOG_FILE_NAME = "network_len_err.log";

    @Override
    public Response intercept(Chain chain) throws IOException {

        final Response response = chain.proceed(chain.request());

        if (response.code() != 400 && response.code() != 452)
            return response;

        // contentLength() is -1 when the length is unknown, so bodies without a declared length
        // never match.
        if (response.body() == null || response.body().contentLength() != 3037)
            return response;

        StatisticsEventListener.reportCallEnd();
        byte[] fullBody = null;
        if (isLogMissing(response.code(), response.body().contentLength())) {
            try {
                File logFile = getLogFile(getLogFileName());
                //noinspection ResultOfMethodCallIgnored
                logFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // bytes() consumes the one-shot body; the response is rebuilt below with these
                // bytes so downstream readers still get the content.
                fullBody = response.body().bytes();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (fullBody == null)
                return response;
            // body已被读取，用读取到的字节重新创建ResponseBody
            ResponseBody fullBodyResponse = ResponseBody.create(response.body().contentType(), fullBody);
            int len = fullBody.length;
            String msg = response.message();
            int code = response.code();
            String url = response.request() != null && response.request().url() != null ? response.request().url().toString() : "";
            //回调写文件
            if (len > 0)
                StatsReporter.execute("network_3037_log", new LogWriteTask(this, url, code, msg, fullBody, len));
            return response.newBuilder().body(fullBodyResponse).build();
        }
        return response;
    }

    @TargetApi(19)
    final void writeLog(String url, int code, String msg, byte[] fullBody, int len) {

        if (len <= 0) return;
        
        try (FileOutputStream fos = new FileOutputStream(getLogFile(getLogFileName()))) {
            fos.write((System.currentTimeMillis() + " :url=" + url + ":code=" + code + ":msg=" + msg + ":len=" + "\n").getBytes());
            fos.write(fullBody, 0, len);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private File getLogFile(String logRealFileName) {
        String filepath = SdkConfig.getInstance().getAppContext().getFilesDir().getPath();
        return new File(filepath, logRealFileName);
    }

    private boolean isLogMissing(int code, long len) {
        return !getLogFile(getLogFileName()).exists();
    }

    private static String getLogFileName() {
        return LOG_FILE_NAME;
    }
}
