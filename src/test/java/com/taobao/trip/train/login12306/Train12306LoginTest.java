/*
 * Drives the two 12306 login pages under Robolectric against canned gateway data. The newer page
 * is opened by route name and its views are found by their visible texts; the older
 * activity-plus-fragment page is found by view ids. Each test is reset in signIn, fills the
 * account fields and taps login. It then checks the toast, the last login request of its class,
 * whether the page finishes, its result intent and the buyer data stored in Train12306Model. Tests
 * on the older page wait with awaitToast rather than a single idle, because that page sends its
 * login from a background thread.
 */
package com.taobao.trip.train.login12306;

import static com.taobao.trip.train.TrainRoutes.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.taobao.trip.common.app.router.NavHelper;
import com.taobao.trip.common.network.impl.MTopGateway;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.train.R;
import com.taobao.trip.train.TrainRoutes;
import com.taobao.trip.train.model.Train12306Model;
import com.taobao.trip.train.netrequest.Train12306LoginByHandNet;
import com.taobao.trip.train.ui.Train12306LoginActivity;
import com.taobao.trip.train.ui.Train12306LoginFragment_;
import com.taobao.trip.train.utils.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Job 17: a 12306 account and password entered, checked, sent through the gateway, the result shown. */
@RunWith(RobolectricTestRunner.class)
public class Train12306LoginTest {

    /**
     * Runs before every test: a fresh UI helper, a login to the app account, and cleared 12306
     * buyer data, so the buyer-data assertions only see what the test's own login stored.
     */
    @Before
    public void signIn() {
        TrainRoutes.freshUiHelper();
        LoginManager.getInstance().login(false);
        Train12306Model.set12306BuyerData(null);
    }

