/*
 * Stand-in for zhy.com.highlight.HighLight of the "Highlight" guide library (hongyang), which no
 * registry serves here. Only the members the app calls: a first-run guide that lays a dimmed
 * overlay over the activity's decor view, lights up the given views in the given shape, places
 * each tip layout where its OnPosCallback says, and goes away on a tap.
 */
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class HighLight {

	/**
	 * Places a tip. rightMargin and bottomMargin are the distances from the lit view's right and
	 * bottom edges to those of the overlay, rectF is the lit view in overlay coordinates. The
	 * callback fills marginInfo: a tip with a right margin is placed from the right edge, else
	 * from the left; one with a bottom margin from the bottom edge, else from the top.
	 */
	public interface OnPosCallback {
		void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
	}

	/**
	 * The shape cut out of the dimmed overlay around a lit view.
	 */
	public interface LightShape {
		void addShape(Path path, RectF rectF);
	}

	public static class MarginInfo {
		public float leftMargin;
		public float topMargin;
		public float rightMargin;
		public float bottomMargin;
	}

	private static class Light {
		int viewId;
		int decorLayoutId;
		OnPosCallback onPosCallback;
		LightShape lightShape;
	}

	private Context mContext;
	private List<Light> mLights = new ArrayList<Light>();

	public HighLight(Context context) {
		mContext = context;
	}

	public HighLight addHighLight(int viewId, int decorLayoutId, OnPosCallback onPosCallback, LightShape lightShape) {
		Light light = new Light();
		light.viewId = viewId;
		light.decorLayoutId = decorLayoutId;
		light.onPosCallback = onPosCallback;
		light.lightShape = lightShape;
		mLights.add(light);
		return this;
	}

	public void show() {
		Activity activity = (Activity) mContext;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		final GuideLayout guide = new GuideLayout(mContext);
		int[] decorLocation = new int[2];
		decor.getLocationInWindow(decorLocation);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		for (Light light : mLights) {
			View target = activity.findViewById(light.viewId);
			if (target == null) {
				continue;
			}
			int[] location = new int[2];
			target.getLocationInWindow(location);
			float left = location[0] - decorLocation[0];
			float top = location[1] - decorLocation[1];
			RectF rectF = new RectF(left, top, left + target.getWidth(), top + target.getHeight());
			light.lightShape.addShape(guide.holes, rectF);

			MarginInfo marginInfo = new MarginInfo();
			light.onPosCallback.getPos(decor.getWidth() - rectF.right, decor.getHeight() - rectF.bottom,
					rectF, marginInfo);
			View tip = inflater.inflate(light.decorLayoutId, guide, false);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = (int) marginInfo.leftMargin;
			lp.topMargin = (int) marginInfo.topMargin;
			lp.rightMargin = (int) marginInfo.rightMargin;
			lp.bottomMargin = (int) marginInfo.bottomMargin;
			lp.gravity = (marginInfo.rightMargin != 0 ? Gravity.RIGHT : Gravity.LEFT)
					| (marginInfo.bottomMargin != 0 ? Gravity.BOTTOM : Gravity.TOP);
			guide.addView(tip, lp);
		}
		guide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewGroup parent = (ViewGroup) guide.getParent();
				if (parent != null) {
					parent.removeView(guide);
				}
			}
		});
		decor.addView(guide, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * The overlay: a dim layer with the lit shapes left clear (even-odd fill), holding the tips.
	 */
	private static class GuideLayout extends FrameLayout {
		final Path holes = new Path();
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Path dim = new Path();

		GuideLayout(Context context) {
			super(context);
			setWillNotDraw(false);
			setClickable(true);
			paint.setColor(0xCC000000);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			dim.reset();
			dim.setFillType(Path.FillType.EVEN_ODD);
			dim.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
			dim.addPath(holes);
			canvas.drawPath(dim, paint);
		}
	}
}
