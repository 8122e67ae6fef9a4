/*
 * On click, picks the permission to request for a VoiceButton, looks up a message for it in the
 * button's context, and passes both to CommonUtil.startPermissionRequest. When nothing qualifies,
 * it calls onDismiss on the button's listener instead.
 */
package unnamed;

import android.view.View;

import com.evrovan.ime.xiaodianlao.R;
import com.evrovan.util.CommonUtil;
import com.sohu.inputmethod.voiceinput.view.VoiceButton;

public class PermissionClickListener implements View.OnClickListener{

    final VoiceButton voiceButton;

    public PermissionClickListener(VoiceButton button) {
        this.voiceButton = button;
    }

    @Override
    public void onClick(View view) {
        // Holds the index of the last filled slot, or -1 if none, so the number of entries is
        // index + 1.
        int index = -1;
        String[] permissions = new String[3];
        String[] name = new String[3];
        if (CommonUtil.getResourceIdByName("android.permission.RECORD_AUDIO") != 0) {
            index = 0;
            permissions[0] = "android.permission.RECORD_AUDIO";
            name[0] = VoiceButton.getButtonContext(this.voiceButton).getString(R.string.voice_granted_fail);
        }
        // INTERNET is considered only while index is still -1, so at most one permission is ever
        // requested, even though the arrays hold 3.
        if (index == -1 && CommonUtil.isOptionK() && AppPrefs.isNetworkEnabled()) {
            if (CommonUtil.getResourceIdByName("android.permission.INTERNET") != 0) {
                int index2 = index + 1;
                permissions[index2] = "android.permission.INTERNET";
                name[index2] = VoiceButton.getButtonContext(this.voiceButton).getString(R.string.mobile_network_granted_fail);
                index = index2;
            }
        }
        // With nothing to request, it notifies the listener if one is set and otherwise does
        // nothing.
        if (index < 0) {
            if (VoiceButton.getVoiceButtonListener(this.voiceButton) != null) {
                VoiceButton.getVoiceButtonListener(this.voiceButton).onDismiss();
                return;
            }
            return;
        }
        // Trims both arrays to the filled part; with index 0 each copy has length 1.
        String[] requestPermissions = new String[(index + 1)];
        System.arraycopy(permissions, 0, requestPermissions, 0, requestPermissions.length);
        String[] requestMessages = new String[(index + 1)];
        System.arraycopy(name, 0, requestMessages, 0, requestMessages.length);
        CommonUtil.startPermissionRequest(VoiceButton.getButtonContext(this.voiceButton), requestPermissions, requestMessages);
    }
}
