/*
 * Runs a live wallpaper that draws one drawable, scaled to the screen, in a loop that never stops
 * while the surface exists. Each engine reads the display size once, decodes the shared bitmap if
 * it is not yet loaded, and turns on touch events. When the surface is created, a DRAW_MSG is
 * queued. Its handler calls drawPaper, which posts a frame and queues the next message 1 ms later,
 * until onDestroy removes pending messages. Touches are fed to a gesture detector, whose callbacks
 * take no action, and the preference listener registered in onCreate has an empty callback.
 */
package com.welbetra.mobilelocationinfo;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class Wallpaper_Service extends WallpaperService {

    private WallpaperEngine myEngine;
    /**
     * Static, so it is decoded once and shared by every engine this service creates, and it
     * outlives any single engine.
     */
    public static Bitmap bgBitmap;

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public Engine onCreateEngine() {
        // Each call builds a new engine, and this field keeps only the latest one.
        myEngine = new WallpaperEngine();
        return myEngine;
    }

    private class WallpaperEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener,
            GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {

        private Paint paint;
        final int mDisplayHeight;
        final int mDisplayWidth;
        private GestureDetector detector;
        private static final int DRAW_MSG = 0;
        /**
         * Built with no Looper argument, so it uses the looper of the thread that constructs the
         * engine, and drawPaper runs on that thread; a NullPointerException that reaches here is
         * dropped and no further DRAW_MSG is queued.
         */
        private Handler mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == DRAW_MSG) {
                    try {
                        drawPaper();
                    } catch (NullPointerException e) {

                    }
                }
            }

        };

        /**
         * The display size is read once here into final fields, and nothing later updates it, not
         * even onSurfaceChanged.
         */
        WallpaperEngine() {

            DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
            mDisplayWidth = mDisplayMetrics.widthPixels;
            mDisplayHeight = mDisplayMetrics.heightPixels;

        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            // Decoded only when null, so a second engine reuses the bitmap left by the first.
            if (bgBitmap == null) {
                bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.main_screen);
            }

            paint = new Paint();
            paint.setAntiAlias(true);
            // The engine is passed as the gesture listener, and because it also implements
            // OnDoubleTapListener the detector uses it for double taps as well.
            detector =new GestureDetector(this);
            SharedPreferences prefs = PreferenceManager.
                    getDefaultSharedPreferences(getApplicationContext());
            prefs.registerOnSharedPreferenceChangeListener(this);
            // Without this the engine gets no onTouchEvent calls, and the detector would never see
            // input.
            setTouchEventsEnabled(true);
        }

        @Override
        public void onDestroy() {
            // Removing queued DRAW_MSGs breaks the self-rescheduling loop, so drawPaper does not
            // run again on a destroyed engine.
            mHandler.removeMessages(DRAW_MSG);
            SharedPreferences prefs = PreferenceManager.
                    getDefaultSharedPreferences(getApplicationContext());
            prefs.unregisterOnSharedPreferenceChangeListener(this);
            super.onDestroy();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);

            try {
                // Locks and posts an empty canvas, then starts the draw loop; if any step throws,
                // the exception is swallowed and the loop is not started.
                final Canvas c = holder.lockCanvas();
                holder.unlockCanvasAndPost(c);
                mHandler.sendEmptyMessage(DRAW_MSG);
            } catch (Exception e) {

            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                              String key) {
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset,
                                     float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        }

        /**
         * Clears to black, draws the background, posts the canvas and queues the next DRAW_MSG, so
         * every successful frame schedules the one after it; if lockCanvas returns null, drawRGB
         * throws, the catch below sees c as null and nothing is queued, so drawing stops.
         */
        public void drawPaper() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas c = null;
            try {
                holder = getSurfaceHolder();
                c = holder.lockCanvas();
                c.drawRGB(0, 0, 0);
                drawBackground(c);

                if(c != null) {
                    try {
                        holder.unlockCanvasAndPost(c);
                        // A 1 ms delay makes the loop redraw about as fast as the handler thread
                        // allows.
                        mHandler.sendEmptyMessageDelayed(DRAW_MSG, 1);
                    }catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // A failure after the lock still posts the canvas so the surface is not left
                // locked, and it keeps the loop going.
                if(c!= null) {
                    holder.unlockCanvasAndPost(c);
                    mHandler.sendEmptyMessageDelayed(DRAW_MSG, 1);
                }
            } catch (Throwable t) {
                // For Errors, the canvas is posted and the loop rescheduled before the Error is
                // rethrown.
                if(c != null){
                    try {
                        holder.unlockCanvasAndPost(c);
                        mHandler.sendEmptyMessageDelayed(DRAW_MSG, 1);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                throw t;
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
        }

        /**
         * Two exact display sizes get a taller scale, so the bottom is drawn off-screen: 720x1184
         * gives a height of (int)(1184*1.09)=1290, 540x888 gives (int)(888*1.08)=959, and any
         * other size is scaled exactly to the screen; a new scaled bitmap is created on every
         * frame.
         */
        private void drawBackground(Canvas c) {
            if ((mDisplayWidth == 720 && mDisplayHeight == 1184)) {
                c.drawBitmap(Bitmap.createScaledBitmap(bgBitmap, mDisplayWidth, (int) (mDisplayHeight * 1.09), true), 0, 0, paint);
            } else if(mDisplayWidth == 540 && mDisplayHeight ==888){

                c.drawBitmap(Bitmap.createScaledBitmap(bgBitmap, mDisplayWidth, (int) (mDisplayHeight * 1.08), true), 0, 0, paint);
            }else {
                c.drawBitmap(Bitmap.createScaledBitmap(bgBitmap, mDisplayWidth, mDisplayHeight, true),0, 0, paint);
            }
        }

        @Override
        public void onTouchEvent(MotionEvent ev) {
            super.onTouchEvent(ev);
            // Events go to the detector after the base engine handles them; the listener methods
            // below take no action with them.
            detector.onTouchEvent(ev);
        }

        @Override
        public boolean onDoubleTap(MotionEvent arg0) {
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent arg0) {
            return false;
        }

        @Override
        public boolean onDown(MotionEvent arg0) {
            // Returning true from onDown lets the detector keep tracking the gesture, but every
            // other callback returns false or does nothing.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
                               float arg3) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent arg0) {

        }

        @Override
        public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
                                float arg3) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent arg0) {

        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent arg0) {
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent arg0) {
            return false;
        }
    }
}
