/*
 * Builds the voice settings screen, which has a language row and an offline-mode row. onCreate
 * picks a layout from the round-screen flag, labels both rows and gives each its own click
 * listener. It also shows the offline row only when a fixed model file exists on the system
 * partition: with the file, a mode that was never stored defaults to 1, and without it the mode is
 * forced to 0. Each onResume re-reads the stored language index and offline mode from
 * SettingManager and rewrites both summaries, so choices made from the rows show up on return.
 */
package com.sohu.inputmethod.settings;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.ime.xiaodianlao.R;

import java.io.File;

import unnamed.Dimens;
import unnamed.VoiceLanguageOpenListener;
import unnamed.VoiceOfflineOpenListener;

public class VoiceSettingActivity extends Activity implements View.OnClickListener {
    
    /**
     * The row layouts are kept as fields because onResume rewrites their summary text after
     * onCreate.
     */
    private RelativeLayout languageLayout;
    private RelativeLayout titleLayout;
    private RelativeLayout offlineSwitchLayout;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Both layouts must define the same view ids, because the lookups below cast and use the
        // results with no null checks.
        if(Dimens.roundScreen){
            setContentView(R.layout.activity_voice_settings_round );
        }else {
            setContentView(R.layout.activity_voice_settings );
        }

        
        titleLayout = findViewById(R.id.id_title_layout);
        ((TextView) titleLayout.findViewById( R.id.back_text_view_id ) ).setText(R.string.base_voice_settings);
        // The whole title bar is clickable, and onClick finishes the activity for it.
        titleLayout.setOnClickListener( this );
        if(Dimens.roundScreen) {
            // On round screens only the back arrow is hidden, while the title text still closes
            // the screen.
            titleLayout.findViewById(R.id.back_image_view_id).setVisibility(View.GONE);
        }


        languageLayout = findViewById(R.id.id_voice_languange_select);
        offlineSwitchLayout = findViewById(R.id.id_voice_offline_switch);


        ((TextView) languageLayout.findViewById( R.id.item_settings_main_tv ) )
                .setText( R.string.base_voice_language_settings );

        ((TextView) offlineSwitchLayout.findViewById( R.id.item_settings_main_tv ) )
                .setText( R.string.base_voice_offline_settings );

        languageLayout.setOnClickListener( new VoiceLanguageOpenListener( this ) );
        offlineSwitchLayout.setOnClickListener( new VoiceOfflineOpenListener( this ) );


        // The file is checked only in onCreate, so a model file that appears later is not noticed
        // until the activity is created again.
        if (new File("/system/priv-app/SogouInput/model_20201012.awb").exists()) {
            offlineSwitchLayout.setVisibility(View.VISIBLE);
            // The contains check keeps a value the user already chose, such as 0 or 2, and applies
            // the default of 1 only when nothing is stored.
            if (!PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).contains(SettingManager.KEY_VOICE_OFFLINE_MODE)) {
                SettingManager.getInstance(getApplicationContext()).setVoiceOfflineMode(1);
            }
        }else {
            offlineSwitchLayout.setVisibility(View.GONE);
            // Without the model file, each onCreate overwrites any stored mode with 0, so the
            // hidden row can never leave offline mode on.
            SettingManager.getInstance(getApplicationContext()).setVoiceOfflineMode(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate picks up values changed by the listeners'
        // screens when the user returns.
        refreshLanguageSummary();
        refreshOfflineSummary();
    }

    private void refreshOfflineSummary() {
        int mode = SettingManager.getInstance( getApplicationContext() ).getVoiceOfflineMode();
        String summary = "";
        // Modes map 0 to closed, 1 to always and 2 to poor network; any other value leaves the
        // summary empty, which clears the row's text.
        switch( mode ) {
            case 0:
                summary = getString( R.string.oppo_voice_offline_close);
                break;
            case 1:
                summary = getString( R.string.oppo_voice_offline_always);
                break;
            case 2:
                summary = getString(R.string.oppo_voice_offline_network_poor);
            break;
            default:
                break;
        }
        TextView tv = ( TextView ) offlineSwitchLayout.findViewById( R.id.item_settings_summary_tv );
        tv.setText( summary );
    }

    private void refreshLanguageSummary() {
        // For example, a stored index of 1 shows the English label, and an index outside 0 to 2
        // shows an empty summary.
        int language = SettingManager.getInstance( getApplicationContext() ).getSpeechAreaIndex();
        String summary = "";
        switch( language ) {
            case 0:
                summary = getString( R.string.voice_input_language_putonghua );
                break;
            case 1:
                summary = getString( R.string.voice_input_language_english );
                break;
            case 2:
                summary = getString( R.string.voice_input_language_yueyu );
                break;
            default:
                break;
        }
        TextView tv = ( TextView ) languageLayout.findViewById( R.id.item_settings_summary_tv );
        tv.setText( summary );
    }

    @Override
    public void onClick( View view ) {
        // Only the title bar registers this activity as its listener, so no other id reaches this
        // check.
        if( view.getId() == R.id.id_title_layout )
            finish();
    }
}
