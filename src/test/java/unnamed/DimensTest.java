package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Dimens follows the display it is computed from, and picks the ratio set that suits the screen's shape. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w200dp-h240dp-round-xhdpi")
public class DimensTest {

    @Test
    public void metricsAndRatioSetFollowTheDisplay() {
        Dimens.init(Resources.getSystem().getDisplayMetrics(), Resources.getSystem().getConfiguration());
        assertEquals(400, Dimens.screenWidth);
        assertEquals(480, Dimens.screenHeight);
        assertEquals(2.0f, Dimens.baseDensity, 0f);
        assertTrue(Dimens.isRoundScreen);
        assertFalse(Dimens.isWideScreen);
        // a tall screen takes LayoutConstantsAlt, whose values scale with the screen width
        assertTrue(Dimens.dimens2 instanceof LayoutConstantsAlt);
        assertEquals(0.1542f, Dimens2.layoutConstant33, 0f);
        assertEquals(400 * 0.00498f, Dimens2.layoutConstant46, 1e-4f);

        DisplayMetrics square = new DisplayMetrics();
        square.widthPixels = square.heightPixels = 320;
        square.density = 1.0f;
        Dimens.init(square, new Configuration());
        assertEquals(320, Dimens.screenWidth);
        assertFalse(Dimens.isRoundScreen);
        assertTrue(Dimens.dimens2 instanceof LayoutConstantsDefault);
        assertEquals(0.1322f, Dimens2.layoutConstant33, 0f);
        assertEquals(320 * 0.1454f, Dimens2.layoutConstant46, 1e-4f);

        // each switch applies its set again
        Dimens.init(Resources.getSystem().getDisplayMetrics(), Resources.getSystem().getConfiguration());
        assertEquals(0.1542f, Dimens2.layoutConstant33, 0f);
    }
}
