package standin;

import android.icu.text.Transliterator;
import android.util.Base64;

import io.github.jaredmdobson.concentus.OpusDecoder;
import io.github.jaredmdobson.concentus.OpusException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the speech servers: short recognition (speech.voicevendor.example/index.cgi, cmd=speechreco),
 * long dictation (ltalk.speech.voicevendor.example/index.lt) and translation (get.vendor.example/q, a
 * RequestEncoder form for translator.speech.vendor.example/index.mt), in the formats AsrTranslateManager,
 * JsonUtil and TranslateRequestProtocol parse.
 * <p>
 * Recognition: the query follows "?*" as URL-safe Base64; the body is "voice_content=" and the audio of one part:
 * Opus (audio_type=1: OpusUtil's constant-bitrate 20 ms packets of 40 bytes, decoded with Concentus) or the
 * Speex stand-in's frames (ShadowSpeexCodec). Parts of a sentence (same imei_no and start_time) may arrive in any
 * order; part 0 is the empty opening, the last part has a negative sequence_no. A part is answered with the audio
 * received so far, the last one with all of it, put into words (AudioWords: no speech is recognized).
 * Translation: a transliteration of the text into the target language's script (ICU).
 */
final class SpeechEndpoints {
    private static final int OPUS_PACKET_BYTES = 40;
    private static final Map<String, Map<Integer, short[]>> SESSIONS = new ConcurrentHashMap<>();

    private SpeechEndpoints() {
    }

    static void addTo(StandInServer server) {
        server.add("ltalk.speech.voicevendor.example/index.lt", ex -> recognize(ex, true));
        server.add("get.vendor.example/q", SpeechEndpoints::translate);
    }

    /** index.cgi: speech recognition when the encoded query says cmd=speechreco, null for other commands. */
    static StandInServer.Reply shortAsr(StandInServer.Exchange ex) throws IOException {
        return ex.query.startsWith("*") ? recognize(ex, false) : null;
    }

    private static StandInServer.Reply recognize(StandInServer.Exchange ex, boolean longAsr) throws IOException {
        Map<String, String> q = form(new String(Base64.decode(ex.query.substring(1), Base64.URL_SAFE), StandardCharsets.UTF_8));
        if (!longAsr && !"speechreco".equals(q.get("cmd"))) {
            return StandInServer.Reply.text(400, "unknown cmd " + q.get("cmd"));
        }
        String prefix = "voice_content=";
        String head = new String(ex.body, 0, Math.min(prefix.length(), ex.body.length), StandardCharsets.ISO_8859_1);
        if (!"POST".equals(ex.method) || !prefix.equals(head)) {
            return StandInServer.Reply.text(400, "no voice_content");
        }
        byte[] audio = Arrays.copyOfRange(ex.body, prefix.length(), ex.body.length);
        int seq = Integer.parseInt(q.get("sequence_no"));
        String key = q.get("imei_no") + "/" + q.get("start_time");
        Map<Integer, short[]> parts = SESSIONS.computeIfAbsent(key, k -> new ConcurrentHashMap<>());
        parts.put(Math.abs(seq), "1".equals(q.get("audio_type")) ? decodeOpus(audio) : decodeSpeex(audio));
        int last = seq < 0 ? -seq : 0;
        if (last > 0) {
            // the last part may overtake earlier ones: wait for them
            for (int i = 0; i < 100 && !contiguous(parts, last); i++) {
                sleep();
            }
            SESSIONS.remove(key);
        }
        short[] pcm = joined(parts, last > 0 ? last : Integer.MAX_VALUE);
        boolean chinese = !"2".equals(q.get("area"));
        String text = pcm.length == 0 ? "" : AudioWords.describe(pcm, pcm.length, chinese);
        String charset = ex.header("accept-charset") != null ? ex.header("accept-charset") : "utf-8";
        try {
            JSONObject reply = new JSONObject();
            if (longAsr) {
                JSONObject result = new JSONObject().put("b_frame", 0).put("e_frame", pcm.length / 160)
                        .put("type", last > 0 ? 1 : 0).put("vs", new JSONArray().put(new JSONObject().put("s", text)));
                reply.put("token", Long.parseLong(q.get("start_time"))).put("result", new JSONArray().put(result));
            } else {
                JSONArray content = new JSONArray();
                if (!text.isEmpty()) {
                    content.put(text);
                }
                reply.put("status", last > 0 ? (text.isEmpty() ? 0 : 2) : 1).put("message", "ok")
                        .put("amount", content.length()).put("content", content);
            }
            return new StandInServer.Reply(200, "application/json; charset=" + charset,
                    reply.toString().getBytes(Charset.forName(charset)));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static boolean contiguous(Map<Integer, short[]> parts, int last) {
        for (int i = 1; i <= last; i++) {
            if (!parts.containsKey(i)) {
                return false;
            }
        }
        return true;
    }

    /** Parts 1, 2, ... up to the first one missing (or up to last). */
    private static short[] joined(Map<Integer, short[]> parts, int last) {
        short[] out = new short[0];
        for (int i = 1; i <= last && parts.containsKey(i); i++) {
            short[] part = parts.get(i);
            int start = out.length;
            out = Arrays.copyOf(out, start + part.length);
            System.arraycopy(part, 0, out, start, part.length);
        }
        return out;
    }

    private static short[] decodeOpus(byte[] audio) throws IOException {
        try {
            OpusDecoder decoder = new OpusDecoder(16000, 1);
            int packets = audio.length / OPUS_PACKET_BYTES;
            short[] pcm = new short[packets * 320];
            for (int i = 0; i < packets; i++) {
                decoder.decode(audio, i * OPUS_PACKET_BYTES, OPUS_PACKET_BYTES, pcm, i * 320, 320, false);
            }
            return pcm;
        } catch (OpusException e) {
            throw new IOException(e);
        }
    }

    private static short[] decodeSpeex(byte[] audio) {
        short[] pcm = new short[audio.length / ShadowSpeexCodec.FRAME_BYTES * ShadowSpeexCodec.FRAME_SAMPLES];
        ShadowSpeexCodec.decodeFrames(audio, audio.length, pcm);
        return pcm;
    }

    /** RequestEncoder form: url, params (the translator's query) and data (Base64 of "content=<text>"). */
    private static StandInServer.Reply translate(StandInServer.Exchange ex) {
        if (!"http://translator.speech.vendor.example/index.mt".equals(ex.param("url")) || ex.param("data") == null) {
            return StandInServer.Reply.text(400, "not a translation request");
        }
        Map<String, String> params = form(ex.param("params"));
        String content = form(new String(Base64.decode(ex.param("data"), Base64.DEFAULT), StandardCharsets.UTF_8)).get("content");
        String to = params.get("to");
        String script = "ja".equals(to) ? "Any-Katakana" : "ko".equals(to) ? "Any-Hangul" : "ru".equals(to) ? "Any-Cyrillic"
                : "th".equals(to) ? "Any-Thai" : "zh".equals(to) ? "Halfwidth-Fullwidth" : "Any-Latin; Latin-ASCII";
        String translation = Transliterator.getInstance(script).transliterate(content == null ? "" : content);
        return StandInServer.Reply.text(200, Base64.encodeToString(translation.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
    }

    private static Map<String, String> form(String form) {
        Map<String, String> values = new HashMap<>();
        for (String pair : (form == null ? "" : form).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    values.putIfAbsent(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException | IllegalArgumentException e) {
                    values.putIfAbsent(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return values;
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
