/*
 * Lists contact channels fetched from the server and turns taps into calls, WhatsApp chats, emails
 * and web links. onCreate binds the views, reads the stored user details, wires click listeners
 * and finally calls apigetcontactdetails. That request sends app_key and user_id and, on a "true"
 * status, copies the reply's keys into string fields and five text views. The call, WhatsApp and
 * email rows read those fields at tap time, so before a successful reply they act on null values.
 * pDialog is shown for the request and dismissed on each callback path.
 */
package com.mivolix.rajdhanistar;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mivolix.rajdhanistar.Utility.APPApi;
import com.mivolix.rajdhanistar.Utility.ApiClient;
import com.mivolix.rajdhanistar.Utility.AppConstent;
import com.mivolix.rajdhanistar.Utility.Utility;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactusActivity extends BaseActivity {

    LinearLayout rajdhanistarbacklayout,rlemail1,rlwhatapp;
    RelativeLayout rlemail2,rlmobile2;
    TextView tvmobile,tvmobile2,tvemail,tvemail2,tvsocil,tvwhatappnuber;
    LinearLayout rlmobile1;

    ImageView imgyoutube,imginstagram,imgfacebook,imgtwitter,imggoogleplus,backpagebtn;
    APPApi appApi;
    /**
     * mobile_1 through youtube and whatsapp_no are filled from the contact reply; userid,
     * username, mobile and email come from preferences, and only userid goes into the request.
     */
    String mobile_1,mobile_2,email_1,email_2,facebook,google_plus,instagram,twitter,youtube,address,userid,username,mobile,email,whatsapp_no;
    ProgressDialog pDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);

        rajdhanistarbacklayout= findViewById(R.id.rajdhanistarbacklayout) ;

        tvmobile= findViewById(R.id.tvmobile);
        tvmobile2= findViewById(R.id.tvmobile2);
        rlmobile1= findViewById(R.id.rlmobile1);
        // rlmobile2 binds to the id rlmobile and, two lines down, rlemail2 to rlemail; the first
        // rows use ids ending in 1.
        rlmobile2= findViewById(R.id.rlmobile);
        rlemail1= findViewById(R.id.rlemail1);
        rlemail2= findViewById(R.id.rlemail);

        imgyoutube= findViewById(R.id.imgyoutube);
        imginstagram= findViewById(R.id.imginstagram);
        imgfacebook= findViewById(R.id.imgfacebook);
        imgtwitter= findViewById(R.id.imgtwitter);
        imggoogleplus= findViewById(R.id.imggoogleplus);
        appApi = ApiClient.getClient();

        backpagebtn = findViewById(R.id.backpagebtn);
        tvwhatappnuber = findViewById(R.id.tvwhatappnuber);
        tvemail = findViewById(R.id.tvemail);
        tvemail2 = findViewById(R.id.tvemail2);
        rlwhatapp = findViewById(R.id.rlwhatapp);
        tvsocil = findViewById(R.id.tvsocil);

        backpagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Dismissed at once; apigetcontactdetails shows it again at the end of onCreate, so it is
        // visible only during the request.
        pDialog = Utility.progressDialog(this);
        pDialog.dismiss();

        SharedPreferences prefs = getSharedPreferences("RajStarPrefs", MODE_PRIVATE);
        // Reads "userid", the key the login and registration screens store; a null here is sent
        // as JSON null.
        userid = prefs.getString("userid", null);
        username = prefs.getString("user_name", null);
        mobile = prefs.getString("mobile", null);
        email = prefs.getString("email", null);

        // Link fields stay null until a successful response sets them; a tap before then does
        // nothing.
        imgyoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (youtube == null) return;
                Intent openURL = new Intent(android.content.Intent.ACTION_VIEW);
                openURL.setData(Uri.parse(youtube));
                startActivity(openURL);

            }
        });
        imgtwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (twitter == null) return;
                Intent openURL = new Intent(android.content.Intent.ACTION_VIEW);
                openURL.setData(Uri.parse(twitter));
                startActivity(openURL);

            }
        });
        imginstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (instagram == null) return;
                Intent openURL = new Intent(android.content.Intent.ACTION_VIEW);
                openURL.setData(Uri.parse(instagram));
                startActivity(openURL);

            }
        });
        imgfacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (facebook == null) return;
                // Opens the link in Chrome
                Uri uri = Uri.parse("googlechrome://navigate?url="+facebook);

                Intent openURL = new Intent(android.content.Intent.ACTION_VIEW,uri);
                startActivity(openURL);
            }
        });
        imggoogleplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (google_plus == null) return;
                Intent openURL = new Intent(android.content.Intent.ACTION_VIEW);
                openURL.setData(Uri.parse(google_plus));
                startActivity(openURL);

            }
        });

        // Each row passes the field's value at tap time, so it uses whatever the latest successful
        // reply stored.
        rlmobile1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callsend(mobile_1);
            }
        });
        rlmobile2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callsend(mobile_2);
            }
        });


        rlwhatapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whatappcall(whatsapp_no);
            }
        });

        rlemail1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailsend(email_1);
            }
        });


        rlemail2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailsend(email_2);

            }
        });
        apigetcontactdetails();

    }



    /**
     * Opens a chooser for an ACTION_SEND text message with the address in EXTRA_EMAIL, one empty
     * CC entry, the app name as subject and a fixed body. finish() runs right after the chooser
     * starts, so returning from the mail app lands on the screen before this one. If startActivity
     * throws ActivityNotFoundException, a toast shows and finish() is skipped.
     */
    public void emailsend(String email) {

        Log.e("emailsend","    "+email);
        String[] TO = {email};
        String[] CC = {""};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");

        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_CC, CC);

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getText(R.string.app_name));
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Email message goes here");

        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            finish();

        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this,
                    "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Appends the number unchanged as the phone query parameter of the WhatsApp send URL. The
     * getPackageInfo probe throws NameNotFoundException when no com.whatsapp package is installed,
     * which skips the launch and shows a toast.
     */
    public void whatappcall(String whatsapp_no) {
        String url = "https://api.whatsapp.com/send?phone="+ whatsapp_no ;
        try {
            PackageManager pm = this.getPackageManager();
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this,"Whatsapp app not installed in your phone", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * ACTION_CALL dials at once rather than opening the dialer, so it needs CALL_PHONE; without
     * that permission the method returns silently and nothing is requested. A number "12345"
     * becomes the URI tel:12345.
     */
    public void callsend(String mobilesend){

        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:"+mobilesend));
        // Sets FLAG_ACTIVITY_NEW_TASK, so the call screen starts in its own task.
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(callIntent);

    }



    /**
     * Posts app_key and user_id through the shared APPApi client; Retrofit delivers the callback
     * on the main thread, where it updates the views directly.
     */
    public void apigetcontactdetails() {

        pDialog.show();
        JsonObject internalObject = new JsonObject();

        internalObject.addProperty("app_key", AppConstent.appkeyurl);
        internalObject.addProperty("user_id", userid);
        Call<JsonObject> call1 = appApi.apigetcontactdetails(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                // isSuccessful covers 2xx codes; a 500 gets the internalserver message and any
                // other code, such as 404 or 401, the error404 message.
                if(response.isSuccessful())
                {

                    try {
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        // Dismissing before reading status means even a reply without "status"
                        // leaves no dialog; the later dismiss calls repeat it.
                        pDialog.dismiss();
                        if (jsob.getString("status").equals("true"))
                        {

                            pDialog.dismiss();

                            // Keys are read one by one with getString; a missing key throws, so
                            // fields before it stay set while the text views below are never
                            // updated. A reply without "twitter", for example, sets whatsapp_no
                            // through instagram but leaves twitter, youtube and every text view as
                            // they were.
                            whatsapp_no=jsob.getString("whatsapp_no");
                            email_1=jsob.getString("email_1");
                            email_2=jsob.getString("email_2");
                            facebook=jsob.getString("facebook");
                            mobile_1=jsob.getString("mobile_1");
                            mobile_2=jsob.getString("mobile_2");
                            google_plus=jsob.getString("google_plus");
                            instagram=jsob.getString("instagram");
                            twitter=jsob.getString("twitter");
                            youtube=jsob.getString("youtube");

                            // Only the numbers and email addresses are shown; the social links are
                            // kept in fields for the image listeners.
                            tvmobile.setText(mobile_1);
                            tvmobile2.setText(mobile_2);
                            tvwhatappnuber.setText(whatsapp_no);
                            tvemail.setText(email_1);
                            tvemail2.setText(email_2);
                        } else {
                            pDialog.dismiss();
                            Snackbar snackbar = Snackbar
                                    .make(rajdhanistarbacklayout,jsob.getString("msg"), Snackbar.LENGTH_LONG);
                            View snackBarView = snackbar.getView();
                            // Server and parsing errors all use red_dark, unlike the black
                            // snackbars of the password screens.
                            snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                            snackbar.show();

                        }
                    } catch (JSONException e) {
                        // Also reached when status or msg is absent or a 2xx reply has no body,
                        // since each of these throws JSONException.
                        pDialog.dismiss();
                        e.printStackTrace();
                        Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                        View snackBarView = snackbar.getView();
                        snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                        snackbar.show();
                    }

                }
                else if (response.code()==500){
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar
                            .make(rajdhanistarbacklayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
                else
                {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar
                            .make(rajdhanistarbacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();

                }
            }


            // Runs on transport failures such as no connection or a timeout, where no HTTP code
            // exists.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Snackbar snackbar = Snackbar
                        .make(rajdhanistarbacklayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();

            }
        });

    }

}
