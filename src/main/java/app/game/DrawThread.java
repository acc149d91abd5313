/*
 * Runs a fixed-rate render loop on its own thread against a GameView's surface. Each pass may
 * advance the game, draws when a canvas is available, counts frames per wall-clock second and
 * sleeps out the rest of the frame slot. It reads the view's paused flag and its own running flag,
 * both of which other threads write. An interrupt during the sleep ends the loop.
 */
package app.game;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * The game loop: each frame it has the view tick unless paused, draws it when the holder gives a
 * canvas, and keeps a steady pace of FPS frames a second. The measured rate goes to setAvgFps.
 */
public final class DrawThread extends Thread {

    private static final int FPS = 30;
    /**
     * Integer division makes 1000 / 30 equal 33 ms, so the real cap is about 30.3 frames a second.
     */
    private static final long FRAME_MILLIS = 1000 / FPS;

    /** Set from the start, so the loop can't end before GameView sets it; stopThread clears it. */
    public volatile boolean running = true;

    private final SurfaceHolder holder;
    private final GameView view;

    public DrawThread(SurfaceHolder holder, GameView view) {
        super("DrawThread");
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void run() {
        long countStart = System.currentTimeMillis();
        int frames = 0;
        while (running) {
            long frameStart = System.currentTimeMillis();
            if (!view.paused) {
                view.tick();
            }
            // lockCanvas returns null while the surface is unavailable. The frame is then not
            // drawn, but it is still counted and paced.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    view.drawFrame(canvas);
                } finally {
                    // Posting in finally releases the surface lock even if drawing throws, so the
                    // holder is never left locked.
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            frames++;
            long now = System.currentTimeMillis();
            if (now - countStart >= 1000) {
                // This is frames * 1000 / elapsed in integer math: 31 frames in 1030 ms gives
                // "30".
                view.setAvgFps(String.valueOf(frames * 1000 / (now - countStart)));
                frames = 0;
                countStart = now;
            }
            // This is the time left in this slot. A frame that took 40 ms gets no sleep, and the
            // next one starts at once with no catch-up.
            long rest = FRAME_MILLIS - (now - frameStart);
            if (rest > 0) {
                try {
                    sleep(rest);
                } catch (InterruptedException e) {
                    // An interrupt returns without clearing running, so interrupting the thread
                    // alone is enough to stop the loop.
                    return;
                }
            }
        }
    }
}
