/*
 * Reacts to the keyboard pager settling on pages 0 to 2. Page 0 calls exitIme. Page 1 prepares the
 * view for the current input mode. Page 2 shows the switch view, and the first time only it
 * schedules a return to page 1. Timing goes through the pager's gesture handler, where message 100
 * moves to page 1 and message 101 shows a tip popup. Pages 0 and 1 therefore cancel any pending
 * 100.
 */
package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.evrovan.view.ExtractEditLayout;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.IMEKeyboardViewPager;

public class KeyboardPageChangeListener implements OnPageChangeListener {
    final IMEKeyboardViewPager pager;

    public KeyboardPageChangeListener(IMEKeyboardViewPager viewPager) {
        pager = viewPager;
    }

    @Override
    public void onPageScrolled(int position, float percent, int offPixels) {

    }

    @Override
    public void onPageSelected(int page) {
        switch (page) {
            case 0:
                InputModeHelper.exitIme();
                // The gesture handler may not exist yet, so it is null-checked before a pending
                // return is cancelled.
                if (IMEKeyboardViewPager.getGestureHelper(pager) != null)
                    IMEKeyboardViewPager.getGestureHelper(pager).removeMessages(100);
                break;
            case 1:
                ImeViewManager manager = ImeViewManager.getInstance();
                int inputMode = InputModeHelper.getInputMode();

                // In mode 5 the theme colours are applied again and the dialog window is shown. In
                // mode 6 the voice view is hidden and any pending tip popup is cancelled.
                if (InputModeHelper.isMode5(inputMode)) {
                    ExtractEditLayout.applyThemeColors(inputMode);
                    manager.showDialogWindow();
                } else if (InputModeHelper.isMode6(inputMode)) {
                    ImeViewManager.getInstance().getVoiceInputView().setVisibility(View.INVISIBLE);
                    IMEKeyboardViewPager.getGestureHelper(pager).removeMessages(101);
                }

                if (IMEKeyboardViewPager.getGestureHelper(pager) != null)
                    IMEKeyboardViewPager.getGestureHelper(pager).removeMessages(100);
                break;
            case 2:
                // This reuses the inputMode declared under case 1, because all cases of a switch
                // share one scope.
                inputMode = InputModeHelper.getInputMode();
                if (InputModeHelper.isMode6(inputMode)) {
                    // In mode 6 the voice view is made visible here, the reverse of what page 1
                    // does.
                    ImeViewManager.getInstance().getVoiceInputView().setVisibility(View.VISIBLE);
                }
                ImeViewManager.getInstance().getSwitchView();
                SettingManager settingManager = SettingManager.getInstance(pager.getContext());
                // The flag is saved before the message is queued, so the automatic return to page
                // 1 runs only while the stored flag is still unset.
                if (!settingManager.isTipShown()) {
                    settingManager.setTipShown(true);
                    // Return to the middle page after a short delay the first time.
                    IMEKeyboardViewPager.getGestureHelper(pager).sendEmptyMessageDelayed(100, 3000L);
                }
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
