/*
 * Stand-in for zhy.com.highlight.shape.CircleLightShape of the "Highlight" guide library
 * (hongyang), which no registry serves here: lights up a circle around the view, centred on it,
 * as wide as the view's longer side.
 */
package zhy.com.highlight.shape;

import android.graphics.Path;
import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public class CircleLightShape implements HighLight.LightShape {

	@Override
	public void addShape(Path path, RectF rectF) {
		path.addCircle(rectF.centerX(), rectF.centerY(), Math.max(rectF.width(), rectF.height()) / 2,
				Path.Direction.CW);
	}
}
