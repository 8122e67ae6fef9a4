package com.evrovan.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.SogouIME;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** The app declares itself alive to the server: at boot, and from DeclareAliveReceiver within its time gates. */
@RunWith(RobolectricTestRunner.class)
public class DeclareAliveTest {
    private static final String PING = "speech.voicevendor.example/index.cgi";
    private static final long MINUTE = 60 * 1000L;

    private Application app;
    private SettingManager settings;
    private StandInServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        settings = SettingManager.getInstance(app);
        server = StandInServer.start();
    }

    /** Delivers the broadcast as Android does and waits for the declarations it started. */
    private void deliver(Intent intent) throws InterruptedException {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        awaitDeclarations();
    }

    /** AsyncTask runs its tasks one after another: a task queued now runs after those already started. */
    private static void awaitDeclarations() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void bootCompletedDeclaresAlive() throws Exception {
        deliver(new Intent(Intent.ACTION_BOOT_COMPLETED));
        StandInServer.Exchange ping = server.next(PING, 1);
        assertNotNull(ping);
        assertEquals("alive", ping.param("type"));
        assertEquals(app.getPackageName(), ping.param("pname"));
        assertEquals(Long.parseLong(ping.param("ctime")), settings.getLastDeclareTime());
    }

    @Test
    public void connectivityDeclaresAtMostEvery30Minutes() throws Exception {
        Intent connected = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        connected.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        deliver(connected);
        assertEquals(1, server.count(PING));
        assertTrue(System.currentTimeMillis() - settings.getLastNetworkDeclareTime() < MINUTE);
        deliver(connected);
        assertEquals(1, server.count(PING));
    }

    /** The alarm the input method sets when it starts, fired as AlarmManager fires it. */
    private void fireAlarm() throws InterruptedException {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        awaitDeclarations();
    }

    @Test
    public void declareAliveAlarmDeclaresOncePer24Hours() throws Exception {
        Robolectric.buildService(SogouIME.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        long anHourAgo = System.currentTimeMillis() - 60 * MINUTE;
        settings.setLastDeclareTime(anHourAgo);
        fireAlarm();
        assertEquals(0, server.count(PING));
        assertEquals(anHourAgo, settings.getLastDeclareTime());

        settings.setLastDeclareTime(System.currentTimeMillis() - 25 * 60 * MINUTE);
        fireAlarm();
        assertEquals(1, server.count(PING));
        assertTrue(System.currentTimeMillis() - settings.getLastDeclareTime() < MINUTE);
    }
}
