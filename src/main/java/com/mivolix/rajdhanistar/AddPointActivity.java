/*
 * Lets a signed-in user add points, either by paying through a UPI app or by uploading a payment
 * screenshot against their latest fund request. onCreate binds the views, reads the user id,
 * mobile and mail from the RajStarPrefs preferences, and starts two requests: one fills the admin
 * bank and UPI fields, the other sets the point limits and shows the last request. Submit checks
 * the amount and the chosen app, then pay() hands off to the UPI library, whose callbacks report a
 * success to the server. A picked screenshot is stored in file and sent as multipart, with
 * progress reported back through the UploadCallbacks methods.
 */
package com.mivolix.rajdhanistar;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mivolix.rajdhanistar.Utility.APPApi;
import com.mivolix.rajdhanistar.Utility.ApiClient;
import com.mivolix.rajdhanistar.Utility.AppConstent;
import com.mivolix.rajdhanistar.Utility.ProgressRequestBody;
import com.mivolix.rajdhanistar.Utility.Utility;
import com.shreyaspatil.easyupipayment.EasyUpiPayment;
import com.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import com.shreyaspatil.easyupipayment.model.PaymentApp;
import com.shreyaspatil.easyupipayment.model.TransactionDetails;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own upload progress listener, because the ProgressRequestBody built in
 * apieditfundpayment is given this activity, and as the UPI status listener, because pay()
 * registers this on the payment object.
 */
