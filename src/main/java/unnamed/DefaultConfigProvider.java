/*
 * Supplies a portrait LayoutSpec whose width and height size classes are both 5 on a wide layout
 * and both 4 otherwise.
 */
package unnamed;

import android.content.Context;

public class DefaultConfigProvider extends ConfigProvider {

    @Override protected LayoutSpec createConfig(Context context) {
        LayoutSpec config = new LayoutSpec();
        config.widthSizeClass = Dimens.isWideLayout ? 5 : 4;
        config.landscape = false;
        config.heightSizeClass = !Dimens.isWideLayout ? 4 : 5;
        return config;
    }
}
