package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovan.ime.xiaodianlao.R;
import com.evrovan.inputview.SogouInputView;
import com.evrovan.view.ImeBackView;
import com.sohu.inputmethod.privacy.PrivacyActivity;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.ime.IMEKeyboardRecyclerView;
import com.sohu.inputmethod.ui.BottomFunctionViewLayout;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** What the input method shows besides the keyboard: the quick-reply menu, the network-consent dialog, the back view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w180dp-h180dp-round-xhdpi")
public class InputMethodPanelsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ImeSession ime;

    @Before
    public void start() {
        ime = new ImeSession();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void quickReplyFromTheMenuIsCommitted() {
        // the function bar's middle key pulled up out of its rectangle turns the pager to the menu
        BottomFunctionViewLayout bar = null;
        SogouInputView input = SogouInputView.getInstance();
        for (int i = 0; i < input.getChildCount(); i++) {
            if (input.getChildAt(i) instanceof BottomFunctionViewLayout) {
                bar = (BottomFunctionViewLayout) input.getChildAt(i);
            }
        }
        Rect key = ReflectionHelpers.getField(bar, "textRect");
        ime.drag(bar, key.centerX(), key.centerY(), key.centerX(), -20);
        IMEKeyboardRecyclerView pager = ImeViewManager.getInstance().getKeyboardRecyclerView();
        LinearLayoutManager pages = (LinearLayoutManager) pager.getLayoutManager();
        assertEquals(1, pages.findFirstVisibleItemPosition());

        String reply = app.getResources().getStringArray(R.array.short_message_list)[0];
        View item = find(ImeViewManager.getInstance().getSwitchView(), reply);
        ime.touch(item, item.getWidth() / 2f, item.getHeight() / 2f);
        assertEquals(reply, ime.text());
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals(0, pages.findFirstVisibleItemPosition());
    }

    private View showConsentDialog() {
        IMEKeyboardRecyclerView.getMessageHandler(ImeViewManager.getInstance().getKeyboardRecyclerView()).sendEmptyMessage(101);
        ImeSession.idle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void networkConsentButtonsRecordTheChoice() {
        SettingManager settings = SettingManager.getInstance(app);
        assertTrue(settings.isCtaExpired());
        showConsentDialog().findViewById(R.id.cta_negative_bt).performClick();
        assertFalse(settings.isCtaExpired());
        assertFalse(settings.isCtaAccepted());

        showConsentDialog().findViewById(R.id.cta_possitive_bt).performClick();
        assertTrue(settings.isCtaAccepted());
        // consent given before the privacy policy was accepted: the privacy page opens
        assertEquals(PrivacyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    @Test
    public void backViewReturnsToTheInputTypeItWasGiven() {
        // the channel flag (option D) that puts it on the input view is off in this build, so it is made here
        ImeBackView back = new ImeBackView(ime.ime);
        back.setBackableImeType(1);
        ime.touch(back, 1, 1);
        assertEquals(1, InputModeHelper.getInputMode());
    }
}
