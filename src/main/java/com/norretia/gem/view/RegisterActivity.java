/*
 * Runs the sign-up screen. On start it fetches the signup locations into arrLocationDatas for a
 * hidden dropdown list, and a date picker fills in the birth date. Register first runs isValidate,
 * then sends the sign-up request; on an "OK" reply it stores location and birthday in App.appPrefs
 * and immediately logs in with the same email and password. A login "OK" saves the user details
 * and opens HomeActivity. One progress dialog spans both requests and is closed by whichever reply
 * ends the flow.
 */
package com.norretia.gem.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norretia.gem.R;
import com.norretia.gem.controller.AlertUtil;
import com.norretia.gem.controller.App;
import com.norretia.gem.controller.Utils;
import com.norretia.gem.controller.http.RequestBuilder;
import com.norretia.gem.controller.http.ResponseElement;
import com.norretia.gem.controller.http.RunnableCallback;
import com.norretia.gem.model.Constants;
import com.norretia.gem.model.LocationData;

import java.util.ArrayList;

public class RegisterActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Click targets over the location and birth fields: the first opens the dropdown, the second
     * the date picker.
     */
    private View vLocation, vBirth;
    private EditText etEmail, etPass, etConfirmPass, etLocation, etBirth;
    private Button btnRegister;

    /**
     * Filled from the text fields by isValidate and then read by the sign-up and login requests,
     * so they must be refreshed before registerToServer runs.
     */
    private String strEmail = "", strPass = "", strConfirmPass = "", strLocation = "", strBirth = "";
    /**
     * Index into arrLocationDatas of the chosen location; its Value, not its shown Title, is sent
     * to the server. It stays 0 until a row is tapped.
     */
    private int selectedCountryIndex = 0;

    private ListView lvLocation;
    private CountryListAdapter adapter;
    private ProgressDialog progressDialog;

    private ArrayList<LocationData> arrLocationDatas;

    /**
     * The picked birth date; month is 0-based as DatePicker gives it, so January is 0.
     */
    private int currentyear;
    private int month;
    private int day;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        initUI();

    }

    private void initUI() {

        etEmail = (EditText)findViewById(R.id.etEmail);
        etPass = (EditText)findViewById(R.id.etPass);
        etConfirmPass = (EditText)findViewById(R.id.etConfirmPass);
        etLocation = (EditText)findViewById(R.id.etLocation);
        etBirth = (EditText)findViewById(R.id.etBirth);
        btnRegister = (Button)findViewById(R.id.btnRegister);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });

        vLocation = findViewById(R.id.vLocation);
        vLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Does nothing until the location list has loaded with at least one entry, so an
                // empty dropdown is never shown.
                if (arrLocationDatas == null || arrLocationDatas.size() == 0) {
                    return;
                }

                if (lvLocation.getVisibility() == View.VISIBLE) {
                    lvLocation.setVisibility(View.GONE);
                } else {
                    lvLocation.setVisibility(View.VISIBLE);
                }
            }
        });

        vBirth = findViewById(R.id.vBirth);
        vBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showDialog goes through onCreateDialog with this ID, which builds the date
                // picker.
                showDialog(Constants.DATE_DIALOG_ID);
            }
        });

        lvLocation = (ListView)findViewById(R.id.lvLocation);
        lvLocation.setOnItemClickListener(this);


        // Loading starts last, after lvLocation is bound, because the callback sets its adapter.
        loadCountriesList();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    // listview item clicked to select local country
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight into arrLocationDatas because CountryListAdapter lists it in
        // order; the dropdown closes after a pick.
        etLocation.setText(arrLocationDatas.get(position).getTitle());
        selectedCountryIndex = position;
        lvLocation.setVisibility(View.GONE);
    }

    private void register() {
        if (isValidate()) {
            registerToServer();
        }
    }

    private boolean isValidate() {

        // Checks run in order and only the first failing one shows a toast; for example, a
        // 5-character password that matches its confirmation fails the 8 to 20 length check.
        boolean valid = false;
        strEmail = etEmail.getText().toString();
        strPass = etPass.getText().toString();
        strConfirmPass = etConfirmPass.getText().toString();
        strLocation = etLocation.getText().toString();
        strBirth = etBirth.getText().toString();

        // Password is not in this emptiness check; an empty password matching an empty
        // confirmation is stopped by the length check further down.
        if (strEmail.equals("") || strLocation.equals("") || strBirth.equals("")) {
            Toast.makeText(this, "Please fill in every field.", Toast.LENGTH_LONG).show();
        } else if (!Utils.isValidateEmail(strEmail)) {
            Toast.makeText(this, "Please input correct Email Address.", Toast.LENGTH_SHORT).show();
        } else if (!strPass.equals(strConfirmPass)) {
            Toast.makeText(this, "Please confirm your password again.", Toast.LENGTH_SHORT).show();
        } else if (strPass.length() < 8 || strPass.length() > 20) {
            Toast.makeText(this, "Please set 8 ~ 20 characters as Password.", Toast.LENGTH_SHORT).show();
        } else if (strEmail.contains(" ")) {
            Toast.makeText(this, "You couldn't input whiteSpace.", Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }

    private void registerToServer() {
        // The dialog stays open through the follow-on login call: here only the error paths
        // dismiss it, and otherwise login's callback does.
        progressDialog = ProgressDialog.show(this, "", "Signup ...");

        RequestBuilder requestBuilder = new RequestBuilder("http://ott-api.example/api/UserSignUp");
        // Credentials, location value and birth date go as request headers; dobmonth is the
        // 0-based month, so picking March sends 2.
        requestBuilder.addHeader("username", strEmail).addHeader("password", strPass).addHeader("location", arrLocationDatas.get(selectedCountryIndex).getValue())
                .addHeader("dobyear", Integer.toString(currentyear)).addHeader("dobmonth", Integer.toString(month)).addHeader("dobday", Integer.toString(day)).sendRequestWithHeaders(new RunnableCallback() {
            @Override
            public void finish(ResponseElement element) {
                if (element == null) {
                    progressDialog.dismiss();
                    AlertUtil.showAlert(RegisterActivity.this, "Connect Error.");
                    return;
                }
                String responseCode = element.getValueAtIndex(0, "ResponseCode");
                // A "200" code carries a server message that is shown as an alert, "OK" moves on
                // to login, and any other code is reported as a failed sign-up.
                if (responseCode.equals("200")) {
                    AlertUtil.showAlert(RegisterActivity.this, element.getValueAtIndex(0, "ResponseMessage"));
                    progressDialog.dismiss();
                } else if (responseCode.equals("OK")) {
                    // Location and birthday text are saved before login, so they stay saved even
                    // if login then fails.
                    App.appPrefs.edit().putString("location", strLocation).putString("birthday", strBirth).apply();
                    login();
                } else {
                    progressDialog.dismiss();
                    AlertUtil.showAlert(RegisterActivity.this, "SignUp Failed.");
                }
            }
        });
    }

    private void login() {

        RequestBuilder requestBuilder = new RequestBuilder("http://ott-api.example/api/UserLogin");
        requestBuilder.addHeader("username", strEmail).addHeader("password", strPass).sendRequestWithHeaders(new RunnableCallback() {
            @Override
            public void finish(ResponseElement element) {
                // Dismissed on every reply, which ends the dialog opened for sign-up.
                progressDialog.dismiss();
                if (element == null) {
                    AlertUtil.showAlert(RegisterActivity.this, "Connect Error.");
                } else {

                    String responseCode = element.getValueAtIndex(0, "ResponseCode");

                    // Only "200", "100" and "OK" are handled; any other code just closes the
                    // dialog with no message.
                    if (responseCode.equals("200")) {
                        AlertUtil.showAlert(RegisterActivity.this, "Inactive Account");
                    } else if (responseCode.equals("100")) {
                        AlertUtil.showAlert(RegisterActivity.this, "Invalid Login");
                    } else if (responseCode.equals("OK")) {
                        // Stores the username, the returned user ID and autologin true before
                        // opening the home screen.
                        App.appPrefs.edit().putString("username", strEmail).putString("userID", element.getValueAtIndex(0, "UserID")).putBoolean("autologin", true).apply();
                        gotoMainPage();
                    }
                }
            }
        });
    }

    private void gotoMainPage() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // Finishing after starting HomeActivity means back from the home screen does not return to
        // sign-up.
        finish();
    }

    private void loadCountriesList() {

        // On a null response no adapter is set and the list stays empty, so the vLocation handler
        // keeps returning early.
        arrLocationDatas = new ArrayList<>();

        RequestBuilder requestBuilder = new RequestBuilder("http://ott-api.example/api/SignupLocations");
        requestBuilder.sendRequest(new RunnableCallback() {
            @Override
            public void finish(ResponseElement element) {

                if (element != null) {

                    for (int i = 0; i < element.getDataSize(); i ++) {
                        arrLocationDatas.add(new LocationData(element.getValueAtIndex(i, "Title"), element.getValueAtIndex(i, "Value")));
                    }

                    adapter = new CountryListAdapter();
                    lvLocation.setAdapter(adapter);

                }
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        switch (id) {
            case Constants.DATE_DIALOG_ID:
                // The picker starts from the year, month and day fields; before any date is set
                // these are still their default 0.
                return new DatePickerDialog(this, datePickerListener, currentyear, month, day);
        }
        // Any other dialog ID gets no dialog.
        return null;

    }

    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

            currentyear = selectedYear;
            month = selectedMonth;
            day = selectedDay;

            // Shown as year-month-day with the month made 1-based: a pick of 2000, month index 4,
            // day 9 shows "2000-5-9".
            etBirth.setText(Integer.toString(currentyear) + "-" + Integer.toString(month + 1) + "-" + Integer.toString(day));

        }
    };

    /**
     * Lists arrLocationDatas for the dropdown; the click handler reads that list by position, so
     * getItem and getItemId are not consulted there.
     */
    public class CountryListAdapter extends BaseAdapter {
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public int getCount() {

            if (arrLocationDatas == null || arrLocationDatas.size() == 0) {
                return 0;
            }

            return arrLocationDatas.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // A row is inflated only when no recycled view is passed, and the title is always
                // rebound so reused rows show the right location.
                convertView = LayoutInflater.from(RegisterActivity.this).inflate(R.layout.cell_countrylist, null);
            }

            TextView tvCountryName = (TextView) convertView.findViewById(R.id.countryName);
            tvCountryName.setText(arrLocationDatas.get(position).getTitle());

            return convertView;
        }
    }
}
