package io.valvadex.app.ValvaDex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.google.firebase.provider.FirebaseInitProvider;
import io.valvadex.app.ValvaDex.activity.LoginActivity;
import io.valvadex.app.ValvaDex.activity.SelectServiceActivity;
import io.valvadex.app.ValvaDex.activity.SplashActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way the host does: the real Application, then the manifest's launcher
 * (SplashActivity), then each activity it starts. Prints the last screen's view tree with its
 * texts and saves a screenshot under target/launcher/. Not a test (its name does not end in Test):
 * mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 * With -Dlauncher.login=email:password it also does what a user does on the login screen: types
 * "unlock", picks the http://localhost:8080/ service and logs in with that account.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // As a device does before the first activity: install the manifest's start-up provider.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "io.valvadex.app.ValvaDex.firebaseinitprovider");
        ActivityController<? extends Activity> screen = follow(Robolectric.buildActivity(SplashActivity.class).setup());
        String login = System.getProperty("launcher.login");
        if (login != null && screen.get() instanceof LoginActivity) {
            Activity activity = screen.get();
            EditText email = activity.findViewById(R.id.email_edit);
            shadowOf(activity).setCurrentFocus(email);
            email.setText("unlock");
            activity.findViewById(R.id.imageViewSelectService).performClick();
            Intent pick = shadowOf(activity).getNextStartedActivity();
            SelectServiceActivity picker = Robolectric.buildActivity(SelectServiceActivity.class, pick).setup().get();
            picker.findViewById(R.id.buttonApplyS6).performClick();
            screen.pause().resume();
            email.setText(login.substring(0, login.indexOf(':')));
            ((EditText) activity.findViewById(R.id.password_edit)).setText(login.substring(login.indexOf(':') + 1));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            activity.findViewById(R.id.login_button).performClick();
            settle(10000, () -> shadowOf(activity).peekNextStartedActivity() != null);
            screen = follow(screen);
        }
        Activity activity = screen.get();
        View root = activity.getWindow().getDecorView();
        settle(3000, () -> false);
        System.out.println("screen: " + activity.getClass().getName());
        dump(root, 0);

        File out = new File("target/launcher", activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    /** Starts each activity the current one starts, until one starts none. */
    private static ActivityController<? extends Activity> follow(ActivityController<? extends Activity> screen) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(screen.get()).getNextStartedActivity()) != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().visible();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    /** Runs the main looper, where replies from the service arrive, until done or timed out. */
    private static void settle(long millis, java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void dump(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        try {
            if (v.getId() != View.NO_ID) id = " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException unnamed) {
            // a generated id has no entry name
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println("  ".repeat(depth) + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}
