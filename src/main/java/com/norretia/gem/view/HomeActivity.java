/*
 * Hosts the main screen: a drawer menu whose rows swap cached fragments into one content area, a
 * toolbar that shows either a logo or a title, and a date picker that fills the registration form.
 * The "autologin" flag in App.appPrefs decides both how many rows MenuAdapter draws and how
 * display treats rows 3 and 4, so the switch in display must stay in step with the two title
 * lists. initUI must finish before display runs, since display writes to the toolbar views it
 * looks up. It also installs a process-wide uncaught-exception handler that saves the stack trace
 * to a private file before passing the crash on.
 */
package com.norretia.gem.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norretia.gem.R;
import com.norretia.gem.controller.App;
import com.norretia.gem.model.Constants;
import com.norretia.gem.view.fragments.FeaturedFragment;
import com.norretia.gem.view.fragments.HomeFragment;
import com.norretia.gem.view.fragments.LiveTVFragment;
import com.norretia.gem.view.fragments.LoginFragment;
import com.norretia.gem.view.fragments.ProgramsFragment;
import com.norretia.gem.view.fragments.RegisterFragment;

import java.io.FileNotFoundException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;

public class HomeActivity extends AppCompatActivity implements AdapterView.OnItemClickListener{

    /**
     * Assigned the live activity in initUI and read back through getInstance.
     */
    public static HomeActivity instance = null;
    // the handler that was default before the home screens set theirs (the system's, which ends the process), and the newest of theirs
    private static Thread.UncaughtExceptionHandler defaultHandler, ownHandler;
    /**
     * Index of the menu row last passed to display; starting at -1 lets the first display(0) get
     * past its same-row check.
     */
    public int currentFragmentID = -1;

    private Context mContext;
    private MenuAdapter mAdapter;
    /**
     * Row titles while logged in; a row's position is also the index display receives, so row 3
     * here is log out.
     */
    private ArrayList<String> arrMenuTitles = new ArrayList<String>(Arrays.asList("HOME","FEATURED","PROGRAMS","LOG OUT"));
    /**
     * Row titles while logged out, where rows 3 and 4 open the login and register fragments.
     */
    private ArrayList<String> arrMenuTitlesLogOut = new ArrayList<String>(Arrays.asList("HOME","FEATURED","PROGRAMS","LOGIN","SIGNUP"));

    private DrawerLayout drawerLayout;
    private ListView navigateList;
    private RelativeLayout slideNav;
    private ImageView ivMenu;
    private TextView tvToolbarTitle;
    private ImageView ivHomeLogo;

    /**
     * Each fragment is created the first time its row is chosen and reused afterwards, so
     * returning to a row shows the same instance.
     */
    private LoginFragment loginFragment;
    private RegisterFragment registerFragment;
    private FeaturedFragment featuredFragment;
    private ProgramsFragment programsFragment;
    private HomeFragment homeFragment;
    private LiveTVFragment liveTVFragment;

