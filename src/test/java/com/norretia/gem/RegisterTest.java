package com.norretia.gem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.norretia.gem.controller.App;
import com.norretia.gem.view.HomeActivity;
import com.norretia.gem.view.RegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

public class RegisterTest extends JobTestBase {

    // the sign-up form, on its own screen or in the home screen's drawer
    static void fillIn(Activity screen, String email, String confirm) throws Exception {
        final ListView locations = screen.findViewById(R.id.lvLocation);
        waitFor(() -> locations.getAdapter() != null);
        type(screen, R.id.etEmail, email);
        type(screen, R.id.etPass, PASSWORD);
        type(screen, R.id.etConfirmPass, confirm);
    }

    static void chooseLocationAndBirthday(Activity screen) {
        ListView locations = screen.findViewById(R.id.lvLocation);
        screen.findViewById(R.id.vLocation).performClick();
        assertEquals(View.VISIBLE, locations.getVisibility());
        locations.performItemClick(null, 1, 0);
        assertEquals("Quebec", ((EditText) screen.findViewById(R.id.etLocation)).getText().toString());
        assertEquals(View.GONE, locations.getVisibility());

        screen.findViewById(R.id.vBirth).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(1990, 4, 12);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1990-5-12", ((EditText) screen.findViewById(R.id.etBirth)).getText().toString());
    }

    // registers, then checks that home opens logged in with the location stored
    static void registerAndExpectHome(Activity screen, String location) throws Exception {
        screen.findViewById(R.id.btnRegister).performClick();
        next(screen, HomeActivity.class);
        assertEquals(location, App.appPrefs.getString("location", ""));
        assertTrue(App.appPrefs.getBoolean("autologin", false));
        assertFalse(App.appPrefs.contains("password"));
    }

    // a sign-up answer with a code that the screen doesn't know ends the wait and says so
    static void oddAnswerEndsTheWait(Activity screen) throws Exception {
        HttpServer odd = answering("[{\"ResponseCode\":\"500\",\"ResponseMessage\":\"\"}]");
        try {
            throughPort(odd.getAddress().getPort(), () -> {
                screen.findViewById(R.id.btnRegister).performClick();
                Dialog waiting = ShadowDialog.getLatestDialog();
                assertEquals("SignUp Failed.", alert());
                assertFalse(waiting.isShowing());
            });
        } finally {
            odd.stop(0);
        }
    }

    private Activity openForm() throws Exception {
        Activity login = launch();
        login.findViewById(R.id.btnsignup).performClick();
        return open(next(login, RegisterActivity.class));
    }

    @Test
    public void signUpFromTheLoginScreen() throws Exception {
        Activity form = openForm();
        fillIn(form, "new@mail.example", PASSWORD);
        chooseLocationAndBirthday(form);
        View register = form.findViewById(R.id.btnRegister);
        int[] at = new int[2];
        register.getLocationInWindow(at);
        assertTrue("REGISTER is on the screen", register.getHeight() > 0 && at[1] + register.getHeight() <= form.getWindow().getDecorView().getHeight());
        registerAndExpectHome(form, "Quebec");
        assertEquals("1990-5-12", App.appPrefs.getString("birthday", ""));
        assertEquals("new@mail.example", App.appPrefs.getString("username", ""));
    }

    @Test
    public void signUpChecksTheFormAndRefusesATakenEmail() throws Exception {
        Activity form = openForm();
        fillIn(form, "not-an-email", PASSWORD);
        chooseLocationAndBirthday(form);
        form.findViewById(R.id.btnRegister).performClick();
        assertEquals("Please input correct Email Address.", ShadowToast.getTextOfLatestToast());

        fillIn(form, "taken@mail.example", "password124");
        form.findViewById(R.id.btnRegister).performClick();
        assertEquals("Please confirm your password again.", ShadowToast.getTextOfLatestToast());

        signUp("taken@mail.example");
        fillIn(form, "taken@mail.example", PASSWORD);
        form.findViewById(R.id.btnRegister).performClick();
        assertEquals("This email is already registered.", alert());
    }

    @Test
    public void signUpEndsTheWaitWhenTheServerFails() throws Exception {
        throughPort(1, () -> {
            Activity withoutLocations = openForm();
            type(withoutLocations, R.id.etEmail, "new@mail.example");
            type(withoutLocations, R.id.etPass, PASSWORD);
            type(withoutLocations, R.id.etConfirmPass, PASSWORD);
            withoutLocations.findViewById(R.id.btnRegister).performClick();
            assertEquals("Please fill in every field.", ShadowToast.getTextOfLatestToast());
        });
        Activity form = openForm();
        fillIn(form, "odd@mail.example", PASSWORD);
        chooseLocationAndBirthday(form);
        oddAnswerEndsTheWait(form);
    }
}
