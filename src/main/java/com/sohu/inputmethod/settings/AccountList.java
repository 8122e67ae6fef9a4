/*
 * Builds an account settings screen whose rows depend on the stored login state. When logged out,
 * it shows a register row. When logged in, it shows a logout row plus a disabled row with the
 * account name, and then updates the sync alarm from stored settings. The static call, get and set
 * methods expose private state and builders to code outside the class. Message 5 goes to the
 * handler when request 0 returns RESULT_OK, and onDestroy clears the screen and nulls every
 * preference field.
 */
package com.sohu.inputmethod.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.evrovan.ime.xiaodianlao.R;

import unnamed.AccountListHandler;
import unnamed.AccountSyncClickListener;
import unnamed.NoOpPreferenceClickListener;

@SuppressWarnings("deprecation")
public class AccountList extends SogouPreferenceActivity {
    /**
     * Added first to the screen in both login states.
     */
    private Preference hiddenPreference;
    private PreferenceScreen rootScreen;
    private Handler handler = new AccountListHandler(this);
    private Preference accountPreference;

    /**
     * Set only by addCurrentAccountSection and kept so removeCurrentAccountPreference can take the
     * same row off the screen; it is null before any add.
     */
    private Preference currentAccountPreference;

    public static Handler getHandler(AccountList list) {
        return list.handler;
    }

    public static Preference getHiddenPreference(AccountList list) {
        return list.hiddenPreference;
    }

    public static PreferenceScreen getRootScreen(AccountList list) {
        return list.rootScreen;
    }

    public static PreferenceScreen callRemoveCurrentAccountPreference(AccountList list, PreferenceScreen screen) {
        return list.removeCurrentAccountPreference(screen);
    }

    public static void callHideHiddenPreference(AccountList list, Preference preference) {
        list.hideHiddenPreference(preference);
    }

    public static void printLog(String log) {
        writeLog(log);
    }

    public static Preference getAccountPreference(AccountList list) {
        return list.accountPreference;
    }

    /**
     * Returns the screen it stores, so a caller can assign it and use it in one expression.
     */
    public static PreferenceScreen setRootScreen(AccountList list, PreferenceScreen screen) {
        list.rootScreen = screen;
        return screen;
    }

    public static void callSetupLogoutPreference(AccountList list, Preference preference) {
        list.setupLogoutPreference(preference);
    }

    public static PreferenceScreen callAddCurrentAccountSection(AccountList list, PreferenceScreen screen) {
        return list.addCurrentAccountSection(screen);
    }

    public static void callShowHiddenPreference(AccountList list, Preference preference) {
        list.showHiddenPreference(preference);
    }

    public static void callSetupRegisterPreference(AccountList list, Preference preference) {
        list.setupRegisterPreference(preference);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        writeLog("oncreate");
        try {
            // The built screen is kept in rootScreen as well as installed, and result 1 is set
            // only when both steps succeed without throwing.
            rootScreen = buildPreferenceScreen();
            setPreferenceScreen(rootScreen);
            setResult(1);
        } catch (Exception e) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        writeLog("onstart");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 returning RESULT_OK triggers message 5, and other results and
        // cancellations are ignored.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            handler.sendEmptyMessage(5);
        }
    }



    private static void writeLog(String log) {

    }

    private PreferenceScreen buildPreferenceScreen() {

        writeLog("create preference screen .............");
        PreferenceScreen localPreferenceScreen = getPreferenceManager().createPreferenceScreen(this);
        // One read of the login flag decides every branch below, so the rows stay consistent even
        // if the flag changes during the build.
        boolean loginState = SettingManager.getInstance(getApplicationContext()).isLoggedIn();
        hiddenPreference = new Preference(this);
        accountPreference = new Preference(this);

        if (!loginState) {
            showHiddenPreference(hiddenPreference);
            setupRegisterPreference(accountPreference);
        } else {
            hideHiddenPreference(hiddenPreference);
            setupLogoutPreference(accountPreference);
        }
        localPreferenceScreen.addPreference(hiddenPreference);

        localPreferenceScreen.addPreference(accountPreference);
        // The current-account row is added after the other two, so it appears last.
        if (loginState) {
            localPreferenceScreen = addCurrentAccountSection(localPreferenceScreen);
        }
        return localPreferenceScreen;
    }

    private PreferenceScreen removeCurrentAccountPreference(PreferenceScreen preferenceScreen) {
        // Without a prior addCurrentAccountSection the field is null, and the screen is returned
        // unchanged.
        if (currentAccountPreference != null) {
            preferenceScreen.removePreference(currentAccountPreference);
        }
        return preferenceScreen;
    }

    private PreferenceScreen addCurrentAccountSection(PreferenceScreen preferenceScreen) {
        currentAccountPreference = new Preference(this);
        currentAccountPreference.setTitle(R.string.title_current_account);

        String username = SettingManager.getInstance(getApplicationContext()).getAccountName();
        // A null name leaves the summary empty, and the row is disabled either way, so it only
        // displays.
        if (username != null) {
            currentAccountPreference.setSummary(username);
        }
        currentAccountPreference.setEnabled(false);
        preferenceScreen.addPreference(currentAccountPreference);

        // Refreshed only on the logged-in path, each time this section is added.
        updateSyncAlarm();
        return preferenceScreen;
    }

    private void updateSyncAlarm() {

        SettingManager settingManager = SettingManager.getInstance(getApplicationContext());
        boolean enable = settingManager.isAutoSyncEnabled();
        if (enable) {
            writeLog("setting  the sync time step");
            // Days are converted to hours; for example, an interval of 3 days gives a step of
            // 72.0.
            settingManager.setSyncTimeStep((double) (settingManager.getSyncIntervalDays() * 24));
            settingManager.setSyncAlarmEnabled(true);
        } else {
            writeLog("cancel sync alarm");
            // With auto sync disabled, any pending alarm is cancelled and the alarm is stored as
            // off.
            settingManager.cancelSyncAlarm();
            settingManager.setSyncAlarmEnabled(false);
        }
    }

    private void showHiddenPreference(Preference hiddenPreference) {
    }

    private void hideHiddenPreference(Preference hiddenPreference) {
    }

    private void setupLogoutPreference(Preference preference) {
        preference.setTitle(R.string.title_logout);

        preference.setOnPreferenceClickListener(new AccountSyncClickListener(this));

    }


    private void setupRegisterPreference(Preference preference) {
        accountPreference.setTitle(R.string.title_register);

        accountPreference.setOnPreferenceClickListener(new NoOpPreferenceClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // removeAll empties the installed screen before the fields are nulled, so the screen no
        // longer holds the rows.
        PreferenceScreen screen = getPreferenceScreen();
        if (screen != null) {
            screen.removeAll();
        }

        rootScreen = null;
        hiddenPreference = null;
        accountPreference = null;
        currentAccountPreference = null;
    }

}
