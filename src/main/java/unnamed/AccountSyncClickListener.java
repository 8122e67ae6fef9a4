/*
 * Handles a click on its preference by sending message 4 to the settings handler, which runs the
 * sign-out path; returning true consumes the click.
 */
package unnamed;

import android.preference.Preference;

import com.sohu.inputmethod.settings.AccountList;

public class AccountSyncClickListener implements Preference.OnPreferenceClickListener {
    final AccountList accountList;

    public AccountSyncClickListener(AccountList settings) {
        accountList = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AccountList.getHandler(accountList).sendEmptyMessage(4);
        return true;
    }
}
