package com.evrovan.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.evrovan.util.CommonUtil;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.SogouIME;

import unnamed.AliveDeclarer;
import unnamed.AppPrefs;

public class DeclareAliveReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
        } else if (CommonUtil.isOptionK()
            && AppPrefs.getState() == 0
            && CommonUtil.getResourceIdByName("android.permission.INTERNET") != 0) {
            // do nothing
        }else if (CommonUtil.isOptionJ() && !SogouIME.isInputActive) {
           // do nothing
        }else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                long now = System.currentTimeMillis();
                long lastTime = SettingManager.getInstance(context).getLastNetworkDeclareTime();
                // declare at most once every 30 minutes
                if (now - lastTime >= 30 * 60 * 1000) {
                    AliveDeclarer.declare(context);
                    SettingManager.getInstance(context).setLastNetworkDeclareTime(now);
                }
            }
        } else if (action.equals("ACTION_DECLARE_ALIVE")) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    // declare only if the last declaration is more than one day ago
                    if (System.currentTimeMillis() - SettingManager.getInstance(context).getLastDeclareTime() > 24 * 3600 * 1000) {
                        AliveDeclarer.declare(context);
                    }
                }
            }
        }
    }
}
