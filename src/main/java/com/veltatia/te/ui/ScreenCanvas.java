package com.veltatia.te.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * This represents the bitmap on which we draw the terminal screen.
 *
 */
public class ScreenCanvas {
	/**
	 * The bitmap keeps a 3-pixel margin on every side, so each pixel dimension is the cell grid
	 * plus 6, and cell (x, y) starts at (3 + x * charWidth, 3 + y * charHeight).
	 */
	private Bitmap bitmap;
	private Canvas canvas;
	private Point bufferSize;
	private Point viewportSize;
	/**
	 * Background color used when no background color is configured.
	 */
	private int defaultBackground;
	private float fontSize;
	private Paint.FontMetrics fontMetrics;
	private Paint paint;
	private float charWidth;
	private float charHeight;
	/**
	 * Static, so it is shared by every instance. A value of 0 or less means the title size and
	 * title lines are recomputed on the next drawTitle().
	 */
	private static int textSize;
	private static int screenDpi;
	private ArrayList<CharacterRow> rows;
	private String title;
	private String[] titleLines;
	private boolean dirty;
	private static Point configuredSize;
	/**
	 * Static, and set only by configure(). wrapText() calls startsWith on it for any title longer
	 * than the wrap width, so configure() must run before such a title is drawn.
	 */
	private static String wrapPrefix;
	public int foregroundColor;
	public int backgroundColor;
	private int borderColor;
	public boolean bordered;
	public boolean inverted;
	private int canvasHeight = 0;
	private int canvasWidth = 0;
	
	/**
	 * Indexed by the low byte (foreground) and the second byte (background) of a compound
	 * attribute. Indexes 16 and up fall back to white or black.
	 */
	private static final int colorPalette[] = new int[] {
		Color.rgb(0, 0, 0),		// 0 - Black
		Color.rgb(192, 0, 0),	// 1 - Red
		Color.rgb(0, 192, 0),	// 2 - Green
		Color.rgb(192, 192, 0),	// 3 - Yellow
		Color.rgb(0, 0, 192),	// 4 - Blue
		Color.rgb(192, 0, 192),	// 5 - Magenta
		Color.rgb(0, 192, 192),	// 6 - Cyan
		Color.rgb(192, 192, 192),//7 - White
		Color.rgb(128, 128, 128),//8 - Bright Black
		Color.rgb(255, 0, 0),	// 9 - Bright Red
		Color.rgb(0, 255, 0),	// 10 - Bright Green
		Color.rgb(255, 255, 0),	// 11 - Bright Yellow
		Color.rgb(0, 0, 255),	// 12 - Bright Blue
		Color.rgb(255, 0, 255),	// 13 - Bright Magenta
		Color.rgb(0, 255, 255),	// 14 - Bright Cyan
		Color.rgb(255, 255, 255) // 15 - Bright White
	};
	
	/**
	 * @param width - the width in cells
	 * @param height - the height in cells
	 */
	public ScreenCanvas(int width, int height) {
		// Only the height is used to build rows; the width is stored as the buffer and viewport
		// width.
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setTextAlign(Paint.Align.LEFT);
		bufferSize = new Point(width, height);
		viewportSize = new Point(width, height);
		borderColor = Color.GREEN;
		defaultBackground = Color.BLACK;
		dirty = true;
		rows = new ArrayList<CharacterRow>(height);
		for(int i=0; i<height; i++) {
			rows.add(new CharacterRow(this));
		}
	}
	
