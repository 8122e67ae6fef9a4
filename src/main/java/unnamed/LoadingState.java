/*
 * Keeps the colors and paint for a loading drawable, either a solid color or a two-color gradient,
 * so newDrawable can build matching LoadingDrawable instances.
 */
package unnamed;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

final class LoadingState extends Drawable.ConstantState {
    int color;
    int endColor;
    final Paint paint;

    LoadingState(int color) {
        this.paint = new Paint();
        this.color = color;
        this.paint.setAntiAlias(true);
        this.paint.setColor(this.color);
        // Set after setColor, so any alpha in the given color is replaced by full opacity.
        this.paint.setAlpha(255);
    }

    LoadingState(int startColor, int endColor) {
        // Runs from startColor at x=6 to endColor at x=0, and CLAMP extends the edge colors beyond
        // that span.
        LinearGradient linearGradient = new LinearGradient(6.0f, 0.0f, 0.0f, 0.0f, startColor, endColor, Shader.TileMode.CLAMP);
        this.color = startColor;
        this.endColor = endColor;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setShader(linearGradient);
        this.paint.setAlpha(255);
    }

    @Override
    public Drawable newDrawable() {
        // Only the two-color constructor sets a shader, so its presence selects the gradient form.
        return this.paint.getShader() != null ? new LoadingDrawable(this.color, this.endColor) : new LoadingDrawable(this.color);
    }

    @Override
    public int getChangingConfigurations() {
        return 0;
    }
}
