package com.norretia.gem;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherActivityShowsTheLoginForm() throws Exception {
        Activity activity = JobTestBase.launch();
        assertNotNull(activity.findViewById(R.id.btnLogin));
        assertNotNull(activity.findViewById(R.id.btnsignup));
        assertNotNull(activity.findViewById(R.id.etUsername));
        assertNotNull(activity.findViewById(R.id.etPassword));
    }
}
