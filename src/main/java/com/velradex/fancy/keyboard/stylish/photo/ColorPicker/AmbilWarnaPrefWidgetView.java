/*
 * Draws a white square outline sized like a 24dp swatch, with sizes and paint fixed once in the
 * constructor.
 */
package com.velradex.fancy.keyboard.stylish.photo.ColorPicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AmbilWarnaPrefWidgetView extends View {
	float swatchSize;
	float strokeWidth;
	Paint bwPaint;
	
	public AmbilWarnaPrefWidgetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before floor rounds to the nearest pixel: at density 2.75, 24 × 2.75 = 66
		// gives 66, and 1 × 2.75 = 2.75 gives 3.
		swatchSize  = (float)Math.floor(24f * density+0.5f);
		strokeWidth = (float)Math.floor(1f  * density+0.5f);
		
		bwPaint  = new Paint();
		bwPaint .setColor(0xffffffff);
		bwPaint .setStyle(Paint.Style.STROKE);
		bwPaint .setStrokeWidth(strokeWidth);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Insetting by the stroke width keeps the outline inside the swatch, so with size 66 and
		// stroke 3 it spans 3 to 63.
		canvas.drawRect(strokeWidth, strokeWidth, swatchSize-strokeWidth, swatchSize-strokeWidth, bwPaint );
	}
}
