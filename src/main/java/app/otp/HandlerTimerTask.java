/*
 * Forwards each Timer tick to the Handler, so the stored Runnable runs on the handler's thread
 * rather than on the timer's.
 */
package app.otp;

public final class HandlerTimerTask extends java.util.TimerTask {
  public final android.os.Handler handler;
  public final java.lang.Runnable task;

  public HandlerTimerTask(android.os.Handler handler, java.lang.Runnable runnable) {
    this.handler = handler;
    this.task = runnable;
  }

  @Override
  public void run()  {
    this.handler.post(this.task);
  }
}
