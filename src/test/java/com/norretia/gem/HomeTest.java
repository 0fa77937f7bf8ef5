package com.norretia.gem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norretia.gem.controller.App;
import com.norretia.gem.view.HomeActivity;
import com.norretia.gem.view.ProgramDetailByID;
import com.norretia.gem.view.ProgramsByCategoryActivity;

import org.junit.Test;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeTest extends JobTestBase {

    private static HomeActivity loggedOutHome() throws Exception {
        return (HomeActivity) open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    }

    private static void menu(HomeActivity home, int position) {
        ((ListView) home.findViewById(R.id.lvNavList)).performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the drawer slides by scrolling, which nothing draws here to drive
    private static void settle(DrawerLayout drawer) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> menuTitles(HomeActivity home) {
        ListView nav = home.findViewById(R.id.lvNavList);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < nav.getAdapter().getCount(); i++)
            titles.add(((TextView) nav.getAdapter().getView(i, null, nav).findViewById(R.id.tvMenuTitle)).getText().toString());
        return titles;
    }

    private static String toolbarTitle(HomeActivity home) {
        TextView title = home.findViewById(R.id.tvTootlbarTitle);
        return title.getVisibility() == View.VISIBLE ? title.getText().toString() : "logo " + home.findViewById(R.id.ivHomeLogo).getVisibility();
    }

    @Test
    public void homeLoadsItsListsAndOpensTheirItems() throws Exception {
        signUp("home@mail.example");
        HomeActivity home = logIn("home@mail.example");
        TwoWayView slider = home.findViewById(R.id.twvHomFeaturedSlider);
        TwoWayView live = home.findViewById(R.id.twvHomeLiveTVChannel);
        TwoWayView categories = home.findViewById(R.id.twvHomeProgramsCategories);
        ListView popular = home.findViewById(R.id.lvHomePopularShows);
        waitFor(() -> slider.getAdapter() != null && live.getAdapter() != null && categories.getAdapter() != null && popular.getAdapter() != null);
        assertEquals("logo " + View.VISIBLE, toolbarTitle(home));
        assertEquals(2, slider.getAdapter().getCount());
        assertEquals(2, live.getAdapter().getCount());
        assertEquals(3, categories.getAdapter().getCount());
        assertEquals(3, popular.getAdapter().getCount());
        assertEquals("Northern Lights", ((TextView) popular.getAdapter().getView(0, null, popular).findViewById(R.id.tvHomeProgramList)).getText().toString());

        slider.performItemClick(null, 1, 0);
        assertNull(shadowOf(home).getNextStartedActivity());
        slider.performItemClick(null, 0, 0);
        assertEquals(11, next(home, ProgramDetailByID.class).getIntExtra("detailID", 0));
        categories.performItemClick(null, 1, 0);
        Intent category = next(home, ProgramsByCategoryActivity.class);
        assertEquals(2, category.getIntExtra("categoryID", 0));
        assertEquals("Documentary", category.getStringExtra("categoryTitle"));
        popular.performItemClick(null, 2, 0);
        assertEquals(31, next(home, ProgramDetailByID.class).getIntExtra("detailID", 0));
    }

    @Test
    public void drawerOpensClosesAndFollowsTheLoginState() throws Exception {
        HomeActivity home = loggedOutHome();
        DrawerLayout drawer = home.findViewById(R.id.drawContent);
        View nav = home.findViewById(R.id.rlSlide_nav);
        home.findViewById(R.id.ivMenuLogo).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(nav));
        assertEquals(Arrays.asList("HOME", "FEATURED", "PROGRAMS", "LOGIN", "SIGNUP"), menuTitles(home));
        home.findViewById(R.id.ivMenuLogo).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(nav));

        signUp("drawer@mail.example");
        assertEquals(Arrays.asList("HOME", "FEATURED", "PROGRAMS", "LOG OUT"), menuTitles(logIn("drawer@mail.example")));
    }

    @Test
    public void featuredListsProgramsThatOpenTheirDetail() throws Exception {
        HomeActivity home = loggedOutHome();
        menu(home, 1);
        assertEquals("Featured Programs", toolbarTitle(home));
        ListView list = home.findViewById(R.id.lvFeature);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 0);
        assertEquals(21, next(home, ProgramDetailByID.class).getIntExtra("detailID", 0));
    }

    @Test
    public void programsShowsCategoriesThatOpenTheirPrograms() throws Exception {
        HomeActivity home = loggedOutHome();
        menu(home, 2);
        assertEquals("GEM", toolbarTitle(home));
        GridView grid = home.findViewById(R.id.gvPrograms);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent category = next(home, ProgramsByCategoryActivity.class);
        assertEquals(1, category.getIntExtra("categoryID", 0));
        assertEquals("Drama", category.getStringExtra("categoryTitle"));
    }

    @Test
    public void logInFromTheDrawerRestartsHomeLoggedIn() throws Exception {
        signUp("drawerlogin@mail.example");
        HomeActivity home = loggedOutHome();
        menu(home, 3);
        type(home, R.id.etUsername, "drawerlogin@mail.example");
        type(home, R.id.etPassword, PASSWORD);
        home.findViewById(R.id.btnLogin).performClick();
        next(home, HomeActivity.class);
        assertTrue(home.isFinishing());
        assertTrue(App.appPrefs.getBoolean("autologin", false));
        assertEquals("drawerlogin@mail.example", App.appPrefs.getString("username", ""));
        assertFalse(App.appPrefs.contains("password"));
    }

    @Test
    public void signUpFromTheDrawerSendsTheChosenLocation() throws Exception {
        HomeActivity home = loggedOutHome();
        menu(home, 4);
        RegisterTest.fillIn(home, "drawersignup@mail.example", PASSWORD);
        RegisterTest.chooseLocationAndBirthday(home);
        RegisterTest.registerAndExpectHome(home, "Quebec");
        assertEquals("1990-5-12", App.appPrefs.getString("birthday", ""));
    }

    @Test
    public void signUpFromTheDrawerWithoutALocation() throws Exception {
        HomeActivity home = loggedOutHome();
        menu(home, 4);
        RegisterTest.fillIn(home, "nolocation@mail.example", PASSWORD);
        // an answer that the form doesn't know ends the wait, and the form can be sent again
        RegisterTest.oddAnswerEndsTheWait(home);
        RegisterTest.registerAndExpectHome(home, "--");
    }

    @Test
    public void aCrashIsPassedOnToTheHandlerThatEndsTheProcess() throws Exception {
        List<Throwable> passedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> passedOn.add(crash));
        try {
            HomeActivity home = loggedOutHome();
            RuntimeException crash = new RuntimeException("crash");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertTrue(home.isFinishing());
            assertEquals(Arrays.asList(crash), passedOn);
        } finally {
            // none, as the JVM starts
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }

    @Test
    public void logOutRestartsHomeLoggedOut() throws Exception {
        signUp("logout@mail.example");
        HomeActivity home = logIn("logout@mail.example");
        menu(home, 3);
        HomeActivity restarted = (HomeActivity) open(next(home, HomeActivity.class));
        assertTrue(home.isFinishing());
        assertFalse(App.appPrefs.getBoolean("autologin", true));
        assertEquals(Arrays.asList("HOME", "FEATURED", "PROGRAMS", "LOGIN", "SIGNUP"), menuTitles(restarted));
    }
}