	/**
	 * This performs a binary search to find the font size.
	 * 
	 * @param low - the lowest possible size of the font we're searching for
	 * @param high - the highest possible size of the font we're searching for
	 * @param full_size - the size of the screen in chars which needs to be accomodated
	 * @param only_width - the target width in pixels, matched when it is the smaller dimension
	 * @param only_height - the target height in pixels, matched otherwise
	 * @return the desired font size
	 */
	public static float search_font_size(float low, float high, Point full_size, int only_width, int only_height) {
		// Probes sizes between low and high, moving by whole steps. For example, with low 10 and
		// high 50 the first probe is (10 + 49) / 2 = 29.5. If no probe hits the target pixel count
		// exactly, ceil(low) is returned. That is one step above the last size found too small, so
		// it may overflow the target, and computeOptimalFontSize() subtracts 1.
		float size;
		PointF charSize;
		int total_width, total_height;
		
		// This makes the given upper bound exclusive.
		high = high - 1;
		while(low <= high) {
			/*
			 * Do a binary search for the font size.
			 */
			size = (low + high) / 2;
			charSize = measureCell(size);
			// The + 6 matches the two 3-pixel margins added in createCanvas().
			total_width = (int)Math.ceil(charSize.x * full_size.x + 6);
			total_height = (int)Math.ceil(charSize.y * full_size.y + 6);

			// Only the smaller target dimension is matched; on a tie, height is used.
			if(only_width < only_height) {
				if(only_width == total_width) {
					return size;
				} else if(only_width < total_width) {
					high = size - 1;
				}
				if(only_width > total_width) {
					low = size + 1;
				}
			} else {
				if(only_height == total_height) {
					return size;
				} else if(only_height < total_height) {
					high = size - 1;
				}
				if(only_height > total_height) {
					low = size + 1;
				}
			}
		}
		return (float) Math.ceil(low);
	}
	
	/**
	 * This measures how large a given character cell will be.
	 * 
	 * @param size - the font size we are testing
	 * @return the size in pixels of the cell at that font size
	 */
	public static PointF measureCell(float size) {
		Paint s_paint = new Paint();
		s_paint.setTypeface(Typeface.MONOSPACE);
		s_paint.setTextSize(size);
		s_paint.setStyle(Paint.Style.STROKE);
		s_paint.setTextAlign(Paint.Align.LEFT);
		// Row height is the font spacing, so rows are laid out with no extra gap.
		float charHeight = s_paint.getFontSpacing();
		float charWidth = s_paint.measureText("WWWWWWWWWW") / 10;
		
		return new PointF(charWidth, charHeight);
	}
	
	/**
	 * Stores the configured window size in cells and the prefix used
	 * when wrapping the title.
	 * 
	 * @param width - the configured width in cells
	 * @param height - the configured height in cells
	 * @param iso_decoded_prefix - the prefix which is put on its own line when wrapping the title
	 */
	public static void configure(int width, int height, String iso_decoded_prefix) {
		// Static, so this applies to every ScreenCanvas.
		configuredSize = new Point(width, height);
		wrapPrefix = iso_decoded_prefix;
	}
	
