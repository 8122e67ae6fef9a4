package unnamed;

import android.content.res.AssetFileDescriptor;
import android.graphics.RectF;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;

/**
 * 按键音：主题 INI 中按键段的 sound / longPressSound 指向主题目录中的声音文件，
 * 读入 SoundPool 后在按键时播放。
 */
public class KeyboardHelper {
    private static KeyboardHelper instance;

    private final SoundPool soundPool;
    private final HashMap<String, Integer> soundIds = new HashMap<String, Integer>();
    private RectF recordedKey;

    private KeyboardHelper() {
        soundPool = new SoundPool.Builder().setMaxStreams(2).setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build()).build();
    }

    public static synchronized KeyboardHelper getInstance() {
        if (instance == null) {
            instance = new KeyboardHelper();
        }
        return instance;
    }

    /** 读入主题目录中名为 name 的声音，已读过的不再读 */
    public synchronized void loadSound(String name) {
        if (name == null || soundIds.containsKey(name)) {
            return;
        }
        String dir = ThemeUtils.getThemeDir();
        try {
            AssetFileDescriptor fd = AppContextHolder.getContext().getAssets().openFd(dir == null ? name : dir + name);
            soundIds.put(name, soundPool.load(fd, 1));
        } catch (IOException e) {
            soundIds.put(name, null);
        }
    }

    /** 播放读入过的声音 name */
    public static void playSound(String name) {
        KeyboardHelper helper = getInstance();
        Integer id = name == null ? null : helper.soundIds.get(name);
        if (id != null) {
            helper.soundPool.play(id, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }

    /** 记下长按弹出的按键的位置 */
    public static void recordKey(RectF bounds) {
        getInstance().recordedKey = bounds;
    }
}
