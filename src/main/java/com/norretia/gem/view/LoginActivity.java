/*
 * Collects a username and password, checks them locally, and sends them as request headers to the
 * login endpoint; on success it stores the user in App.appPrefs and moves to HomeActivity.
 * isValidate copies the field text into strUsername and strPassword, which loginToServer and its
 * later callback read, so validation must run before the request. The sign-up button opens
 * RegisterActivity instead.
 */
package com.norretia.gem.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norretia.gem.R;
import com.norretia.gem.controller.AlertUtil;
import com.norretia.gem.controller.App;
import com.norretia.gem.controller.http.RequestBuilder;
import com.norretia.gem.controller.http.ResponseElement;
import com.norretia.gem.controller.http.RunnableCallback;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener{

    private Button btnLogin;
    private Button btnSignUp;

    private EditText etUserName;
    private EditText etPassword;

    private String strUsername="";
    private String strPassword="";

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initUI();
    }
    private void initUI(){
        btnLogin = (Button)findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);

        btnSignUp = (Button)findViewById(R.id.btnsignup);
        btnSignUp.setOnClickListener(this);

        etUserName = (EditText)findViewById(R.id.etUsername);
        etPassword = (EditText)findViewById(R.id.etPassword);
    }
    @Override
    public void onClick(View v) {
        if(v==btnSignUp){
            Intent intent = new Intent(this,RegisterActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }else if(v==btnLogin){
            login();
        }
    }
    private void login(){
        if(isValidate())
            loginToServer();
    }
    /**
     * Checks run in order and only the first failure is shown: empty fields, then a password
     * length outside 8 to 20 inclusive, then any space in the username. A 7-character password
     * with a spaced username reports only the length.
     */
    private boolean isValidate(){
        boolean valid = false;
        strUsername = etUserName.getText().toString();
        strPassword = etPassword.getText().toString();
        if(strUsername.equals("")||strPassword.equals("")) {
            Toast.makeText(this, "Please fill in every field.", Toast.LENGTH_LONG).show();
        }else{
            if(strPassword.length()<8||strPassword.length()>20) {
                Toast.makeText(this, "Please set 8 ~ 20 characters as Password.", Toast.LENGTH_SHORT).show();
            }else{
                if(strUsername.contains(" ")){
                    Toast.makeText(this, "You couldn't input whiteSpace.", Toast.LENGTH_SHORT).show();
                }else{
                    valid = true;
                }
            }
        }
        return valid;
    }
    private void loginToServer(){
        // The dialog is dismissed at the start of the callback, whatever the outcome.
        progressDialog = ProgressDialog.show(this, "", "Login ...");
        RequestBuilder requestBuilder = new RequestBuilder("http://api.streaming.example/api/UserLogin");
        requestBuilder.addHeader("username",strUsername)
                .addHeader("password", strPassword)
                .sendRequestWithHeaders(new RunnableCallback() {
                    @Override
                    public void finish(ResponseElement element) {
                        progressDialog.dismiss();
                        // A null element is reported as a connection error.
                        if(element==null)
                            AlertUtil.showAlert(LoginActivity.this,"Connect Error.");
                        else{
                            try{
                                // Only the first row is read. 200 and 100 map to their alerts and
                                // OK to success; any other code leaves the screen with no message.
                                // A missing field surfaces as the NullPointerException caught
                                // below.
                                String responseCode = element.getValueAtIndex(0,"ResponseCode");
                                if(responseCode.equals("200"))
                                    AlertUtil.showAlert(LoginActivity.this,"Inactive Account");
                                else if(responseCode.equals("100"))
                                    AlertUtil.showAlert(LoginActivity.this,"Invalid Login");
                                else if(responseCode.equals("OK")){
                                    // The autologin flag saved here is what HomeActivity and
                                    // ProgramDetailByID check to treat the user as logged in, and
                                    // userID is later sent with video link requests.
                                    App.appPrefs.edit()
                                    .putString("username",strUsername)
                                    .putString("userID",element.getValueAtIndex(0,"UserID"))
                                    .putBoolean("autologin",true)
                                    .apply();
                                    gotoMainPage();
                                }
                            }catch (NullPointerException e){
                                e.printStackTrace();
                                AlertUtil.showAlert(LoginActivity.this,"Login Failed.");
                            }
                        }
                    }
                });
    }
    /**
     * Finishing after starting HomeActivity removes the login screen from the back stack.
     */
    private void gotoMainPage(){
        Intent intent = new Intent(this,HomeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        this.finish();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
