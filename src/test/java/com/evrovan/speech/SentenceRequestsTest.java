package com.evrovan.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.evrovan.speech.entity.AsrEffectInfo;
import com.evrovan.speech.entity.VoiceSentence;
import com.evrovan.speech.http.AsrRequestExecutor;
import com.evrovan.speech.http.AsrRequestProtocol;
import com.evrovan.speech.http.SentencesAsrExecutor;
import com.evrovan.speech.listener.AsrRequestListener;
import com.evrovan.speech.opus.OpusUtil;
import com.evrovan.speech.utils.GeneralSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** How a sentence becomes requests: an empty opening part, parts of 25 Opus frames, a negative last part. */
@RunWith(RobolectricTestRunner.class)
public class SentenceRequestsTest {
    private static final String SHORT = "speech.voicevendor.example/index.cgi";

    private Context context;
    private StandInServer server;
    private final List<String> replies = new CopyOnWriteArrayList<>();
    private CountDownLatch done;
    private final AsrRequestListener listener = new AsrRequestListener() {
        @Override
        public boolean onAsrSuccess(VoiceSentence sentence, int code, String body) {
            replies.add(sentence.getPartSeq() + " " + body);
            done.countDown();
            return true;
        }

        @Override
        public boolean onReportError(VoiceSentence sentence, int retryCount, int code, int errorCode, Exception e) {
            replies.add("retry " + code);
            return false;
        }

        @Override
        public void onAsrFailure(VoiceSentence sentence, int code, int errorCode, Exception e) {
            replies.add("failure " + code + " " + errorCode);
            done.countDown();
        }
    };

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        server = StandInServer.start();
    }

    private AsrRequestExecutor executor(GeneralSetting.PartnerType partner) {
        return new AsrRequestExecutor(new AsrRequestProtocol(0, 1, null, null, 1, 2, false, false, false,
                partner, context, 1500, false, false, new AsrEffectInfo()), 2, 1);
    }

    private static String query(StandInServer.Exchange ex, String name) {
        String q = new String(Base64.decode(ex.query.substring(1), Base64.URL_SAFE), StandardCharsets.UTF_8);
        return q.replaceAll(".*[?&]?" + name + "=([^&]*).*", "$1");
    }

    @Test
    public void sentenceIsSentAsOpeningPartThenPartsThenNegativeLastPart() throws Exception {
        done = new CountDownLatch(4);
        SentencesAsrExecutor sentences = new SentencesAsrExecutor(executor(GeneralSetting.PartnerType.Mainline), 1, 1);
        OpusUtil opus = new OpusUtil();
        opus.createOpusEncoder(16000, 1, 6);
        short[] voice = SpeechTestSupport.voice(1.2);
        for (int f = 0; f < 60; f++) {
            byte[] frame = opus.getOpusEncodeBytes(java.util.Arrays.copyOfRange(voice, f * 320, f * 320 + 320), 320);
            sentences.opusAsr(1, listener, frame, f == 0, f == 59, false);
        }
        assertTrue(replies.toString(), done.await(10, TimeUnit.SECONDS));

        Set<String> sequence = new TreeSet<>();
        for (StandInServer.Exchange ex; (ex = server.next(SHORT, 1)) != null; ) {
            sequence.add(query(ex, "sequence_no") + ":" + query(ex, "voice_length"));
        }
        // 14 bytes "voice_content=" aside, a part carries 40 bytes per frame
        assertEquals(Set.of("0:0", "1:1000", "2:1000", "-3:400"), sequence);
        assertTrue(replies.toString(), replies.stream().anyMatch(r -> r.startsWith("3 ")
                && r.contains("\"status\":2") && r.contains("1.2 seconds of sound")));
        sentences.shutDown();
    }

    @Test
    public void partsPastTheLimitAreNotRequested() {
        done = new CountDownLatch(1);
        executor(GeneralSetting.PartnerType.Mainline).asr(new VoiceSentence(301, 0, new byte[40], 1L), listener);
        assertTrue(replies.isEmpty());
        assertEquals(0, server.count(SHORT));
    }

    @Test
    public void replyOtherThan200IsAFailure() throws Exception {
        done = new CountDownLatch(1);
        // no stand-in answers the zhuyin server: 404
        executor(GeneralSetting.PartnerType.Zhuyinline).asr(new VoiceSentence(1, 2, new byte[40], 1L), listener);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(List.of("retry 404", "failure 404 8200"), replies);
    }
}
