package com.caldario.kehoubang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import com.caldario.xixin.ui.StudentMainActivity;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/**
 * The start command (not a test: its name doesn't end in Test, so the normal test run skips it).
 * It starts the app as the host does, under Robolectric: the stand-in server on loopback holding
 * the given account, the Application from the manifest, then the launcher. It goes through the
 * first-run intro, types the account and password, taps login and follows the screens it
 * reaches (the student main screen and its five tabs), printing each screen's view tree (class,
 * id name, text) and saving a PNG of it in target/start/.
 *
 * mvn -q test -Dtest=AppStart -Dstart.account=pupil -Dstart.password=pass1234
 * (or -Dstart.input=FILE: account on the first line, password on the second). These are what is
 * typed; the server's own account is -Dstart.serverAccount / -Dstart.serverPassword (default
 * pupil / pass1234), so a wrong password is refused as the server would refuse it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Every screen is measured, laid out and drawn at this fixed size.
     */
    private static final int WIDTH = 480, HEIGHT = 800;
    @Rule
    public final AppLogin.AllRouted routed = new AppLogin.AllRouted();
    private File outDir;
    private int shot;

    @Test
    public void start() throws Exception {
        String serverAccount = System.getProperty("start.serverAccount", "pupil");
        String serverPassword = System.getProperty("start.serverPassword", "pass1234");
        // The typed credentials default to the server's, so a plain run logs in.
        String account = System.getProperty("start.account", serverAccount);
        String password = System.getProperty("start.password", serverPassword);
        String input = System.getProperty("start.input");
        if (input != null && !input.isEmpty()) {
            // First line is the account, second the password; a one-line file types an empty
            // password, and an empty file throws here.
            List<String> lines = Files.readAllLines(new File(input).toPath(), StandardCharsets.UTF_8);
            account = lines.get(0).trim();
            password = lines.size() > 1 ? lines.get(1).trim() : "";
        }
        outDir = new File(System.getProperty("start.out", "target/start"));
        outDir.mkdirs();

        // Must run before any screen starts, since the student main screen starts screens inside
        // itself.
        LocalActivityHost.allow();
        StubServer server = StubSetting.point();
        // The account exists on the server before the app starts.
        server.registerUser(serverAccount, serverPassword, 1);
        System.out.println("stand-in server " + server.baseUrl() + ", user " + serverAccount);
        System.out.println("application " + RuntimeEnvironment.getApplication().getClass().getName());

        // the launcher, as the manifest names it
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first launcher activity is used; having none throws here.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity login = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch)
                .setup().visible().get();
        show(login, "");

        // first run: the intro screens, then back to the form
        Intent next = shadowOf(login).getNextStartedActivity();
        // The intro appears only on first run; any other started screen is taken from the queue
        // without being opened.
        if (next != null && next.getComponent().getClassName().endsWith("GuideActivity")) {
            Activity guide = open(next);
            show(guide, "");
            ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
            // Jumps straight to the last page, without animation, before guide_exp is clicked.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            show(guide, "-last");
            guide.findViewById(R.id.guide_exp).performClick();
            // Hands the intro's result back to the login screen.
            AppLogin.returnResult(login, guide);
            Intent toVideo = shadowOf(login).getNextStartedActivity();
            if (toVideo != null) {
                Activity video = open(toVideo);
                show(video, "");
                video.findViewById(R.id.video_welcome_login).performClick();
            }
        }

        ((EditText) login.findViewById(R.id.account)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        show(login, "-filled");
        login.findViewById(R.id.login).performClick();
        // Null means the login was refused or nothing started within 20 s.
        Intent main = waitForStart(login);
        if (main == null) {
            show(login, "-refused");
            System.out.println("login refused: " + AppLogin.latestToast());
            return;
        }
        StudentMainActivity home = (StudentMainActivity) open(main);
        show(home, "");
        int[] menus = { R.id.student_main_growth_tv, R.id.student_main_game_tv, R.id.student_main_talk_after_tv,
                R.id.student_main_card_tv, R.id.student_main_message_tv };
        for (int menu : menus) {
            AppLogin.tab(home, menu);
            show(home, "-" + home.getResources().getResourceEntryName(menu));
        }
        // the splash ad the main screen puts over itself
        Intent over;
        // Keeps opening screens until none is left in the queue.
        while ((over = shadowOf(home).getNextStartedActivity()) != null) {
            show(open(over), "");
        }
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume; visible() attaches the window so the views are
        // shown.
        Activity a = Robolectric.buildActivity(c, intent).setup().visible().get();
        settle();
        return a;
    }

    /** Waits (bounded) for the screen to start another one, or for the login to be refused: requests run on background threads. */
    private static Intent waitForStart(Activity from) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        // Stops early once the login button is enabled again and a toast exists, which is taken as
        // a refusal.
        while (System.currentTimeMillis() < end && !(from.findViewById(R.id.login).isEnabled() && ShadowToast.getLatestToast() != null)) {
            // Background requests post their results to the main looper, which only runs when
            // idled here.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Lets requests the screen made come back (bounded). */
    private static void settle() throws InterruptedException {
        // About one second: 50 rounds of idling plus a 20 ms sleep.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void show(Activity a, String suffix) throws Exception {
        settle();
        // Numbered in call order: shot 7 of the home screen after the growth tab gives
        // 07-StudentMainActivity-student_main_growth_tv; from 100 on the number has three digits.
        String name = String.format("%02d-%s%s", ++shot, a.getClass().getSimpleName(), suffix);
        System.out.println();
        System.out.println("== screen " + name + " (" + a.getClass().getName() + ")");
        View root = a.getWindow().getDecorView().getRootView();
        // Exact specs, so the printed tree and the PNG show the same 480×800 layout on every
        // screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, WIDTH, HEIGHT);
        print(root, "");
        Bitmap b = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File png = new File(outDir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + png.getPath());
    }

    /** One line per shown view: class, id name, text. */
    private static void print(View v, String indent) {
        // GONE and INVISIBLE views are skipped together with all their children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                // Ids without an entry name print as their number.
                line.append(" #").append(v.getId());
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            TextView t = (TextView) v;
            boolean secret = (t.getInputType() & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PASSWORD;
            // Password fields print one * per character, so only the length shows.
            String text = secret ? t.getText().toString().replaceAll(".", "*") : t.getText().toString();
            // Newlines are escaped so each view stays on one line.
            line.append(" \"").append(text.replace("\n", "\\n")).append('"');
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
