/*
 * Stand-in for zhy.com.highlight.shape.RectLightShape of the "Highlight" guide library (hongyang),
 * which no registry serves here: lights up the view's own rectangle.
 */
package zhy.com.highlight.shape;

import android.graphics.Path;
import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public class RectLightShape implements HighLight.LightShape {

	@Override
	public void addShape(Path path, RectF rectF) {
		path.addRect(rectF, Path.Direction.CW);
	}
}
