package com.evrovan.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import com.evrovan.ime.xiaodianlao.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import unnamed.SymbolCategoryParser;

/**
 * The xml, strings and assets that ship with the program, read the way the code reads them (the emoji xml and its
 * icons through the emoji panel: unnamed.PanelsJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ShippedDataTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    @Test
    public void symbolCategoriesComeInTabOrderWithTheirSymbols() {
        SymbolCategoryParser parser = new SymbolCategoryParser();
        assertTrue(parser.parse(res.getXml(R.xml.sogou_symbols_wear), false));
        assertEquals(List.of("数字", "符号", "abc", "ABC"), parser.getCategoryNames());
        List<CharSequence> digits = parser.getSymbols("数字");
        assertEquals("1", digits.get(0));
        assertTrue(digits.contains("+*#"));
        assertTrue(parser.getSymbols("符号").containsAll(List.of("，", "@", "#", "?", "'", "\"")));
        assertEquals(26, parser.getSymbols("abc").size());
        assertEquals("Z", parser.getSymbols("ABC").get(25));
    }

    @Test
    public void valuesTheCodeComputesWith() throws Exception {
        // PrivacyTextProvider links [94,100) to the user agreement and [101,107) to the privacy policy
        String privacy = res.getString(R.string.oppo_privacy_title_content);
        assertEquals("《用户协议》", privacy.substring(94, 100));
        assertEquals("《隐私政策》", privacy.substring(101, 107));
        assertEquals("版本号：2.0", String.format(res.getString(R.string.oppo_about_version), "2.0"));
        // ScreenScaler divides by the design canvas
        assertTrue(res.getDimensionPixelSize(R.dimen.watch_ui_design_width) > 0);
        assertTrue(res.getDimensionPixelSize(R.dimen.watch_ui_design_height) > 0);
        // GlowAnimator and the emoji tabs decode these as bitmaps
        assertNotNull(BitmapFactory.decodeResource(res, R.drawable.bifeng));
        assertNotNull(BitmapFactory.decodeResource(res, R.drawable.emoji_7_n));
        assertTrue(res.getDrawable(R.drawable.ime_back, null).getIntrinsicHeight() > 0);
        for (String font : new String[] {"arial.ttf", "DROIDSANSFALLBACK.ttf", "Roboto-Regular.ttf"}) {
            assertNotNull(Typeface.createFromAsset(context.getAssets(), "default_theme/320/res/" + font));
        }
        // the accessibility service reads window content
        int config = context.getPackageManager().getServiceInfo(new ComponentName(context,
                "com.evrovan.accessibility.SogouAccessibilityService"), PackageManager.GET_META_DATA)
                .metaData.getInt("android.accessibilityservice");
        XmlResourceParser xml = res.getXml(config);
        while (xml.next() != XmlPullParser.START_TAG) { }
        assertTrue(xml.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "canRetrieveWindowContent", false));
    }
}
