/*
 * Drives MainActivity end to end under Robolectric. A test may start the in-process CheckServer on
 * check_url's port, then launches the activity with the fromPush extra and advances the main
 * looper past the splash delay. It then waits for the expected fragment, polling, because the
 * check's answer arrives from a background thread. After each test, stop shuts down the server and
 * destroys the activity. Preferences persist across restarts within a test, which several tests
 * use to check remembered urls.
 */
package com.ixvoro.heart.appointment.girl.night;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.EditText;

import com.ixvoro.heart.appointment.girl.night.preferences.SavedData_;
import com.ixvoro.heart.appointment.girl.night.ui.activity.MainActivity;
import com.ixvoro.heart.appointment.girl.night.ui.fragment.*;
import com.ixvoro.heart.appointment.girl.night.ui.view.CustomWV;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import stubs.CheckServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String PAGE = "http://localhost/page";

    /**
     * A reflector interface that calls the real Activity implementation directly, bypassing the
     * shadow.
     */
    @ForType(Activity.class)
    interface ActivityReflector {
        @Direct
        void onBackPressed();
    }

    private HttpServer server;
    private ActivityController<MainActivity> controller;

    /**
     * Also called in the middle of a test to take the server away; nulling the fields makes a
     * later call do nothing.
     */
    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    /** Starts the check server stand-in on the port of the check_url setting. */
    private void serve(String url) throws Exception {
        String checkUrl = RuntimeEnvironment.getApplication().getString(R.string.check_url);
        // The port comes from check_url so that the app's request reaches this server, which
        // answers on /check.
        server = CheckServer.start(Uri.parse(checkUrl).getPort(), url);
    }

    private static SavedData_ preferences() {
        return new SavedData_(RuntimeEnvironment.getApplication());
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the app as the launcher does, and waits out the splash's 1.5 s. */
    private MainActivity start(boolean fromPush) {
        // The previous activity is torn down first, so each start has a single live MainActivity
        // that reads preferences afresh.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(SplashFragment_.FROM_PUSH_ARG, fromPush);
        // setup() runs create, start and resume, so the splash fragment is already committed when
        // the next line checks it.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertTrue(current() instanceof SplashFragment);
        // Moves the main looper's clock past the 1500 ms delay on onReady.
        idleFor(1500);
        return controller.get();
    }

    private Fragment current() {
        return controller.get().getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Waits for the screen to come, as the check's answer comes from another thread. */
    private <T extends Fragment> T await(Class<T> type) throws InterruptedException {
        // Up to 500 tries of 10 ms, about 5 s in all, idling the main looper each time so that
        // posted UI work runs.
        for (int i = 0; i < 500 && !type.isInstance(current()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("got " + current(), type.isInstance(current()));
        return type.cast(current());
    }

    private CustomWV webView(String expectedUrl) throws InterruptedException {
        CustomWV wv = (CustomWV) await(WVFragment.class).getView().findViewById(R.id.wv);
        // Confirms the web screen loaded the given url, using the shadow's record of the last
        // load.
        assertEquals(expectedUrl, shadowOf(wv).getLastLoadedUrl());
        return wv;
    }

    // Splash

    @Test
    public void serverUrlOpensWebScreenAndIsRemembered() throws Exception {
        serve(PAGE);
        start(false);
        webView(PAGE);
        // The server's url is stored in preferences as well as opened.
        assertEquals(PAGE, preferences().url().get());
    }

    @Test
    public void noUrlBadBodyOrNoServerOpensLogin() throws Exception {
        // With no url, the server answers {}, so the answer has an empty url.
        serve(null);
        start(false);
        await(LoginFragment.class);

        // Swaps the handler for one that sends the bare 3-byte text url, which fails JSON parsing.
        server.removeContext("/check");
        server.createContext("/check", exchange -> {
            exchange.sendResponseHeaders(200, 3);
            exchange.getResponseBody().write("url".getBytes());
            exchange.close();
        });
        start(false);
        await(LoginFragment.class);

        // With the server stopped, the request fails with an IOException.
        stop();
        start(false);
        await(LoginFragment.class);
        // None of the three failures stores anything.
        assertEquals("", preferences().url().get());
    }

    @Test
    public void rememberedUrlOpensWithoutRequestUnlessFromPush() throws Exception {
        // With a url stored, no server is needed, and none runs for the first start.
        preferences().edit().url().put("http://localhost/remembered").apply();
        start(false);
        webView("http://localhost/remembered");

        serve(PAGE);
        // fromPush skips the remembered url and asks the server, which answers PAGE.
        start(true);
        webView(PAGE);
    }

    // Web screen

    @Test
    public void finishedPageIsRememberedAndOpensNextStart() throws Exception {
        serve(PAGE);
        start(false);
        CustomWV wv = webView(PAGE);
        // Simulates a finished page: event 3 is posted with this url, and the next start opening
        // it shows it was stored.
        wv.getWebViewClient().onPageFinished(wv, "http://localhost/next");
        stop();

        start(false);
        webView("http://localhost/next");
    }

    @Test
    public void backGoesBackInHistoryThenFinishes() throws Exception {
        serve(PAGE);
        Activity activity = start(false);
        CustomWV wv = webView(PAGE);
        // Two history entries make canGoBack true for the first Back.
        shadowOf(wv).pushEntryToHistory(PAGE);
        shadowOf(wv).pushEntryToHistory("http://localhost/second");
        // Under Robolectric the view's dispatch goes to a fake provider: the key is handed on as the system's WebView does.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        wv.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        wv.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // With no history left, Back goes to the SplashEvent, which here finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void getInstanceLoadsAndAResultWhileOnTheBackStackIsDropped() throws Exception {
        // No server is started, so the check fails and login appears.
        Activity activity = start(false);
        await(LoginFragment.class);
        activity.getFragmentManager().beginTransaction()
                .replace(android.R.id.content, WVFragment.getInstance(PAGE)).commitNow();
        webView(PAGE);
        activity.getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        idleFor(0);
        // The web screen sits on the back stack when this result arrives; the test passes if
        // delivering it throws nothing.
        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void fileChooserAnswersThePageWithTheChosenFileOrNull() throws Exception {
        serve(PAGE);
        MainActivity activity = start(false);
        CustomWV wv = webView(PAGE);
        // Minimal params whose createIntent gives a GET_CONTENT intent, so the started activity
        // can be checked by its action.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"*/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
        };
        AtomicReference<Uri[]> answer = new AtomicReference<Uri[]>();
        ValueCallback<Uri[]> callback = answer::set;
        Uri file = Uri.parse("content://files/1");

        // true means the chooser will answer through the callback.
        assertTrue(wv.getWebChromeClient().onShowFileChooser(wv, callback, params));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        // receiveResult routes through onActivityResult with the original request code, so the
        // file reaches the callback.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, answer.get());

        // A second chooser, cancelled this time, must answer null and overwrite the earlier value.
        wv.getWebChromeClient().onShowFileChooser(wv, callback, params);
        started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertNull(answer.get());
    }

    // Login and register

    private static EditText field(Fragment fragment, int id) {
        return (EditText) fragment.getView().findViewById(id);
    }

    @Test
    public void loginFlagsEmptyFieldsAndAnswersFilledOnesLate() throws Exception {
        serve(null);
        start(false);
        LoginFragment login = await(LoginFragment.class);

        login.getView().findViewById(R.id.actLogin).performClick();
        assertNotNull(field(login, R.id.login).getError());
        assertNotNull(field(login, R.id.passwd).getError());
        // With empty fields, no toast appears even after the 1800 ms delay has passed.
        idleFor(2000);
        assertNull(ShadowToast.getLatestToast());

        field(login, R.id.login).setText("ann");
        field(login, R.id.passwd).setText("secret");
        login.getView().findViewById(R.id.actLogin).performClick();
        // At 1700 ms the delayed toast has not run yet; 100 ms later, at 1800 ms, it has.
        idleFor(1700);
        assertNull(ShadowToast.getLatestToast());
        idleFor(100);
        assertEquals("Wrong login or password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerOpensFromLoginFlagsEmptyRefusesFilledAndBackReturns() throws Exception {
        serve(null);
        Activity activity = start(false);
        await(LoginFragment.class).getView().findViewById(R.id.actRegister).performClick();
        RegisterFragment register = await(RegisterFragment.class);

        field(register, R.id.login).setText("ann");
        register.getView().findViewById(R.id.actRegister).performClick();
        // Only the empty field gets an error; the filled login field keeps none.
        assertNull(field(register, R.id.login).getError());
        assertNotNull(field(register, R.id.passwd).getError());
        assertNull(ShadowToast.getLatestToast());

        field(register, R.id.passwd).setText("secret");
        register.getView().findViewById(R.id.actRegister).performClick();
        assertEquals("Registration is closed", ShadowToast.getTextOfLatestToast());

        // Robolectric's ShadowActivity only finishes on Back; the framework's own onBackPressed pops the back stack.
        reflector(ActivityReflector.class, activity).onBackPressed();
        await(LoginFragment.class);
    }
}
