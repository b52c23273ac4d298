/*
 * Home screen activity: it finds the toolbar and drawer-header views, wires each entry to open
 * another screen or start an action, then sends two asynchronous Retrofit requests, one for banner
 * images and one for dashboard data. The dashboard response fills instance and static fields
 * (wallet amount, transfer and betting status, share text, store link, contact number) that the
 * click handlers read later, shows or hides the wallet and payment entries by betting status, and
 * rebuilds the game list adapter. The "RajStarPrefs" shared preferences hold the user id, player
 * id and contact number across launches, and the dashboard response writes some values back to
 * them. Handlers that read response fields see their initial values until the first successful
 * dashboard response arrives.
 */
package com.mivolix.rajdhanistar;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mivolix.rajdhanistar.Adapter.HomeMainAdapter;
import com.mivolix.rajdhanistar.Adapter.MainSlideAdptr;
import com.mivolix.rajdhanistar.Model.HomeModel;
import com.mivolix.rajdhanistar.Utility.APPApi;
import com.mivolix.rajdhanistar.Utility.ApiClient;
import com.mivolix.rajdhanistar.Utility.App;
import com.mivolix.rajdhanistar.Utility.AppConstent;
import com.mivolix.rajdhanistar.Utility.PicassoImageLoadingService;
import com.mivolix.rajdhanistar.Utility.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ss.com.bannerslider.Slider;

/**
 * Most drawer entries are plain views inside the navigation header, each with its own click
 * listener, so the menu-item callback below only closes the drawer.
 */
