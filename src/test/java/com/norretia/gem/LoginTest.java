package com.norretia.gem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norretia.gem.controller.App;
import com.norretia.gem.view.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends JobTestBase {

    private Activity fillIn(String username, String password) throws Exception {
        Activity login = launch();
        type(login, R.id.etUsername, username);
        type(login, R.id.etPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    @Test
    public void logInStoresTheAccountAndOpensHome() throws Exception {
        signUp("login@mail.example");
        Activity login = fillIn("login@mail.example", PASSWORD);
        next(login, HomeActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("login@mail.example", App.appPrefs.getString("username", ""));
        assertFalse(App.appPrefs.contains("password"));
        assertTrue(App.appPrefs.getString("userID", "").length() > 0);
        assertTrue(App.appPrefs.getBoolean("autologin", false));
    }

    @Test
    public void fieldsAreCheckedBeforeAnyCall() throws Exception {
        fillIn("someone@mail.example", "");
        assertEquals("Please fill in every field.", ShadowToast.getTextOfLatestToast());
        fillIn("someone@mail.example", "short");
        assertEquals("Please set 8 ~ 20 characters as Password.", ShadowToast.getTextOfLatestToast());
        fillIn("some one@mail.example", PASSWORD);
        assertEquals("You couldn't input whiteSpace.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedLoginsSayWhy() throws Exception {
        signUp("refused@mail.example");
        fillIn("refused@mail.example", "wrongpassword");
        assertEquals("Invalid Login", alert());
        fillIn("dormant@mail.example", PASSWORD);
        assertEquals("Inactive Account", alert());
    }

    @Test
    public void noAnswerIsAConnectError() throws Exception {
        throughPort(1, () -> {
            fillIn("someone@mail.example", PASSWORD);
            assertEquals("Connect Error.", alert());
        });
    }
}
