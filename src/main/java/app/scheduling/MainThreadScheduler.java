package app.scheduling;

import android.os.Handler;

import io.reactivex.Scheduler;

public final class MainThreadScheduler extends Scheduler {
  public MainThreadScheduler(Handler handler, boolean async) {
  }

}
