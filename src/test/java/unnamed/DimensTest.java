package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Dimens picks the ratio set that suits the screen's shape. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w200dp-h240dp-round-xhdpi")
public class DimensTest {

    @Test
    public void aTallScreenTakesTheAlternativeRatioSet() {
        Dimens.init(Resources.getSystem().getDisplayMetrics(), Resources.getSystem().getConfiguration());
        assertTrue(Dimens.dimens2 instanceof LayoutConstantsAlt);
        assertEquals(0.1542f, Dimens2.layoutConstant33, 0f);

        DisplayMetrics square = new DisplayMetrics();
        square.widthPixels = square.heightPixels = 320;
        square.density = 1.0f;
        Dimens.init(square, new Configuration());
        assertTrue(Dimens.dimens2 instanceof LayoutConstantsDefault);
        assertEquals(0.1322f, Dimens2.layoutConstant33, 0f);
    }
}
