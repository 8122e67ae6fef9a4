/*
 * Holds the single VoiceInputPrefs, created lazily and thread-safely when this class is first
 * initialized.
 */
package unnamed;

// 单例持有类
class VoiceInputPrefsHolder {
    static final VoiceInputPrefs instance = new VoiceInputPrefs();
}
