/*
 * Sprite copies a fixed rectangle out of a source bitmap and draws it centred on the canvas's
 * current origin.
 */
package uk.co.cyvafen.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class Sprite {
	
	public int x, y;
	public int height, width;
	public Rect destRectangle, sourceRectangle;
	private Paint paint;
	public String id;
	
	public Sprite(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.height = height;
		this.width = width;
		paint = new Paint();
		paint.setARGB(255, 255, 0, 0);
		// Rect's right and bottom are exclusive on Android: width 10 at x 0 gives right 10, so
		// pixels 0 to 9.
		this.sourceRectangle = new Rect(x, y, x + width, y + height);
		// Centred on 0,0. For an odd width of 7, left is -3 and right is 7 - 3 = 4, so the extra
		// pixel goes to the right and the drawn width stays 7.
		this.destRectangle = new Rect(-width/2, -height/2, width - width/2, height - height/2);
	}
	
	
	public void draw(Canvas canvas, Bitmap sourceBitmap) {
		canvas.drawBitmap(sourceBitmap, this.sourceRectangle, this.destRectangle, this.paint);
	}
}
