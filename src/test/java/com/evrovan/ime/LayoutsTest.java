package com.evrovan.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.ime.xiaodianlao.R;
import com.sohu.inputmethod.voiceinput.view.VoiceTipsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The layouts hold the views that their screens look up, of the types the code casts them to, under parents whose
 * LayoutParams the code casts to, for the screens and popups that don't compile yet or whose other variant
 * ScreensTest doesn't reach; each layout is set or inflated the way its activity or popup does it.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private <T extends View> T find(View root, int id, Class<T> type) {
        View view = root.findViewById(id);
        if (!type.isInstance(view)) {
            throw new AssertionError(activity.getResources().getResourceEntryName(id) + " is " + view);
        }
        return type.cast(view);
    }

    @Test
    public void screensFindTheirViews() {
        // Round AboutActivity (ScreensTest runs it on a square screen)
        View root = activity.getWindow().getDecorView();
        activity.setContentView(R.layout.activity_about_round);
        RelativeLayout title = find(root, R.id.id_about_title, RelativeLayout.class);
        find(title, R.id.back_text_view_id, TextView.class);
        find(title, R.id.back_image_view_id, View.class);
        find(root, R.id.id_version_code, TextView.class);
    }

    @Test
    public void popupsAndPanelsFindTheirViews() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // CtaDialogPopup picks one of six by device
        for (int layout : new int[] {R.layout.cta_dialog, R.layout.cta_dialog_square, R.layout.cta_dialog_square_low_density,
                R.layout.cta_dialog_square_meizu, R.layout.cta_dialog_square_oppo, R.layout.cta_dialog_teemo}) {
            View dialog = inflater.inflate(layout, null);
            find(dialog, R.id.cta_dialog_message_text_view, TextView.class);
            find(dialog, R.id.cta_dialog_checkbox_warning_again, CheckBox.class);
            find(dialog, R.id.cta_negative_bt, Button.class);
            find(dialog, R.id.cta_possitive_bt, Button.class);
        }
        // ToastHelper: the square toast sets LinearLayout params on ll_toast and on its text
        View toast = inflater.inflate(R.layout.sogou_toast, null);
        find(toast, R.id.ll_toast, LinearLayout.class);
        assertTrue(find(toast, R.id.toast_tv_id, TextView.class).getLayoutParams() instanceof LinearLayout.LayoutParams);
        find(inflater.inflate(R.layout.sogou_toast_round, null), R.id.toast_tv_id, TextView.class);
        // GuidePopup
        find(inflater.inflate(R.layout.popup_window_guide, null), R.id.image_view_guide_dot, ImageView.class);
        find(inflater.inflate(R.layout.popup_window_guide_meizu, null), R.id.image_view_guide_dot, ImageView.class);
        // ExpressionPanel2: the grid's params are cast to RelativeLayout's
        GridView grid = find(inflater.inflate(R.layout.expression_view_emoji, null), R.id.expression_grid_view, GridView.class);
        assertTrue(grid.getLayoutParams() instanceof RelativeLayout.LayoutParams);
        // IMSMenuView inflates the list into itself, a LinearLayout
        LinearLayout menu = new LinearLayout(activity);
        find(inflater.inflate(R.layout.ims_menu_view_recycler, menu), R.id.recycler_menu_id, RecyclerView.class);
        // CharacterVoiceInputView: button, icon and tips all sit in RelativeLayouts
        for (int layout : new int[] {R.layout.voice_keyboard_layout, R.layout.round_voice_keyboard_layout}) {
            View voice = inflater.inflate(layout, null);
            RelativeLayout button = find(voice, R.id.voice_button, RelativeLayout.class);
            assertTrue(button.getLayoutParams() instanceof RelativeLayout.LayoutParams);
            assertTrue(find(voice, R.id.voice_button_icon, ImageView.class).getLayoutParams() instanceof RelativeLayout.LayoutParams);
            assertTrue(find(voice, R.id.voice_tip, VoiceTipsView.class).getLayoutParams() instanceof RelativeLayout.LayoutParams);
        }
    }
}
