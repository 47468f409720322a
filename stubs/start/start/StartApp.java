/*
 * The start: plays the host's part for a user who starts the app. It starts the ad-config server
 * replacement (stubs/server) on a free loopback port, points the app's setting TTConfig.ADV_HOST at
 * it once UniApp has been created, launches the app under Robolectric from its launcher intent as a
 * fresh install, and then does what the Android system does and no more: it starts each activity
 * that the app asks for, lets time pass, and hands the user's taps to the screen. Each screen
 * reached is printed (activity, dialog, visible texts) and saved as a PNG in target/screens/.
 *
 * Run from the project root (see README):  mvn -B test -Dtest=StartApp -Dtaps=btn_right
 * taps: comma-separated view-id names, tapped one by one, each once the screen has settled.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import adconfig.AdConfigServer;
import cn.vellavex.ttlib.config.TTConfig;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /** Simulated time that passes per step; the start also sleeps it, so answers from the server arrive. */
    private static final long STEP_MS = 100;
    /** A screen counts as settled when it has not changed for this long. */
    private static final long SETTLE_MS = 3000;
    /** The start ends after this much simulated time. */
    private static final long MAX_MS = 120_000;

    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private final File screens = new File("target/screens");
    private int screenCount;

    @Test
    public void start() throws Exception {
        File records = new File("target/start-records.txt");
        AdConfigServer server = AdConfigServer.start(0, new File("stubs/server/data"), records);
        try {
            run(server);
        } finally {
            server.stop();
        }
    }

    private void run(AdConfigServer server) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TTConfig.ADV_HOST = "http://127.0.0.1:" + server.getPort() + "/";
        System.out.println("ad-config server: " + TTConfig.ADV_HOST);
        Deque<String> taps = new ArrayDeque<>();
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (!tap.trim().isEmpty()) taps.add(tap.trim());
        }
        screens.mkdirs();
        for (File old : screens.listFiles()) old.delete();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launch);
        String shown = "";
        long stableMs = 0;
        for (long t = 0; t < MAX_MS; t += STEP_MS) {
            Thread.sleep(STEP_MS);
            ShadowLooper.idleMainLooper(STEP_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                start(next);
            }
            String screen = describe();
            if (!screen.equals(shown)) {
                shown = screen;
                stableMs = 0;
                System.out.println(screen);
                save();
                continue;
            }
            stableMs += STEP_MS;
            if (stableMs >= SETTLE_MS) {
                if (taps.isEmpty()) break;
                tap(taps.poll());
                stableMs = 0;
            }
        }
        System.out.println("== end: " + (taps.isEmpty() ? "all taps done" : "taps left " + taps));
    }

    /** Starts the activity that an intent resolves to, as the system would. */
    private void start(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("-- no activity for " + intent);
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        ActivityController<? extends Activity> top = top();
        try {
            Class<? extends Activity> cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
            System.out.println("-- start " + cls.getSimpleName());
            if (top != null && !top.get().isFinishing()) top.pause();
            // Intent flags are never read here, so every start pushes a new instance on top of the
            // stack; on Android, flags such as FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_SINGLE_TOP
            // can reuse or clear existing activities instead.
            controllers.add(Robolectric.buildActivity(cls, intent).setup());
            if (top != null) {
                if (top.get().isFinishing()) top.stop().destroy(); else top.stop();
            }
        } catch (ClassNotFoundException e) {
            System.out.println("-- no class " + component.getClassName());
        }
    }

    private ActivityController<? extends Activity> top() {
        // Finished activities leave the stack; the one below comes back as the system would resume it.
        while (!controllers.isEmpty()) {
            ActivityController<? extends Activity> top = controllers.get(controllers.size() - 1);
            if (!top.get().isFinishing()) return top;
            controllers.remove(controllers.size() - 1);
            if (!top.get().isDestroyed()) top.pause().stop().destroy();
            // A result set by the finished activity is not handed to the one resumed here, unlike
            // Android, which calls onActivityResult on it before onResume.
            if (!controllers.isEmpty()) controllers.get(controllers.size() - 1).restart().resume();
        }
        return null;
    }

    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private String describe() {
        ActivityController<? extends Activity> top = top();
        if (top == null) return "== screen: none (the app has closed)";
        StringBuilder out = new StringBuilder("== screen: " + top.get().getClass().getSimpleName());
        Dialog dialog = dialog();
        if (dialog != null) out.append(" + dialog ").append(dialog.getClass().getSimpleName());
        List<String> texts = new ArrayList<>();
        texts(top.get().getWindow().getDecorView(), texts);
        if (dialog != null) texts(dialog.getWindow().getDecorView(), texts);
        for (String text : texts) out.append("\n   ").append(text);
        return out.toString();
    }

    private void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() == View.NO_ID ? "" : "[" + view.getResources().getResourceEntryName(view.getId()) + "] ";
            out.add(id + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
    }

    private void save() throws Exception {
        ActivityController<? extends Activity> top = top();
        if (top == null) return;
        View root = top.get().getWindow().getDecorView();
        if (root.getWidth() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        File file = new File(screens, String.format("%02d-%s.png", ++screenCount, top.get().getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (screenshot " + file + ")");
    }

    private void tap(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        Dialog dialog = dialog();
        View view = null;
        if (id != 0 && dialog != null) view = dialog.findViewById(id);
        ActivityController<? extends Activity> top = top();
        if (view == null && id != 0 && top != null) view = top.get().findViewById(id);
        if (view == null) {
            System.out.println("-- tap " + idName + ": no such view on this screen");
            return;
        }
        System.out.println("-- tap " + idName);
        view.performClick();
    }
}
