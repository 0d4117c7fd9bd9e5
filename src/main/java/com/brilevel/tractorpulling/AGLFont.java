package com.brilevel.tractorpulling;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.RGBColor;
import com.threed.jpct.Texture;

/**
 * Draws text into a jPCT FrameBuffer. The printable ASCII glyphs are drawn once with the given
 * Paint into one texture; blitString blits each glyph of a string from it, tinted with the colour.
 */
public class AGLFont {

	private static final String CHARS = " !\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~";

	private final Paint paint;
	private final int[] offsets = new int[CHARS.length()];
	private final int[] widths = new int[CHARS.length()];
	private final int height, baseline;
	private final Texture texture;

	public AGLFont(Paint paint) {
		this.paint = paint;
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		baseline = -metrics.ascent;
		height = metrics.descent - metrics.ascent;
		int x = 0;
		for (int i = 0; i < CHARS.length(); i++) {
			offsets[i] = x;
			widths[i] = (int) Math.ceil(paint.measureText(CHARS, i, i + 1));
			x += widths[i];
		}
		// jPCT wants texture sides that are powers of two
		Bitmap bitmap = Bitmap.createBitmap(powerOfTwo(x), powerOfTwo(height), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		paint.setColor(Color.WHITE);
		for (int i = 0; i < CHARS.length(); i++) {
			canvas.drawText(CHARS, i, i + 1, offsets[i], baseline, paint);
		}
		texture = new Texture(bitmap, true);
	}

	private static int powerOfTwo(int size) {
		return size <= 1 ? 1 : Integer.highestOneBit(size - 1) << 1;
	}

	/** Sets width and height of the text; y is the top relative to the baseline. */
	public void getStringBounds(String s, Rectangle r) {
		r.x = 0;
		r.y = -baseline;
		r.width = (int) Math.ceil(paint.measureText(s));
		r.height = height;
	}

	/** Blits the text with its baseline at y; characters outside printable ASCII are skipped. */
	public void blitString(FrameBuffer fb, String s, int x, int y, int transparency, RGBColor color) {
		for (int n = 0; n < s.length(); n++) {
			int i = CHARS.indexOf(s.charAt(n));
			if (i < 0) {
				continue;
			}
			fb.blit(texture, offsets[i], 0, x, y - baseline, widths[i], height, widths[i], height, transparency, false, color);
			x += widths[i];
		}
	}
}
