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
public class AllFragment extends Fragment {
    /**
     * Wallet state for this tab: the user id read from shared preferences, the API client, and the
     * list that backs the transaction RecyclerView.
     */
    SharedPreferences prefs;
    String userid;
    APPApi appApi;
    ArrayList<TransactionModel> transactionModels=new ArrayList<>();
    RecyclerView rvtransaction;
    RelativeLayout rajdhanistarbacklayout;
    ProgressDialog pDialog;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ImageView tvdata;

    /**
     * The framework recreates fragments through this no-argument constructor, so it must stay
     * public and empty.
     */
    public AllFragment() {
        // Required empty public constructor
    }


    /**
     * Builds the full-history tab: binds the shared fragment_all layout, reads the stored user id
     * and starts the first load at once.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View viewRoot = inflater.inflate(R.layout.fragment_all, container, false);
        tvdata = viewRoot.findViewById(R.id.tvdata);
        rajdhanistarbacklayout = viewRoot.findViewById(R.id.rajdhanistarbacklayout);
        rvtransaction = viewRoot.findViewById(R.id.rvtransaction);
        rvtransaction.setHasFixedSize(true);
        rvtransaction.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false));
        mSwipeRefreshLayout = viewRoot.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The progress dialog is created and dismissed straight away, so it is never visible
        // during these loads; later dismiss calls are harmless no-ops.
        pDialog = Utility.progressDialog(getActivity());
        pDialog.dismiss();
        prefs = getActivity().getSharedPreferences("RajStarPrefs",getActivity().MODE_PRIVATE);
        // Falls back to null when no "userid" is stored, and the request is still sent with that
        // value.
        userid = prefs.getString("userid",null);
        appApi = ApiClient.getClient();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Pull-to-refresh already shows the spinner; every response branch below turns it
                // off again.
                mSwipeRefreshLayout.setRefreshing(true); // implement swipe to refresh
                apiwallettransactionhistory();
                pDialog.dismiss();
            }
        });
        apiwallettransactionhistory();

        return viewRoot;
    }
    /**
     * Starts a new list, then posts app_key and user_id to the wallet history endpoint and fills the
     * adapter from the "transaction_history" array.
     */
    private void apiwallettransactionhistory() {
        // A new list, so the adapter already attached keeps its own rows until a reply sets an
        // adapter over this one; a failed or non-true reply leaves those rows shown.
        transactionModels = new ArrayList<>();
        pDialog.dismiss();
        final JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.appkeyurl);
        internalObject.addProperty("user_id",userid);

        Call<JsonObject> call1 = appApi.apiwallettransactionhistory(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Nothing to show once this tab's view is gone (tab left or screen closed); its
                // spinner went with it.
                if (getView() == null) return;
                if (response.isSuccessful())
                {
                    JSONObject jsob = null;
                    try {
                        // Gson re-serialises the Retrofit body so org.json can read it; a missing
                        // key throws JSONException and falls into the catch block, which shows an
                        // error.
                        jsob = new JSONObject(new Gson().toJson(response.body()));
                        String status = jsob.getString("status");
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Only the exact string "true" counts as success; any other value leaves
                        // the rows shown before.
                        if (jsob.getString("status").equals("true")) {
                            tvdata.setVisibility(View.GONE);
                            JSONArray jsonArray =jsob.getJSONArray("transaction_history");
                            for (int j = 0; j < jsonArray.length(); j++)
                            {
                                JSONObject jobj = jsonArray.getJSONObject(j);
                                // All eight fields are required. One entry missing any key aborts
                                // the whole loop, so no adapter is set and the rows shown before
                                // stay.
                                transactionModels.add(new TransactionModel(jobj.getString("transaction_id"), jobj.getString("amount"), jobj.getString("transaction_type"),jobj.getString("transaction_note"),jobj.getString("transfer_note"),jobj.getString("amount_status"),jobj.getString("insert_date"),jobj.getString("tx_request_number")));
                            }
                            // A new adapter is attached on every load instead of notifying the
                            // existing one.
                            TransactAdapter transactionAdapter = new TransactAdapter(getActivity(), transactionModels);
                            rvtransaction.setAdapter(transactionAdapter);

                        }
                        else {
                            pDialog.dismiss();
                        }
                    }
                    catch (JSONException e)
                    {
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
                    pDialog.dismiss();
                    mSwipeRefreshLayout.setRefreshing(false);
                    Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getActivity().getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
                else
                {
                    pDialog.dismiss();
                    mSwipeRefreshLayout.setRefreshing(false);
                    Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getActivity().getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
            }
            // Network or conversion failure.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (getView() == null) return;
                Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getActivity().getResources().getColor(R.color.red_dark));
                snackbar.show();
                mSwipeRefreshLayout.setRefreshing(false);
                pDialog.dismiss();
            }
        });
    }

}
