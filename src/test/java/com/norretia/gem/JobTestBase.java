package com.norretia.gem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.norretia.gem.controller.http.RequestBuilder;
import com.norretia.gem.controller.http.ResponseElement;
import com.norretia.gem.controller.http.RunnableCallback;
import com.norretia.gem.model.Constants;
import com.norretia.gem.view.HomeActivity;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.sun.net.httpserver.HttpServer;

import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import backend.Backend;

// Starts the backend stand-in on the proxy port that the build points the app at, and drives the screens.
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    static final String PASSWORD = "password123";

    @BeforeClass
    public static void startBackend() throws Exception {
        try {
            Backend.start(Integer.getInteger("http.proxyPort"));
        } catch (BindException alreadyRunning) {
            // started for an earlier test class
        }
    }

    // idles the main looper until the answers that the screen waits for have come
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call())
                return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    static Activity launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.norretia.gem");
        return open(launch);
    }

    static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    // the next activity that this one starts, once the server has answered
    static Intent next(final Activity activity, Class<? extends Activity> expected) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    // the message of the next alert that the screen shows
    static String alert() throws Exception {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        ShadowAlertDialog.reset();
        return message;
    }

    interface Steps {
        void run() throws Exception;
    }

    // runs the steps with the app's calls sent to another port, then points them back at the backend stand-in
    static void throughPort(int port, Steps steps) throws Exception {
        String backend = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "" + port);
        try {
            steps.run();
        } finally {
            System.setProperty("http.proxyPort", backend);
        }
    }

    // a server on a port of its own that answers every call with the one body
    static HttpServer answering(String body) throws Exception {
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    static void signUp(String email) throws Exception {
        final ResponseElement[] answer = new ResponseElement[1];
        new RequestBuilder(Constants.SIGNUP).addHeader("username", email).addHeader("password", PASSWORD).addHeader("location", "--")
                .sendRequestWithHeaders(new RunnableCallback() {
                    @Override
                    public void finish(ResponseElement element) {
                        answer[0] = element;
                    }
                });
        waitFor(() -> answer[0] != null);
    }

    // logs in on the launcher's form and opens the home screen that it leads to
    static HomeActivity logIn(String email) throws Exception {
        Activity login = launch();
        type(login, R.id.etUsername, email);
        type(login, R.id.etPassword, PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        return (HomeActivity) open(next(login, HomeActivity.class));
    }
}
