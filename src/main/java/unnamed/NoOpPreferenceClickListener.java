/*
 * Consumes a preference click and does nothing else; returning true marks the click as handled.
 */
package unnamed;

import android.preference.Preference;

import com.sohu.inputmethod.settings.AccountList;

public class NoOpPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final AccountList accountList;

    public NoOpPreferenceClickListener(AccountList settings) {
        accountList = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return true;
    }
}
