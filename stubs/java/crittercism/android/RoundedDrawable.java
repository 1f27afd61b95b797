/*
 * Part of the stand-in for the Crittercism feedback SDK: a shape filled with its paint and
 * outlined with a second paint.
 */
package crittercism.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

public class RoundedDrawable extends ShapeDrawable {
	private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundedDrawable(Shape shape) {
		super(shape);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(2);
	}

	public Paint getOutlinePaint() {
		return outlinePaint;
	}

	@Override
	protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
		shape.draw(canvas, paint);
		shape.draw(canvas, outlinePaint);
	}
}