	/**
	 * Splits a title into lines of about size_x characters. Text starting with the wrap prefix
	 * gets the prefix as its own line, and the rest is cut into fixed chunks regardless of words.
	 * Other text breaks on whitespace. For example, "hello world foo" with size_x 7 gives "hello",
	 * "world", "foo". A word longer than size_x stays whole, so that line exceeds size_x.
	 */
	private String[] wrapText(String text, int size_x) {
		List<String> lines = new ArrayList<String>();
		int end_index, start_index;
		
		/*
		 * Get rid of any leading whitespace.
		 */
		text = text.trim();
		
		if(text.length() <= size_x) {
			/*
			 * The string will easily fit on one line.
			 */
			lines.add(text);
		} else {
			/*
			 * If the string begins with the wrap prefix,
			 * add that as a separate string and keep going
			 * with the stripped prefix.
			 */
			if(text.startsWith(wrapPrefix)) {
				/*
				 * Add the wrap prefix as the first line.
				 */
				lines.add(wrapPrefix.trim());
				/*
				 * Remove the wrap prefix and also any leading white space.
				 */
				text = text.substring(wrapPrefix.length()).trim();
				start_index = 0;
				/*
				 * Just break it up into fixed length substrings,
				 * with as many columns as will fit horizontally.
				 */
				while((start_index + size_x) < text.length()) {
					end_index = start_index + size_x;
					lines.add(text.substring(start_index, end_index));
					start_index = end_index;
				}
				/*
				 * If there's any unused characters left,
				 * ensure that at least one non-whitespace char
				 * exists, and if so, add it in whole.
				 */
				if(start_index < text.length()) {
					end_index = text.length();
					String substring = text.substring(start_index, end_index).trim();
					if(substring.length() > 0) {
						lines.add(substring);
					}
				}
			} else {
				start_index = 0;
				while(start_index < text.length()) {
					if((start_index + size_x) >= text.length()) {
						lines.add(text.substring(start_index).trim());
						break;
					}
					if(Character.isWhitespace(text.charAt(start_index + size_x))) {
						/*
						 * The end of this line occurs on whitespace.
						 */
						end_index = start_index + size_x;
						lines.add(text.substring(start_index, end_index).trim());
						start_index = end_index;
					} else {
						/*
						 * We'll see if we can roll backwards to find some whitespace to wrap on.
						 */
						end_index = start_index + size_x;
						do {
							// Reaching start_index means the window holds no whitespace.
							if(end_index <= start_index) {
								end_index = -1;
								break;
							}
							if(!Character.isWhitespace(text.charAt(end_index))) {
								end_index--;
							} else {
								break;
							}
						} while(true);
						if(end_index < 0) {
							// Roll forward to the end of the long word, or to the end of the text.
							end_index = start_index + size_x;
							/*
							 * Roll forward until we find something we can break on.
							 */
							do {
								if(end_index >= text.length()) {
									break;
								}
								if(!Character.isWhitespace(text.charAt(end_index))) {
									end_index++;
								} else {
									break;
								}
							} while(true);
						}
						// Whitespace at end_index starts the next piece and is trimmed there.
						lines.add(text.substring(start_index, end_index).trim());
						start_index = end_index;
					}
				}
			}
		}
		return lines.toArray(new String[0]);
	}
	
	/**
	 * Uses the low byte only. For example, attribute 0x0204 gives foreground index 4 (blue) and
	 * background index 2 (green).
	 */
	private int decodeForeground(int compound_attribute) {
		compound_attribute &= 0xff;
		if(compound_attribute < colorPalette.length) {
			return colorPalette[compound_attribute];
		} else {
			return Color.WHITE;
		}
	}
	
	/**
	 * Grows the title size from 10 until a line of 22 'M's no longer fits within border_size of
	 * the canvas width, then steps back one. For example, a 774-pixel canvas at 0.825 gives a
	 * limit of 638.55 pixels. canvasWidth must already be set by createCanvas(). titleLines is
	 * assigned only here, and only when a title exists.
	 */
	private void computeFontSize(float border_size) {
		if(textSize <= 0) {
			if(title != null && title.length() > 0) {
				/*
				 * Figure out the text size for the title.
				 */
				final int max_title_cols = 22;
				titleLines = wrapText(title, max_title_cols);
				String title_string = "";
				for(int i=0; i<max_title_cols; i++) {
					title_string += "M";
				}
				
				textSize = 10;
				Paint tempPaint = new Paint();
				tempPaint.setStyle(Paint.Style.STROKE);
				tempPaint.setTextAlign(Paint.Align.LEFT);
				tempPaint.setTypeface(Typeface.MONOSPACE);
				float max_width = canvasWidth * border_size;
				do {
					tempPaint.setTextSize(textSize);
					if(tempPaint.measureText(title_string) < max_width) {
						textSize++;
					} else {
						break;
					}
				} while(true);
				textSize--;
				return;
			} else {
				// Without a title no size is measured; 1 just marks the size as computed.
				textSize = 1;
			}
		}
	}
	
	private int decodeBackground(int compound_attribute) {
		// Uses the second byte.
		compound_attribute = (compound_attribute >> 8) & 0xff;
		if(compound_attribute < colorPalette.length) {
			return colorPalette[compound_attribute];
		} else {
			return Color.BLACK;
		}
	}
	
	/**
	 * Bits 16 to 31 hold style flags: 1 bold, 2 underline, 4 reverse, 16 slant, 128
	 * strike-through.
	 */
	private static int decodeAttributes(int compound_attribute) {
		return ((compound_attribute >> 16) & 0xffff);
	}
	
