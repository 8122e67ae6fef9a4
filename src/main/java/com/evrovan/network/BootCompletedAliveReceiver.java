package com.evrovan.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AliveDeclarer;

public class BootCompletedAliveReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AliveDeclarer.declare(context);
    }
}
