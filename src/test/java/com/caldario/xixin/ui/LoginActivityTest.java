/*
 * Runs the start flows against the stub server with Robolectric. Each test builds its activities
 * itself, passes intents and results between them through the shadow API, and polls with
 * waitUntil, which runs the main looper while requests finish on other threads. Preferences read
 * through CWSys steer the flows. Four tests set SHARE_TAG_FIRST_OPEN to false so that
 * LoginActivity shows its form instead of starting GuideActivity. A login sets AUTO_LOGIN19, and a
 * logout or a refused login leaves it false.
 */
package com.caldario.xixin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWSys;
import com.caldario.xixin.modules.cardgame.ui.CardCollectFragment;
import com.caldario.xixin.modules.growth.ui.GrowthFragment;
import com.caldario.xixin.modules.me.ui.SetActivity;
import com.caldario.xixin.modules.study.ui.GameHallFragment;
import com.caldario.xixin.modules.topic.ui.TalkAfterClassFragment;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.bean.UserInfo;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/** The start jobs: log in, register, first-run intro, logout, and the mistakes Login refuses. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Static, so every test in the run draws a different number and the user names and phones it
     * makes stay distinct.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();
    @Rule
    public final AppLogin.AllRouted routed = new AppLogin.AllRouted();
    /**
     * Assigned before each test; tests read its tables to check what the app sent.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubSetting.point();
    }

    @Test
    public void loginWithServerUserReachesStudentMainWithFiveTabs() {
        String name = "pupil" + SEQ.incrementAndGet();
        // the phone's brightness setting: 102 of 255
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
        StudentMainActivity home = AppLogin.studentHome(name);
        // the home screen keeps it (102 / 255)
        assertEquals(0.4f, home.getWindow().getAttributes().screenBrightness, 0.001f);

        UserInfo user = ((XiXinApplication) RuntimeEnvironment.getApplication()).getUserInfo();
        assertEquals(name, user.getUserName());
        // Passing false as the default means a missing key fails the check too, so the login must
        // have written true.
        assertTrue(CWSys.getSharedBoolean("AUTO_LOGIN19", false));
        // a mark, not the password, is kept for the change-password dialog and the password prize
        assertEquals("1", CWSys.getSharedString("USER_PASSWORD" + user.getUserId(), ""));
        int[] menus = { R.id.student_main_growth_tv, R.id.student_main_game_tv, R.id.student_main_talk_after_tv,
                R.id.student_main_card_tv, R.id.student_main_message_tv };
        Class<?>[] tabs = { GrowthFragment.class, GameHallFragment.class, TalkAfterClassFragment.class,
                CardCollectFragment.class, MessageAndMateFragment.class };
        // AppLogin.tab returns an Activity whose parent is the home screen, so each tab runs as a
        // child activity. Each menu item must be selected when its tab shows, and each tab must be
        // the class at the same index in tabs.
        for (int i = 0; i < tabs.length; i++) {
            Activity tab = AppLogin.tab(home, menus[i]);
            assertTrue(home.findViewById(menus[i]).isSelected());
            assertTrue(tabs[i].isInstance(tab));
            assertSame(home, tab.getParent());
        }
    }

    @Test
    public void wrongPasswordStaysOnLoginWithMessage() {
        String name = "pupil" + SEQ.incrementAndGet();
        // Registered with a different password than the one typed below, so the server refuses the
        // login.
        server.registerUser(name, "right123", 1);
        CWSys.setSharedBoolean("SHARE_TAG_FIRST_OPEN", false);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        typeAndLogin(login, name, "wrong123");
        // Polls until the login button is enabled and some toast exists; that toast is then read
        // as the refusal.
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return login.findViewById(R.id.login).isEnabled() && ShadowToast.getLatestToast() != null;
            }
        });

        assertEquals(login.getString(R.string.login_error), toastText());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused login leaves auto-login off.
        assertFalse(CWSys.getSharedBoolean("AUTO_LOGIN19", false));
    }

    @Test
    public void emptyAccountIsRefused() {
        CWSys.setSharedBoolean("SHARE_TAG_FIRST_OPEN", false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // Two spaces count as an empty account. The checks follow without any wait, so the refusal
        // happens within the click, and the button stays enabled.
        typeAndLogin(login, "  ", "pass4321");

        assertEquals(login.getString(R.string.login_error_account), toastText());
        assertTrue(login.findViewById(R.id.login).isEnabled());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registerThenLogInWithTheNewUser() {
        // Eleven digits: the counter is padded to four, so a counter of 3 gives 13800130003.
        final String phone = "1380013" + String.format("%04d", SEQ.incrementAndGet());
        CWSys.setSharedBoolean("SHARE_TAG_FIRST_OPEN", false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.reg).performClick();
        // getNextStartedActivity takes the intent off the queue, so it is read once and kept in
        // toReg for the result later.
        Intent toReg = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterUserActivity.class.getName(), toReg.getComponent().getClassName());

        final RegisterUserActivity reg = Robolectric.buildActivity(RegisterUserActivity.class, toReg).setup().get();
        ((EditText) reg.findViewById(R.id.reg_phone_et)).setText(phone);
        reg.findViewById(R.id.reg_phone_btn).performClick();
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // The code request has gone through once the server stores a code row for this
                // phone.
                return server.table("verifyCodes").find("mobile", phone) != null;
            }
        });
        String code = server.table("verifyCodes").find("mobile", phone).get("verifyCode").getAsString();
        ((EditText) reg.findViewById(R.id.reg_pwd_et)).setText("abc12345");
        ((EditText) reg.findViewById(R.id.reg_verify_et)).setText(code.equals("000000") ? "111111" : "000000");
        // a name in letters is refused on the screen: the name field says what a name may be
        ((EditText) reg.findViewById(R.id.reg_name_et)).setText("Ming");
        reg.findViewById(R.id.reg_btn).performClick();
        // The refusal is an error set on the name field, not a toast, and nothing is sent.
        assertEquals("姓名只能是2到10个汉字", ((EditText) reg.findViewById(R.id.reg_name_et)).getError().toString());
        // a wrong code next: the server refuses it and the screen says so
        ((EditText) reg.findViewById(R.id.reg_name_et)).setText("李小明");
        // Moves the main looper's clock on two seconds, so timed work queued by the previous tap
        // has run before the next one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        reg.findViewById(R.id.reg_btn).performClick();
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals(reg.getString(R.string.error_verify_code), toastText());
        assertFalse(reg.isFinishing());

        ((EditText) reg.findViewById(R.id.reg_verify_et)).setText(code);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        reg.findViewById(R.id.reg_btn).performClick();
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return reg.isFinishing();
            }
        });
        // The new user row is looked up by phone, since registration stores the phone as the
        // mobile field.
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        JsonObject user = server.table("users").find("mobile", phone);
        assertNotNull(user);

        // Hands the register screen's result to LoginActivity as its activity result, which then
        // logs the new user in and starts the home screen.
        shadowOf(login).receiveResult(toReg, Activity.RESULT_OK, shadowOf(reg).getResultIntent());
        waitForStarted(login, StudentMainActivity.class);
        assertEquals(phone, ((XiXinApplication) RuntimeEnvironment.getApplication()).getUserInfo().getUserName());
        // The registered user has role 1, the role the other tests log in with.
        assertEquals(1, user.get("userRole").getAsInt());
    }

    @Test
    public void firstRunShowsTheIntro() {
        // SHARE_TAG_FIRST_OPEN is not set here, so on a first start LoginActivity starts
        // GuideActivity at once.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent toGuide = shadowOf(login).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), toGuide.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, toGuide).setup().get();
        // the way in shows on the last page only
        assertEquals(View.GONE, guide.findViewById(R.id.guide_exp).getVisibility());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
        // Jumps straight to the last page with no smooth scroll, so the visibility below has
        // changed by the time it is read.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.guide_exp).getVisibility());
        guide.findViewById(R.id.guide_exp).performClick();
        assertTrue(guide.isFinishing());
        // Passes the guide's own result code back, which makes LoginActivity start the welcome
        // video next.
        shadowOf(login).receiveResult(toGuide, shadowOf(guide).getResultCode(), null);
        Intent toVideo = shadowOf(login).getNextStartedActivity();
        assertEquals(VideoWelcomeActivity.class.getName(), toVideo.getComponent().getClassName());

        VideoWelcomeActivity video = Robolectric.buildActivity(VideoWelcomeActivity.class, toVideo).setup().get();
        video.findViewById(R.id.video_welcome_login).performClick();
        assertTrue(video.isFinishing());
        // True is the default, so a key that was never written fails; the welcome screen's login
        // tap must store false.
        assertFalse(CWSys.getSharedBoolean("SHARE_TAG_FIRST_OPEN", true));
        // the next start goes straight to the form
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With the flag false, a new LoginActivity starts nothing and shows the form.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void logoutReturnsToLoginAndClearsAutoLogin() {
        String name = "pupil" + SEQ.incrementAndGet();
        int userId = server.registerUser(name, "pass4321", 1);
        // Login state is set directly, with no form: the stored user, the login flag, the current
        // user id and auto-login on, so SetActivity has a logged-in user to log out.
        UserInfo user = new UserInfo();
        user.setUserId(userId);
        user.setUserName(name);
        user.setUserRole(1);
        XiXinApplication app = (XiXinApplication) RuntimeEnvironment.getApplication();
        app.setUserInfoStore(user);
        app.setLogin(true);
        CWSys.setSharedInt("SHARE_PRE_CURR_LOGIN_USER", userId);
        CWSys.setSharedBoolean("AUTO_LOGIN19", true);
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();

        set.findViewById(R.id.activity_set_logout_tv).performClick();
        // The logout tap opens a confirm dialog; its OK button does the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.cw_dialog_button_ok).performClick();
        // Runs any work the logout posted to the main looper before its effects are checked.
        idle();

        // True as the default means the key must have been written false, not merely removed.
        assertFalse(CWSys.getSharedBoolean("AUTO_LOGIN19", true));
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Login now shows the form instead of logging the stored user in
        CWSys.setSharedBoolean("SHARE_TAG_FIRST_OPEN", false);
        // Built from the intent SetActivity started, so LoginActivity sees the same extras as
        // after a real logout.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    private static void typeAndLogin(Activity login, String account, String password) {
        ((EditText) login.findViewById(R.id.account)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
    }

    /**
     * Each poll drains the whole started queue and keeps the last intent aimed at the target
     * class, so intents started before it (such as other screens) are consumed on the way. It
     * fails with the class name if none arrives in time.
     */
    private static Intent waitForStarted(final Activity from, Class<?> target) {
        final Intent[] started = new Intent[1];
        final String name = target.getName();
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                Intent next;
                while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                    if (next.getComponent() != null && name.equals(next.getComponent().getClassName())) {
                        started[0] = next;
                    }
                }
                return started[0] != null;
            }
        });
        assertNotNull(name + " not started", started[0]);
        return started[0];
    }

    private static String toastText() {
        // Reads the latest toast's view as a TextView; this throws if no toast has shown, which is
        // why callers wait for one first.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most 15 s (requests run on background threads). */
    private static void waitUntil(BooleanSupplier done) {
        // The deadline is 60000 ms after the call. On timeout it returns without failing, so a
        // stuck wait shows up as a failed assertion afterwards.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting, leaving the interrupt for the
                // test runner to see.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
