package com.veltatia.virtualkeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * A LinearLayout whose child "panelContent" is shown or hidden, with optional animation. A
 * separate button view is hidden while the panel is open.
 */
public class Panel extends LinearLayout {
	
	private static final String logTag = Panel.class.getSimpleName();
	boolean collapsing;
	View content;
	private Context context;
	int position;
	private float weight;
	private View button;
	private PanelVisibilityListener listener;
	int orientation;
	int animationDuration;
	Interpolator interpolator;
	int contentHeight;
	int contentWidth;
	PanelState state;
	Runnable animationRunnable = new PanelAnimator(this);
	Animation.AnimationListener animationListener = new PanelAnimationListener(this);
	private boolean keyboardMinDisabled;
	
	
	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);		
		this.context = context;
		
		// Read all Panel attributes
		TypedArray a = context.obtainStyledAttributes(attrs, new int[]{ResourceLookup.getResourceId(context, "styleable", "Panel")});
		// Defaults are 750 for the duration, position 1 and weight 0. The weight is read as a
		// fraction of base 1.
		animationDuration = a.getInteger(ResourceLookup.getResourceId(context, "styleable", "Panel_animationDuration"), 750);
		position = a.getInteger(ResourceLookup.getResourceId(context, "styleable", "Panel_position"), 1);
		weight = a.getFraction(ResourceLookup.getResourceId(context, "styleable", "Panel_weight"), 0, 1, 0.0F);
		
		if (weight < 0 || weight > 1) {
			// A weight of 0 turns off the weight sizing in onFinishInflate and onMeasure.
			weight = 0;
			Log.w(logTag, a.getPositionDescription() + ": weight must be > 0 and <= 1");
		}
		
		a.recycle();
		
		// The orientation follows from the position: positions 0 and 1 are vertical, the others horizontal.
		orientation = position == 0 || position == 1 ? VERTICAL : HORIZONTAL;
		setOrientation(orientation);
		state = PanelState.READY;

        SharedPreferences globalSettings =  
                PreferenceManager.getDefaultSharedPreferences(context);
        keyboardMinDisabled = globalSettings.getBoolean("disableKeyboardMin", false);

	    setBaselineAligned(false);
	}

	/**
	 * Truncated to int. Example: ratio 1.5 gives a width of 126, and density 2.0 gives a height of
	 * 90. Throws if setButton has not supplied a button.
	 */
	public void setButtonSize(double ratio, double physicalDensity) {
	    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
                RelativeLayout.LayoutParams.WRAP_CONTENT);
	    params.width = (int)(84 * ratio);
	    params.height = (int)(45 * physicalDensity);
	    this.button.setLayoutParams(params);
	}
	
	/**
	 * Set whether or not the panel content is visible.
	 * 
	 * @param open Whether or not the panel content should be visible.
	 * @param animate True to show animation.
	 */
	public void setPanelOpen(boolean open, boolean animate) {
		// On opening, the button is hidden at once, before any animation.
		if (button != null && open) {
			button.setVisibility(GONE);
		}

		// Acts only when the requested state differs from the current visibility. A request made
		// while ABOUT_TO_ANIMATE is ignored.
		if ((state == PanelState.READY || state == PanelState.ANIMATING) && isContentVisible() ^ open) {
			collapsing = !open;
			
			if (animate) {
				state = PanelState.ABOUT_TO_ANIMATE;
				if (!collapsing) {
					// Content must be visible before the deferred run. Until then dispatchDraw
					// shifts it out of view, so it does not flash at its final place.
					content.setVisibility(VISIBLE);
				}
				
				post(animationRunnable);
			}
			else {
				content.setVisibility(open ? VISIBLE : GONE);
				// On this path state is not changed.
				postProcess2();
			}
		}	
	}
	
	/**
	 * Returns whether or not the panel content is visible
	 * 
	 * @return Whether or not the content is visible
	 */
	public boolean isContentVisible() {
		return content.getVisibility() == VISIBLE;
	}
	

	/**
	 * The button is shown after collapsing and hidden after opening.
	 */
	public void postProcess2() {
		Log.d("VirtualKeyboard", "  enter postProcess()");
		if (button != null) {
			if (!collapsing) {
				button.setVisibility(GONE);
			}
			else {
				button.setVisibility(VISIBLE);
			}
		}

		if (listener != null) {
			if (collapsing) {
				listener.onPanelHide(this);
			}
			else {
				listener.onPanelShow(this);
			}
		}
		Log.d("VirtualKeyboard", "  exit postProcess()");
	}	
	
	@Override protected void dispatchDraw(Canvas canvas) {
		// The offset is one full content size. Positions 0 and 2 shift it negatively, the others
		// positively. contentWidth and contentHeight come from the last layout.
		if (state == PanelState.ABOUT_TO_ANIMATE && !collapsing) {
			int dPosition = orientation == VERTICAL ? contentHeight : contentWidth;
			
			if (position == 2 || position == 0) {
				dPosition = -dPosition;
			}
			
			if (orientation == VERTICAL) {
				canvas.translate(0, dPosition);
			} else {
				canvas.translate(dPosition, 0);
			}
		}

		super.dispatchDraw(canvas);
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.ViewGroup#onFinishInflate()
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// Make the content clickable and hide it initially
		content = findViewById(ResourceLookup.getResourceId(context, "id", "panelContent"));
		content.setClickable(true);
		// The panel starts closed, and isContentVisible depends on this child existing.
		content.setVisibility(GONE);
		
		// If a weight is set, adjust the content's layout parameters
		if (weight > 0) {
			ViewGroup.LayoutParams params = content.getLayoutParams();
	
			if (orientation == VERTICAL) {
				params.height = LayoutParams.FILL_PARENT;
			}
			else {
				params.width = LayoutParams.FILL_PARENT;
			}
			content.setLayoutParams(params);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.view.View#onLayout(boolean, int, int, int, int)
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		// These are read by dispatchDraw for the slide-in offset. They are 0 while the content is
		// GONE.
		contentWidth = content.getWidth();
		contentHeight = content.getHeight();
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: a parent height of 800 and weight 0.4 measure the panel at exactly 320. This
		// uses the parent size from its previous layout, which can be 0 on the first pass.
		if (weight > 0 && content.getVisibility() == VISIBLE) {
			View parent = (View)getParent();
			
			if (parent != null) {
				if (orientation == VERTICAL) {
					heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)(parent.getHeight() * weight), MeasureSpec.EXACTLY);
				}
				else {
					widthMeasureSpec = MeasureSpec.makeMeasureSpec((int)(parent.getWidth() * weight), MeasureSpec.EXACTLY);
				}
			}
		}
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Set the sibling view that will be the button to open and close the panel.
	 * 
	 * @param button The button to open and close the panel.
	 */
	public void setButton(View button) {			
		// Only the first non-null button is kept. Later calls are ignored.
		if (this.button == null && button != null) {
			this.button = button;
		}
	}
	
	/**
	 * Sets the interpolator.
	 * 
	 * @param interpolator The interpolator used to animate panel.
	 */
	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}
	
	/**
	 * Sets the listener that receives notifications when the panel becomes open/close.
	 * 
	 * @param listener The listener to be notified upon open/close.
	 */
	public void setOnPanelListener(PanelVisibilityListener listener) {
		this.listener = listener;
	}
}