    /** Runs the main looper until a toast shows (the older page sends its login from a background thread). */
    private static String awaitToast() throws InterruptedException {
        // The toast record is cleared first so a toast from an earlier step can't end the wait.
        // After 300 rounds of 10 ms, about 3 seconds, it gives up and returns null, which then
        // fails the caller's assertEquals.
        ShadowToast.reset();
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            TrainRoutes.idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static Activity olderLoginPage() {
        // The older page is the login activity hosting the fragment named in the NavHelper extra;
        // setup() takes it through create, start and resume before the idle lets its queued work
        // run.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Train12306LoginActivity.class)
                .putExtra(NavHelper.EXTRA_FRAGMENT, Train12306LoginFragment_.class.getName());
        Activity screen = Robolectric.buildActivity(Train12306LoginActivity.class, intent).setup().get();
        TrainRoutes.idle();
        return screen;
    }

    /**
     * Sets a field's text by view id, for the older page, whose fields are reached by id rather
     * than by hint text.
     */
    private static void enter(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    @Test
    public void loginAgreesToTheTermsAndSendsTheAccount() throws Exception {
        TrainRoutes.gatewayData("login12306/login");
        // The test never types the account, yet the account field is asserted to be filled as soon
        // as the page opens.
        Activity screen = TrainRoutes.open("train_12306_login_new", null);
        // no verify image is asked for on open (asking shows the loading dialog)
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        View root = screen.getWindow().getDecorView();
        assertEquals("wangwu12306", find(root, "12306账号/邮箱/手机号").getText().toString());
        find(root, "12306密码").setText("secret123");
        // The request count is taken before the first tap so the next assertion can show that this
        // tap sends nothing; the page waits for the agree-and-login button instead.
        int sent0 = MTopGateway.requests().size();
        find(root, "登录").performClick();
        TrainRoutes.idle();
        assertEquals(sent0, MTopGateway.requests().size());

        // Only this agree-and-login tap sends the login. The toast, the request, the finishing
        // page, its result extra and the stored buyer data all follow from that one answer.
        find(root, "同意协议并登录").performClick();
        TrainRoutes.idle();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        Train12306LoginByHandNet.Request request = TrainRoutes.last(Train12306LoginByHandNet.Request.class);
        assertEquals("wangwu12306", request.getAccount12306Name());
        assertEquals("secret123", request.getAccount12306Password());
        assertTrue(screen.isFinishing());
        assertEquals("wangwu12306", shadowOf(screen).getResultIntent().getStringExtra("account12306Name"));
        assertEquals("wangwu12306", Train12306Model.get12306BuyerData().getAccount12306Name());
    }

    @Test
    public void loginRefusalOffersThePasswordHelpAndTheAccountsBoundBefore() {
        TrainRoutes.gatewayData("login12306/login-failed");
        // The privacy box is marked as agreed beforehand, so the login tap goes straight to the
        // input checks and the request, with no agreement step.
        Preferences.getInstance(RuntimeEnvironment.getApplication()).setPrivacyChecked(true);
        Activity screen = TrainRoutes.open("train_12306_login_new", null);
        View root = screen.getWindow().getDecorView();
        // With the password empty, the page refuses locally with a toast and no idle is needed.
        find(root, "登录").performClick();
        assertEquals("用户密码不能为空", ShadowToast.getTextOfLatestToast());

        find(root, "12306密码").setText("wrong");
        find(root, "登录").performClick();
        TrainRoutes.idle();
        // With the failed-login data, the page shows an alert titled with the failure and carrying
        // the server's message, and it stays open.
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录失败", shadowOf(refused).getTitle().toString());
        assertTrue(shadowOf(refused).getMessage().toString().contains("密码输入错误"));
        assertFalse(screen.isFinishing());
        // Dismissing the alert with its negative button leaves the form in use for the account
        // picker below.
        refused.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // The arrow beside the account field lists the accounts bound before. Picking position 1
        // puts that account in the field and leaves the password empty.
        assertTrue(find(root, "▾").isClickable());
        find(root, "▾").performClick();
        TrainRoutes.idle();
        ListView accounts = (ListView) find(root, "zhaoliu12306").getParent();
        accounts.performItemClick(accounts.getChildAt(1), 1, 1);
        assertEquals("zhaoliu12306", find(root, "12306账号/邮箱/手机号").getText().toString());
        assertEquals("", find(root, "12306密码").getText().toString());
    }

    @Test
    public void olderLoginSendsTheAccountAndHandsItBack() throws Exception {
        TrainRoutes.gatewayData("login12306/login");
        Activity screen = olderLoginPage();
        // The login button is not clickable on the empty form and becomes clickable once both name
        // and password are entered.
        assertTrue(TrainRoutes.texts(screen).contains("登录12306账号"));
        View login = screen.findViewById(R.id.train_12306_login_button);
        assertFalse(login.isClickable());

        enter(screen, R.id.train_12306_login_name, "wangwu12306");
        enter(screen, R.id.train_12306_login_password, "secret123");
        assertTrue(login.isClickable());
        login.performClick();

        // awaitToast is needed here because the older page sends its login from a background
        // thread.
        assertEquals("登录成功", awaitToast());
        Train12306LoginByHandNet.Request request = TrainRoutes.last(Train12306LoginByHandNet.Request.class);
        assertEquals("wangwu12306", request.getAccount12306Name());
        assertEquals("secret123", request.getAccount12306Password());
        // No verify image was asked for, so the image code goes out as an empty string.
        assertEquals("", request.getImageSeccode());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("wangwu12306", shadowOf(screen).getResultIntent().getStringExtra("account12306Name"));
        assertEquals("wangwu12306", Train12306Model.get12306BuyerData().getAccount12306Name());
        // Besides the name, the stored buyer data carries a pass status of 1 from the login
        // answer.
        assertEquals(1, Train12306Model.get12306BuyerData().getPassStatus());
    }

    @Test
    public void olderLoginRefusesMissingInputAndShowsTheServerRefusal() throws Exception {
        TrainRoutes.gatewayData("login12306/login-failed");
        Activity screen = olderLoginPage();
        View login = screen.findViewById(R.id.train_12306_login_button);
        enter(screen, R.id.train_12306_login_name, "wangwu12306");
        // Only the name is filled, so the tap ends at once in the empty-password toast without any
        // wait.
        login.performClick();
        assertEquals("用户密码不能为空", ShadowToast.getTextOfLatestToast());

        enter(screen, R.id.train_12306_login_password, "wrong");
        login.performClick();
        // The older page shows the server's refusal as a single toast, the failure prefix followed
        // by the server's message, rather than the newer page's alert.
        assertEquals("登录失败: 密码输入错误，您还有3次机会", awaitToast());
        assertFalse(screen.isFinishing());
    }
}
