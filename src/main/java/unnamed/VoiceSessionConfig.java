/*
 * Plain mutable holder of voice session parameters with default values. It has no logic; callers
 * read and write the public fields directly.
 */
package unnamed;

/**
 * 语音会话参数
 */
public class VoiceSessionConfig {
    public int retryCount = 0;
    public boolean enabled = false;
    public int startDelay;
    public int endDelay;
    public int offsetCount = 0;

    public boolean vadEnabled = true;
    public int mode = 2;
    public int timeoutMillis = 60000;
    public int level = 0;
    public String label;

}
