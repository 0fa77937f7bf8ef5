/*
 * Runs a sign-up screen that collects an email, a password and its confirmation, a location picked
 * from a server-supplied list, and a birth date, then registers the user and, if that succeeds,
 * logs the user in. onCreateView binds the views and starts an asynchronous load of the location
 * list. The register button runs the chain isValidate, registerToServer, login and then
 * goToHomePage, and each step is started from the previous one's callback. isValidate copies the
 * form values into the str fields, which the later callbacks read. The progress dialog opened in
 * registerToServer stays up until a failure or the end of login closes it.
 */
package com.norretia.gem.view.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.norretia.gem.view.HomeActivity;

import java.util.ArrayList;

public class RegisterFragment extends Fragment {
    private EditText etEmail,etPass,etConfirmPass, etLocation;
    /**
     * Static, so this holds the birth field of the most recently created fragment, and isValidate
     * reads it through that shared reference.
     */
    public static EditText etBirth;
    private Button btnRegister;
    private HomeActivity activity;

    private ListView lvLocation;
    private ArrayList<LocationData> arrLocationDatas;
    private CountryListAdapter adapter;
    private ProgressDialog progressDialog;
    private Context context;
    private View fragmentView, vLocation, vBirth;

    /**
     * strLocation keeps "--" as the location to send unless a list entry has been picked.
     */
    private String strEmail = "",strPass="",strConfirmPass="", strLocation = "--";
    private String strBirth = "2000-02-02";
    /**
     * -1 means no list entry is picked. The item click sets it, and it controls both the location
     * text and the country code that gets sent.
     */
    private int selectedCountryIndex = -1;
    /**
     * These static birth parts are sent as the sign-up headers. Their defaults match strBirth's
     * default of 2000-02-02, and strBirth itself is only written to preferences.
     */
    public static int currentyear=2000, month=2,day=2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView =  inflater.inflate(R.layout.activity_register, container,false);
        // The context is kept for the toasts, alerts, row inflation and progress dialog used later
        // in the callbacks.
        context = getActivity();
        // The host is taken from HomeActivity.getInstance() rather than getActivity(). It shows
        // the date dialog and starts and finishes the activity.
        activity = HomeActivity.getInstance();
        initUI();
        return fragmentView;
    }

    private void initUI() {
        etEmail = (EditText) fragmentView.findViewById(R.id.etEmail);
        etPass = (EditText) fragmentView.findViewById(R.id.etPass);
        etConfirmPass = (EditText) fragmentView.findViewById(R.id.etConfirmPass);
        etLocation = (EditText) fragmentView.findViewById(R.id.etLocation);
        etBirth = (EditText) fragmentView.findViewById(R.id.etBirth);

        btnRegister = (Button) fragmentView.findViewById(R.id.btnRegister);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });

        vLocation = fragmentView.findViewById(R.id.vLocation);
        vLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling works only after the list has loaded at least one entry, so after an
                // empty or failed load this tap does nothing.
                if(arrLocationDatas != null && arrLocationDatas.size() != 0) {
                    if (lvLocation.getVisibility() == View.VISIBLE)
                        lvLocation.setVisibility(View.GONE);
                    else lvLocation.setVisibility(View.VISIBLE);
                }
            }
        });
        vBirth = fragmentView.findViewById(R.id.vBirth);
        vBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showDialog(Constants.DATE_DIALOG_ID);
            }
        });

        lvLocation = (ListView)fragmentView.findViewById(R.id.lvLocation);
        lvLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes arrLocationDatas directly because the adapter draws that list
                // in the same order.
                etLocation.setText(arrLocationDatas.get(position).getTitle());
                selectedCountryIndex = position;
                lvLocation.setVisibility(View.GONE);
            }
        });

        // The load starts after lvLocation is bound, because its callback sets the adapter on that
        // view.
        loadCountriesList();
    }

    private void loadCountriesList() {
        // The list is replaced before the request, so getCount returns 0 until the response fills
        // it.
        arrLocationDatas = new ArrayList<>();
        RequestBuilder builder = new RequestBuilder("http://app-backend.example/api/SignupLocations");
        builder.sendRequest(new RunnableCallback() {
            @Override
            public void finish(ResponseElement responseElement) {
                // A null response sets no adapter, so the list stays empty and the location tap
                // does nothing.
                if(responseElement != null) {
                    for (int i = 0; i < responseElement.getDataSize(); i++) {
                        arrLocationDatas.add(new LocationData(responseElement.getValueAtIndex(i, "Title"),responseElement.getValueAtIndex(i, "Value")));
                    }
                    // The adapter is created only after every row has been added, so it shows the
                    // complete list.
                    adapter = new CountryListAdapter();
                    lvLocation.setAdapter(adapter);
                }
            }
        });
    }
    public class CountryListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if(arrLocationDatas != null && arrLocationDatas.size() != 0)
                return arrLocationDatas.size();
            else return 0;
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
            // A recycled row is reused, and a new one is inflated only when none is supplied.
            if(convertView == null)
                convertView = LayoutInflater.from(context).inflate(R.layout.cell_countrylist,null);

            TextView tvCountryName = (TextView)convertView.findViewById(R.id.countryName);
            tvCountryName.setText(arrLocationDatas.get(position).getTitle());

            return convertView;
        }
    }

    private void register() {
        if(isValidate())registerToServer();
    }
    /**
     * Checks run in a fixed order: empty email, email format, password match, length from 8 to 20
     * inclusive, then spaces in the email. Only the first failure shows a toast. For example, a
     * matching 7-character password on a valid email gets the length message. Only the email is
     * checked for being empty.
     */
    private boolean isValidate() {
        strEmail = etEmail.getText().toString();
        strPass = etPass.getText().toString();
        strConfirmPass = etConfirmPass.getText().toString();
        // Without a picked entry, strLocation keeps its earlier value, which starts as "--".
        if(selectedCountryIndex != -1)strLocation = etLocation.getText().toString();
        // The birth text replaces strBirth only when it is non-empty, so an untouched field keeps
        // 2000-02-02.
        if(etBirth.getText().toString() != null && !etBirth.getText().toString().equals(""))strBirth = etBirth.getText().toString();

        if(strEmail.equals(""))Toast.makeText(context, "Please fill in every field.", Toast.LENGTH_LONG).show();
        else if(!Utils.isValidateEmail(strEmail)) Toast.makeText(context, "Please input correct Email Address.", Toast.LENGTH_SHORT).show();
        else if(!strPass.equals(strConfirmPass)) Toast.makeText(context, "Please confirm your password again.", Toast.LENGTH_SHORT).show();
        else if(strPass.length() < 8 || strPass.length() > 20) Toast.makeText(context, "Please set 8 ~ 20 characters as Password.", Toast.LENGTH_SHORT).show();
        else if (strEmail.contains(" ")) {
            Toast.makeText(context, "You couldn't input whitespace.", Toast.LENGTH_SHORT).show();
        } else return true;

        return false;
    }

    private void registerToServer() {
        // The selected entry's Value is sent as the code. With nothing selected, strLocation is
        // sent, which is "--" by default.
        String strCountryCode = strLocation;
        if(selectedCountryIndex != -1)strCountryCode = arrLocationDatas.get(selectedCountryIndex).getValue();
        // On the "OK" path the dialog stays open through login, whose callback dismisses it.
        progressDialog = ProgressDialog.show(context, "", "Signup ...");
        RequestBuilder builder = new RequestBuilder("http://app-backend.example/api/UserSignUp");
        // Every field travels as a request header, and the birth date goes as three separate
        // numbers taken from the static ints.
        builder.addHeader("username",strEmail).addHeader("password",strPass).addHeader("location",strCountryCode)
                .addHeader("dobyear", Integer.toString(currentyear)).addHeader("dobmonth", Integer.toString(month)).addHeader("dobday", Integer.toString(day))
        .sendRequestWithHeaders(new RunnableCallback() {
            @Override
            public void finish(ResponseElement responseElement) {
                if(responseElement == null) {
                    progressDialog.dismiss();
                    AlertUtil.showAlert(context, "Connect Error.");
                }
                else {
                    try {
                        String status = responseElement.getValueAtIndex(0, "ResponseCode");
                        // A "200" code shows the server's ResponseMessage and ends the chain. "OK"
                        // continues to login, and any other code shows a generic failure.
                        if(status.equals("200")) {
                            AlertUtil.showAlert(context, responseElement.getValueAtIndex(0,"ResponseMessage"));
                            progressDialog.dismiss();
                        } else if(status.equals("OK")) {
                            // The location text and the birth string are saved here, not the
                            // country code or the static birth parts.
                            App.appPrefs.edit().putString("location", strLocation).putString("birthday", strBirth).apply();
                            login();
                        } else {
                            progressDialog.dismiss();
                            AlertUtil.showAlert(context, "SignUp Failed.");
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        AlertUtil.showAlert(context, "SignUp Failed.");
                    }
                }
            }
        });
    }
    private void login() {
        RequestBuilder builder = new RequestBuilder("http://app-backend.example/api/UserLogin");
        builder.addHeader("username",strEmail).addHeader("password",strPass)
                .sendRequestWithHeaders(new RunnableCallback() {
                    @Override
                    public void finish(ResponseElement responseElement) {
                        // The dialog is dismissed first, since every branch below ends the chain.
                        progressDialog.dismiss();
                        if(responseElement == null) AlertUtil.showAlert(context, "Connect Error.");
                        else {
                            try {
                                String status = responseElement.getValueAtIndex(0, "ResponseCode");
                                // Codes other than "200", "100" and "OK" match no branch, so
                                // nothing is shown and the user stays on this screen with the
                                // dialog already closed.
                                if (status.equals("200"))
                                    AlertUtil.showAlert(context, "Inactive Account.");
                                else if (status.equals("100"))
                                    AlertUtil.showAlert(context, "Invalid Login.");
                                else if (status.equals("OK")) {
                                    // Saving the username, the returned UserID and the autologin
                                    // flag lets later launches skip this screen.
                                    App.appPrefs.edit()
                                            .putString("username", strEmail)
                                            .putString("userID", responseElement.getValueAtIndex(0, "UserID"))
                                            .putBoolean("autologin", true)
                                            .apply();
                                    goToHomePage();
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                                AlertUtil.showAlert(context, "Autologin Failed");
                            }
                        }
                    }
                });
    }
    /**
     * A new HomeActivity is started and the current instance is finished, so back navigation does
     * not return to the sign-up form.
     */
    private void goToHomePage() {
        Intent intent = new Intent(context, HomeActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

}
