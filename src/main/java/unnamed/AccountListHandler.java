/*
 * Updates the account settings screen and the stored account settings in response to handler
 * messages. Message 5 rebuilds the screen in its signed-in form and asks SettingManager to sync
 * the account. Messages 4 and 6 restore the signed-out form, clear the stored account and turn
 * account sync off. Every screen change goes through static helpers on AccountList that read or
 * replace its root screen, hidden preference and account preference, so the handler keeps no state
 * except that activity.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evrovan.ime.xiaodianlao.R;
import com.sohu.inputmethod.settings.AccountList;
import com.sohu.inputmethod.settings.SettingManager;

public class AccountListHandler extends Handler {
    /**
     * The settings activity that every message acts on; it is set once in the constructor.
     */
    final AccountList accountList;

    public AccountListHandler(AccountList settings) {
        accountList = settings;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value matches no case and is ignored.
        switch (msg.what) {
            case 5:
                AccountList.printLog("add a account info");
                AccountList.callRemoveCurrentAccountPreference(accountList, AccountList.getRootScreen(accountList));
                AccountList.callHideHiddenPreference(accountList, AccountList.getHiddenPreference(accountList));
                AccountList.callSetupLogoutPreference(accountList, AccountList.getAccountPreference(accountList));
                AccountList.setRootScreen(accountList, AccountList.callAddCurrentAccountSection(accountList, AccountList.getRootScreen(accountList)));
                accountList.setPreferenceScreen(AccountList.getRootScreen(accountList));
                SettingManager.getInstance(accountList.getApplicationContext()).syncAccount();
                break;
            case 4:
            // Messages 4 and 6 share one path, and 4 is also what AccountSyncClickListener sends.
            case 6:
                AccountList.printLog("remove account info");
                AccountList.callShowHiddenPreference(accountList, AccountList.getHiddenPreference(accountList));
                AccountList.callSetupRegisterPreference(accountList, AccountList.getAccountPreference(accountList));
                AccountList.callRemoveCurrentAccountPreference(accountList, AccountList.getRootScreen(accountList));
                accountList.setPreferenceScreen(AccountList.getRootScreen(accountList));

                // Each call fetches the settings singleton again. In order, the calls clear the
                // account, remove the dictionary sync key, turn account sync off, and drop the
                // last-upload and download-URL keys.
                SettingManager.getInstance(accountList.getApplicationContext()).clearAccount();
                SettingManager.getInstance(accountList.getApplicationContext()).removeKey(R.string.pref_sync_dict);
                SettingManager.getInstance(accountList.getApplicationContext()).setAccountSync(false);
                SettingManager.getInstance(accountList.getApplicationContext()).removeKey(R.string.pref_user_dict_last_upload);
                SettingManager.getInstance(accountList.getApplicationContext()).removeKey(R.string.pref_dict_download_url);
                break;
        }
    }
}