	/**
	 * Centers the block of title lines vertically. The first line is centered horizontally. When
	 * the title was wrapped on the prefix, later lines start at the left margin left by the 0.825
	 * width fraction, which is 67 pixels on a 774-pixel canvas.
	 */
	private void drawTitle() {
		int top;

		if(title == null || title.length() <= 0)
			return;

		if(textSize <= 0) {
			computeFontSize(0.825f);
		}
		
		paint.setColor(Color.GREEN);
		paint.setTextSize(textSize);
		final int inter_line_spacing = 6;
		// Only the ascent counts toward line height; the descent is not included.
		float fontHeight = Math.abs(paint.getFontMetrics().ascent);
		float total_height = (titleLines.length * fontHeight) + ((titleLines.length - 1) * inter_line_spacing);
		// wrapText() stores the trimmed prefix, so this matches only when the prefix has no
		// surrounding whitespace.
		boolean is_text_wrapped = titleLines.length > 1 && titleLines[0].equals(wrapPrefix);
		top = (int) ((canvasHeight / 2) - (total_height / 2f));
		for(int i=0; i<titleLines.length; i++) {
			String line = titleLines[i];
			float textWidth = paint.measureText(line);
			int offset_x;
			if(i > 0 && is_text_wrapped) {
				offset_x = (int)((canvasWidth * (1 - 0.825f)) / 2);
			} else {
				offset_x = (int)((canvasWidth / 2) - (textWidth / 2f));
			}
			// top is used as the baseline of the line.
			canvas.drawText(line, 0, line.length(), offset_x, top, paint);
			top += fontHeight + inter_line_spacing;
		}
	}

	public float getFontSize() {
		return fontSize;
	}