public class AddPointActivity extends AppCompatActivity implements ProgressRequestBody.UploadCallbacks, PaymentStatusListener {
    EditText edtpoint;
    AppCompatButton btnsubmit, btnupload;
    /**
     * Horizontal progress dialog used only by the upload callbacks, separate from pDialog, which
     * covers the JSON requests.
     */
    ProgressDialog progressDoalog;
    ImageView backpagebtn;
    ProgressDialog pDialog;
    APPApi appApi;
    SharedPreferences prefs;
    /**
     * min_amt and max_amt stay 0 until apilastfundrequestdetail parses them, so until then only an
     * amount of exactly 0 passes the submit range check; count is 0 until a screenshot has been
     * picked and then 1, and the upload dialog's submit button checks it.
     */
    int min_amt = 0, max_amt = 0, count = 0;
    /**
     * The bank fields and upi_payment_id are filled by apiadminbankdetails, and the request fields
     * by apilastfundrequestdetail; all of them are null until those responses arrive.
     */
    String userid, upi_payment_id, ac_holder_name, account_number, ifsc_code, request_amount, request_number, insert_date, fund_request_id, mobile, email;
    TextView wallethistoiry, tvrequestamount, tvrequestnumber, tvrequestday, tvrequeststatus, tvtitleamount;
    ImageView imgquestion1;
    RelativeLayout rl, rldetails;
    LinearLayout rajdhanistarbacklayout;
    Dialog listDialog;
    RadioButton rbphonepe, rbgoogle;
    TextView tvrequestview;
    /**
     * Screenshot chosen through the image picker, set in onActivityResult and read by
     * apieditfundpayment for the multipart body.
     */
    File file;
    private EasyUpiPayment easyUpiPayment;
    final int UPI_PAYMENT = 0;
    /**
     * Selects which branch onActivityResult takes: the image-picker click sets it to 2, which
     * routes to the picked-image branch, and only the value 1 reaches the UPI response parsing.
     */
    int methodchoose = 0;
    /**
     * transactionId is created in pay() and reused by onTransactionSuccess, so the id sent to the
     * server matches the id given to the UPI app.
     */
    String txnref = "", request_status = "", transactionId;
    String str = "";
    /**
     * Payment app selection: "0" means none chosen and blocks submit, "1" and "2" are set by the
     * two radio buttons and mapped to an app constant in pay().
     */
    String paymentoption = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addpoint);
        edtpoint = findViewById(R.id.edtpoint);
        rajdhanistarbacklayout = findViewById(R.id.rajdhanistarbacklayout);
        tvrequeststatus = findViewById(R.id.tvrequeststatus);
        tvtitleamount = findViewById(R.id.tvtitleamount);
        rl = findViewById(R.id.rl);
        backpagebtn = findViewById(R.id.backpagebtn);
        btnsubmit = findViewById(R.id.btnnext);
        tvrequestnumber = findViewById(R.id.tvrequestnumber);
        tvrequestamount = findViewById(R.id.tvrequestamount);
        tvrequestday = findViewById(R.id.tvrequestday);
        rldetails = findViewById(R.id.rldetails);
        btnupload = findViewById(R.id.btnupload);
        tvrequestview = findViewById(R.id.tvrequestview);
        rbphonepe = findViewById(R.id.rbphonepe);
        rbgoogle = findViewById(R.id.rbgoogle);
        progressDoalog = new ProgressDialog(AddPointActivity.this);
        progressDoalog.setCanceledOnTouchOutside(false);
        wallethistoiry = findViewById(R.id.wallethistoiry);
        // The helper returns a dialog that is dismissed at once, so nothing blocks the screen
        // until the first request calls show().
        pDialog = Utility.progressDialog(AddPointActivity.this);
        pDialog.dismiss();
        appApi = ApiClient.getClient();
        // The user id, mobile and mail are read once here; a missing key yields null, which then
        // goes into the request bodies and the payment description unchanged.
        prefs = getSharedPreferences("RajStarPrefs", Context.MODE_PRIVATE);
        userid = prefs.getString("userid", null);
        mobile = prefs.getString("mobile", null);
        email = prefs.getString("mail", null);
        // Focuses the amount field and asks for the soft keyboard, so the user can type points
        // straight away.
        edtpoint.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edtpoint, InputMethodManager.SHOW_IMPLICIT);
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before any snackbar is shown, so the message is not
                // covered.
                hideKeyboard();
                // Checks run in order: empty input, then the min/max range, then whether an app
                // was chosen; only when all pass does pay() start a payment.
                if (edtpoint.getText().toString().isEmpty()) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar
                            .make(rajdhanistarbacklayout, "Please enter your point", Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar.show();
                } else if (Integer.parseInt(edtpoint.getText().toString()) >= min_amt && Integer.parseInt(edtpoint.getText().toString()) <= max_amt) {
                    if (paymentoption.equals("0")) {
                        Snackbar snackbar = Snackbar
                                .make(rajdhanistarbacklayout, "Please choose payment method", Snackbar.LENGTH_LONG);
                        View snackbarView = snackbar.getView();
                        snackbarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                        snackbar.show();
                    } else {
                        pay();
                    }
                } else {
                    Snackbar snackbar = Snackbar
                            .make(rajdhanistarbacklayout, "minimum point " + min_amt + " and Maximum point " + max_amt, Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar.show();
                }
            }
        });
        wallethistoiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AddPointActivity.this, DepositHistory.class);
                startActivity(i);
            }
        });
        backpagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Shows the bank account details loaded by apiadminbankdetails together with the
        // instructions for a manual deposit.
        tvrequestview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog oDialog = new Dialog(AddPointActivity.this);
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View v1 = inflater.inflate(R.layout.dialogbackdtails, null, false);
                oDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                v1.setBackground(getResources().getDrawable(R.drawable.roundalert));
                oDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                oDialog.setContentView(v1);
                TextView tv = oDialog.findViewById(R.id.tv);
                TextView tvifscode = oDialog.findViewById(R.id.tvifscode);
                TextView tvaccountnumber = oDialog.findViewById(R.id.tvaccountnumber);
                TextView tvacholdername = oDialog.findViewById(R.id.tvacholdername);
                SpannableStringBuilder str = new SpannableStringBuilder("Your deposit request is pending and you need to deposit money in the given bank account. Do not forget to enter Request Number as Payment Reference while processing the deposit.\nAfter depositing money, upload a screenshot of transaction.");
                // Offsets 89 and 177 are fixed character positions in the literal above, so any
                // change to that text has to move both numbers with it, or the bold lands on the
                // wrong words.
                str.setSpan(new StyleSpan(Typeface.BOLD), 89, 177, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(str);
                // These values are null, and the fields stay blank, if the bank details request
                // has not succeeded yet.
                tvacholdername.setText(ac_holder_name);
                tvaccountnumber.setText(account_number);
                tvifscode.setText(ifsc_code);
                oDialog.show();
            }
        });
        // Builds a fresh upload dialog on each click; imgquestion1 is re-bound to the new dialog's
        // image view, which onActivityResult later fills with the picked screenshot.
        btnupload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listDialog = new Dialog(AddPointActivity.this);
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View v1 = inflater.inflate(R.layout.submitrecipt, null, false);
                listDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                v1.setBackground(getResources().getDrawable(R.drawable.roundalert));
                listDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                listDialog.setContentView(v1);
                AppCompatButton btnsubmit = listDialog.findViewById(R.id.btnsubmit);
                imgquestion1 = listDialog.findViewById(R.id.imgquestion);
                imgquestion1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set before the picker starts so that onActivityResult handles the
                        // returned intent as an image and not as a UPI response.
                        methodchoose = 2;
                        ImagePicker.Companion.with(AddPointActivity.this)
                                .crop()
                                .compress(1024)            //Final image size will be less than 1 MB
                                .maxResultSize(1080, 1080)
                                .start();
                    }
                });
                // This btnsubmit is a local button inside the dialog and shadows the activity
                // field of the same name.
                btnsubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // count becomes 1 only after a successful pick, so the upload never runs
                        // with file unset; the dialog is dismissed right after the request is
                        // queued.
                        if (count == 0) {
                            Snackbar snackbar = Snackbar
                                    .make(rajdhanistarbacklayout, "Please select image", Snackbar.LENGTH_LONG);
                            View snackbarView = snackbar.getView();
                            snackbarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                            snackbar.show();
                        } else {
                            apieditfundpayment();
                            listDialog.dismiss();
                        }
                    }
                });
                listDialog.show();
            }
        });
        // The two buttons are checked and unchecked by hand, so only one is selected at a time;
        // paymentoption records the choice.
        rbgoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentoption = "1";
                rbgoogle.setChecked(true);
                rbphonepe.setChecked(false);
            }
        });
        rbphonepe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentoption = "2";
                rbgoogle.setChecked(false);
                rbphonepe.setChecked(true);
            }
        });
        // Both requests are queued together and share pDialog; the first response dismisses it,
        // whether or not the second has returned.
        apiadminbankdetails();
        apilastfundrequestdetail();
    }

    /**
     * Builds a UPI payment to the admin's upi_payment_id for the typed amount and starts it in the
     * chosen app; the result comes back to onTransactionCompleted or onTransactionCancelled.
     */
    private void pay() {
        Calendar calendar = Calendar.getInstance();
        // The millisecond field, from 0 to 999, is multiplied by 216000; for example 5 gives
        // 1080000, and the largest, 999, gives 215784000, which still fits in an int.
        int milliSec = (calendar.get(Calendar.MILLISECOND)) * 60 * 60 * 60;
        // Prefixes "TID" to that number and an 11-digit random number, for example TID1080000
        // followed by 38472910563.
        transactionId = "TID" + milliSec + generateID();


        // Stays null if paymentoption is neither "1" nor "2"; the submit check allows pay() only
        // after one of the radio buttons was chosen.
        PaymentApp paymentApp = null;
        if (paymentoption.equals("1")) {
            paymentApp = PaymentApp.GOOGLE_PAY;
        } else if (paymentoption.equals("2")) {
            paymentApp = PaymentApp.PHONE_PE;

        }

        EasyUpiPayment.Builder builder = new EasyUpiPayment.Builder(this)
                .with(paymentApp)
                .setPayeeVpa(upi_payment_id)
                .setPayeeName(getResources().getString(R.string.app_name))
                .setTransactionId(transactionId)
                .setTransactionRefId(transactionId)
                .setDescription(getResources().getString(R.string.app_name) + mobile)
                .setAmount(edtpoint.getText().toString() + ".00");


        try {

            // The chooser test below only proceeds to build and start the payment when
            // resolveActivity finds a handler for this view intent; otherwise the user is told to
            // install a UPI app.
            Uri uri = new Uri.Builder()
                    .build();

            Intent upiIntent = new Intent(Intent.ACTION_VIEW);
            upiIntent.setData(uri);

            Intent chooser = Intent.createChooser(upiIntent, "Pay with");

            if (null != chooser.resolveActivity(getPackageManager())) {
                // build() may throw when the builder values are rejected; the catch below shows
                // the exception message in a toast and no payment starts.
                easyUpiPayment = builder.build();
                easyUpiPayment.setPaymentStatusListener(this);
                easyUpiPayment.startPayment();
            } else {
                Toast.makeText(AddPointActivity.this, "No UPI app found, please install one to continue", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(AddPointActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTransactionCompleted(TransactionDetails transactionDetails) {
        // Transaction Completed
        switch (transactionDetails.getTransactionStatus()) {
            case SUCCESS:
                onTransactionSuccess();
                break;
            case FAILURE:
                onTransactionFailed();
                break;
            case SUBMITTED:
                onTransactionSubmitted();
                break;
        }
    }

    @Override
    public void onTransactionCancelled() {
        // Payment Cancelled by User
        toast("Cancelled by user");
    }

    /**
     * Reports the payment with the transactionId made in pay() and the amount read from the input
     * at this moment, so clearing or editing the field before this callback changes what is sent.
     */
    private void onTransactionSuccess() {
        // Payment Success
        apiaddmoneyviaupi(transactionId);

        toast("Success");
    }

    private void onTransactionSubmitted() {
        // Payment Pending

        toast("Pending | Submitted");
    }

    private void onTransactionFailed() {
        // Payment Failed
        toast("Failed");
    }

    /**
     * Returns an 11-digit number: the first digit is 1 to 9 so there is no leading zero, the rest
     * are 0 to 9, giving a value from 10000000000 to 99999999999, which fits in a long.
     */
    public long generateID() {
        Random rnd = new Random();
        char[] digits = new char[11];
        digits[0] = (char) (rnd.nextInt(9) + '1');
        for (int i = 1; i < digits.length; i++) {
            digits[i] = (char) (rnd.nextInt(10) + '0');
        }
        return Long.parseLong(new String(digits));
    }

    private void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses the focused view's window token; the keyboard is closed for whichever view currently
     * has focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Value 1 parses the intent as a UPI response; any other value, including the 2 set by the
        // image picker, goes to the picked-image branch.
        if (methodchoose == 1) {
            switch (requestCode) {
                case UPI_PAYMENT:
                    // Both RESULT_OK and result code 11 are handled as a returned response; when
                    // there is no data, the text "nothing" is parsed instead, which ends in the
                    // failed message.
                    if ((RESULT_OK == resultCode) || (resultCode == 11)) {
                        if (data != null) {
                            String trxt = data.getStringExtra("response");
                            Log.e("UPI", "onActivityResult: " + trxt);
                            ArrayList<String> dataList = new ArrayList<>();
                            dataList.add(trxt);
                            upiPaymentDataOperation(dataList);
                        } else {
                            Toast.makeText(AddPointActivity.this, "bye", Toast.LENGTH_SHORT).show();
                            Log.e("UPI", "onActivityResult: " + "Return data is null");
                            ArrayList<String> dataList = new ArrayList<>();
                            dataList.add("nothing");
                            upiPaymentDataOperation(dataList);
                        }
                    } else {
                        Toast.makeText(AddPointActivity.this, "hi", Toast.LENGTH_SHORT).show();
                        Log.e("UPI", "onActivityResult: " + "Return data is null");
                        ArrayList<String> dataList = new ArrayList<>();
                        dataList.add("nothing");
                        upiPaymentDataOperation(dataList);
                    }
                    break;
            }
        } else {
            // On success, file keeps the picked image for the upload and the decoded bitmap is
            // shown in the dialog's image view, then count is set to 1 so the dialog's submit goes
            // through.
            if (resultCode == RESULT_OK) {
                Uri fileUri = data.getData();
                file = ImagePicker.Companion.getFile(data);
                String filePath = ImagePicker.Companion.getFilePath(data);
                File file1 = new File(filePath);
                String filePath1 = file1.getAbsolutePath();
                Bitmap bitmap = BitmapFactory.decodeFile(filePath1);
                imgquestion1.setImageBitmap(bitmap);
                count = 1;
            } else if (resultCode == ImagePicker.RESULT_ERROR) {
                Toast.makeText(this, ImagePicker.Companion.getError(data), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Parses a UPI response of the form key=value&key=value. For example,
     * "txnId=a1&Status=SUCCESS&txnRef=r9" gives status "success" and txnref "r9" and shows the
     * success toast.
     */
    private void upiPaymentDataOperation(ArrayList<String> data) {
        if (isConnectionAvailable(this)) {
            String str = data.get(0);
            Log.e("UPIPAY", "upiPaymentDataOperation: " + str);
            String paymentCancel = "";
            // A null response is replaced by "discard", which has no '=' and so is treated as a
            // cancellation below.
            if (str == null) str = "discard";
            String status = "";
            String approvalRefNo = "";
            String response[] = str.split("&");
            // An exact match with this literal response text shows the cancelled toast and skips
            // the parsing loop.
            if (str.equals("txnId=&responseCode=ZD&Status=FAILURE&txnRef=")) {
                Toast.makeText(this, "Payment cancelled by user.", Toast.LENGTH_SHORT).show();
            } else {
                for (int i = 0; i < response.length; i++) {
                    // Each pair is split on '='; a part without a value, such as "discard", sets
                    // the cancel message instead.
                    String equalStr[] = response[i].split("=");
                    String txref[] = response[0].split("=");
                    if (equalStr.length >= 2) {
                        String.valueOf(txref[1]);
                        // Keys are compared in lower case, so "STATUS" and "status" both match,
                        // and the stored status is lower-cased too.
                        if (equalStr[0].toLowerCase().equals("Status".toLowerCase())) {
                            status = equalStr[1].toLowerCase();
                        }
                        if (equalStr[0].toLowerCase().equals("txnRef".toLowerCase())) {
                            txnref = equalStr[1].toLowerCase();
                        } else if (equalStr[0].toLowerCase().equals("ApprovalRefNo".toLowerCase())
                                || equalStr[0].toLowerCase().equals("txnRef".toLowerCase())) {
                            approvalRefNo = equalStr[1];
                        }
                    } else {
                        paymentCancel = "Payment cancelled by user.";
                    }
                }
            }

            // A success status wins over a cancel flag, so a response with a success pair and a
            // malformed pair still counts as successful.
            if (status.equals("success")) {
                Toast.makeText(this, "Transaction successful.", Toast.LENGTH_SHORT).show();
                Log.e("UPI", "payment successfull: " + approvalRefNo);
            } else if ("Payment cancelled by user.".equals(paymentCancel)) {
                Toast.makeText(this, "Payment cancelled by user.", Toast.LENGTH_SHORT).show();
                Log.e("UPI", "Cancelled by user: " + approvalRefNo);
            } else {
                Toast.makeText(this, "Transaction failed.Please try again", Toast.LENGTH_SHORT).show();
                Log.e("UPI", "failed payment: " + approvalRefNo);
            }
        } else {
            Log.e("UPI", "Internet issue: ");
            Toast.makeText(this, "Internet connection is not available. Please check and try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected and available;
     * a null ConnectivityManager gives false.
     */
    public static boolean isConnectionAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnected() && netInfo.isConnectedOrConnecting() && netInfo.isAvailable();
        }
        return false;
    }

    /**
     * Sends the same transaction id as both txn_id and txn_ref; a status other than "true" shows
     * the server's msg in a snackbar.
     */
    private void apiaddmoneyviaupi(String txnre) {

        pDialog.dismiss();
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.appkeyurl);
        internalObject.addProperty("user_id", userid);
        internalObject.addProperty("amount", edtpoint.getText().toString().trim());
        internalObject.addProperty("txn_id", txnre);
        internalObject.addProperty("txn_ref", txnre);
        // The call is queued, so the response callback runs later; the success toast in
        // onTransactionSuccess shows before the server has replied.
        Call<JsonObject> call1 = appApi.apiaddmoneyviaupi(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {

                    try {
                        // The Gson body is turned back into text and re-parsed with org.json, so a
                        // missing status or msg key throws JSONException, which only dismisses the
                        // dialog.
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        String status = jsob.getString("status");

                        if (status.equals("true")) {
                            pDialog.dismiss();
                        } else {
                            pDialog.dismiss();
                            Snackbar snackbar = Snackbar
                                    .make(rajdhanistarbacklayout, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                            View snackbarView = snackbar.getView();
                            snackbarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                            snackbar.show();
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar.show();

                } else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar.show();
                }
            }

            // Network or conversion failure shows the generic server error and dismisses the
            // progress dialog.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Snackbar snackbar = Snackbar
                        .make(rajdhanistarbacklayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackbarView = snackbar.getView();
                snackbarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                snackbar.show();

                pDialog.dismiss();

            }
        });
    }

    /**
     * Fetches the admin's bank and UPI details; pay() and the bank dialog read the fields this
     * sets.
     */
    private void apiadminbankdetails() {
        pDialog.show();

        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.appkeyurl);
        Call<JsonObject> call1 = appApi.apiadminbankdetails(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {

                    try {
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        String status = jsob.getString("status");
                        Log.e("paymentstatus", "onResponse: " + response.body());
                        if (status.equals("true")) {
                            pDialog.dismiss();
                            JSONArray jsonArray = jsob.getJSONArray("bank_details");
                            // Each element overwrites the four fields, so with several bank
                            // records the last one in the array is the one used.
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jobj = jsonArray.getJSONObject(j);
                                ac_holder_name = jobj.getString("ac_holder_name");
                                account_number = jobj.getString("account_number");
                                ifsc_code = jobj.getString("ifsc_code");
                                upi_payment_id = jobj.getString("upi_payment_id");
                            }

                        } else {
                            pDialog.dismiss();
                            Snackbar snackbar = Snackbar
                                    .make(rajdhanistarbacklayout, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                            View snackbarView = snackbar.getView();
                            snackbarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                            snackbar.show();
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar.show();

                } else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Snackbar snackbar = Snackbar
                        .make(rajdhanistarbacklayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackbarView = snackbar.getView();
                snackbarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                snackbar.show();

                pDialog.dismiss();

            }
        });
    }

    /**
     * Loads the deposit limits and the user's latest fund request, showing the request details
     * and, for a pending request, the amount input and submit button.
     */
    private void apilastfundrequestdetail() {
        pDialog.show();

        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.appkeyurl);
        internalObject.addProperty("user_id", userid);
        Call<JsonObject> call1 = appApi.apilastfundrequestdetail(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {

                    try {
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        String status = jsob.getString("status");
                        Log.e("paymentstatus", "onResponse: " + response.body());
                        // The limits are parsed before the status check, so they are set even when
                        // status is "false"; a missing or non-numeric value throws before anything
                        // else in this response is applied.
                        min_amt = Integer.parseInt(jsob.getString("min_amt"));
                        max_amt = Integer.parseInt(jsob.getString("max_amt"));

                        if (status.equals("true")) {
                            pDialog.dismiss();
                            JSONArray jsonArray = jsob.getJSONArray("last_req_detail");
                            // The details block and upload button are shown as soon as status is
                            // "true", even when the array is empty; none of the views shown here
                            // are hidden again in this method.
                            rldetails.setVisibility(View.VISIBLE);
                            btnupload.setVisibility(View.VISIBLE);
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jobj = jsonArray.getJSONObject(j);
                                // Every element overwrites these fields and the labels, so the
                                // last element's values stay and its fund_request_id is what
                                // apieditfundpayment sends.
                                fund_request_id = jobj.getString("fund_request_id");
                                request_amount = jobj.getString("request_amount");
                                request_number = jobj.getString("request_number");
                                request_status = jobj.getString("request_status");
                                insert_date = jobj.getString("insert_date");
                                tvrequestnumber.setText(request_number);
                                tvrequestamount.setText(request_amount + " Points");
                                tvrequestday.setText(insert_date);
                                // Status "0" shows the labels "Pending", "1" shows "Rejected", and
                                // every other value shows "Approved"; only the pending case makes
                                // the amount input and submit button visible.
                                if (request_status.equals("0")) {
                                    tvrequeststatus.setText("Pending");
                                    rl.setVisibility(View.VISIBLE);
                                    tvtitleamount.setVisibility(View.VISIBLE);
                                    btnsubmit.setVisibility(View.VISIBLE);
                                } else if (request_status.equals("1")) {
                                    tvrequeststatus.setText("Rejected");
                                } else {
                                    tvrequeststatus.setText("Approved");
                                }
                            }
                        } else {
                            pDialog.dismiss();
                            Snackbar snackbar = Snackbar
                                    .make(rajdhanistarbacklayout, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                            View snackbarView = snackbar.getView();
                            snackbarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                            snackbar.show();
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar.show();

                } else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Snackbar snackbar = Snackbar
                        .make(rajdhanistarbacklayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackbarView = snackbar.getView();
                snackbarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                snackbar.show();

                pDialog.dismiss();

            }
        });
    }

    /**
     * Creates a fund request for the given amount; on success it reloads the latest request with
     * apilastfundrequestdetail, so the new request appears, and clears the amount input.
     */
    private void apifundrequestadd(String requestamount) {
        pDialog.show();
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.appkeyurl);
        internalObject.addProperty("user_id", userid);
        internalObject.addProperty("request_amount", requestamount);

        Call<JsonObject> call1 = appApi.apifundrequestadd(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {

                    try {
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        String status = jsob.getString("status");
                        Log.e("paymentstatus", "onResponse: " + response.body());

                        if (status.equals("true")) {
                            pDialog.dismiss();
                            apilastfundrequestdetail();
                            edtpoint.getText().clear();
                        } else {
                            pDialog.dismiss();
                            Snackbar snackbar = Snackbar
                                    .make(rajdhanistarbacklayout, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                            View snackbarView = snackbar.getView();
                            snackbarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                            snackbar.show();
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar.show();

                } else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Snackbar snackbar = Snackbar
                        .make(rajdhanistarbacklayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackbarView = snackbar.getView();
                snackbarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                snackbar.show();

                pDialog.dismiss();

            }
        });
    }

    /**
     * Uploads the screenshot as multipart: file goes in the payment_slip part, and the app key and
     * fund_request_id go as plain-text parts. file has to be set first, which the dialog's count
     * check ensures, and fund_request_id comes from the last request loaded.
     */
    public void apieditfundpayment() {

        pDialog.show();
        // Wrapping the file in ProgressRequestBody with this activity as listener is what drives
        // uploadStart, onProgressUpdate and onFinish below while the body is written.
        ProgressRequestBody fileBody = new ProgressRequestBody(file, AddPointActivity.this);
        MultipartBody.Part body = MultipartBody.Part.createFormData("payment_slip", file.getName(), fileBody);
        RequestBody appkey = RequestBody.create(MediaType.parse("text/plain"), AppConstent.appkeyurl);
        RequestBody fundrequestid = RequestBody.create(MediaType.parse("text/plain"), fund_request_id);
        Call<JsonObject> call1 = appApi.editfundpayment(body, appkey, fundrequestid);

        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        Log.e("jsob", "         " + jsob);

                        String status = jsob.getString("status");
                        // The server's msg is shown in both the true and false cases; only the
                        // status differs.
                        if (status.equals("true")) {
                            pDialog.dismiss();
                            Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                            View snackbarView = snackbar.getView();
                            snackbarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                            snackbar.show();

                        } else {
                            pDialog.dismiss();
                            Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                            View snackbarView = snackbar.getView();
                            snackbarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                            snackbar.show();
                        }

                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar.show();

                } else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                pDialog.dismiss();
                Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackbarView = snackbar.getView();
                snackbarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                snackbar.show();

            }
        });
    }

    /**
     * Receives upload progress from ProgressRequestBody and moves the horizontal bar set up in
     * uploadStart.
     */
    @Override
    public void onProgressUpdate(int percentage) {
        progressDoalog.setProgress(percentage);
    }

    @Override
    public void onError() {

    }

    /**
     * Forces the bar to 100 before dismissing, so it ends full even if the last progress update
     * was below 100.
     */
    @Override
    public void onFinish() {
        progressDoalog.setProgress(100);
        progressDoalog.dismiss();
    }

    /**
     * Switches the shared progress dialog to horizontal style at 0 before showing it, so each
     * upload starts from an empty bar.
     */
    @Override
    public void uploadStart() {
        progressDoalog.setMessage("Uploading....");
        progressDoalog.setProgress(0);
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDoalog.show();
        Toast.makeText(AddPointActivity.this, "Upload started", Toast.LENGTH_SHORT).show();
    }

}
