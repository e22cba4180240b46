/*
 * Runs the live wallpaper. Each engine fetches a random wallpaper on a background thread when it
 * is created, stores it on the main thread, and paints it scaled to cover the surface. It repaints
 * after a fetch, when the surface size changes and whenever it becomes visible. Double taps are
 * detected by a GestureDetector fed from onTouchEvent. A tap starts another fetch only while the
 * double-tap preference is set, and that preference is read at tap time, so toggling it needs no
 * engine restart.
 */
package com.dradano.wallpaperclub.services;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.dradano.wallpaperclub.ExtraClass.ExtraClass;
import com.dradano.wallpaperclub.manager.PrefManager;
import com.dradano.wallpaperclub.randomWallpaper.RandomWallpaper;

/**
 * The app's live wallpaper: a random wallpaper, changed on a double tap when prefDoubleTapChange
 * is on.
 */
public class LiveWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    class WallpaperEngine extends Engine {

        /**
         * Bound to the main looper so the bitmap field is written and drawn on the thread that
         * runs the engine callbacks.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private GestureDetector gestureDetector;
        /**
         * Null until the first successful fetch; draw paints nothing while it is null.
         */
        Bitmap bitmap;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Without this the engine receives no touch events and onDoubleTap never fires.
            setTouchEventsEnabled(true);
            gestureDetector = new GestureDetector(LiveWallpaperService.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (new PrefManager(LiveWallpaperService.this).getBoolean(ExtraClass.prefDoubleTapChange)) {
                        fetch();
                    }
                    // Reports the double tap as handled whether or not a fetch starts.
                    return true;
                }
            });
            // The first fetch starts here; the surface stays unpainted until it returns.
            fetch();
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            gestureDetector.onTouchEvent(event);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            draw();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Becoming hidden needs no work; only becoming visible triggers a repaint.
            if (visible) {
                draw();
            }
        }

        /**
         * Fetches a new wallpaper off the main thread; a failed fetch leaves the current one.
         */
        private void fetch() {
            // Each call starts its own thread, so quick repeated taps can run several fetches at
            // once, and the last one to post sets the bitmap.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Bitmap fetched = RandomWallpaper.getWallpaper(LiveWallpaperService.this);
                        // Moves the field write and the repaint onto the main thread, where every
                        // other read of bitmap happens.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                bitmap = fetched;
                                draw();
                            }
                        });
                    } catch (Exception e) {
                        // Keeps the current picture.
                    }
                }
            }).start();
        }

        /**
         * Draws the bitmap scaled to fill the surface, centred and cropped.
         */
        private void draw() {
            SurfaceHolder holder = getSurfaceHolder();
            // Skips the frame when there is no bitmap yet or when lockCanvas returns null because
            // the surface is not ready.
            Canvas canvas = bitmap == null ? null : holder.lockCanvas();
            if (canvas == null) {
                return;
            }
            // Takes the larger of the two ratios so the image covers the whole surface. A 400x400
            // bitmap on a 1080x1920 canvas scales by 4.8 to 1920x1920, giving left = (1080-1920)/2
            // = -420 and top = 0, which crops 420 px from each side.
            float scale = Math.max((float) canvas.getWidth() / bitmap.getWidth(), (float) canvas.getHeight() / bitmap.getHeight());
            int width = Math.round(bitmap.getWidth() * scale);
            int height = Math.round(bitmap.getHeight() * scale);
            int left = (canvas.getWidth() - width) / 2;
            int top = (canvas.getHeight() - height) / 2;
            canvas.drawBitmap(bitmap, null, new Rect(left, top, left + width, top + height), null);
            // Releases the lock taken above and shows the frame.
            holder.unlockCanvasAndPost(canvas);
        }
    }
}
