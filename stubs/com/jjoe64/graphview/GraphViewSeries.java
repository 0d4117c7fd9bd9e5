/*
 * Small working replacement for the old GraphView 3.x API (com.jjoe64.graphview), which no
 * registry serves (Maven Central has only 4.x, another API in the same package).
 */
package com.jjoe64.graphview;

import com.jjoe64.graphview.GraphView.GraphViewData;

/** One named series of points, drawn in its style's colour. */
public class GraphViewSeries {

	public static class GraphViewStyle {
		public int color = 0xFF0077CC;
	}

	final String description;
	final GraphViewStyle style;
	final GraphViewData[] values;

	public GraphViewSeries(String description, GraphViewStyle style, GraphViewData[] values) {
		this.description = description;
		this.style = style;
		this.values = values;
	}
}