    /**
     * Returns the field set by initUI, building a new object only when nothing has set it yet.
     */
    public static HomeActivity getInstance() {
        if (instance == null) {
            instance = new HomeActivity();
        }
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        initUI();
    }
    /**
     * Looks up views and wires listeners before the final display(0), which needs tvToolbarTitle
     * and ivHomeLogo to be non-null.
     */
    private void initUI(){
        instance = this;
        mContext = this;
        mAdapter = new MenuAdapter();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawContent);
        drawerLayout.setDrawerListener(myDrawerListener);
        navigateList = (ListView) findViewById(R.id.lvNavList);
        navigateList.setAdapter(mAdapter);
        navigateList.setOnItemClickListener(this);
        slideNav = (RelativeLayout) findViewById(R.id.rlSlide_nav);
        // Returning true consumes every touch on the drawer panel, so taps on its empty parts do
        // not fall through to the content beneath.
        slideNav.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        tvToolbarTitle = (TextView) findViewById(R.id.tvTootlbarTitle);
        ivHomeLogo = (ImageView)findViewById(R.id.ivHomeLogo);
        ivMenu = (ImageView)findViewById(R.id.ivMenuLogo);
        // The menu icon opens the drawer when it is shut and closes it when it is open.
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(drawerLayout.isDrawerOpen(slideNav))
                    drawerLayout.closeDrawer(slideNav);
                else
                    drawerLayout.openDrawer(slideNav);
            }
        });
        catchUnhandledException();
        display(0);
    }
    /**
     * The saved default is replaced only when the current one is not a handler installed here, so
     * after the activity is recreated the new handler still chains to the earlier default rather
     * than to an older handler of its own.
     */
    private void catchUnhandledException(){
        if (Thread.getDefaultUncaughtExceptionHandler() != ownHandler)
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.UncaughtExceptionHandler mUEHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                try{
                    // openFileOutput in private mode replaces the file, so only the latest crash
                    // trace is kept; if the file cannot be opened the trace goes to standard error
                    // and handling continues.
                    PrintWriter pw = new PrintWriter(new OutputStreamWriter(HomeActivity.this.openFileOutput("UncaughtException", mContext.MODE_PRIVATE)));
                    e.printStackTrace(pw);
                    pw.flush();
                    pw.close();
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                }
                // The activity is finished before delegating; with no saved handler, handling ends
                // after this step.
                HomeActivity.this.finish();
                if (defaultHandler != null)
                    defaultHandler.uncaughtException(t, e);
            }
        };
        ownHandler = mUEHandler;
        Thread.setDefaultUncaughtExceptionHandler(mUEHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position goes straight to display, so row order in the adapter must match
        // the switch cases there.
        drawerLayout.closeDrawer(slideNav);
        display(position);
    }

    private void display(int index){
        // Repeat taps on the current row do nothing; the id is updated before the switch, so it
        // records the request even when no fragment ends up replaced.
        if (currentFragmentID != index) {
            currentFragmentID = index;

            Fragment fragment = null;

            // Read on every call, so a login or logout saved elsewhere changes how rows 3 and 4
            // behave.
            boolean loginStatus = App.appPrefs.getBoolean("autologin",false);

            switch (index){
                case 0:
                        if (homeFragment == null) {
                            homeFragment = new HomeFragment();
                        }
                    fragment = homeFragment;
                    tvToolbarTitle.setVisibility(View.GONE);
                    ivHomeLogo.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    if(featuredFragment == null)
                        featuredFragment = new FeaturedFragment();
                    fragment = featuredFragment;
                    tvToolbarTitle.setVisibility(View.VISIBLE);
                    tvToolbarTitle.setText("Featured Programs");
                    ivHomeLogo.setVisibility(View.GONE);
                    break;
                case 2:
                    if(programsFragment == null)
                        programsFragment = new ProgramsFragment();
                    fragment = programsFragment;
                    tvToolbarTitle.setVisibility(View.VISIBLE);
                    tvToolbarTitle.setText("GEM");
                    ivHomeLogo.setVisibility(View.GONE);
                    break;
                case 3:
                    // Logged in, row 3 is log out: refresh clears the flag and restarts the
                    // activity, then control falls through into case 4, whose logged-in branch
                    // returns before any transaction.
                    if(loginStatus){
                        refresh();
                    }else{
                        if(loginFragment == null)
                            loginFragment = new LoginFragment();
                        fragment = loginFragment;
                        tvToolbarTitle.setVisibility(View.GONE);
                        ivHomeLogo.setVisibility(View.GONE);
                        break;
                    }
                // Row 4 only appears in the logged-out menu; reached with the flag set, it returns
                // without replacing anything.
                case 4:
                    if(!loginStatus){
                        if(registerFragment == null)
                            registerFragment = new RegisterFragment();
                        fragment = registerFragment;
                        tvToolbarTitle.setVisibility(View.GONE);
                        ivHomeLogo.setVisibility(View.GONE);
                    }else{
                        return;
                    }
            }
            // fragment stays null for an index outside 0 to 4, which leaves the content area
            // unchanged.
            if (fragment != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.llFlexibleContent, fragment);
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * Clearing the flag before starting a fresh HomeActivity makes the new menu come up with the
     * five logged-out rows; finishing this one removes it from the back stack.
     */
    private void refresh(){
        App.appPrefs.edit()
                .putBoolean("autologin",false)
                .apply();
        Intent intent = new Intent(this,HomeActivity.class);
        startActivity(intent);
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only leaves the screen once the drawer is already
        // shut.
        if(drawerLayout.isDrawerOpen(slideNav))
            drawerLayout.closeDrawer(slideNav);
        else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    DrawerLayout.DrawerListener myDrawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(View drawerView) {

        }

        @Override
        public void onDrawerClosed(View drawerView) {
        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    };

    /**
     * Rows come from whichever title list matches the login flag, read again on each call, and the
     * last row hides its underline.
     */
    public class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Four rows when logged in and five when logged out, matching the sizes of the two
            // title lists.
            return App.appPrefs.getBoolean("autologin",false)?4:5;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if( convertView == null )
                convertView = LayoutInflater.from(HomeActivity.this).inflate(R.layout.cell_menu, null);
            TextView tvMenuTitle = (TextView) convertView.findViewById(R.id.tvMenuTitle);
            View vUnderLine = convertView.findViewById(R.id.vUnderline);
            if(App.appPrefs.getBoolean("autologin",false)){
                tvMenuTitle.setText(arrMenuTitles.get(position));
                if(position == 3)
                    vUnderLine.setVisibility(View.GONE);
            }else{
                tvMenuTitle.setText(arrMenuTitlesLogOut.get(position));
                if(position == 4)
                    vUnderLine.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog retDialog = null;
        // Any id other than DATE_DIALOG_ID yields null.
        switch (id){
            case Constants.DATE_DIALOG_ID:
                // birth date picker for the registration form
                retDialog = new DatePickerDialog(this,datePickerListener,1940,10,10);
                break;
        }
        return retDialog;
    }
    /**
     * DatePickerDialog months count from 0, so one is added for the text: the initial 1940, 10, 10
     * shows as 1940-11-10. Parts are not zero-padded, so 5 March 1990 becomes 1990-3-5. The raw
     * values go into RegisterFragment's static fields, so etBirth must be non-null before a date
     * is picked.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
            RegisterFragment.currentyear = year;
            RegisterFragment.month = monthOfYear;
            RegisterFragment.day = dayOfMonth;
            RegisterFragment.etBirth.setText(Integer.toString(year)+"-"+ Integer.toString(monthOfYear+1)+"-"+Integer.toString(dayOfMonth));
        }
    };
}
