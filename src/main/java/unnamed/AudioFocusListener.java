/*
 * Relays system audio focus changes to the shared presenter, which gives up its own focus only
 * when the loss is permanent.
 */
package unnamed;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final BaseVoicePresenter controller;

    AudioFocusListener(BaseVoicePresenter controller) {
        this.controller = controller;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Transient losses and focus gains fall to default and change nothing.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                controller.releaseAudioFocus();
                break;
            default:
                break;
        }
    }
}
