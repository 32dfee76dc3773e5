package com.veltatia.te.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.veltatia.terminal.R;
import com.veltatia.terminal.TerminalEmulationActivity;
import com.veltatia.te.config.HostProfile;
import com.veltatia.te.config.HostProfiles;
import com.veltatia.te.session.ScreenUpdateListener;
import com.veltatia.te.session.Session;
import com.veltatia.te.debug.FileUtils;

import java.lang.ref.WeakReference;

/**
 * This class is the main screen view component
 *
 */
public class MainView extends SurfaceView implements GestureDetector.OnGestureListener,
              ScaleGestureDetector.OnScaleGestureListener, SurfaceHolder.Callback, ScreenUpdateListener, KeypressCallback
{
   private static final int MAX_HOST_SIZE = 500; // Largest accepted host dimension
   private static final int SCR_DIM_X_DEFAULT = 80;
   private static final int SCR_DIM_Y_DEFAULT = 24;

   private static final String MAIN_VIEW_TAG = "MainView";
   private static final String GESTURES_TAG = "Gestures";
   private static final String TE_TAG = "TerminalEmulation";
   private static final String SCR_SETUP_TAG = "ScreenSetup";
   private static final String SCREEN_DIM_TAG = "ScreenDim";

   private static final String KEY_DISABLE_PANZOOM = "disablePanZoom";
   private static final String KEY_DISABLE_KEYBOARD_MIN = "disableKeyboardMin";
   private static final String KEY_KEYBOARD_MAX_HEIGHT_PORTRAIT = "keyboardMaxHeightPortrait";
   private static final String KEY_KEYBOARD_MAX_HEIGHT_LANDSCAPE = "keyboardMaxHeightLandscape";
   private static final String KEY_KEYBOARD_STARTUP = "keyboardStartup";

   public String statusText;
   public final int edgeMargin;
   private final int swipeMinDistance;
   private final int swipeMinVelocity;

   Context context;

   // Cached settings
   private boolean panZoomDisabled;
   private boolean keyboardMinDisabled;
   private double keyboardMaxHeightRatio;

   private WeakReference<Context> contextRef;

   private CursorBlinkRunnable renderLoop;
   private Thread renderThread;

   boolean updateEnabled = true;     // false == Render thread disabled; true = Can render
   boolean cursorVisible;
   boolean updatePending;     // true = A render is pending

   private boolean statusMode;     // true = Status text is shown
   public boolean connecting;      // true = we are connecting to host
   private boolean controlKeyboardPending;

   // The following used for pinch gesture recognition
   private ScaleGestureDetector scaleDetector;
   private float scaleFactor = 1.0f;

   // The following used for drag and flick gesture recognition
   private GestureDetector gestureDetector;

   Point scrDimInPixels; // The measured screen dimensions in pixels
   Point viewWindow;       // translation factors used to perform panning
   private Point viewDimInPixels;

   private final Rect viewMargin = new Rect(5, 5, 5, 5); /* left, top, right, bottom */

   private TerminalHost terminalHost;
   private boolean surfaceReady;

   private int defaultColumns;
   private int defaultRows;

   private float pendingFontSize = -1.0f;
   private boolean fixedScreenMode;
   private boolean fixedFontApplied = false;
   private int fixedFontSize;
   private int restrictWidth;
   private int restrictHeight;
   private int initialWidth = 0;
   private int initialHeight = 0;

   ScreenCanvas screenBuffer;

   private float maxFontSize;
   private float minFontSize;

   /*
    * Constructor for the main screen view
    *
    * Create ScaleGestureDetector for handling pinch gestures and GestureDetector for handling
    * flick and scroll gestures.
    *
    * @param context: The context for the terminal view
    *
    * @param attr: The graphical attributes associated with the terminal view
    */
   public MainView(Context context, AttributeSet attr)
   {
      super(context, attr);
      FileUtils.ignore(MAIN_VIEW_TAG+".MainView - Begin");

      Log.d(TE_TAG, "MainView<init>");

      // Save context
      this.context = context;

      contextRef = new WeakReference<Context>(context);

      SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

      // Disable Pinch to zoom & pan
      panZoomDisabled = sharedPrefs.getBoolean(KEY_DISABLE_PANZOOM, false);

      // Disable "minimize keyboard"
      keyboardMinDisabled = sharedPrefs.getBoolean(KEY_DISABLE_KEYBOARD_MIN, false);

      // Set up a gesture detector for pinch gestures
      scaleDetector = new ScaleGestureDetector(context, this);

      // Set up a gesture detector for drag & flick gestures
      gestureDetector = new GestureDetector(context, this);
      gestureDetector.setIsLongpressEnabled(false);

      // Allow processing of underlying change events
      getHolder().addCallback(this);

      // Create the backbuffer renderer
      renderLoop = new CursorBlinkRunnable(this);

      // Get the max allowed keyboard height from the preferences
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
      boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
      String keyboardHeightPrefName = isLandscape ? KEY_KEYBOARD_MAX_HEIGHT_LANDSCAPE : KEY_KEYBOARD_MAX_HEIGHT_PORTRAIT;

      try
      {
         // Calculate the maximum ratio we allow the keyboard to occupy on the screen.
         // This is prevent the keyboard from completely blocking the text.
         keyboardMaxHeightRatio = Integer.parseInt(prefs.getString(keyboardHeightPrefName, "45")) / 100.0;
      }
      catch (NumberFormatException ex)
      {
         keyboardMaxHeightRatio = 0.45;
      }

      fixedScreenMode = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("FixedScreenMode", false);
      final DisplayMetrics dm = context.getResources().getDisplayMetrics();

      int dpi = dm.densityDpi;
      edgeMargin = dpi / 4;
      swipeMinDistance = 2 * edgeMargin;
      swipeMinVelocity = 4 * edgeMargin;

      ScreenCanvas.configure(dm.widthPixels, dm.heightPixels, context
            .getString(R.string.connecting_msg));
      FileUtils.ignore(MAIN_VIEW_TAG+".MainView - End");
   }

   /**
    * This method resizes the terminal screen so that all of it's rows and columns are visible.
    *
    * @param optimal_font_size The font size found to fit the text characters on the device screen
    */
   private void resizeScreen(float optimal_font_size)
   {
      FileUtils.ignore(MAIN_VIEW_TAG+".resizeScreen - Begin");
      Log.d(SCREEN_DIM_TAG, "MainView.resizeScreen() - IN");

      // Create a cached bitmap prior to updating it
      screenBuffer.createCanvas(optimal_font_size, terminalHost.getEmulationType());

      // No scaling of zoom required initially
      scaleFactor = 1.0f;

      // Keep the view window within its limits
      enforceViewWindowLimits2();

      initializeView(false);

      Log.d(SCREEN_DIM_TAG, "MainView.resizeScreen() - OUT");
      FileUtils.ignore(MAIN_VIEW_TAG+".resizeScreen - End");
   }

   /**
    * This method sets the view window to the upper left corner of the terminal screen
    */
   private void initializeView(boolean forceToMinViewMargin)
   {
      FileUtils.ignore(MAIN_VIEW_TAG+".initializeView - Begin");

      viewWindow = new Point(viewMargin.left, viewMargin.top);

      // Here we adjust the view window to ensure that we're not viewing outside of the bitmap
      int bitmapDimX = screenBuffer.getCanvasWidth();
      int bitmapDimY = screenBuffer.getCanvasHeight();

      FileUtils.ignore(MAIN_VIEW_TAG+".initializeView - canvasWidth: " + bitmapDimX);
      FileUtils.ignore(MAIN_VIEW_TAG+".initializeView - canvasWidth: " + bitmapDimY);
      FileUtils.ignore(MAIN_VIEW_TAG+".initializeView - viewDimInPixels.x: " + viewDimInPixels.x);
      FileUtils.ignore(MAIN_VIEW_TAG+".initializeView - viewDimInPixels.y: " + viewDimInPixels.y);

      /* calculate horizontal default position */
      if (bitmapDimX >= viewDimInPixels.x)
      {
         if (forceToMinViewMargin)
         {
            viewWindow.x = viewMargin.left;
            Log.d(GESTURES_TAG, MAIN_VIEW_TAG+".initializeView(): setting viewWindow.x to minViewMargin.left = " + viewWindow.x);
         }

         viewDimInPixels.x = scrDimInPixels.x - (viewMargin.left + viewMargin.right);

      }
      else
      {
         int deltaXdiv2 = (viewDimInPixels.x - bitmapDimX) / 2;

         viewWindow.x = deltaXdiv2;
         Log.d(GESTURES_TAG, MAIN_VIEW_TAG+".initializeView(): setting viewWindow.x to deltaXdiv2 = " + viewWindow.x);
      }

      /* calculate vertical default position */
      if (bitmapDimY >= viewDimInPixels.y)
      {
         if (forceToMinViewMargin)
         {
            Log.d(GESTURES_TAG, " setting viewWindow #1");
            viewWindow.y = viewMargin.top;
         }

         Log.d(GESTURES_TAG, " setting viewDimInPixels #1");
         viewDimInPixels.y = scrDimInPixels.y - (viewMargin.top + viewMargin.bottom);
      }
      else if (viewDimInPixels.x > viewDimInPixels.y)
      {
         // In landscape mode position it in the middle
         int deltaYdiv2 = (viewDimInPixels.y - bitmapDimY) / 2;

         Log.d(GESTURES_TAG, " setting viewWindow #2");
         viewWindow.y = deltaYdiv2;
      }
      else
      {
         Log.d(GESTURES_TAG, " setting viewWindow #3");
         viewWindow.y = viewMargin.top;
      }

      Log.d(GESTURES_TAG, MAIN_VIEW_TAG+".initializeView(): viewWindow = (" + viewWindow.x + ", " + viewWindow.y + ")");
      Log.d(GESTURES_TAG, MAIN_VIEW_TAG+".initializeView(): viewDimInPixels = (" + viewDimInPixels.x + ", " + viewDimInPixels.y + ")");

      FileUtils.ignore(MAIN_VIEW_TAG+".initializeView - End");

   }

   /**
    * This method returns the current cursor position
    * @return An array containing the cursor position
    */
   private int[] getCursorPosition()
   {

      Session session = terminalHost.getSession();

      if (session != null)
      {
         return session.getCursorPosition();
      }
      else
      {
         return null;
      }

   }

   /**
    * This method determines a new font size for the screen based on the user input
    * @return: The suggested font size
    */
   private float getNewFontSize()
   {
      ensureViewDimensions();

      float new_font_size = (int) (screenBuffer.getFontSize() * scaleFactor);

      // A size of 14 is moved one step in the direction of the zoom
      if (new_font_size == 14f)
      {
         if (scaleFactor < 1.0)
         {
            // Zoom out
            new_font_size = 13f;
         }
         else
         {
            // Zoom in
            new_font_size = 15f;
         }
      }

      if (new_font_size < minFontSize)
      {
         // Do not exceed minimum font size
         new_font_size = minFontSize;
      }

      if (new_font_size > maxFontSize)
      {
         // Do not exceed maximum font size based on previously calculated view size
         new_font_size = maxFontSize;
      }

      return new_font_size;
   }

   /**
    * This method is responsible for confining the viewable range of the screen to the screen canvas.
    */
   private void enforceViewWindowLimits2()
   {
      int bitmapDimX = screenBuffer.getCanvasWidth();
      int bitmapDimY = screenBuffer.getCanvasHeight();

      Log.d(GESTURES_TAG, "enforceViewWindowLimits() - IN");

      if (scrDimInPixels.x > scrDimInPixels.y) /* landscape */
      {
         // Bottom right check
         if ((viewWindow.x + viewDimInPixels.x - viewMargin.right) > bitmapDimX)
         {
            // Center the graphic in the horizontal
            int deltaXdiv2 = (viewDimInPixels.x - bitmapDimX) / 2;

            viewWindow.x = deltaXdiv2;
         }
         // Top left check
         else if (viewWindow.x > 0)
         {
            Log.d(GESTURES_TAG, "  setting viewWindow.x to zero");
            viewWindow.x = 0;
         }
         // Additional right check
         else if ((viewDimInPixels.x - viewWindow.x) > bitmapDimX)
         {
            viewWindow.x = viewDimInPixels.x - bitmapDimX;

            Log.d(GESTURES_TAG, "  viewWindow.x = " + viewDimInPixels.x + " - " + bitmapDimX + " = " + viewWindow.x);
         }

         Log.d(GESTURES_TAG, "  bitmapDimY = " + bitmapDimY);
         Log.d(GESTURES_TAG, "  viewWindow.y = " + viewWindow.y);
         Log.d(GESTURES_TAG, "  viewDimInPixels.y = " + viewDimInPixels.y);
         Log.d(GESTURES_TAG, "  (viewWindow.y + viewDimInPixels.y - minViewMargin.bottom) = " + (viewWindow.y + viewDimInPixels.y - viewMargin.bottom));
         Log.d(GESTURES_TAG, "  (viewDimInPixels.x - bitmapDimX) = " + (viewDimInPixels.x - bitmapDimX));

         // When keyboard is visible positioning is different
         if (terminalHost.isRunning())
         {
            Log.d(GESTURES_TAG, "  keyboard is visible!!!!!!!!!");

            // Does the screen bitmap fit vertically?
            if (bitmapDimY < viewDimInPixels.y)
            {
               // If the bitmap is smaller than the vertical keyboard area, then center the graphic in the vertical
               int deltaYdiv2 = (viewDimInPixels.y - bitmapDimY) / 2;

               // Apply additional constraints for bottom and top
               if (viewWindow.y > deltaYdiv2)
               {
                  viewWindow.y = deltaYdiv2;
               }
               else if ((viewWindow.y + viewDimInPixels.y - viewMargin.bottom) < (bitmapDimY / 2))
               {
                  viewWindow.y = bitmapDimY / 2 + viewMargin.bottom - viewDimInPixels.y;
               }
            }
            else
            {
               // Correct top and bottom, but allow usability top-middle when keyboard shown
               // Top check
               if (viewWindow.y > viewMargin.top)
               {
                  viewWindow.y = viewMargin.top;
               }

               // Bottom check
               // Just cross the middle of the screen
               if ((-viewWindow.y) > (bitmapDimY * 3 / 4))
               {
                  viewWindow.y = -(bitmapDimY * 3 / 4);
               }
            }
         }
         else
         {
            // If the bitmap is smaller than the vertical keyboard area, then center the graphic in the vertical
            // Bottom right check - screen is smaller in the vertical than the bitmap
            if ((viewWindow.y + viewDimInPixels.y - viewMargin.bottom) > bitmapDimY)
            {
               int deltaYdiv2 = (viewDimInPixels.y - bitmapDimY) / 2;

               viewWindow.y = deltaYdiv2;

            }

            // Top left check
            else if (viewWindow.y > 0)
            {
               viewWindow.y = 0;
            }

            // Additional bottom check
            else if ((viewDimInPixels.y - viewWindow.y) > bitmapDimY)
            {
               viewWindow.y = viewDimInPixels.y - bitmapDimY;
            }
         }
      }
      else // portrait
      {
         Log.d(GESTURES_TAG, "  portrait mode!!!!!!!!!!!!");

         // Bottom right check
         if ((viewWindow.x + viewDimInPixels.x - viewMargin.right) > bitmapDimX)
         {
            int deltaXdiv2 = (viewDimInPixels.x - bitmapDimX) / 2;

            viewWindow.x = deltaXdiv2;
         }
         // Top left check
         else if (viewWindow.x > 0)
         {
            viewWindow.x = 0;
         }
         // Additional right check
         else if ((viewDimInPixels.x - viewWindow.x) > bitmapDimX)
         {
            viewWindow.x = viewDimInPixels.x - bitmapDimX;
         }

         if ((viewWindow.y + viewDimInPixels.y - viewMargin.bottom) > bitmapDimY)
         {
            // Bottom right check, handle when screen is smaller in the vertical than the bitmap
            viewWindow.y = viewMargin.top;
         }
         else if (viewWindow.y > 0)
         {
            // Top left check
            viewWindow.y = 0;
         }
         else if ((int) (viewDimInPixels.y * (1 - keyboardMaxHeightRatio) - viewWindow.y) > bitmapDimY + 50)
         {
            viewWindow.y = (int) (viewDimInPixels.y * (1 - keyboardMaxHeightRatio) - bitmapDimY - 50);
         }
      }

      Log.d(GESTURES_TAG, "enforceViewWindowLimits() - OUT");
   }

   /**
    * This method displays the status text on the screen
    */
   private void showStatusText2()
   {
      setDefaultSize();

      // Clear the previous status information
      screenBuffer.clearRows();

      screenBuffer.setTitle(statusText);

      draw();
   }

   /**
    * The screen is initialized with the default screen sizes
    */
   private void setDefaultSize()
   {
      Log.d(SCREEN_DIM_TAG, "MainView.setDefaultSize()- IN");

      screenBuffer.setViewportSize(defaultColumns, defaultRows);

      // Calculate the font size based on the screen dimensions
      calcOptimalFontSize();

      resizeScreen(minFontSize);

      fixedFontApplied = false;

      Log.d(SCREEN_DIM_TAG, "MainView.setDefaultSize()- OUT");
   }

   /**
    * Adjusts the currently viewed portion of the screen to center the cursor on the screen.  This is
    * only performed if the cursor is not currently in view.
    */
   private void adjustViewWindowToCursor()
   {
      // Only when fixedScreenMode is off
      if (!fixedScreenMode)
      {
         Log.d(SCREEN_DIM_TAG, "MainView.adjustViewWindowToCursor()- IN");

         if (scrDimInPixels != null) // we must have done onMeasure by now
         {
            // get cursor coordinates
            int[] cursorPos = getCursorPosition();

            if (cursorPos != null)
            {
               Log.d(SCREEN_DIM_TAG, "MainView.adjustViewWindowToCursor(): cursorPos = (" + cursorPos[0] + ", " + cursorPos[1] + ")");
               Log.d(SCREEN_DIM_TAG, "MainView.adjustViewWindowToCursor(): viewWindow = (" + viewWindow.x + ", " + viewWindow.y + ")");

               // Boundary check the cursor.
               float pixelsPerChar_x, pixelsPerChar_y;

               // Calculate the device independent height and width of a character
               pixelsPerChar_x = screenBuffer.getCharWidth();
               pixelsPerChar_y = screenBuffer.getCharHeight();

               // Calculate cursor position in pixels
               float cursorPosInPixels_x = pixelsPerChar_x * (float) cursorPos[1];
               float cursorPosInPixels_y = pixelsPerChar_y * (float) cursorPos[0];

               Log.d(SCREEN_DIM_TAG, "MainView.adjustViewWindowToCursor(): cursorPosInPixelsX = " + cursorPosInPixels_x);
               Log.d(SCREEN_DIM_TAG, "MainView.adjustViewWindowToCursor(): cursorPosInPixelsY = " + cursorPosInPixels_y);
               Log.d(SCREEN_DIM_TAG, "MainView.adjustViewWindowToCursor(): scrDimInPixels.y/2 = " + (scrDimInPixels.y / 2));
               Log.d(SCREEN_DIM_TAG, "MainView.adjustViewWindowToCursor(): viewDimInPixels.y/2 = " + (viewDimInPixels.y / 2));

               // Check if cursor x coordinate is off so left side of the screen
               if ((viewWindow.x + cursorPosInPixels_x) < 10)
               {
                  // Cursor is off the left side of the screen
                  viewWindow.x = 0;
               }

               // Check if cursor x coordinate is off the screen to the right
               if ((viewWindow.x + cursorPosInPixels_x) > viewDimInPixels.x)
               {
                  viewWindow.x = (int) ((viewDimInPixels.x / 2) - cursorPosInPixels_x - pixelsPerChar_x * 2);

                  Log.d(SCREEN_DIM_TAG, "MainView.adjustViewWindowToCursor(): setting viewWindow.x = " + viewWindow.x);
               }

               // Check if cursor x coordinate is off the left
               if ((viewWindow.x + cursorPosInPixels_x) < 0)
               {
                  viewWindow.x = (int) (20f - cursorPosInPixels_x - pixelsPerChar_x * 2);

                  Log.d(SCREEN_DIM_TAG, "MainView.adjustViewWindowToCursor(): setting viewWindow.x = " + viewWindow.x);
               }

               // Check if cursor y coordinate is off the bottom of the screen
               int keypadHeight = (int) (getHeight() * keyboardMaxHeightRatio);
               if ((viewWindow.y + cursorPosInPixels_y) > (viewDimInPixels.y - keypadHeight + pixelsPerChar_y))
               {
                  viewWindow.y = (int) (viewDimInPixels.y / 2 - cursorPosInPixels_y - pixelsPerChar_y * 2);

                  Log.d(SCREEN_DIM_TAG, "MainView.adjustViewWindowToCursor(): setting viewWindow.y * = " + viewWindow.y);
               }

               // Crosses the top up of the screen
               if ((viewWindow.y + cursorPosInPixels_y) < 0)
               {
                  viewWindow.y = (int) cursorPosInPixels_y;
                  Log.d(SCREEN_DIM_TAG, "MainView.adjustViewWindowToCursor(): setting viewWindow.y % = " + viewWindow.y);
               }

               enforceViewWindowLimits2();

               Log.d(SCREEN_DIM_TAG, "MainView.adjustViewWindowToCursor()- OUT");
            }
         }
      }
   }

   /**
    * Ensures required members are initialized
    */
   private void ensureViewDimensions()
   {
      // Initialize some data related to the screen view
      if (viewDimInPixels == null)
      {
         FileUtils.ignore(MAIN_VIEW_TAG+".calcOptimalFontSize - viewDimInPixels==null");

         if (scrDimInPixels == null)
         {
            FileUtils.ignore(MAIN_VIEW_TAG+".calcOptimalFontSize - scrDimInPixels==null");
            scrDimInPixels = new Point(initialWidth, initialHeight);
         }

         // Calculate current view based on margins
         viewDimInPixels = new Point(scrDimInPixels.x - (viewMargin.left + viewMargin.right), scrDimInPixels.y
               - (viewMargin.top + viewMargin.bottom));
      }
   }

   /**
    * Returns if the current code page is a double-byte code page. Used by the draw method to know if
    * draw method needs to handle double-byte characters.
    */
   private boolean isDoubleByteCodePage()
   {

      Session session = TerminalEmulationActivity.instance.getSession();

      if (session != null)
      {
         int codePage = session.getProfile().getCodePage();

         if (codePage == 930 || codePage == 40932)
         {
            return true;
         }
      }

      return false;
   }

   /**
    * This method is used to perform the rendering of the next key pressed.
    *
    */
   @Override
   public void onKeypress()
   {
      synchronized (renderLoop)
      {
         if (terminalHost.getSession() == null)
         {
            // Nothing to do
            return;
         }

         if (renderThread == null)
         {
            // First time only, start the asynchronous processing
            renderThread = new Thread(renderLoop);
            renderThread.start();
         }

         // The next render should draw the cursor
         updateEnabled = true;
         cursorVisible = false;

         // Unblock next render
         updatePending = true;
         renderLoop.notify();
      }
   }

   /**
    * This method is used to resize the bitmap in case the user would like to restrict the screen
    * width or height displayed
    *
    * @param restrictWidth The user supplied column width
    * @param restrictHeight The user supplied row height
    */
   protected void restrictScreen(int restrictWidth, int restrictHeight)
   {
      float new_font_size;

      FileUtils.ignore(MAIN_VIEW_TAG+".restrictScreen - Begin");

      Log.d(SCREEN_DIM_TAG, "MainView.restrictScreen() - IN");
      Log.d(SCREEN_DIM_TAG, "  restrictWidth = " + restrictWidth + "; restrictHeight = " + restrictHeight);

      screenBuffer.setViewportSize(restrictWidth, restrictHeight);

      // If font sized has not already changed then calculate it using negotiated screen dimension
      if (pendingFontSize < 0.0f)
      {
         // Calculate the font size based on the screen dimensions
         new_font_size = calcOptimalFontSize();
      }
      else
      {
         new_font_size = getNewFontSize();
      }

      Log.d(SCREEN_DIM_TAG, "  font_size = " + new_font_size);

      // Create a cached bitmap prior to updating it
      screenBuffer.createCanvas(new_font_size, terminalHost.getEmulationType());

      initializeView(false);

      Log.d(SCREEN_DIM_TAG, "MainView.resizeScreen() - OUT");
      FileUtils.ignore(MAIN_VIEW_TAG+".restrictScreen - End");
   }

   /**
    * Draws a single character reported by the emulator at the given cursor position.
    *
    * @param chDisplay Character to display on the screen
    * @param y The Y position on the screen
    * @param x The X position on the screen
    */
   @Override
   public void onCursorChanged(Session session, int chDisplay, int y, int x)
   {
      Log.d(TE_TAG, "updateScreenWithCharacterFromEmulator(): chDisplay = " + chDisplay);

      if (session != null)
      {
         Log.d("KeyBoard", MAIN_VIEW_TAG+".updateScreenWithCharacterFromEmulator(): cursor row: " + y);
         Log.d("KeyBoard", MAIN_VIEW_TAG+".updateScreenWithCharacterFromEmulator(): cursor col: " + x);

         char[] charArray = new char[] { (char) chDisplay };

         String mString = new String(charArray);

         // Standard attributes are assumed here
         screenBuffer.writeText(mString, x, y, 131074, false);

         draw();
      }
   }

   /**
    * Updates the bitmap with the new screen data
    *
    * @param session - the screen data from the host
    */
   @Override
   public void updateScreen(Session session, boolean cursorOnly)
   {

      if (terminalHost != null)
      {
         Session currSession = terminalHost.getSession();
         if (currSession != null)
         {
            if (session == null || currSession != session)
            {
               FileUtils.ignore(MAIN_VIEW_TAG+".updateScreenWithDataFromHost - ignore unacive update");
               Log.d(SCREEN_DIM_TAG, "updateScreenWithDataFromHost() - ignore");
               return;
            }
         }
      }

      statusMode = false;

      FileUtils.ignore(MAIN_VIEW_TAG+".updateScreenWithDataFromHost - Begin");
      Log.d(SCREEN_DIM_TAG, "updateScreenWithDataFromHost() - IN");

      TerminalEmulationActivity.getInstance().onSessionUpdated(session);

      char[] screenBuffer = session.getScreenBuffer();
      int[] attrBuffer = session.getAttrBuffer();

      // Don't do anything if board is empty
      if (attrBuffer == null || attrBuffer.length == 0 || screenBuffer == null || screenBuffer.length == 0)
      {
         return;
      }

      if (!session.isActive())
      {
         return;
      }

      boolean hasData = false;

      for (int i = 0; i < screenBuffer.length; i++)
      {
         if (screenBuffer[i] != 0)
         {
            hasData = true;
            break;
         }
      }

      if (!hasData)
      {
         // Don't do anything if board contains only zeros
         return;
      }

      Log.d(SCREEN_DIM_TAG, "screenBuffer.length: " + screenBuffer.length);
      Log.d(SCREEN_DIM_TAG, "attrBuffer.length: " + attrBuffer.length);

      this.screenBuffer.clearRows();

      int curColor = attrBuffer[0];

      StringBuilder screenString = new StringBuilder();

      if (fixedFontSize > 0 && !fixedFontApplied)
      {
         fixedFontApplied = true;

         resizeScreen(fixedFontSize);
      }

      Point scrDim = this.screenBuffer.getBufferSize();

      // Verify current screen dimensions are correct
      if ((scrDim.x * scrDim.y) != screenBuffer.length)
      {
         // The screen buffer size has not yet been set, derive it from the buffer length
         switch (screenBuffer.length)
         {
         case 3564:
         {
            setScreenDimensions(132, 27);
         }
         break;

         case 3696:
         {
            setScreenDimensions(132, 28);
         }
         break;

         case 2000:
         {
            setScreenDimensions(80, 25);
         }
         break;

         case 1920:
         {
            setScreenDimensions(80, 24);
         }
         break;

         default:
         {
            Log.w(TE_TAG, "MainView.updateScreenWithDataFromHost(): unknown screen size!!!");
         }
         }

         scrDim = this.screenBuffer.getBufferSize();
      }

      Log.d(SCREEN_DIM_TAG, "scrDim: (" + scrDim.x + ", " + scrDim.y + ")");

      HostProfile hostProfile = session.getProfile();

      restrictWidth = hostProfile.getTelnetWidth() > 500 ? 500 : hostProfile.getTelnetWidth();
      restrictHeight = hostProfile.getTelnetHeight() > 500 ? 500 : hostProfile.getTelnetHeight();

      FileUtils.ignore(MAIN_VIEW_TAG+".updateScreenWithDataFromHost - scrDim:" + scrDim);

      // If there is restricting dimension of the screen (Host Telnet Dim)
      if (restrictWidth == 0 && restrictHeight == 0)
      {
         /*
          * If there is no restriction for width and height then draw enclosing border
          */
         this.screenBuffer.setBordered(true);
      }
      else
      {
         // If there is any restriction in height or width then do not draw border
         this.screenBuffer.setBordered(false);
      }

      if (restrictWidth == 0)
      {
         // No column restriction specified by user
         restrictWidth = scrDim.x;
      }

      if (restrictHeight == 0)
      {
         // No row restriction specified by user
         restrictHeight = scrDim.y;
      }

      this.screenBuffer.setInverted(hostProfile.getDisplayInBlackAndWhite().booleanValue());
      this.screenBuffer.setForegroundColor(hostProfile.getForeground());
      this.screenBuffer.setBackgroundColor(hostProfile.getBackground());

      FileUtils.ignore(MAIN_VIEW_TAG+".restrictScreen(restrictWidth, restrictHeight) - Begin:"+restrictWidth+","+restrictHeight);
      FileUtils.ignore(MAIN_VIEW_TAG+".updateScreenWithDataFromHost - restrictWidth:" + restrictWidth);
      FileUtils.ignore(MAIN_VIEW_TAG+".updateScreenWithDataFromHost - restrictHeight:" + restrictHeight);

      restrictScreen(restrictWidth, restrictHeight);

      FileUtils.ignore(MAIN_VIEW_TAG+".restrictScreen(restrictWidth, restrictHeight) - End");

      int columns = scrDim.x;
      int row = 0;
      int start_x = 0;

      // Prepare to render the screen buffer
      for (int i = 0; i < screenBuffer.length; i++)
      {
         row = i / columns;
         int column = i % columns;

         if (screenBuffer[i] == '\u0001')
         {
            // Entry mode field detected, draw all characters processed up to this point
            Log.d(SCREEN_DIM_TAG, "screenString: " + screenString.toString());
            this.screenBuffer.writeText(screenString.toString(), start_x, row, curColor, false);
            screenString.delete(0, screenString.length());

            // Determine next character start position
            start_x = (column + 1) % columns;
         }
         else
         {
            // Is color changing for column?
            if (attrBuffer[i] != curColor)
            {
               Log.d(SCREEN_DIM_TAG, "screenString: " + screenString.toString());

               this.screenBuffer.writeText(screenString.toString(), start_x, row, curColor, false);

               // Update current color parameters
               curColor = attrBuffer[i];

               // Update string parameters
               screenString.delete(0, screenString.length());
               start_x = column;
            }

            screenString.append(screenBuffer[i]);

            // Draw the row once its last column is reached
            if (column == columns - 1)
            {
               Log.d(SCREEN_DIM_TAG, "screenString: " + screenString.toString());
               this.screenBuffer.writeText(screenString.toString(), start_x, row, curColor, false);

               // Determine next character start position
               start_x = 0;

               // Empty text for this entry
               screenString.delete(0, screenString.length());
            }
         }
      }

      if (screenString.length() > 0)
      {
         // Draw all of the remaining characters
         Log.d(SCREEN_DIM_TAG, "screenString: " + screenString.toString());
         this.screenBuffer.writeText(screenString.toString(), start_x, row, curColor, false);
      }

      if (controlKeyboardPending)
      {
         boolean showKeyboard = PreferenceManager.getDefaultSharedPreferences(getContext()).
               getBoolean(KEY_KEYBOARD_STARTUP, false);

         // Set the keyboard state after board refresh
         if (showKeyboard)
         {
            terminalHost.disconnect();
         }
         else
         {
            terminalHost.hideKeyboard(false);
         }

         controlKeyboardPending = false;
      }

      adjustViewWindowToCursor();

      if (cursorOnly)
      {
         // Update the backbuffer
         onKeypress();

         // Update the screen
         draw();
      }

      if (session.isRetryAllowed())
      {
         TerminalEmulationActivity.instance.setRetryAllowed(true);
      }
      else
      {
         TerminalEmulationActivity.instance.setRetryAllowed(false);
      }

      // Send the screen text to the activity
      TerminalEmulationActivity.instance.setScreenText(new String(screenBuffer));

      FileUtils.ignore(MAIN_VIEW_TAG+".updateScreenWithDataFromHost - End");
      Log.d(SCREEN_DIM_TAG, "updateScreenWithDataFromHost() - OUT");
   }

   /**
    * This method sets the terminal host, the fixed font size and the initial device dimensions
    *
    * @param terminalHost The terminal host
    * @param protocol The fixed font size; applied on the first screen update when greater than zero
    * @param deviceWidth The initial width in pixels
    * @param deviceHeight The initial height in pixels
    */
   public void initialize(TerminalHost terminalHost, int protocol, int deviceWidth, int deviceHeight)
   {
      FileUtils.ignore(MAIN_VIEW_TAG+".initialize - Begin");
      FileUtils.ignore(MAIN_VIEW_TAG+".initialize - defaultScrDimInCharactersX:" + SCR_DIM_X_DEFAULT);
      FileUtils.ignore(MAIN_VIEW_TAG+".initialize - defaultScrDimInCharactersY:" + SCR_DIM_Y_DEFAULT);

      // Reset the keyboard pending flag
      controlKeyboardPending = false;

      this.terminalHost = terminalHost;

      // Initialize screen dimensions; The final actual dimensions will only become available
      // once the terminal has been resized

      defaultColumns = SCR_DIM_X_DEFAULT;
      defaultRows = SCR_DIM_Y_DEFAULT;
      restrictWidth = SCR_DIM_X_DEFAULT;
      restrictHeight = SCR_DIM_Y_DEFAULT;

      // Create the screen buffer with the default dimensions
      screenBuffer = new ScreenCanvas(defaultColumns, defaultRows);

      this.fixedFontSize = protocol;
      this.initialWidth = deviceWidth;
      this.initialHeight = deviceHeight;

      FileUtils.ignore(MAIN_VIEW_TAG+".initialize - End");
   }

   /**
    * This method asynchronously resizes the terminal screen so that all of it's rows and columns
    * are visible.
    */
   public void resizeAsync(boolean forceToMinViewMargin, Runnable onComplete)
   {
      (new SlideOutThread(this, forceToMinViewMargin, onComplete)).start();
   }

   /**
    * This method finds the font size that will display the most columns in the terminal
    * screen
    *
    * @return: The optimal font size for the current screen characteristics
    */
   protected float calcOptimalFontSize()
   {
      FileUtils.ignore(MAIN_VIEW_TAG+".calcOptimalFontSize - Begin");

      float optimal_font_size;

      Log.d(SCREEN_DIM_TAG, MAIN_VIEW_TAG+".calcOptimalFontSize() - IN");

      if (fixedFontApplied)
      {
         optimal_font_size = fixedFontSize;
      }
      else
      {
         ensureViewDimensions();

         FileUtils.ignore(MAIN_VIEW_TAG+".calcOptimalFontSize - viewDimInPixels.x:" + viewDimInPixels.x);
         FileUtils.ignore(MAIN_VIEW_TAG+".calcOptimalFontSize - viewDimInPixels.y:" + viewDimInPixels.y);

         optimal_font_size = screenBuffer.computeOptimalFontSize(viewDimInPixels.x, viewDimInPixels.y);

         FileUtils.ignore(MAIN_VIEW_TAG+".calcOptimalFontSize - optimal_font_size:" + optimal_font_size);

         minFontSize = optimal_font_size;
         maxFontSize = minFontSize * 3;

         FileUtils.ignore(MAIN_VIEW_TAG+".calcOptimalFontSize - End");
      }

      return optimal_font_size;
   }

   /**
    * This method resizes the screen buffer
    *
    * @param dimX The width in columns of the terminal screen
    * @param dimY The length in rows of the terminal screen
    */
   protected void setScreenDimensions(int dimX, int dimY)
   {
      FileUtils.ignore(MAIN_VIEW_TAG+".resizeScreen - Begin");
      Log.d(SCREEN_DIM_TAG, "MainView.resizeScreen() - IN");
      Log.d(SCREEN_DIM_TAG, "  dimX = " + dimX + "; dimY = " + dimY);

      // Save dimensions
      defaultColumns = dimX;
      defaultRows = dimY;

      screenBuffer.setBufferSize(defaultColumns, defaultRows);

      // Calculate the font size based on the screen dimensions
      float optimal_font_size = calcOptimalFontSize();

      Log.d(SCREEN_DIM_TAG, "  optimal_font_size = " + optimal_font_size);

      // Create a cached bitmap prior to updating it
      screenBuffer.createCanvas(optimal_font_size, terminalHost.getEmulationType());

      initializeView(false);

      Log.d(SCREEN_DIM_TAG, "MainView.resizeScreen() - OUT");
      FileUtils.ignore(MAIN_VIEW_TAG+".resizeScreen - End");
   }

   /**
    * This method asynchronously redraws the terminal screen.
    */
   public void redrawAsync(boolean init, Runnable onComplete)
   {
      (new SlideInThread(this, init, onComplete)).start();
   }

   public void resetFontSize()
   {
      pendingFontSize = -1.0f;

      float fontSize = calcOptimalFontSize();

      Log.d(SCR_SETUP_TAG, "MainView.onMeasure(): minFontSize = " + minFontSize + "; maxFontSize = " + maxFontSize);

      screenBuffer.resetCanvas(fontSize, terminalHost.getEmulationType());
   }

   /**
    * This method is invoked when the session is closed. Make sure that all state related to an
    * open session is properly reset.
    */
   public void disconnect()
   {
      terminalHost.hideKeyboard(false);

      // Pause any asynchronous rendering
      pauseRendering();

      screenBuffer.setBordered(false);
      screenBuffer.setInverted(false);
      screenBuffer.setForegroundColor("Default");
      screenBuffer.setBackgroundColor("Default");

      screenBuffer.clearRows();

      showDisconnectedText2();
   }

   /**
    * This method is invoked when the terminal displays the status of a disconnected session
    * and not any text from an active session
    */
   public void showDisconnectedText2()
   {
      FileUtils.ignore(MAIN_VIEW_TAG+".showDisconnectedText - Begin");

      setDefaultSize();

      // The string used to display disconnected state
      String disconnectedText;

      FileUtils.ignore(MAIN_VIEW_TAG+".showDisconnectedText - HostProfiles.getInstance - Begin");

      // In this case, a context is required to access application resources
      Context currContext = contextRef.get();

      HostProfiles profiles;

      if (currContext == null)
      {
         Log.d("MainView", "showDisconnectedText()- context==null");

         profiles = HostProfiles.getInstance(getContext());
      }
      else
      {
         // Use the Application context
         profiles = HostProfiles.getInstance(currContext.getApplicationContext());
      }

      FileUtils.ignore(MAIN_VIEW_TAG+".showDisconnectedText - HostProfiles.getInstance - End");

      if (profiles == null || profiles.isEmpty())
      {
         // Display a message indicating to the user to create a new profile to start a session
         disconnectedText = currContext.getResources().getString(R.string.disconnected_text_no_profiles);
      }
      else
      {
         // Display a message indicating to the user how to establish a session
         disconnectedText = currContext.getResources().getString(R.string.disconnected_text);
      }

      setStatusText(disconnectedText);

      FileUtils.ignore(MAIN_VIEW_TAG+".showDisconnectedText - End");
   }

   public void refreshViewWindow()
   {
      adjustViewWindowToCursor();
   }

   /**
    * Draws the current screen data to the surface
    */
   public void draw()
   {
      if (surfaceReady)
      {
         Canvas canvas = getHolder().lockCanvas();

         if (canvas == null)
         {
            Log.w(TE_TAG, MAIN_VIEW_TAG+".draw(): canvas is null - returning");
            return;
         }

         try
         {
            Paint bkGroundPaint = new Paint();
            bkGroundPaint.setColor(screenBuffer.getDefaultBackground());
            bkGroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            canvas.drawRect(0, 0, scrDimInPixels.x, scrDimInPixels.y, bkGroundPaint);

            int[] cursorPos = getCursorPosition();

            // Draw the terminal when In the Double-Byte CodePage
            boolean isDoubleByteCodePage = isDoubleByteCodePage();

            synchronized (screenBuffer)
            {
               // Render the whole screen first
               screenBuffer.drawScreen(isDoubleByteCodePage);

               // Perform any scaling of the display based on user zoom in/out
               canvas.scale(scaleFactor, scaleFactor);

               // Copy screen data directly into the surface
               canvas.drawBitmap(screenBuffer.getBitmap(), viewWindow.x, viewWindow.y, null);
            }

            // cursorPos is null when disconnected
            if ((cursorPos != null) && cursorVisible)
            {
               canvas.save();
               canvas.translate(viewWindow.x, viewWindow.y);

               // Draw the cursor
               screenBuffer.drawCursor(canvas, cursorPos[1], cursorPos[0]);

               canvas.restore();
            }
         }
         catch (Exception ex)
         {
            ex.printStackTrace();

         }

         getHolder().unlockCanvasAndPost(canvas);
      }
   }

   /**
    * This method pauses the screen update thread
    */
   public void pauseRendering()
   {
      synchronized (renderLoop)
      {
         // Pause async processing
         updateEnabled = false;
         updatePending = true;
         renderLoop.notify();
      }
   }

   /**
    * Handles a swipe from left to right
    */
   public boolean onSwipeRight()
   {

      Log.d(GESTURES_TAG, "onSwipeRight");

      terminalHost.setConnected(false);

      return true;
   }

   /**
    * Handles a swipe from right to left
    */
   public boolean onSwipeLeft()
   {
      Log.d(GESTURES_TAG, "onSwipeLeft");

      terminalHost.setConnected(true);

      return true;
   }

   /**
    * Handles a swipe up from the bottom of the screen
    */
   public boolean onSwipeUp()
   {
      Log.d(GESTURES_TAG, "onSwipeUp");

      boolean showKeyboard = false;

      // Only shown the keyboard if a session is already established
      if (terminalHost.getSession() != null)
      {
         showKeyboard = !terminalHost.isRunning();

         if (showKeyboard)
         {
            terminalHost.disconnect();
         }
      }

      return true;
   }

   /**
    * Handles a swipe down from the top of the screen
    */
   public boolean onSwipeDown()
   {
      Log.d(GESTURES_TAG, "onSwipeDown");

      terminalHost.clearScreen();
      return true;
   }

   public void showKeyboard()
   {
      InputMethodManager inputMethodMgr = (InputMethodManager) context
            .getSystemService(Context.INPUT_METHOD_SERVICE);

      inputMethodMgr.showSoftInput(this, 0);
   }

   @Override
   public InputConnection onCreateInputConnection(EditorInfo outAttr)
   {
      return new TerminalInputConnection(this, this, false);
   }

   /**
    * This method implements GestureDetector.OnGestureListener.onDown(MotionEvent e).
    *
    * Notified when a tap occurs with the down MotionEvent that triggered it.
    *
    * @see android.view.GestureDetector$OnGestureListener#onDown(android.view.MotionEvent)
    */
   @Override
   public boolean onDown(MotionEvent e)
   {
      Log.d(GESTURES_TAG, "onDown: " + e.toString());
      return true;
   }

   /**
    * This method implements GestureDetector.OnGestureListener.onFling(MotionEvent e1, MotionEvent
    * e2, float velocityX, float velocityY)
    *
    * Notified of a fling event. A fling that starts at an edge of the screen is handled as a swipe.
    *
    * @param e1: The first down motion event that started the fling.
    * @param e2: The move motion event that triggered the current onFling.
    * @param velocityX: The velocity of this fling measured in pixels per second along the x axis.
    * @param velocityY: The velocity of this fling measured in pixels per second along the y axis.
    * @return: true if the event is consumed, else false See
    *         android.view.GestureDetector$OnGestureListener#onFling
    *         (android.view.MotionEvent, android.view.MotionEvent, float, float)
    *
    */
   @Override
   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
   {
      Log.d(GESTURES_TAG, "onFling: velocityX:" + velocityX + " velocityY:" + velocityY);

      boolean result = false;

      int height = getHeight();
      int width = getWidth();

      try
      {
         float diffY = e2.getY() - e1.getY();
         float diffX = e2.getX() - e1.getX();

         if (Math.abs(diffX) > Math.abs(diffY))
         {
            if ((Math.abs(diffX) > swipeMinDistance) && (Math.abs(velocityX) > swipeMinVelocity) && ((e1.getX() <= edgeMargin)
                  || (e1.getX() >= (width - edgeMargin))))
            {
               if (diffX > 0)
               {
                  onSwipeRight();
               }
               else
               {
                  onSwipeLeft();
               }

               result = true;
            }
         }
         else
         {
            if ((Math.abs(diffY) > swipeMinDistance) && (Math.abs(velocityY) > swipeMinVelocity)
                  && ((e1.getY() <= edgeMargin) || (e1.getY() >= (height - edgeMargin))))
            {
               if (diffY > 0)
               {
                  onSwipeDown();
               }
               else
               {
                  onSwipeUp();
               }

               result = true;
            }
         }
      }
      catch (Exception exception)
      {
         exception.printStackTrace();
      }

      return result;
   }

   /**
    * Logs the view dimensions when the focus of this view changes.
    */
   @Override
   public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
   {
      super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

      Log.d(TE_TAG, "onFocusChanged(): width = " + getWidth());
      Log.d(TE_TAG, "onFocusChanged(): height = " + getHeight());
   }

   /**
    * This method implements GestureDetector.OnGestureListener.onLongPress(MotionEvent e).
    *
    * Notified of a long press occurred with the initial on down MotionEvent that trigged it.
    *
    * See android.view.GestureDetector$OnGestureListener#onLongPress (android.view.MotionEvent)
    */
   @Override
   public void onLongPress(MotionEvent e)
   {
      Log.d(GESTURES_TAG, "onLongPress: " + e.toString());
   }

   /**
    * This method is called by the Android system when it requests the screen size in which this view will be drawn
    */
   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
   {
      FileUtils.ignore(MAIN_VIEW_TAG+".onMeasure - Begin");

      Log.d(SCREEN_DIM_TAG, "MainView.onMeasure(): screen dimensions: (" + getMeasuredWidth() + ", " + getMeasuredHeight() + ")");
      FileUtils.ignore(MAIN_VIEW_TAG+".onMeasure - getMeasuredWidth():" + getMeasuredWidth());
      FileUtils.ignore(MAIN_VIEW_TAG+".onMeasure - getMeasuredHeight():" + getMeasuredHeight());

      // Once the screen dimensions are known, the dimensions are cached so that they are not
      // rewritten on subsequent calls to onMeasure() with the same dimensions.
      if (scrDimInPixels != null && (getMeasuredWidth() == scrDimInPixels.x) && (getMeasuredHeight() == scrDimInPixels.y))
      {
         super.onMeasure(widthMeasureSpec, heightMeasureSpec);
         return;
      }

      scrDimInPixels = new Point(getMeasuredWidth(), getMeasuredHeight());

      viewDimInPixels = new Point(scrDimInPixels.x - (viewMargin.left + viewMargin.right), scrDimInPixels.y
            - (viewMargin.top + viewMargin.bottom));

      Log.d(SCREEN_DIM_TAG, MAIN_VIEW_TAG+".onMeasure(): viewDimInPixels = (" + viewDimInPixels.x + ", " + viewDimInPixels.y + ")");

      // Calculate the font size based on the screen dimensions
      float fontSize = calcOptimalFontSize();
      Log.d(SCR_SETUP_TAG, MAIN_VIEW_TAG+".onMeasure(): minFontSize = " + minFontSize + "; maxFontSize = " + maxFontSize);

      screenBuffer.createCanvas(fontSize, terminalHost.getEmulationType());

      initializeView(true);

      if (!surfaceReady)
      {
         surfaceReady = true;
      }

      super.onMeasure(widthMeasureSpec, heightMeasureSpec);

      draw();

      FileUtils.ignore(MAIN_VIEW_TAG+".onMeasure - End");
   }

   /**
    * This method implements OnScaleGestureListener.onScale(ScaleGestureDetector detector)
    *
    * @see android.view.ScaleGestureDetector.OnScaleGestureListener#onScale(android.view.ScaleGestureDetector)
    */
   @Override
   public boolean onScale(ScaleGestureDetector detector)
   {
      Log.d(GESTURES_TAG, "onScale: " + detector.getScaleFactor());

      scaleFactor *= detector.getScaleFactor();

      // Don't let the object get too small or too large
      scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 10.0f));

      Log.d(GESTURES_TAG, "ScaleListener.onScale(): mScaleFactor = " + scaleFactor);

      // Redraw the canvas with the new scale factor
      draw();

      return true;
   }

   /**
    * This method implements OnScaleGestureListener.onScaleBegin(ScaleGestureDetector detector)
    *
    * @see android.view.ScaleGestureDetector.OnScaleGestureListener#onScaleBegin(android.view.ScaleGestureDetector)
    */
   @Override
   public boolean onScaleBegin(ScaleGestureDetector detector)
   {
      Log.d(GESTURES_TAG, "onScaleBegin: " + detector.toString());

      // Pinch is accepted only when no status text is shown and pan/zoom is enabled
      return !statusMode && !panZoomDisabled;
   }

   /**
    * This method implements OnScaleGestureListener.onScaleEnd(ScaleGestureDetector detector)
    *
    * @see android.view.ScaleGestureDetector.OnScaleGestureListener#onScaleEnd(android.view.ScaleGestureDetector)
    */
   @Override
   public void onScaleEnd(ScaleGestureDetector detector)
   {
      // Determine the new font size based on the calculated zoom factor
      pendingFontSize = getNewFontSize();

      // Resize the screen with a new font size
      resizeScreen(pendingFontSize);

      Log.d(GESTURES_TAG, "onScaleEnd(): font size = " + pendingFontSize);

      draw();
   }

   /**
    * This method implements GestureDetector.OnGestureListener.onScroll(MotionEvent e1, MotionEvent e2, float
    * distanceX, float distanceY).
    *
    * Notified when a scroll occurs with the initial on down MotionEvent and the current move MotionEvent. The
    * distance in x and y is also supplied for convenience. This function should be used when one finger finger
    * is dragged over the screen.
    *
    * @param e1: The first down motion event that started the scrolling.
    * @param e2: The move motion event that triggered the current onScroll.
    * @param distanceX: The distance along the X axis that has been scrolled since the last call to onScroll.
    * This is NOT the distance between e1 and e2.
    * @param distanceY: The distance along the Y axis that has been scrolled since the last call to onScroll.
    * This is NOT the distance between e1 and e2.
    * @return: true if the event is consumed, else false
    *
    * @see android.view.GestureDetector$OnGestureListener #onScroll(android.view.MotionEvent, android.view.MotionEvent, float, float)
    */
   @Override
   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
   {
      Log.d(GESTURES_TAG, "onScroll: distanceX:" + distanceX + " distanceY:" + distanceY);

      if (!panZoomDisabled && !statusMode)
      {
         int height = getHeight();
         int width = getWidth();

         if ((e1.getX() <= edgeMargin) || (e1.getX() >= (width - edgeMargin)) || (e1.getY() <= edgeMargin)
               || (e1.getY() >= (height - edgeMargin)))
         {
            // do nothing e1 is in margin area
         }
         else
         {

            /*
             * This executes when the screen has been dragged before being released. The view window is
             * moved by the scrolled distance and then kept within its limits.
             */
            viewWindow.x -= (int) distanceX;
            viewWindow.y -= (int) distanceY;

            if (screenBuffer == null || screenBuffer.getBordered())
            {
               enforceViewWindowLimits2();
               // update the screen
               draw();
            }
            else
            {
               adjustViewWindowToCursor();
            }
         }
      }

      return true;
   }

   /**
    * This method implements GestureDetector.OnGestureListener.onShowPress(MotionEvent e)
    *
    * The user has performed a down MotionEvent and not performed a move or up yet. This event is intended to
    * allow feedback to be given to the user that their tap has been registered, before the up is known to see if
    * it is part of a scroll or a tap. If a feedback is implemented by changing the View's visual appearance, it
    * should be undone in onSingleTapUp(MotionEvent)
    *
    * @param e: The down motion event.
    *
    * @see android.view.GestureDetector$OnGestureListener#onShowPress (android.view.MotionEvent)
    */
   @Override
   public void onShowPress(MotionEvent e)
   {
      Log.d(GESTURES_TAG, "onShowPress: " + e.toString());
   }

   /**
    * This method implements GestureDetector.OnGestureListener.onSingleTapUp(MotionEvent e). Without a session
    * a connection is requested; otherwise the tap is sent to the host.
    *
    * @param e The up motion event that completed the first tap
    *
    * @return Specific to onSingleTapUp, indicates that the event should always return true See
    *         android.view.GestureDetector$OnGestureListener#onSingleTapUp (android.view.MotionEvent)
    */
   @Override
   public boolean onSingleTapUp(MotionEvent e)
   {
      if (connecting)
      {
         Log.d(GESTURES_TAG, "Session is connecting, the Tap will be ignored!");
         return true;
      }

      Log.d(GESTURES_TAG, "onSingleTapUp: " + e.toString());

      Point cell = screenBuffer.pixelToCell((int) (e.getX() - viewWindow.x),
            (int) (e.getY() - viewWindow.y));

      Log.d(GESTURES_TAG, "  ACTION_UP: character coordinates: (" + cell.x + ", " + cell.y + ")");

      Session session = terminalHost.getSession();

      if (session == null)
      {
         Log.d(TE_TAG, "  No active session: make a connection");
         terminalHost.sendKey(0);
         return true;
      }

      Log.d(TE_TAG, "  ACTION_UP: sending screen tap to host");

      session.processScreenTap(cell.y, cell.x);

      onKeypress();

      if (session.isCursorOnEntryField())
      {
         SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

         // Display the on-screen keyboard if the keyboard should not be shown on connect
         if (!terminalHost.isRunning() && !prefs.getBoolean(KEY_KEYBOARD_STARTUP, false))
         {
            Log.d(TE_TAG, "  ACTION_UP: showing keyboard");
            terminalHost.disconnect();
         }
      }
      else if (!keyboardMinDisabled)
      {
         Log.d(TE_TAG, "  ACTION_UP: hiding keyboard");
         terminalHost.hideKeyboard(false);
      }

      return true;
   }

   /**
    * This method is overridden so that pinching can be detected in order to perform zooming in and out
    * of the terminal screen.
    */
   @Override
   public boolean onTouchEvent(MotionEvent ev)
   {
      boolean e0 = scaleDetector.onTouchEvent(ev);
      boolean e1 = gestureDetector.onTouchEvent(ev);

      return e0 || e1;
   }

   public void setControlKeyboard(boolean pending)
   {
      controlKeyboardPending = pending;
   }

   public void setStatusText(String text)
   {
      Log.d(TE_TAG, MAIN_VIEW_TAG+".setStatusText(): " + text);

      statusMode = true;

      resetFontSize();

      statusText = text;

      showStatusText2();
   }

   /**
    * This method implements SurfaceHolder.Callback.surfaceChanged()
    *
    * @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder, int, int, int)
    *
    */
   @Override
   public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
   {

      Log.d(TE_TAG, MAIN_VIEW_TAG+".surfaceChanged()");

      draw();
   }

   /**
    * This method implements surfaceCreated(SurfaceHolder holder)
    *
    * @see android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder)
    */
   @Override
   public void surfaceCreated(SurfaceHolder holder)
   {
      FileUtils.ignore(MAIN_VIEW_TAG+".surfaceCreated - Begin");

      Log.d(TE_TAG, MAIN_VIEW_TAG+".surfaceCreated()");

      if (terminalHost.getSession() == null)
      {
         if (terminalHost.getCurrentSession() == null)
         {
            // Load intro message
            FileUtils.ignore(MAIN_VIEW_TAG+".surfaceCreated - showDisconnectedText()");

            showDisconnectedText2();
            terminalHost.refreshScreen();
         }
         else
         {
            // Display the status of a disconnected host
            FileUtils.ignore(MAIN_VIEW_TAG+".surfaceCreated - showStatusText()");

            showStatusText2();
         }
      }

      FileUtils.ignore(MAIN_VIEW_TAG+".surfaceCreated - End");
   }

   /**
    * This method implements SurfaceHolder.Callback.surfaceDestroyed()
    *
    * @see android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder)
    */
   @Override
   public void surfaceDestroyed(SurfaceHolder holder)
   {
      Log.d(TE_TAG, MAIN_VIEW_TAG+".surfaceDestroyed()");
   }
}
