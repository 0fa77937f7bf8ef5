/*
 * Shows a username/password form, checks the input locally and sends the credentials as request
 * headers to the login endpoint. A tap on the login button runs login, which calls loginToServer
 * only when isValidate returns true. isValidate also copies the field text into strUsername and
 * strPassword, which the request and the saved preferences later read. On an "OK" response code,
 * the username and the returned user ID are stored in App.appPrefs with autologin enabled, and
 * HomeActivity is started afresh.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norretia.gem.R;
import com.norretia.gem.controller.AlertUtil;
import com.norretia.gem.controller.App;
import com.norretia.gem.controller.http.RequestBuilder;
import com.norretia.gem.controller.http.ResponseElement;
import com.norretia.gem.controller.http.RunnableCallback;
import com.norretia.gem.view.HomeActivity;

public class LoginFragment extends Fragment {
    private View fragmentView;
    private Context context;
    private HomeActivity activity;
    private Button btnSignUp, btnLogin;
    private EditText etUserName, etPassword;
    private ProgressDialog progressDialog;

    private String strUsername, strPassword;

    /**
     * Starting both strings empty keeps them non-null before the first validation reads the
     * fields.
     */
    public LoginFragment () {
        strUsername = "";
        strPassword = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.activity_login, container, false);
        context = getActivity();
        activity = HomeActivity.getInstance();

        initUI();

        return fragmentView;
    }

    private void initUI () {
        btnLogin = (Button) fragmentView.findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login ();
            }
        });

        etUserName = (EditText) fragmentView.findViewById(R.id.etUsername);
        etPassword = (EditText) fragmentView.findViewById(R.id.etPassword);

    }

    private void login () {
        if (isValidate())
            loginToServer();
    }

    private boolean isValidate () {
        boolean validFlag = false;

        strUsername = etUserName.getText().toString();
        strPassword = etPassword.getText().toString();

        // Checks run in a fixed order and stop at the first failure: an empty field, then the
        // password length, then spaces in the username. For example, username "a b" with a
        // 10-character password passes the length check and is rejected for the space.
        if (strUsername.equals("") || strPassword.equals("")) {
            Toast.makeText(context, "Please fill in every field.", Toast.LENGTH_LONG).show();
        } else {
            // The length bounds are inclusive: 8 and 20 characters are accepted, while 7 and 21
            // are not.
            if (strPassword.length() < 8 || strPassword.length() > 20)
                Toast.makeText(context, "Please input 8 ~ 20 characters as Password.", Toast.LENGTH_SHORT).show();
            else if (strUsername.contains(" ")) {
                Toast.makeText(context, "You couldn't input whiteSpace.", Toast.LENGTH_SHORT).show();
            }else
                validFlag = true;
        }

        return validFlag;
    }


    private void loginToServer () {
        progressDialog = ProgressDialog.show(context, "", "Login ...");

        RequestBuilder builder = new RequestBuilder("http://media-portal.example/api/UserLogin");
        builder.addHeader("username", strUsername)
                .addHeader("password", strPassword)
                .sendRequestWithHeaders(new RunnableCallback() {
                    @Override
                    public void finish(ResponseElement element) {
                        progressDialog.dismiss();

                        // A null element is reported as a connection error.
                        if (element == null)
                            AlertUtil.showAlert(context,"Connect Error.");
                        else {
                            try {
                                // Only the first record of the response is read, for both the code
                                // and the user ID.
                                String code = element.getValueAtIndex(0, "ResponseCode");

                                // Codes are compared as strings. Any value other than "200", "100"
                                // or "OK" closes the dialog with no message.
                                if (code.equals("200"))
                                    AlertUtil.showAlert(context,"Inactive Account.");
                                else if (code.equals("100"))
                                    AlertUtil.showAlert(context,"Invalid Login");
                                else if (code.equals("OK")) {
                                    // The saved username is the validated local input, while the
                                    // user ID comes from the response.
                                    App.appPrefs
                                            .edit()
                                            .putString("username", strUsername)
                                            .putString("userID", element.getValueAtIndex(0, "UserID"))
                                            .putBoolean("autologin", true)
                                            .apply();


                                    gotoHomePage();
                                }
                            } catch (NullPointerException e) {
                                // If ResponseCode is absent and getValueAtIndex returns null,
                                // code.equals throws, and the failure lands here with the generic
                                // alert.
                                e.printStackTrace();
                                AlertUtil.showAlert(context,"Login Failed.");
                            }
                        }
                    }
                });
    }

    /**
     * Starts a new HomeActivity and finishes the instance obtained from
     * HomeActivity.getInstance(), so the host of the login screen is replaced rather than kept
     * behind the new one.
     */
    private void gotoHomePage () {
        Intent intent = new Intent(context, HomeActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
