package com.evrovan.ime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.accessibility.SogouAccessibilityService;
import com.evrovan.ime.xiaodianlao.R;
import com.evrovan.util.CommonUtil;
import com.evrovan.view.RequestPermissionActivity;
import com.sohu.inputmethod.privacy.HtmlActivity;
import com.sohu.inputmethod.privacy.PrivacyActivity;
import com.sohu.inputmethod.settings.AboutActivity;
import com.sohu.inputmethod.settings.AccountList;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.SogouIMELauncher;
import com.sohu.inputmethod.sogou.SogouImeWearAbout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import unnamed.Dimens;
import unnamed.QrCodeGenerator;

/** The screens outside the keyboard, started as Android starts them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final InputMethodInfo ime = new InputMethodInfo(app.getPackageName(),
            "com.sohu.inputmethod.sogou.SogouIME", "搜狗输入法", null);

    private void enableIme() {
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(Collections.singletonList(ime));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherGuidesToTheSettingsAndComesBackOnceEnabled() {
        SogouIMELauncher launcher = Robolectric.buildActivity(SogouIMELauncher.class).setup().get();
        assertEquals(app.getString(R.string.guide_check_sogou), text(launcher.getWindow().getDecorView(), R.id.launcher_textView));

        launcher.findViewById(R.id.launcher_textView).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
        idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(launcher).getNextStartedActivity());
        enableIme();
        idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(SogouIMELauncher.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launcherOffersThePickerThenShowsTheVersion() {
        enableIme();
        SogouIMELauncher launcher = Robolectric.buildActivity(SogouIMELauncher.class).setup().get();
        View root = launcher.getWindow().getDecorView();
        assertEquals("设置为默认输入法", text(root, R.id.launcher_textView));

        launcher.findViewById(R.id.launcher_textView).performClick();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime.getId());
        idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, root.findViewById(R.id.ime_activate_layout).getVisibility());
        assertEquals("V1.0.0", text(root, R.id.sogouinput_version_name));
    }

    @Test
    public void aboutScreensShowTheVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(app.getString(R.string.oppo_about_version, "1.0.0"), text(about.getWindow().getDecorView(), R.id.id_version_code));
        about.findViewById(R.id.id_about_title).performClick();
        assertTrue(about.isFinishing());

        SogouImeWearAbout wear = Robolectric.buildActivity(SogouImeWearAbout.class).setup().get();
        assertEquals("V1.0.0", text(wear.getWindow().getDecorView(), R.id.sogouinput_version));
    }

    private Dialog openPrivacyDialog() {
        ActivityController<PrivacyActivity> controller = Robolectric.buildActivity(PrivacyActivity.class).setup();
        controller.windowFocusChanged(true);
        shadowMainLooper().idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void privacyLinkOpensThePageQrCode() throws InterruptedException {
        TextView content = openPrivacyDialog().findViewById(R.id.privacy_dialog_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());

        links[1].onClick(content);
        Intent intent = shadowOf(app).getNextStartedActivity();
        HtmlActivity html = Robolectric.buildActivity(HtmlActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.base_privacy_statement_title), text(html.findViewById(R.id.tv_privacy_title), R.id.back_text_view_id));
        ImageView qr = html.findViewById(R.id.iv_qr_code);
        for (int i = 0; i < 100 && qr.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowMainLooper().idle();
        }
        Bitmap page = QrCodeGenerator.generate("https://policy.example/rule/preview/6e420ad3-35b9-4d9e-92d9-470d6651417e", 210, 210, 20f);
        assertTrue(page.sameAs(((BitmapDrawable) qr.getDrawable()).getBitmap()));
    }

    @Test
    @Config(qualifiers = "w180dp-h180dp-round-xhdpi")
    public void roundPolicyPageFitsTheScreen() {
        // Dimens holds the screen the process started on (the first test's): it is computed again for this one's
        ReflectionHelpers.callStaticMethod(Dimens.class, "init",
                ClassParameter.from(DisplayMetrics.class, Resources.getSystem().getDisplayMetrics()),
                ClassParameter.from(Configuration.class, Resources.getSystem().getConfiguration()));
        HtmlActivity html = Robolectric.buildActivity(HtmlActivity.class).setup().get();
        int[] at = new int[2];
        for (int id : new int[] {R.id.back_text_view_id, R.id.iv_qr_code, R.id.tv_qr_descrip}) {
            View view = html.findViewById(id);
            view.getLocationInWindow(at);
            assertTrue(view.getHeight() > 0);
            for (int x : new int[] {at[0], at[0] + view.getWidth()}) {
                for (int y : new int[] {at[1], at[1] + view.getHeight()}) {
                    assertTrue(Math.hypot(x - 180, y - 180) <= 180);
                }
            }
        }
    }

    @Test
    public void privacyAgreeRecordsConsentAndQuitDoesNot() {
        openPrivacyDialog().findViewById(R.id.privacy_dialog_negative).performClick();
        assertFalse(SettingManager.getInstance(app).isPrivacyAccepted());
        openPrivacyDialog().findViewById(R.id.privacy_dialog_positive).performClick();
        assertTrue(SettingManager.getInstance(app).isPrivacyAccepted());
    }

    @Test
    public void accountListShowsTheAccountAndLogsOut() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_account_name", "wear@example.com").commit();
        AccountList list = Robolectric.buildActivity(AccountList.class).setup().get();
        PreferenceScreen screen = list.getPreferenceScreen();
        assertEquals(3, screen.getPreferenceCount());
        assertEquals(app.getString(R.string.title_logout), screen.getPreference(1).getTitle());
        assertEquals(app.getString(R.string.title_current_account), screen.getPreference(2).getTitle());
        assertEquals("wear@example.com", screen.getPreference(2).getSummary());

        shadowOf(list.getListView()).clickFirstItemContainingText(app.getString(R.string.title_logout));
        shadowMainLooper().idle();
        assertEquals(2, screen.getPreferenceCount());
        assertEquals(app.getString(R.string.title_register), screen.getPreference(1).getTitle());
        assertFalse(SettingManager.getInstance(app).isLoggedIn());
    }

    @Test
    public void accessibilityServiceLogsTheEditorNodes() {
        SogouAccessibilityService service = Robolectric.setupService(SogouAccessibilityService.class);
        List<String> texts = Arrays.asList("收件人", "晚上见");
        shadowOf(service).setRootInActiveWindow(new AccessibilityNodeInfo() {
            @Override
            public int getChildCount() {
                return texts.size();
            }

            @Override
            public AccessibilityNodeInfo getChild(int index) {
                return new AccessibilityNodeInfo() {
                    @Override
                    public CharSequence getText() {
                        return texts.get(index);
                    }
                };
            }
        });
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        event.setPackageName("com.evrovan.editor");
        service.onAccessibilityEvent(event);
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SogouAccessibilityService")) {
            assertEquals(Log.DEBUG, item.type);
            logged.add(item.msg);
        }
        assertEquals(texts, logged);
    }

    @Test
    public void permissionActivityRequestsAndReportsTheDenial() {
        String[] permissions = {Manifest.permission.RECORD_AUDIO};
        String hint = app.getString(R.string.voice_granted_fail);
        CommonUtil.startPermissionRequest(app, permissions, new String[] {hint});
        RequestPermissionActivity activity = Robolectric.buildActivity(RequestPermissionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowMainLooper().idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(permissions, request.requestedPermissions);

        activity.onRequestPermissionsResult(request.requestCode, permissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(hint, ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
