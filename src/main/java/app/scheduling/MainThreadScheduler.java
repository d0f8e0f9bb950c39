/*
 * Adapts an Android Handler to an RxJava Scheduler. Each worker posts tasks as Messages to the
 * shared handler, optionally marked asynchronous, and tags them with itself so it can cancel them
 * later.
 */
package app.scheduling;

import android.os.Handler;

import io.reactivex.Scheduler;

import android.os.Message;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.concurrent.TimeUnit;

public final class MainThreadScheduler extends Scheduler {
  private final Handler handler;
  private final boolean async;

  public MainThreadScheduler(Handler handler, boolean async) {
    this.handler = handler;
    this.async = async;
  }

  @Override
  public Worker createWorker() {
    return new HandlerWorker(handler, async);
  }

  /**
   * Posts each task to the handler; disposing the worker removes the tasks it has not run yet.
   */
  private static final class HandlerWorker extends Worker {
    private final Handler handler;
    private final boolean async;
    private volatile boolean disposed;

    HandlerWorker(Handler handler, boolean async) {
      this.handler = handler;
      this.async = async;
    }

    @Override
    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
      if (disposed) {
        return Disposables.disposed();
      }
      Message message = Message.obtain(handler, run);
      // Using the worker as the message token lets dispose remove all of this worker's pending
      // messages in one call without touching other workers' messages.
      message.obj = this;
      message.setAsynchronous(async);
      handler.sendMessageDelayed(message, unit.toMillis(delay));
      // The returned Disposable removes only this runnable with this token, leaving the worker's
      // other tasks queued.
      return Disposables.fromRunnable(() -> handler.removeCallbacks(run, this));
    }

    @Override
    public void dispose() {
      disposed = true;
      handler.removeCallbacksAndMessages(this);
    }

    @Override
    public boolean isDisposed() {
      return disposed;
    }
  }
}