public class Home extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    DrawerLayout drawerLayout;
    ImageView menuhome;
    /**
     * Drawer-header rows for wallet and payment actions; the dashboard response hides or shows
     * most of them according to the betting status.
     */
    LinearLayout lvphonepe,lvaddmoney,lvwithdrawfunds,lvwalletsattement,lvtransferpoints,lvwinning,lvwhatapp,lvmobile;
    NavigationView navView1;
    TextView tvtitl,tvwithdraw;
    RelativeLayout rlwallet,rlline,rlline1;
    TextView tvwallet,tvtextbank,tvtextwallet;
    ImageView imgnotificat,imgglobal;
    LinearLayout lvbtn,withdrawl;
    LinearLayout addFund;
    TextView tvchangepssword,tvplay,tvnotices,tvrates,tvbidhistory, tvratespp,tvshare,tvmyprofile,tvlogout;
    LinearLayout lvequiery,lvcontactus,lvbankdetails,lvpaytm,lvgooglepay;
    ImageView imgPlay,imgNotices,imgRates,imgHistory;
    LinearLayout lvprofile,lvwallet,lvstarline;
    RecyclerView rvfundhistory;
    View navHeader1;
    HomeMainAdapter homeAdapter;
    /**
     * Set by the first back press and cleared by a delayed task three seconds later; onBackPressed
     * exits only while it is true.
     */
    boolean exit = false;
    /**
     * Values copied from the dashboard response; whatappnumber starts with the stored preference
     * and is then replaced by the response's mobile_no, and it is the number used for both the
     * chat link and the phone call.
     */
    String userid,user_name,mobile,whatappnumber,roulette_show_status,account_block_status,user_current_version
            ,user_minimum_version,messagebtn,pop_status,action_type,action_btn_text,link_btn_text,app_date,currentVersion,mobile_no;
    SwipeRefreshLayout swipeToRefresh;
    SharedPreferences prefs;
    /**
     * Static, so it outlives this instance; onResume writes whatever it holds into the wallet text
     * view, so a value assigned here before Home resumes is what the user sees.
     */
    public static String wallet_amt;
    Context context;
    ProgressDialog pDialog;
    /**
     * Copied from the response's betting_status; "0" hides the wallet entries and makes the
     * starline entry show "Coming Soon", while any other value, including this empty starting
     * value, opens the starline screen.
     */
    public static String rvstatus="";
    /**
     * Copied from the dashboard response; both transfer entry points open the transfer screen only
     * when it equals "1".
     */
    public static String transfer_point_status;
    /**
     * Assigned from the response's link field.
     */
    public static  String link="";
    /**
     * Replaced with the stored "countdown" preference when a dashboard response arrives.
     */
    String countdown ="0";
    /**
     * Store link opened by the rate-app entry; the guard in that handler keeps the entry inert
     * until a response fills it.
     */
    public static  String app_link="";
    /**
     * Text sent by the share entry; it stays empty until the dashboard response sets it, so an
     * early share sends an empty message.
     */
    public static  String share_msg="";
    APPApi appApi;
    /**
     * One list reused for every dashboard request: it is cleared when a request starts and
     * refilled from the response's result array before a new adapter is attached.
     */
    ArrayList<HomeModel> homeModel=new ArrayList<>();
    Slider slider;
    /**
     * Banner image URLs; cleared before each slider request and filled only from a successful
     * response.
     */
    ArrayList<String> imagelist;
    /**
     * Copied from the response and written to preferences under "withdraw_status".
     */
    String withdraw_status = "";
    /**
     * Read from preferences; when no value is stored, onCreate stores a fixed default so later
     * reads find one.
     */
    String player_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every view lookup and listener below needs the inflated layout, so setContentView must
        // come first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Log.e("Printprint",AppConstent.appkeyurl);
        navView1 = findViewById(R.id.nav_view);
        // The drawer rows live in the header layout (index 0), not in a menu resource, so they are
        // found through navHeader1 rather than the activity.
        navHeader1 = navView1.getHeaderView(0);
        lvphonepe = navHeader1.findViewById(R.id.lvphonepe);
        lvaddmoney = navHeader1.findViewById(R.id.lvaddmoney);
        lvwithdrawfunds = navHeader1.findViewById(R.id.lvwithdrawfunds);
        lvwalletsattement = navHeader1.findViewById(R.id.lvwalletsattement);
        lvtransferpoints = navHeader1.findViewById(R.id.lvtransferpoints);
        lvwinning = navHeader1.findViewById(R.id.lvwinning);
        tvtextbank = navHeader1.findViewById(R.id.tvtextbank);
        tvtextwallet = navHeader1.findViewById(R.id.tvtextwallet);
        rlline = navHeader1.findViewById(R.id.rlline);
        rlline1 = navHeader1.findViewById(R.id.rlline1);
        drawerLayout = findViewById(R.id.drawer_layout);
        tvtitl = findViewById(R.id.tvtitl);
        tvwallet = findViewById(R.id.tvwallet);
        menuhome = findViewById(R.id.menuhome);
        imgnotificat = findViewById(R.id.imgnotificat);
        tvchangepssword = navHeader1.findViewById(R.id.tvchangepssword);
        tvplay = navHeader1.findViewById(R.id.tvplay);
        tvnotices = navHeader1.findViewById(R.id.tvnotices);
        tvrates = navHeader1.findViewById(R.id.tvrates);
        tvratespp = navHeader1.findViewById(R.id.tvratespp);
        tvshare = navHeader1.findViewById(R.id.tvshare);
        tvmyprofile = navHeader1.findViewById(R.id.tvprofile);
        tvbidhistory = navHeader1.findViewById(R.id.tvHistory);
        lvcontactus = navHeader1.findViewById(R.id.lvcontactus);
        lvmobile = findViewById(R.id.lvmobile);
        swipeToRefresh = findViewById(R.id.swipeToRefresh);
        lvwhatapp = findViewById(R.id.lvwhatapp);
        tvwithdraw = findViewById(R.id.tvwithdraw);
        rlwallet = findViewById(R.id.rlwallet);
        lvbtn = findViewById(R.id.lvbtn);
        withdrawl = findViewById(R.id.withdrawl);
        addFund = findViewById(R.id.addFund);
        lvstarline = findViewById(R.id.lvstarline);
        tvlogout = navHeader1.findViewById(R.id.tvlogout);
        lvequiery = navHeader1.findViewById(R.id.lvequiery);
        imgNotices = navHeader1.findViewById(R.id.imgNotices);
        imgRates = navHeader1.findViewById(R.id.imgRates);
        imgHistory = navHeader1.findViewById(R.id.imgHistory);
        imgPlay = navHeader1.findViewById(R.id.imgPlay);
        lvprofile = navHeader1.findViewById(R.id.lvprofile);
        lvwallet = navHeader1.findViewById(R.id.lvwallet);
        lvbankdetails = navHeader1.findViewById(R.id.lvbankdetails);
        lvpaytm = navHeader1.findViewById(R.id.lvpaytm);
        lvgooglepay = navHeader1.findViewById(R.id.lvgooglepay);
        rvfundhistory = findViewById(R.id.rvfundhistory);
        // The toolbar menu icon toggles the drawer: it closes it when open and opens it otherwise.
        menuhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isOpen()) {
                    drawerLayout.close();
                }else {
                    drawerLayout.open();
                }
            }
        });
        // The toolbar buttons duplicate the drawer's add-money and withdraw rows and open the same
        // two screens.
        addFund.setOnClickListener(view -> {
            Intent intent = new Intent(Home.this,AddPointActivity.class);
            startActivity(intent);
        });
        withdrawl.setOnClickListener(view -> {
            Intent intent = new Intent(Home.this,Withdrawpoint.class);
            startActivity(intent);
        });
        // The toolbar bell opens Notice, while the drawer's notices text and icon open
        // Notification, a different class.
        imgnotificat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Home.this,Notice.class);
                startActivity(intent);
            }
        });
        lvaddmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Home.this,AddPointActivity.class);
                startActivity(intent);
            }
        });
        lvwithdrawfunds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Home.this,Withdrawpoint.class);
                startActivity(intent);
            }
        });
        // Same check as the wallet header below; the snackbar is anchored to the drawer layout so
        // it shows whether or not the drawer is open.
        lvtransferpoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (transfer_point_status.equals("1")) {
                    Intent intent = new Intent(Home.this, TransferPoints.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                }else {
                    Snackbar snackbar = Snackbar.make(drawerLayout, "Transfer is not enabled in your account", Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
            }
        });
        // Reads rvstatus at click time, so the outcome follows the latest dashboard response.
        lvstarline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rvstatus.equals("0")) {
                    Snackbar snackbar = Snackbar.make(drawerLayout, "Coming Soon", Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
                else {
                    Intent intent = new Intent(Home.this, StarlineGame.class);
                    startActivity(intent);
                }
            }
        });
        lvwalletsattement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Home.this,DepositHistory.class);
                startActivity(intent);
            }
        });
        // The wallet header row repeats the transfer-points check so both entry points behave
        // alike.
        rlwallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (transfer_point_status.equals("1")) {
                    Intent intent = new Intent(Home.this, TransferPoints.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                }else {
                    Snackbar snackbar = Snackbar.make(drawerLayout, "Transfer is not enabled in your account", Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
            }
        });
        // Both history screens get the extra "screen" = "1", as does the game-rates screen below.
        lvwinning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Home.this,Winhistorystar.class);
                intent.putExtra("screen","1");
                startActivity(intent);
            }
        });
        lvwallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Home.this,BithistoryStar.class);
                intent.putExtra("screen","1");
                startActivity(intent);
            }
        });
        lvbankdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Home.this,PBankDetail.class);
                startActivity(intent);
            }
        });
        // The three UPI rows open the same payment screen and differ only in the upi_type extra:
        // "1", "2" and "3".
        lvpaytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Home.this,UpiPayment.class);
                intent.putExtra("upi_type","1");
                startActivity(intent);
            }
        });
        lvgooglepay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Home.this,UpiPayment.class);
                intent.putExtra("upi_type","2");
                startActivity(intent);
            }
        });
        lvphonepe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Home.this,UpiPayment.class);
                intent.putExtra("upi_type","3");
                startActivity(intent);
            }
        });
        // Logout asks for confirmation first; only the yes button clears the session.
        tvlogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(Home.this);
                builder1.setMessage(R.string.logoutdailog);
                builder1.setCancelable(true);
                builder1.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Only these four keys are removed; other stored values such as user_name,
                        // mobile and whatappnumber stay for the next login.
                        SharedPreferences prefs = getSharedPreferences("RajStarPrefs",Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.remove("userid");
                        editor.remove("player_id");
                        editor.remove("profile_pic");
                        editor.remove("pinenter");
                        editor.apply();
                        Intent intent = new Intent(Home.this,LoginActivity.class);
                        startActivity(intent);
                    }
                });
                builder1.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert11 = builder1.create();
                alert11.show();
                // The button is looked up after show(), because an AlertDialog creates its buttons
                // when it is shown; the colour is translucent black.
                Button btnNegative = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
                btnNegative.setTextColor(Color.parseColor("#88000000"));
            }
        });
        lvprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent     intent = new Intent(Home.this,Profile.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        });
        tvshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A plain ACTION_SEND intent with text/plain lets the system offer any app that
                // accepts shared text.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, share_msg);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
        tvratespp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // app_link stays empty until the dashboard response sets it.
                if (app_link.isEmpty()) return;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(app_link));
                startActivity(i);
            }
        });
        lvcontactus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Home.this,ContactusActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        });
        // The bid-history entry opens the Statement screen.
        tvbidhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Home.this,Statement.class);
                startActivity(intent);
            }
        });
        tvrates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Home.this,Gamerates.class);
                intent.putExtra("screen","1");
                startActivity(intent);
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        });
        // The notices icon and the notices text open the same screen.
        imgNotices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Home.this,Notification.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        });
        tvchangepssword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Home.this,ChangePossword.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        });
        lvequiery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Home.this,Enquiry.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        });
        tvplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Home.this,Howtoplay.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        });
        tvnotices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Home.this,Notification.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        });
        // The progress dialog is created hidden here and shown after the first dashboard request
        // is queued; the request callbacks dismiss it.
        pDialog = Utility.progressDialog(Home.this);
        pDialog.dismiss();
        context = this;
        prefs = getSharedPreferences(
                "RajStarPrefs", Context.MODE_PRIVATE);
        // userid may be null when nothing is stored; it is sent as-is in the request body.
        userid = prefs.getString("userid", null);
        user_name = prefs.getString("user_name", null);
        mobile = prefs.getString("mobile", null);
        // Seeded from the value the previous dashboard response saved, so the chat and call
        // actions have a number before the new response arrives.
        whatappnumber = prefs.getString("whatappnumber", null);
        appApi = ApiClient.getClient();
        // Fixed size and a vertical manager let the game list lay out without re-measuring when
        // its adapter is swapped.
        rvfundhistory.setHasFixedSize(true);
        rvfundhistory.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
        // Slider.init installs the Picasso image loader, which the banner slider needs before any
        // adapter is set; setupViews repeats it.
        Slider.init(new PicassoImageLoadingService(context));
        slider = findViewById(R.id.banner_slider);
        try {
            // The installed versionName is kept in currentVersion; on NameNotFoundException it
            // stays null.
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        lvwhatapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whatappcall();
            }
        });
        lvmobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPhoneNumber();
            }
        });
        // Removes the "pinenter" flag each time Home is created, as the logout and blocked-account
        // paths also do.
        SharedPreferences sharedpreferences = getSharedPreferences("RajStarPrefs",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.remove("pinenter");
        editor.apply();
        // setBackground exists only from API 16, so older devices fall back to
        // setBackgroundDrawable with the same white drawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            drawerLayout.setBackgroundDrawable(ContextCompat.getDrawable(this,R.color.white));
        } else drawerLayout.setBackground(ContextCompat.getDrawable(this,R.color.white));
        imagelist = new ArrayList<>();
        player_id = prefs.getString("player_id",null);
        Log.e("player_id","player_id"+player_id);
        // When no player id is stored, a fixed default is used and saved, so the request body and
        // later reads get a value.
        if (prefs.getString("player_id",null) == null) {
            player_id = "playerid123123";
            prefs = getSharedPreferences("RajStarPrefs",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor1 = prefs.edit();
            editor1.putString("player_id",player_id);
            editor1.apply();
        }
        // Pull-to-refresh rebuilds the same body as the first load (app key, user id, player id)
        // and only re-requests dashboard data, not the banners.
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeToRefresh.setRefreshing(true);
                JsonObject internalObject = new JsonObject();
                internalObject.addProperty("app_key",AppConstent.appkeyurl);
                internalObject.addProperty("user_id", userid);
                internalObject.addProperty("player_id", player_id);
                apigetdashboarddata(internalObject);
                // The request is asynchronous, so this dismiss runs right after queuing, before
                // any response arrives; the callbacks stop the spinner.
                pDialog.dismiss();

            }
        });
        // Both requests are queued without waiting, so their responses can arrive in either order;
        // neither depends on the other.
        apigetsliderimages(Home.this);
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key",AppConstent.appkeyurl);
        internalObject.addProperty("user_id", userid);
        internalObject.addProperty("player_id", player_id);
        apigetdashboarddata(internalObject);
        // Shown after queuing; every dashboard callback path dismisses it.
        pDialog.show();
        // Menu-item selections come back to onNavigationItemSelected, which only closes the
        // drawer.
        navView1.setNavigationItemSelectedListener(this);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callPhoneNumber();
        }
    }
    @Override
    public void onResume() {
        tvwallet.setText(wallet_amt);
        super.onResume();
    }
    /**
     * getPackageInfo serves as an installed check: if the messaging package is absent it throws
     * NameNotFoundException and a toast is shown instead of opening the link.
     */
    public void whatappcall() {
        // The number is appended to the send URL as-is.
        String url = "https://api.whatsapp.com/send?phone=" + whatappnumber;
        try {
            PackageManager pm = getPackageManager();
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "Whatsapp app not installed in your phone", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    /**
     * Without CALL_PHONE permission it asks for it and returns; onRequestPermissionsResult calls
     * this method again once permission is granted.
     */
    public void callPhoneNumber() {
        try {
            if (ActivityCompat.checkSelfPermission(Home.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Home.this, new String[]{Manifest.permission.CALL_PHONE}, 101);
                return;
            }
            // ACTION_CALL places the call directly rather than opening the dialer, which is why
            // the runtime permission is needed; any exception is printed and ignored.
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:"+whatappnumber));
            startActivity(callIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Applies the new language through the app's locale manager, then finishes and restarts this
     * activity with its original intent so the views reload with the new resources.
     */
    private void setNewLocale(String language) {
        App.localeManager.setNewLocale(this, language);
        this.finish();
        startActivity(getIntent());
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }
    /**
     * Called only after banner URLs have been added; the adapter reads imagelist directly.
     */
    private void setupViews(){
        Slider.init(new PicassoImageLoadingService(this));
        slider = findViewById(R.id.banner_slider);
        slider.setAdapter(new MainSlideAdptr(this,imagelist));
        slider.setInterval(3000);
        // The second setInterval replaces the first, so the slide interval is 1000 ms, not 3000.
        slider.setInterval(1 * 1000);
        slider.setSelectedSlide(0);
        slider.setLoopSlides(false);
    }
    /**
     * The body carries only the app key; imagelist is cleared before the call, so a failed or
     * empty response leaves the list empty and the slider unset.
     */
    private void apigetsliderimages(Home home) {
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key",AppConstent.appkeyurl);
        imagelist.clear();
        Call<JsonObject> call1 = appApi.apigetsliderimages(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        // The Gson JsonObject is serialized back to a string and reparsed with
                        // org.json; any missing key throws JSONException, which is printed and
                        // leaves the slider unchanged.
                        JSONObject object = new JSONObject(new Gson().toJson(response.body()));
                        String status = object.getString("status");
                        // The array is read before the status check, so a response without
                        // "sliderdata" throws even when the status is not "true".
                        JSONArray jsonArray1 = object.getJSONArray("sliderdata");
                        if (status.equals("true")) {
                            // An empty array skips setupViews, so no adapter is attached to the
                            // slider.
                            if (jsonArray1.length() != 0) {
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    JSONObject jobj = jsonArray1.getJSONObject(j);
                                    imagelist.add(jobj.getString("slider_image"));
                                }
                                setupViews();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    // HTTP 500 shows the internal-server message; every other unsuccessful code,
                    // for example 401 or 503, shows the error404 message.
                    if (response.code() == 500){
                        pDialog.dismiss();
                        Snackbar snackbar = Snackbar.make(drawerLayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                        View snackBarView = snackbar.getView();
                        snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                        snackbar.show();
                    } else {
                        pDialog.dismiss();
                        Snackbar snackbar1 = Snackbar.make(drawerLayout, R.string.error404, Snackbar.LENGTH_LONG);
                        View snackBarView1 = snackbar1.getView();
                        snackBarView1.setBackgroundColor(getResources().getColor(R.color.red_dark));
                        snackbar1.show();
                    }
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Snackbar snackbar1 = Snackbar.make(drawerLayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView1 = snackbar1.getView();
                snackBarView1.setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar1.show();
                pDialog.dismiss();
            }
        });
    }
    private void apigetdashboarddata(JsonObject internalObject) {
        // Clears the shared list when the request starts, so it stays empty until a successful
        // response refills it.
        homeModel.clear();
        // The body was already built with the current player_id, so this assignment affects only
        // bodies built afterwards.
        if (prefs.getString("player_id",null) == null) {
            player_id = "";
        }
        Call<JsonObject> call1 = appApi.apigetdashboarddata(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        // Same Gson-to-org.json reparse as the slider request; getString throws
                        // for any missing key.
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        String status = jsob.getString("status");
                        // Any status other than "true" only stops the spinner and dismisses the
                        // dialog; fields, views and the list keep their previous state.
                        if (status.equals("true")) {
                            // These reads run in order; if one key is missing, the fields assigned
                            // before it keep their new values and the later ones keep their old
                            // ones, and control jumps to the catch block.
                            roulette_show_status = jsob.getString("roulette_show_status");
                            account_block_status = jsob.getString("account_block_status");
                            user_current_version = jsob.getString("user_current_version");
                            user_minimum_version = jsob.getString("user_minimum_version");
                            pop_status = jsob.getString("pop_status");
                            messagebtn = jsob.getString("message");
                            link = jsob.getString("link");
                            app_date = jsob.getString("app_date");
                            wallet_amt = jsob.getString("wallet_amt");
                            transfer_point_status = jsob.getString("transfer_point_status");
                            mobile_no = jsob.getString("mobile_no");
                            rvstatus = jsob.getString("betting_status");
                            link_btn_text = jsob.getString("link_btn_text");
                            action_type = jsob.getString("action_type");
                            action_btn_text = jsob.getString("action_btn_text");
                            withdraw_status = jsob.getString("withdraw_status");
                            // The contact number and mobile_no come from the same response key.
                            whatappnumber = jsob.getString("mobile_no");
                            share_msg = jsob.getString("share_msg");
                            app_link = jsob.getString("app_link");
                            // Flips the stored "countdown" flag from "0" to "1"; any other stored
                            // value is left as it is.
                            countdown = prefs.getString("countdown",null);
                            if (countdown.equals("0")) {
                                SharedPreferences.Editor editor1 = prefs.edit();
                                editor1.putString("countdown", "1");
                                editor1.apply();
                            }
                            // Updating the wallet text and stopping the refresh spinner happen
                            // before the list is rebuilt.
                            tvwallet.setText(wallet_amt);
                            swipeToRefresh.setRefreshing(false);
                            // With betting status "0", sixteen wallet, payment and history views
                            // are hidden; any other value shows them again along with the rates
                            // and how-to-play entries. Both separator lines are hidden in either
                            // case.
                            if (rvstatus.equals("0")) {
                                lvtransferpoints.setVisibility(View.GONE);
                                lvwinning.setVisibility(View.GONE);
                                lvwallet.setVisibility(View.GONE);
                                tvtextbank.setVisibility(View.GONE);
                                tvtextwallet.setVisibility(View.GONE);
                                lvstarline.setVisibility(View.GONE);
                                rlwallet.setVisibility(View.GONE);
                                lvbankdetails.setVisibility(View.GONE);
                                lvpaytm.setVisibility(View.GONE);
                                lvgooglepay.setVisibility(View.GONE);
                                lvphonepe.setVisibility(View.GONE);
                                lvaddmoney.setVisibility(View.GONE);
                                lvwalletsattement.setVisibility(View.GONE);
                                lvwithdrawfunds.setVisibility(View.GONE);
                                rlline.setVisibility(View.GONE);
                                rlline1.setVisibility(View.GONE);
                            } else {
                                lvwallet.setVisibility(View.VISIBLE);
                                tvtextbank.setVisibility(View.VISIBLE);
                                tvtextwallet.setVisibility(View.VISIBLE);
                                lvstarline.setVisibility(View.VISIBLE);
                                rlwallet.setVisibility(View.VISIBLE);
                                tvrates.setVisibility(View.VISIBLE);
                                imgRates.setVisibility(View.VISIBLE);
                                tvplay.setVisibility(View.VISIBLE);
                                lvbankdetails.setVisibility(View.VISIBLE);
                                lvpaytm.setVisibility(View.VISIBLE);
                                lvgooglepay.setVisibility(View.VISIBLE);
                                lvphonepe.setVisibility(View.VISIBLE);
                                lvaddmoney.setVisibility(View.VISIBLE);
                                lvwalletsattement.setVisibility(View.VISIBLE);
                                lvwithdrawfunds.setVisibility(View.VISIBLE);
                                lvtransferpoints.setVisibility(View.VISIBLE);
                                lvwinning.setVisibility(View.VISIBLE);
                                imgPlay.setVisibility(View.VISIBLE);
                                rlline.setVisibility(View.GONE);
                                rlline1.setVisibility(View.GONE);
                            }
                            // Persisting these lets the next Home start use the latest contact
                            // number before its own response arrives (see the whatappnumber read
                            // in onCreate).
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("withdraw_status", withdraw_status);
                            editor.putString("whatappnumber", whatappnumber);
                            editor.apply();
                            // Each entry of "result" must have all ten string keys; they are
                            // passed to HomeModel in this order, and one missing key aborts the
                            // loop through the catch block.
                            JSONArray mainjsonArray = jsob.getJSONArray("result");
                            for (int j = 0; j < mainjsonArray.length(); j++) {
                                JSONObject jobject = mainjsonArray.getJSONObject(j);
                                homeModel.add(new HomeModel(
                                        jobject.getString("game_id"),
                                        jobject.getString("game_name"),
                                        jobject.getString("game_name_hindi"),
                                        jobject.getString("open_time"),
                                        jobject.getString("close_time"),
                                        jobject.getString("msg"),
                                        jobject.getString("msg_status"),
                                        jobject.getString("open_result"),
                                        jobject.getString("close_result"),
                                        jobject.getString("web_chart_url")
                                ));
                            }
                            // A new adapter is built on every successful response and receives the
                            // current betting status and the shared progress dialog.
                            homeAdapter = new HomeMainAdapter(Home.this,homeModel,rvstatus,pDialog);
                            rvfundhistory.setAdapter(homeAdapter);
                            // Blocked account: "0" removes the user id, picture and pin flag (the
                            // player id is kept) and opens the login screen; any other value
                            // leaves the session as it is.
                            if (account_block_status.equals("0")) {
                                SharedPreferences.Editor editor1 = prefs.edit();
                                editor1.remove("userid");
                                editor1.remove("profile_pic");
                                editor1.remove("pinenter");
                                editor1.apply();
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                            }
                            // The dialog is dismissed after the list and any login redirect are
                            // set up.
                            pDialog.dismiss();
                        }else {
                            swipeToRefresh.setRefreshing(false);
                            pDialog.dismiss();
                        }
                    } catch (JSONException e) {
                        swipeToRefresh.setRefreshing(false);
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                }else {
                    // The refresh spinner stops for every unsuccessful code before the message is
                    // chosen.
                    swipeToRefresh.setRefreshing(false);
                    if (response.code() == 500){
                        pDialog.dismiss();
                        Snackbar snackbar = Snackbar.make(drawerLayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                        View snackBarView = snackbar.getView();
                        snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                        snackbar.show();
                    } else {
                        pDialog.dismiss();
                        Snackbar snackbar1 = Snackbar.make(drawerLayout, R.string.error404, Snackbar.LENGTH_LONG);
                        View snackBarView1 = snackbar1.getView();
                        snackBarView1.setBackgroundColor(getResources().getColor(R.color.red_dark));
                        snackbar1.show();
                    }
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a network failure the spinner stops and the dialog closes, so the user can
                // pull to retry.
                swipeToRefresh.setRefreshing(false);
                Snackbar snackbar1 = Snackbar.make(drawerLayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView1 = snackbar1.getView();
                snackBarView1.setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar1.show();
                pDialog.dismiss();
            }
        });
    }
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        drawerLayout.closeDrawer(GravityCompat.START);
        return false;
    }
    @Override
    public void onBackPressed() {
        if (exit) {
            // finishAffinity closes this activity and every activity below it in the same task.
            finishAffinity(); // finish activity
        }
        else {
            Toast.makeText(this, "Press Back again to Exit.", Toast.LENGTH_SHORT).show();
            exit = true;
            // a second back press within three seconds exits the app
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);

        }
    }
}
