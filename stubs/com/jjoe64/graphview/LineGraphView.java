/*
 * Small working replacement for the old GraphView 3.x API (com.jjoe64.graphview), which no
 * registry serves (Maven Central has only 4.x, another API in the same package).
 */
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/** Joins each series' points with straight lines. */
public class LineGraphView extends GraphView {

	public LineGraphView(Context context, String title) {
		super(context, title);
	}

	@Override
	protected void drawSeries(Canvas canvas, GraphViewData[] values, Paint paint, double minX, double diffX,
			double minY, double diffY, float top, float width, float height) {
		paint.setStrokeWidth(3);
		float lastX = 0, lastY = 0;
		for (int i = 0; i < values.length; i++) {
			float x = diffX == 0 ? 0 : (float) ((values[i].valueX - minX) / diffX * width);
			float y = top + height - (diffY == 0 ? 0 : (float) ((values[i].valueY - minY) / diffY * height));
			if (i > 0) {
				canvas.drawLine(lastX, lastY, x, y, paint);
			}
			lastX = x;
			lastY = y;
		}
	}
}
