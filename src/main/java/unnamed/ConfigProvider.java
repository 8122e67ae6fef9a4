/*
 * Abstract hook that builds the LayoutSpec ScreenScaler uses to pick resource configurations.
 */
package unnamed;

import android.content.Context;

public abstract class ConfigProvider {
    protected abstract LayoutSpec createConfig(Context context);
}
