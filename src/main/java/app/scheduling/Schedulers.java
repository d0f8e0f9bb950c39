package app.scheduling;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;

import java.util.concurrent.Callable;

public final class Schedulers {

  /**
   * RxAndroid's main-thread scheduler, as set up when this class is first loaded.
   */
  public static final Scheduler MAIN_THREAD;

  public Schedulers() {
  }

  // Holder so the main-looper scheduler is created on first use
  public static final class MainHolder {
    public static final Scheduler mainScheduler = new MainThreadScheduler(
            new Handler(Looper.getMainLooper()), false);
  }

  static {
    Callable mainSchedulerCallable = new Callable() {
      @Override
      public Scheduler call() {
        return Schedulers.MainHolder.mainScheduler;
      }
    };
    // This runs once, when Schedulers is first loaded; after that, MAIN_THREAD holds the holder's
    // instance, with async set to false, unless an RxAndroid init handler supplies another.
    MAIN_THREAD = RxAndroidPlugins.initMainThreadScheduler(mainSchedulerCallable);
  }
}
