package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;

import okhttp3.Response;
import standin.StandInServer;

/** Requests through NetworkClient are recorded in the monitor database, and the report built from them is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorReportTest {
    private static final String UPLOAD = "monitor.example/api_monitor.gif";

    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws InterruptedException {
        app = RuntimeEnvironment.getApplication();
        server = StandInServer.start();
        for (int i = 0; i < 200 && MonitorReporter.uploading; i++) {
            Thread.sleep(50); // an upload started by an earlier test is still on its way
        }
    }

    private static Response get(String url) {
        return NetworkClient.getInstance().execute(new RequestParamsBuilder().url(url).build());
    }

    @Test
    public void requestIsRecordedAndReportUploaded() throws Exception {
        String url = "http://speech.voicevendor.example/index.cgi?cmd=speechstatistics&type=test";
        Response response = get(url);
        assertEquals("ok test null null", response.body().string());
        // HeadersInterceptor closes the connection of each request
        assertEquals("close", server.next("speech.voicevendor.example/index.cgi", 5).header("Connection"));

        List<NetworkRecord> records = new RecordDatabase(app, "Networking_monitor.db", null).queryRecordsByChannel(0, 0);
        assertEquals(1, records.size());
        assertEquals(url, records.get(0).getRealUrl());
        assertEquals(200, records.get(0).getCode());

        StandInServer.Exchange upload = server.next(UPLOAD, 10);
        assertNotNull(upload);
        JSONObject data = new JSONObject(upload.param("data"));
        assertEquals(url, data.getJSONArray("events").getJSONObject(0).getString("realUrl"));
        assertEquals(app.getPackageName(), upload.param("package"));
    }

    @Test
    public void refusedConnectionBecomesRecordedErrorResponse() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        String url = "http://localhost:" + closedPort + "/q";
        Response response = get(url);
        // ErrorResponseInterceptor answers for the failed connection
        assertEquals(400, response.code());
        assertTrue(response.message(), response.message().contains(String.valueOf(closedPort)));
        List<NetworkRecord> failed = new RecordDatabase(app, "Networking_monitor.db", null).queryFailedRecordsSince(0);
        assertEquals(url, failed.get(0).getRealUrl());
    }

    private static NetworkRecord record(String url, long start, int code) {
        return new RecordBuilder(new DeviceInfoProvider(""))
                .setRealUrl(url).setStartTime(start).setEndTime(start + 40).setCode(code).setFlowLength(100).build();
    }

    @Test
    public void reportSummarizesRecordsPerUrlAndNamesTheFailingOne() throws Exception {
        RecordStore store = new RecordStore(app);
        ReportRequest request = new ReportRequest();
        store.writeRecords(Arrays.asList(record("http://a.example/x", 1000, 200), record("http://a.example/x", 2000, 200),
                record("http://b.example/y", 3000, 500)), new TaskRunner(), request, 0);

        NetworkTrace report = store.buildReport(request);
        assertEquals(3000, report.getLength());
        assertEquals(3, report.getEndTime());
        String body = new ReportUploader<String>().buildReportBody("data", MonitorReporter.serializeReport(report, null),
                store.getSummary(), "footer=1", request);
        assertTrue(body, body.endsWith("&abnormal_url=http://b.example/y&abnormal_url_count=1&footer=1"));

        JSONObject data = new JSONObject(URLDecoder.decode(body.substring("data=".length(), body.indexOf('&')), "UTF-8"));
        JSONArray events = data.getJSONArray("events");
        assertEquals(2, events.length());
        JSONObject a = events.getJSONObject(0).getString("realUrl").equals("http://a.example/x")
                ? events.getJSONObject(0) : events.getJSONObject(1);
        assertEquals(2, a.getInt("total"));
        assertEquals(2, a.getInt("successCount"));
        assertEquals(40, a.getLong("duration"));
        assertEquals(1, data.getJSONArray("pending").length());
    }
}
