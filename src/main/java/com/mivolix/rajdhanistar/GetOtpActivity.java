/*
 * First step of a password reset: it takes a mobile number, checks it locally, and asks the server
 * to send a one-time code. When the server answers with a "true" status it opens EnterOtp with the
 * number and closes itself, and a "false" status shows the server's message. The login and
 * registration links open those screens and finish this one.
 */
package com.mivolix.rajdhanistar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mivolix.rajdhanistar.Utility.ApiClient;
import com.mivolix.rajdhanistar.Utility.AppConstent;
import com.mivolix.rajdhanistar.Utility.GoogleProgressDialog;
import com.mivolix.rajdhanistar.Utility.NetworkCheck;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetOtpActivity extends AppCompatActivity {
    EditText usermobile;
    TextView textView_reg,textView_login;
    RelativeLayout relative_layout;
    Button get_otp;
    /**
     * Starts from the intent's mobile extra, but each tap overwrites it with the field's text
     * before any request, so the extra never reaches the server.
     */
    String mobile;
    GoogleProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.get_otp_screen);
        usermobile=findViewById(R.id.usermobile);
        textView_reg=findViewById(R.id.textView_reg);
        relative_layout=findViewById(R.id.relative_layout);
        get_otp=findViewById(R.id.btn_requestpassword);
        textView_login=findViewById(R.id.textView_login);
        mobile=getIntent().getStringExtra("mobile");

        textView_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GetOtpActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        textView_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GetOtpActivity.this, SignInActivity.class);
                startActivity(intent);
                finish();
            }
        });
        get_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness and a minimum of ten characters are checked here; 98765 shows Not
                // Valid, and nothing else about the text is checked.
                mobile=usermobile.getText().toString();
                if(mobile.isEmpty()){
                    snakbarview("Enter Mobile no");
                }
                else if(mobile.length()<10){
                    snakbarview("Not Valid");
                }else {
                    // Clears any error marker on the field before sending.
                    usermobile.setError(null);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(relative_layout.getWindowToken(), 0);
                    JsonObject jsonObject=new JsonObject();
                    jsonObject.addProperty("app_key", AppConstent.appkeyurl);
                    jsonObject.addProperty("mobile", mobile);
                    getOtp(jsonObject);
                }
            }
        });
    }
    /**
     * Posts the app key and the number, and the dialog opened here is dismissed on every outcome,
     * including the offline branch.
     */
    private void getOtp(JsonObject jsonObject) {
        setProgressDialog();
        if (NetworkCheck.isConnected(GetOtpActivity.this)) {
            Call<JsonObject> call = ApiClient.getClient().getOtp(jsonObject);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progressDialog.dismiss();
                    try {
                        // An error reply without a body is written by Gson as the text null, which
                        // JSONObject cannot parse, so it falls into the catch.
                        JSONObject object = new JSONObject(new Gson().toJson(response.body()));
                        if (object.getString("status").equals("true")) {
                            Intent i = new Intent(GetOtpActivity.this, EnterOtp.class);
                            // Passes the typed number, which EnterOtp masks for display and sends
                            // back to the server with the code.
                            i.putExtra("mobile",mobile);
                            startActivity(i);
                            finish();
                        } else  if(object.getString("status").equals("false")){
                            snakbarview(object.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        snakbarview("Something went wrong...!");
                    }
                }
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progressDialog.dismiss();
                    snakbarview(t.getMessage());
                }
            });
        } else {
            progressDialog.dismiss();
            snakbarview("Network not connected. Try again...!");
        }
    }

    /**
     * A new dialog is created for each request, and the field always refers to the latest one.
     */
    private void setProgressDialog() {
        progressDialog = new GoogleProgressDialog(this);
        progressDialog.show();
    }

    /**
     * Long snackbar on a dark background, anchored on the root layout, used for validation and
     * server messages alike.
     */
    public void snakbarview(String message) {
        Snackbar snackbar=Snackbar.make(relative_layout,message, Snackbar.LENGTH_LONG);
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
        snackbar.show();
    }
}
