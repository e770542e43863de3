/*
 * Bridges a Timer to a Handler: each timer run posts the stored Runnable to the Handler's thread
 * instead of running it on the timer thread.
 */
package app.otp;

import android.os.Handler;

import java.util.TimerTask;

public final class PostTimerTask extends TimerTask {
    @Override
    public void run() {
        handler.post(task);
    }

    public final Handler handler;

    public final Runnable task;

    public PostTimerTask(Handler handler, Runnable task) {
        super();
        this.handler = handler;
        this.task = task;
    }
}
