/*
 * Draws one key for a KeyPopup from a KeyStyle: a filled rounded rectangle with an outline, then
 * either the style's bitmap or its text label. setStyle stores the style and works out the inset
 * bounds that onDraw reuses, and onMeasure sizes the view to style.size, so a style must be set
 * before the view is measured or drawn.
 */
package com.veltatia.virtualkeyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

class ButtonView extends View {
	/**
	 * The three paints are made once in initPaints and recoloured from the current style on each
	 * draw.
	 */
	private Paint fillPaint;
	private Paint strokePaint;
	private Paint textPaint;
	final KeyPopup owner;
	public KeyStyle style;
	private RectF bounds;

	public ButtonView(KeyPopup owner, Context context, KeyStyle styleIn) {
		super(context);
		this.owner = owner;
		
		initPaints();

		setStyle(styleIn);
	}

    private void initPaints() {
		textPaint = new Paint();
		fillPaint = new Paint();
		strokePaint = new Paint();

		textPaint.setTextAlign(Paint.Align.CENTER);
		fillPaint.setStrokeWidth(0.0f);
		fillPaint.setStyle(Paint.Style.FILL);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(1.0f);
	}

    public void setStyle(KeyStyle style){
        if(style != null) {
			this.style = style; 
            // A null style is ignored, so the old style and bounds stay; e.g. size 100x60 with
            // margin 4 gives bounds (4,4)-(96,56).
            bounds = new RectF(this.style.margin,
                               this.style.margin,
                               this.style.size.x - this.style.margin,
                               this.style.size.y - this.style.margin);
		}
	}

	@Override
    protected void onDraw(Canvas canvas) {
		if (style == null) {
			super.onDraw(canvas);
			return;
		}
		
		//border
		fillPaint.setColor(style.fillColor);
		canvas.drawRoundRect(bounds, style.cornerRadius, style.cornerRadius, fillPaint);
		strokePaint.setColor(style.strokeColor);
		// The outline is drawn after the fill so it stays visible on top.
		canvas.drawRoundRect(bounds, style.cornerRadius, style.cornerRadius, strokePaint);
		
		boolean imageDrawn = false;
		if ( (style.image!=null)) {		
			// The bitmap is scaled to the full key size, then drawn whole into the inset bounds,
			// so the margin shrinks it slightly.
			Bitmap scaledBmp = Bitmap.createScaledBitmap(style.image, style.size.x, style.size.y, false);
			Rect src = new Rect(0, 0, style.size.x, style.size.y);

            canvas.drawBitmap(scaledBmp, src, bounds, null);
			imageDrawn = true;
		}
		
		if (!imageDrawn) {

			textPaint.setTextAlign(Paint.Align.CENTER);
			if (style.typeface != null) {
				textPaint.setTypeface(style.typeface);
			}

			int x = style.size.x / 2;
			
			boolean fitText = false;
			textPaint.setTextSize((float)style.textSize);
			textPaint.setColor(style.textColor);
			// Centres the baseline vertically, since ascent is negative: height 60, ascent -20 and
			// descent 5 give (60 + 15) / 2 = 37.
			int y = (int)((style.size.y - (textPaint.descent() + textPaint.ascent())) / 2.0f);
			
			if( (int)textPaint.measureText(style.label) + 10 > style.size.x ) {
				fitText = true;
			}
			
			//shrink the text and align it left until it fits
			int i = (int)style.textSize;
			// Shrinks the text 2 px at a time and pins it left at x = 0 until label width plus 10
			// fits; e.g. a start of 20 can go down to 4.
			while( fitText && (i>5) ) {
				i=i-2;
				textPaint.setTextSize(i);
				textPaint.setTextAlign(Paint.Align.LEFT);

				if( (int)textPaint.measureText(style.label) + 10 > style.size.x ) {
					fitText = true;
				}
				else {
					fitText = false;
				}
				x = 0;
			}
			canvas.drawText(style.label, x, y, textPaint);
		}

		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the view is always exactly the style's size.
        setMeasuredDimension(style.size.x, style.size.y);
	}	
}
