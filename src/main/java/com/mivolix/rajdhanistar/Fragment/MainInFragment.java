/*
 * Shows the "in_history" entries that the wallet history endpoint returns for the stored user, as
 * a vertical list under swipe-to-refresh. onCreateView binds the views, reads the user id and API
 * client, then calls apiwallettransactionhistory once, and each swipe calls it again. That method
 * posts a JSON body and, in the reply callback, either sets a new TransactAdapter built from the
 * reply or shows a red Snackbar, stopping the refresh spinner in both cases. The view setup, the
 * refresh listener and the callback all share the fields, so a request must not start before
 * onCreateView has set them.
 */
package com.mivolix.rajdhanistar.Fragment;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mivolix.rajdhanistar.Adapter.TransactAdapter;
import com.mivolix.rajdhanistar.Model.TransactionModel;
import com.mivolix.rajdhanistar.R;
import com.mivolix.rajdhanistar.Utility.APPApi;
import com.mivolix.rajdhanistar.Utility.ApiClient;
import com.mivolix.rajdhanistar.Utility.AppConstent;
import com.mivolix.rajdhanistar.Utility.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class MainInFragment extends Fragment {
    /**
     * Opened from the "RajStarPrefs" file and read once, for the user id.
     */
    SharedPreferences prefs;
    /**
     * Null when the preferences hold no "userid". Gson then writes user_id as JSON null, and the
     * request is still sent.
     */
    String userid;
    APPApi appApi;
    ProgressDialog pDialog;
    /**
     * Replaced at each request. The callback appends to whichever list the field holds when it
     * runs, so each request is expected to finish before the next one starts.
     */
    ArrayList<TransactionModel> transactionModels=new ArrayList<>();
    RecyclerView rvtransaction;
    RelativeLayout rajdhanistarbacklayout;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Hidden as soon as a reply reports status "true". It stays hidden even when the array is
     * empty or a later entry fails to parse.
     */
    ImageView tvdata;
    public MainInFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View viewRoot = inflater.inflate(R.layout.fragment_all, container, false);
        // Anchor view for every error Snackbar in this tab.
        rajdhanistarbacklayout = viewRoot.findViewById(R.id.rajdhanistarbacklayout);
        tvdata = viewRoot.findViewById(R.id.tvdata);
        rvtransaction = viewRoot.findViewById(R.id.rvtransaction);
        // Tells RecyclerView that its own size does not depend on the adapter's contents, so
        // swapping adapters does not resize the list.
        rvtransaction.setHasFixedSize(true);
        rvtransaction.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false));
        mSwipeRefreshLayout = viewRoot.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        pDialog = Utility.progressDialog(getActivity());
        pDialog.dismiss();
        prefs = getActivity().getSharedPreferences("RajStarPrefs",getActivity().MODE_PRIVATE);
        userid = prefs.getString("userid",null);
        appApi = ApiClient.getClient();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Every branch of the reply callback that runs while the view exists calls
                // setRefreshing(false), which ends this spinner.
                mSwipeRefreshLayout.setRefreshing(true); // implement swipe to refresh
                apiwallettransactionhistory();
                pDialog.dismiss();
            }
        });
        // The first load runs as soon as the view is built, without waiting for a swipe.
        apiwallettransactionhistory();
        return viewRoot;
    }

    /**
     * Posts app_key and user_id. On a 2xx reply it rebuilds the list from "in_history". A 500
     * reply shows the internal-server message, any other non-2xx reply the generic error message,
     * and a transport failure the server-error message.
     */
    private void apiwallettransactionhistory() {
        // A new list, so the adapter already attached keeps its own rows until a reply sets an
        // adapter over this one.
        transactionModels = new ArrayList<>();
        pDialog.dismiss();
        final JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.appkeyurl);
        internalObject.addProperty("user_id",userid);

        // enqueue runs the call off the main thread. Retrofit on Android delivers onResponse and
        // onFailure back on the main thread, which is why both callbacks touch views directly.
        Call<JsonObject> call1 = appApi.apiwallettransactionhistory(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Nothing to show once this tab's view is gone (tab left or screen closed); its
                // spinner went with it.
                if (getView() == null) return;
                // isSuccessful covers codes 200 to 299 only. A 200 reply can still fail below
                // because of its content.
                if (response.isSuccessful())
                {
                    JSONObject jsob = null;
                    try {
                        // A null body serialises to the text null. That is not a JSON object, so
                        // the constructor throws and the catch block shows the error message.
                        jsob = new JSONObject(new Gson().toJson(response.body()));
                        String status = jsob.getString("status");
                        // The spinner is cleared before the status check, so a reply with an
                        // unexpected status still stops it.
                        mSwipeRefreshLayout.setRefreshing(false);
                        // getString turns a JSON boolean into text, so both true and "true" pass.
                        // A status such as "false" or "1" takes the else branch and changes
                        // nothing on screen.
                        if (jsob.getString("status").equals("true")) {
                            tvdata.setVisibility(View.GONE);
                            // A reply without "in_history" throws JSONException, which is caught
                            // below and shown as an error.
                            JSONArray jsonArray =jsob.getJSONArray("in_history");
                            // An empty array gives an empty adapter, which clears the rows shown
                            // before.
                            for (int j = 0; j < jsonArray.length(); j++)
                            {
                                JSONObject jobj = jsonArray.getJSONObject(j);
                                // A missing key in any entry stops the loop, so no adapter is set
                                // and the rows shown before stay.
                                transactionModels.add(new TransactionModel(jobj.getString("transaction_id"), jobj.getString("amount"), jobj.getString("transaction_type"),jobj.getString("transaction_note"),jobj.getString("transfer_note"),jobj.getString("amount_status"),jobj.getString("insert_date"),jobj.getString("tx_request_number")));
                            }
                            // A new adapter is set each time instead of notifying the old one,
                            // because the old adapter still holds the previous list.
                            TransactAdapter transactionAdapter = new TransactAdapter(getActivity(), transactionModels);
                            rvtransaction.setAdapter(transactionAdapter);

                        }
                        else {
                            pDialog.dismiss();
                        }
                    }
                    catch (JSONException e)
                    {
                        // This branch is reached for a null or non-object body, a missing "status"
                        // or "in_history", or a missing key in any entry.
                        pDialog.dismiss();
                        mSwipeRefreshLayout.setRefreshing(false);
                        Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                        View snackBarView = snackbar.getView();
                        snackBarView.setBackgroundColor(getActivity().getResources().getColor(R.color.red_dark));
                        snackbar.show();
                        e.printStackTrace();
                    }

                }
                else if(response.code() == 500)
                {
                    // A 500 reply gets its own message, and the rows shown before stay as they
                    // were.
                    pDialog.dismiss();
                    mSwipeRefreshLayout.setRefreshing(false);
                    Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getActivity().getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
                else
                {
                    // Every other non-2xx code, for example 404 or 401, shares the generic error
                    // message.
                    pDialog.dismiss();
                    mSwipeRefreshLayout.setRefreshing(false);
                    Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getActivity().getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
            }
            // Transport failure.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Same guard as in onResponse: once the view is gone, the Snackbar anchor belongs
                // to a view that is no longer shown.
                if (getView() == null) return;
                mSwipeRefreshLayout.setRefreshing(false);
                Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getActivity().getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }

}
