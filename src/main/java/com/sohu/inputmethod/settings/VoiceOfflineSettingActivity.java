package com.sohu.inputmethod.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.ime.xiaodianlao.R;

import unnamed.Dimens;
import unnamed.VoiceOfflineFinishListener;

/**
 * 离线语音：关闭(0)、始终使用离线识别(1)、网络不佳时使用(2) 单选，选中即保存为 SettingManager 的 voiceOfflineMode
 * 并返回语音设置页（与语音设置页的摘要一一对应）
 */
public class VoiceOfflineSettingActivity extends Activity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Dimens.roundScreen) {
            setContentView(R.layout.activity_voice_select_round);
        } else {
            setContentView(R.layout.activity_voice_select);
        }

        RelativeLayout titleLayout = findViewById(R.id.id_title_layout);
        ((TextView) titleLayout.findViewById(R.id.back_text_view_id)).setText(R.string.base_voice_offline_settings);
        titleLayout.setOnClickListener(new VoiceOfflineFinishListener(this));
        if (Dimens.roundScreen) {
            titleLayout.findViewById(R.id.back_image_view_id).setVisibility(View.GONE);
        }

        String[] modes = {getString(R.string.oppo_voice_offline_close), getString(R.string.oppo_voice_offline_always),
                getString(R.string.oppo_voice_offline_network_poor)};
        ListView list = findViewById(R.id.id_voice_select_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, modes));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setItemChecked(SettingManager.getInstance(getApplicationContext()).getVoiceOfflineMode(), true);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SettingManager.getInstance(getApplicationContext()).setVoiceOfflineMode(position);
        finish();
    }
}
