/*
 * Small working replacement for the old GraphView 3.x API (com.jjoe64.graphview), which no
 * registry serves (Maven Central has only 4.x, another API in the same package).
 */
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Draws its title and its series scaled to the view's size. */
public abstract class GraphView extends View {

	public static class GraphViewData {
		final double valueX;
		final double valueY;

		public GraphViewData(double valueX, double valueY) {
			this.valueX = valueX;
			this.valueY = valueY;
		}
	}

	private final String title;
	private final List<GraphViewSeries> series = new ArrayList<GraphViewSeries>();
	private final Paint paint = new Paint();

	public GraphView(Context context, String title) {
		super(context);
		this.title = title;
		paint.setAntiAlias(true);
		paint.setTextSize(20);
	}

	public void addSeries(GraphViewSeries s) {
		series.add(s);
		invalidate();
	}

	/** The whole series always fits the view, so there is nothing to scroll. */
	public void setScrollable(boolean scrollable) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (GraphViewSeries s : series) {
			for (GraphViewData d : s.values) {
				minX = Math.min(minX, d.valueX);
				maxX = Math.max(maxX, d.valueX);
				minY = Math.min(minY, d.valueY);
				maxY = Math.max(maxY, d.valueY);
			}
		}
		float top = paint.getTextSize() + 4;
		for (GraphViewSeries s : series) {
			paint.setColor(s.style.color);
			drawSeries(canvas, s.values, paint, minX, maxX - minX, minY, maxY - minY, top, getWidth(), getHeight() - top);
		}
		paint.setColor(0xFF000000);
		canvas.drawText(title, 4, paint.getTextSize(), paint);
	}

	/**
	 * Draws one series into the area below the title; a zero range puts its points on the
	 * area's left or bottom edge.
	 */
	protected abstract void drawSeries(Canvas canvas, GraphViewData[] values, Paint paint, double minX, double diffX,
			double minY, double diffY, float top, float width, float height);
}
