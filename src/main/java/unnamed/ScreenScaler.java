/*
 * Scales dimension resources from a design size to the real screen. The constructor fills screen
 * metrics from Dimens, and setConfigProvider then reads the design width and height from resources
 * resolved under configurations built from the provider's LayoutSpec. scaleDimensionFor loads a
 * resource under the width configuration and passes it through the DimensionConverter.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.evrovan.ime.xiaodianlao.R;

public class ScreenScaler {

  private final Context context;
  private final DimensionConverter converter;

  private ConfigProvider configProvider;
  private LayoutSpec layoutSpec;
  private Resources resources;

  public ScreenScaler(Context context) {
    this.context = context;
    configProvider = new DefaultConfigProvider();
    DesignMetrics metrics = createMetrics();
    converter = new DimensionConverter(metrics);
    setConfigProvider(configProvider);
  }

  private DesignMetrics createMetrics() {
    DesignMetrics metrics = new DesignMetrics();
    metrics.screenMinimum = Math.min(Dimens.screenWidth, Dimens.screenHeight);
    metrics.screenWidth = Dimens.screenWidth;
    metrics.screenHeight = Dimens.screenHeight;

    // The density scale stays 1, so type-4 scaling returns the resource value unchanged.
    metrics.densityScale = 1f;
    return metrics;
  }
  public void setConfigProvider(ConfigProvider configProvider) {
    this.configProvider = configProvider;
    DesignMetrics metrics = converter.getMetrics();
    layoutSpec = configProvider.createConfig(context);
    // Design width and height can come from different configurations, because width uses
    // widthSizeClass and height uses heightSizeClass; the resources kept here come from the width
    // class and also serve scaleDimensionFor.
    resources = createResources(layoutSpec.landscape, layoutSpec.widthSizeClass);
    metrics.designWidth = resources.getDimensionPixelSize(R.dimen.watch_ui_design_width);
    metrics.designHeight = createResources(layoutSpec.landscape, layoutSpec.heightSizeClass)
        .getDimensionPixelSize(R.dimen.watch_ui_design_height);
    metrics.designMinimum = 0;
  }

  public DimensionConverter getConverter() {
    return converter;
  }

  private Resources createResources(boolean landscape, int sizeClass) {
    // Only orientation and screenLayout are set; each size class maps to a fixed screenLayout
    // value, and unknown classes fall to 2. Example: DefaultConfigProvider's class 5 yields 512.
    Configuration configuration = new Configuration();
    configuration.orientation = landscape ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
    switch (sizeClass) {
      case 2:
        configuration.screenLayout = 3;
        break;
      case 3:
        configuration.screenLayout = 4;
        break;
      case 4:
        configuration.screenLayout = 256;
        break;
      case 5:
        configuration.screenLayout = 512;
        break;
      default:
        configuration.screenLayout = 2;
        break;
    }
    return context.createConfigurationContext(configuration).getResources();
  }

  public int scaleDimensionFor(int resId, int scaleType) {
    // Sets and then reads the converter's single stored dimension, so these two steps must stay
    // together.
    converter.setDimensionPx(resources.getDimensionPixelSize(resId));
    return converter.getDimensionFor(scaleType);
  }

  /**
   * scaleDimension scales by height (type 3), and scaleDimensionLandscape scales by width (type
   * 2).
   */
  public int scaleDimension(int resId) {
    return scaleDimensionFor(resId, 3);
  }

  public int scaleDimensionLandscape(int resId) {
    return scaleDimensionFor(resId, 2);
  }
}
