package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each new Application (a new process start) takes the holder over; the same one initializing twice is an error. */
@RunWith(RobolectricTestRunner.class)
public class AppContextHolderTest {

    @Test
    public void newApplicationTakesOverSameOneTwiceThrows() {
        Application earlier = new Application();
        AppContextHolder.init(earlier);
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        assertSame(app, AppContextHolder.getContext());
        try {
            AppContextHolder.init(app);
            fail("a second init by the same application must throw");
        } catch (RuntimeException expected) {
            assertSame(app, AppContextHolder.getContext());
        }
    }
}