	/**
	 * This specifies the font size for this canvas and sizes
	 * the bitmap accordingly.
	 * 
	 * @param fontSize - the font size we wish to use for the terminal.
	 * @param screen_density - the screen DPI
	 */
	public synchronized void createCanvas(float fontSize, int screen_density) {
		Log.d("ScreenDim", "CanvasBitmap.createCanvas() - IN");
		screenDpi = screen_density;
		boolean createBitmap = false;
		textSize = 0;
		this.fontSize = fontSize;
		PointF cellSize = measureCell(fontSize);
		this.charWidth = cellSize.x;
		this.charHeight = cellSize.y;
		paint.setTypeface(Typeface.MONOSPACE);
		paint.setTextSize(this.fontSize);
		paint.setStyle(Paint.Style.STROKE);
		paint.setTextAlign(Paint.Align.LEFT);
		fontMetrics = paint.getFontMetrics();
		
		canvasWidth = Math.round(viewportSize.x * charWidth) + 6;
		Log.d("ScreenDim", "CanvasBitmap.createCanvas(): dx = " + viewportSize.x + "; charWidth = " + charWidth + "; dimX = " + canvasWidth);
		canvasHeight = Math.round(viewportSize.y * charHeight) + 6;
		Log.d("ScreenDim", "CanvasBitmap.createCanvas(): dy = " + viewportSize.y + "; charHeight = " + charHeight + "; dimY = " + canvasHeight);
		if(bitmap == null) {
			Log.d("CanvasBitmap.createCanvas", "bitmap == null");
			bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.RGB_565);
			Log.d("CanvasBitmap.createCanvas", "createBitmap: bitmapWidth = " + canvasHeight + ",bitmapHeight = " + canvasHeight);
			createBitmap = true;
		} else if(bitmap.getWidth() != canvasWidth || bitmap.getHeight() != canvasHeight) {
			Log.d("CanvasBitmap.createCanvas",
					"createBitmap: bitmap.getWidth() = " + bitmap.getWidth() + ",bitmap.getHeight() = " + bitmap.getHeight());
			// Frees the old pixels before allocating the new ones.
			bitmap.recycle();
			bitmap = null;
			bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.RGB_565);
			Log.d("CanvasBitmap.createCanvas", "createBitmap: bitmapWidth = " + canvasWidth + ",bitmapHeight = " + canvasHeight);
			createBitmap = true;
		}
		
		if(bitmap != null && createBitmap) {
			canvas = new Canvas(bitmap);
		}
		dirty = true;
		Log.d("ScreenDim", "CanvasBitmap.createCanvas() - OUT");
	}
	
	/**
	 * Apply the indicated compound font style.
	 * 
	 * @param style - the compound style which tells us the glyph weight and font and colors
	 */
	public void applyFontStyle(int style) {
		// paint.reset() clears color, style, skew and flags, so callers set color and style after
		// this call.
		Typeface typeface;
		if((style & 1) != 0) {
			/*
			 * A font weight of 1 in the compound field
			 * mean that we should use a bold font.
			 */
			typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD);
		} else {
			typeface = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);
		}
		paint.reset();
		paint.setTypeface(typeface);
		paint.setTextSize(fontSize);
		if((style & 16) != 0) {
			/*
			 * Slant the text.
			 */
			paint.setTextSkewX(-0.25f);
		}
		if((style & 2) != 0) {
			paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
		}
		if((style & 128) != 0) {
			paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
	}
	
	/**
	 * Sets the buffer size in cells and resets the rows.
	 */
	public void setBufferSize(int x, int y) {
		// Replaces every row, so written text is dropped.
		bufferSize = new Point(x, y);
		rows = new ArrayList<CharacterRow>(y);
		for(int i=0; i<y; i++) {
			rows.add(new CharacterRow(this));
		}
	}
	
	/**
	 * Draws onto the given canvas rather than this object's bitmap. A column with no run yields a
	 * cell with character 0 and attribute 0. For example, a background of (192, 192, 192) gives
	 * (576 + 1920 + 192) / 14 = 192, so the block is black and the character white.
	 */
	public void drawCursor(Canvas canvas, int x, int y) {
		char[] theChar = new char[1];
		int fg, bg;
		
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		if(rows == null) {
			Log.d("CanvasBitmap.drawCursor", "rows is null");
			return;
		}
		if(rows.size() <= y) {
			Log.d("CanvasBitmap.drawCursor", "rows.size() = " + rows.size() + ",x = " + x + ",y = " + y);
			return;
		}
		final CharCell cursorCell = rows.get(y).cellAt(x);
		
		theChar[0] = cursorCell.getCharacter();

		applyFontStyle(decodeAttributes(cursorCell.getAttribute()));
		fg = decodeForeground(cursorCell.getAttribute());
		bg = decodeBackground(cursorCell.getAttribute());
		
		// Equal colors mean hidden text, so only the block is drawn.
		if(fg == bg) {
			theChar[0] = 0;
		}
		
		if(inverted) {
			fg = Color.WHITE;
			bg = Color.BLACK;
		}
		/*
		 * Unless the cell is reversed, measure against its background color.
		 */
		if((decodeAttributes(cursorCell.getAttribute()) & 0x04) == 0) {
			// A reversed cell shows its foreground color as background, so brightness is taken
			// from that color instead.
			fg = bg;
		}
		/*
		 * Approximate the luminance with integer weights
		 * (3 * r + 10 * g + 1 * b) / 14 and choose black or white
		 * depending on whether it is above 128.
		 */
		int brightness = (Color.red(fg) * 3 + Color.green(fg) * 10 + Color.blue(fg)) / (3 + 10 + 1);
		if(brightness > 128) {
			paint.setColor(Color.BLACK);
		} else {
			paint.setColor(Color.WHITE);
		}
		float offsetX = 3 + (x * this.charWidth);
		float offsetY = 3 + (y * this.charHeight);
		canvas.drawRect(offsetX, offsetY, offsetX + this.charWidth, offsetY + this.charHeight, paint);
		if(theChar[0] != 0) {
			/*
			 * This assigns the correct contrast to the color.
			 */
			if(brightness > 128) {
				paint.setColor(Color.WHITE);
			} else {
				paint.setColor(Color.BLACK);
			}
			// The ascent is negative, so the baseline lies below the cell top.
			canvas.drawText(theChar, 0, 1, offsetX, offsetY - fontMetrics.ascent, paint);
		}
	}	
	
	public void setForegroundColor(String colorName) {
		foregroundColor = parseColor(colorName);
	}
	
	public void writeText(String text, int x, int y, int attribute, boolean is_from_offset) {
		// Rows past the end are ignored without error.
		synchronized(rows) {
			if(y < rows.size()) {
				rows.get(y).writeRuns(text, x, attribute, is_from_offset);
				dirty = true;
			}
		}
	}
	
	public void setInverted(boolean value) {
		inverted = value;
	}
	
	public int getDefaultBackground() {
		return defaultBackground;
	}
	
	/**
	 * Does the same as createCanvas() without its diagnostic logging.
	 */
	public synchronized void resetCanvas(float fontSize, int screen_density) {
		Log.d("ScreenDim", "CanvasBitmap.resetCanvas() - IN");
		screenDpi = screen_density;
		boolean createBitmap = false;
		textSize = 0;
		this.fontSize = fontSize;
		PointF cellSize = measureCell(fontSize);
		this.charWidth = cellSize.x;
		this.charHeight = cellSize.y;
		paint.setTypeface(Typeface.MONOSPACE);
		paint.setTextSize(this.fontSize);
		paint.setStyle(Paint.Style.STROKE);
		paint.setTextAlign(Paint.Align.LEFT);
		fontMetrics = paint.getFontMetrics();

		canvasWidth = Math.round(viewportSize.x * charWidth) + 6;
		Log.d("ScreenDim", "CanvasBitmap.createCanvas(): dx = " + viewportSize.x + "; charWidth = " + charWidth + "; dimX = " + canvasWidth);
		canvasHeight = Math.round(viewportSize.y * charHeight) + 6;
		Log.d("ScreenDim", "CanvasBitmap.createCanvas(): dy = " + viewportSize.y + "; charHeight = " + charHeight + "; dimY = " + canvasHeight);
		if(bitmap == null) {
			bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.RGB_565);
			createBitmap = true;
		} else if(bitmap.getWidth() != canvasWidth || bitmap.getHeight() != canvasHeight) {
			bitmap.recycle();
			bitmap = null;
			bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.RGB_565);
			createBitmap = true;
		}
		
		if(bitmap != null && createBitmap) {
			canvas = new Canvas(bitmap);
		}
		dirty = true;
		Log.d("ScreenDim", "CanvasBitmap.resetCanvas() - OUT");
	}
	
	/**
	 * Sets the visible area in cells and resets the rows.
	 */
	public void setViewportSize(int x, int y) {
		Log.d("ScreenDim", "CanvasBitmap.restrict - IN");
		// The pixel size is not recomputed until createCanvas() or resetCanvas() runs. Rows are
		// replaced, and the buffer size is unchanged.
		viewportSize = new Point(x, y);
		rows = new ArrayList<CharacterRow>(y);
		for(int i=0; i<y; i++) {
			rows.add(new CharacterRow(this));
		}
		Log.d("ScreenDim", "CanvasBitmap.restrict - OUT");
	}
	
	public void setBackgroundColor(String name) {
		backgroundColor = parseColor(name);
	}
	
	public void setBordered(boolean newValue) {
		bordered = newValue;
	}

	/**
	 * Returns 9 for negative dimensions. Otherwise the search covers sizes 10 to 49 and steps back
	 * one to undo a possible overflow.
	 */
	public float computeOptimalFontSize(int swidth, int sheight) {
		float optimal_font_size = 10;
		if(swidth < 0 || sheight < 0) {
			optimal_font_size--;
		} else {
			optimal_font_size = search_font_size(10, 50,
					viewportSize, swidth,
					sheight);
			optimal_font_size--;
			Log.d("ScreenDim", "  out of loop: optimal_font_size = " + optimal_font_size);
		}
		return optimal_font_size;
	}
	
	public void setTitle(String title) {
		synchronized(rows) {
			this.title = title;
			// Forces the title to be re-wrapped and re-measured on the next draw.
			textSize = 0;
			dirty = true;
		}
	}
	
	/**
	 * This draws the text which was stored in writeText() into this
	 * canvas object's bitmap.
	 * 
	 * @param is_kitkat - draw each character separately at a fixed advance
	 */
	public void drawScreen(boolean is_kitkat) {
		// Does nothing unless something changed since the last draw. Otherwise the whole bitmap is
		// repainted, and createCanvas() must have run first.
		int fg_color, bg_color;
        String tempText;
		
		synchronized(rows) {
			paint.reset();
			if(!dirty) {
				return;
			}
			dirty = false;
			// A configured color of 0 means none. Palette black is opaque (0xFF000000), so "Black"
			// still counts as configured.
			if(inverted) {
				paint.setColor(Color.BLACK);
			} else if(backgroundColor != 0) {
				paint.setColor(backgroundColor);
			} else {
				paint.setColor(defaultBackground);
			}
			/*
			 * Fill the whole bitmap with the background color.
			 */
			canvas.drawPaint(paint);
			paint.setTypeface(Typeface.MONOSPACE);
			if(title != null) {
				drawTitle();
			}
			paint.setTextSize(fontSize);
			// Starting at 0 skips applyFontStyle() for plain runs; they keep the typeface and size
			// set above.
			int previousAttributeValue = 0;
			float dy;
			for(int row_index=0; row_index<rows.size(); row_index++) {
				CharacterRow row = rows.get(row_index);
				if(row.runs == null) {
					continue;
				}
				if(row_index >= viewportSize.y) {
					break;
				}
				/*
				 * Baseline of this row; the text area starts 3 pixels in.
				 */
				dy = row_index * charHeight - fontMetrics.ascent + 3;
				
				for(RunItem run : row.runs) {
					/*
					 * Draw each run individually.
					 * Each run can have a different font style.
					 */
					float dx = 3 + (run.rank * charWidth);
					tempText = run.name;
					if(run.rank + tempText.length() > viewportSize.x) {
						/*
						 * We have AT LEAST one more character than fits in
						 * the viewport width, so the run is cut down.
						 */
						int next_rank = viewportSize.x - run.rank;
						if(next_rank < 0)
							next_rank = 0;
						if(next_rank < tempText.length()) {
							tempText = tempText.substring(0, next_rank);
							// The shortened text is written back, so the stored row loses the cut
							// characters.
							run.name = tempText;
						}
					}
					int attribute = decodeAttributes(run.count);
					if(attribute != previousAttributeValue) {
						applyFontStyle(attribute);
						previousAttributeValue = attribute;
					}
					fg_color = decodeForeground(run.count);
					bg_color = decodeBackground(run.count);
					// Inverted mode is monochrome: white on black, with hidden text kept black on
					// black.
					if(inverted) {
						if (fg_color == bg_color) {
							// treat as hidden
							fg_color = Color.BLACK;
							bg_color = Color.BLACK;
						} else {
							fg_color = Color.WHITE;
							bg_color = Color.BLACK;
						}
					} else if (fg_color == bg_color) {
						// treat as hidden
						fg_color = backgroundColor == 0 ? bg_color : backgroundColor;
						bg_color = backgroundColor != 0 ? backgroundColor : bg_color;
					} else {
						// use them both as is
						fg_color = foregroundColor != 0 ? foregroundColor : fg_color;
						bg_color = backgroundColor != 0 ? backgroundColor : bg_color;
					}
					// Reverse is applied after all color overrides.
					if((attribute & 0x04) != 0) {
						int swap = fg_color;
						fg_color = bg_color;
						bg_color = swap;
					}
					
					int defaultBg = defaultBackground;
					if(inverted) {
						defaultBg = Color.BLACK;
					} else if(backgroundColor > 0) {
						defaultBg = backgroundColor;
					}
					/*
					 * Don't bother drawing the background for runs which
					 * have an identical background color to the base.
					 */
					if(bg_color != defaultBg) {
						RectF r = new RectF();
						r.left = dx;
						// The rectangle spans the measured text from ascent to descent, not the
						// full cell height.
						r.right = paint.measureText(tempText) + r.left;
						r.top = dy + fontMetrics.ascent;
						r.bottom = dy + fontMetrics.descent;
						if(r.width() > 0 && r.height() > 0) {
							paint.setColor(bg_color);
							paint.setStyle(Paint.Style.FILL_AND_STROKE);
							canvas.drawRect(r, paint);
						}
					}
					paint.setStyle(Paint.Style.FILL_AND_STROKE);
					
					paint.setColor(fg_color);
					if(tempText.trim().equalsIgnoreCase("Sign On")) {
						Log.v("hello", "hello");
					}
					if(is_kitkat) {
						/*
						 * Draw each character separately, advancing by
						 * the width of one monospace character.
						 */
						float textWidth = paint.measureText("N");
						for(int i=0; i<tempText.length(); i++) {
							String ch = tempText.substring(i, i + 1);
							canvas.drawText(ch, 0, 1, dx + (i * textWidth), dy, paint);
						}
					} else {
						canvas.drawText(tempText, 0, tempText.length(), dx, dy, paint);
					}
				}
			}
			if(bordered) {
				paint.setStyle(Paint.Style.STROKE);
				if (inverted) {
					paint.setColor(Color.WHITE);
				} else if(foregroundColor != 0) {
					paint.setColor(foregroundColor);
				} else {
					paint.setColor(borderColor);
				}
				// The border covers the outermost pixel ring of the margin and is drawn last.
				canvas.drawRect(0, 0, canvasWidth - 1, canvasHeight - 1, paint);
			}
		}
	}
	
	public boolean getBordered() {
		return bordered;
	}
	
	/**
	 * Matching is case-insensitive. Null or unknown names give 0, which callers treat as no
	 * configured color.
	 */
	public int parseColor(String string) {
		if(string == null)
			return 0;
		if(string.equalsIgnoreCase("Black"))
			return colorPalette[0];
		if(string.equalsIgnoreCase("Red"))
			return colorPalette[1];
		if(string.equalsIgnoreCase("Green"))
			return colorPalette[2];
		if(string.equalsIgnoreCase("Yellow"))
			return colorPalette[3];
		if(string.equalsIgnoreCase("Blue"))
			return colorPalette[4];
		if(string.equalsIgnoreCase("Magenta"))
			return colorPalette[5];
		if(string.equalsIgnoreCase("Cyan"))
			return colorPalette[6];
		if(string.equalsIgnoreCase("White"))
			return colorPalette[7];
		if(string.equalsIgnoreCase("Bright Black"))
			return colorPalette[8];
		if(string.equalsIgnoreCase("Bright Red"))
			return colorPalette[9];
		if(string.equalsIgnoreCase("Bright Green"))
			return colorPalette[10];
		if(string.equalsIgnoreCase("Bright Yellow"))
			return colorPalette[11];
		if(string.equalsIgnoreCase("Bright Blue"))
			return colorPalette[12];
		if(string.equalsIgnoreCase("Bright Magenta"))
			return colorPalette[13];
		if(string.equalsIgnoreCase("Bright Cyan"))
			return colorPalette[14];
		if(string.equalsIgnoreCase("Bright White"))
			return colorPalette[15];
		return 0;
	}
	
	public Point pixelToCell(int x, int y) {
		// This inverts the cell offsets. For example, x 100 with charWidth 9.6 gives column 10.
		// Margin pixels such as x 1 truncate to column 0.
		return new Point((int)((x - 3) / charWidth), (int)((y - 3) / charHeight));
	}

	public void clearRows() {
		// Row objects are kept and only their runs are emptied. The title is dropped, but the
		// shared title size is not reset.
		synchronized(rows) {
			for(int i=0; i<rows.size(); i++) {
				rows.get(i).clearRuns();
			}
			title = null;
			dirty = true;
		}
	}

	/**
	 * @return the bitmap
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * @return the canvasWidth
	 */
	public int getCanvasWidth() {
		return canvasWidth;
	}

	/**
	 * @return the canvasHeight
	 */
	public int getCanvasHeight() {
		return canvasHeight;
	}

	/**
	 * @return the bufferSize
	 */
	public Point getBufferSize() {
		return bufferSize;
	}

	/**
	 * @return the charWidth
	 */
	public float getCharWidth() {
		return charWidth;
	}

	/**
	 * @return the charHeight
	 */
	public float getCharHeight() {
		return charHeight;
	}
}
