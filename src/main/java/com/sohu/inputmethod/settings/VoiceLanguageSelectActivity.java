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
import unnamed.VoiceLanguageFinishListener;

/**
 * 语音识别语言：普通话、英语、粤语单选，选中即保存为 SettingManager 的 speechAreaIndex 并返回语音设置页
 */
public class VoiceLanguageSelectActivity extends Activity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Dimens.roundScreen) {
            setContentView(R.layout.activity_voice_select_round);
        } else {
            setContentView(R.layout.activity_voice_select);
        }

        RelativeLayout titleLayout = findViewById(R.id.id_title_layout);
        ((TextView) titleLayout.findViewById(R.id.back_text_view_id)).setText(R.string.base_voice_language_settings);
        titleLayout.setOnClickListener(new VoiceLanguageFinishListener(this));
        if (Dimens.roundScreen) {
            titleLayout.findViewById(R.id.back_image_view_id).setVisibility(View.GONE);
        }

        ListView list = findViewById(R.id.id_voice_select_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.voiceinput_speecharea_list)));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setItemChecked(SettingManager.getInstance(getApplicationContext()).getSpeechAreaIndex(), true);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SettingManager.getInstance(getApplicationContext()).setSpeechAreaIndex(position);
        finish();
    }
}
