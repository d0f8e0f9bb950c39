package app.scheduling;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;

import java.util.concurrent.Callable;

public final class Schedulers {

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
    // This runs once, when Schedulers is first loaded; after that, RxAndroid's main-thread
    // scheduler is the holder's instance, with async set to false.
    RxAndroidPlugins.initMainThreadScheduler(mainSchedulerCallable);
  }
}
