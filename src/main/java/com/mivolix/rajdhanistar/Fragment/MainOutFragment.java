/*
 * Shows the "out_history" entries that the wallet history endpoint returns for the stored user, as
 * a vertical list under swipe-to-refresh. The view is built once in onCreateView, which also loads
 * the user id and API client and then starts the first request. A swipe repeats that request. Each
 * reply either sets a fresh TransactAdapter over the list just parsed or leaves the old rows and
 * shows a red Snackbar chosen by what went wrong. The fields are shared state between view setup,
 * the refresh listener and the asynchronous callback, so they must all be set before any request
 * is sent.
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
public class MainOutFragment extends Fragment {
    /**
     * Read only in onCreateView, to fetch "userid".
     */
    SharedPreferences prefs;
    /**
     * Stays null for a user with no stored "userid". Gson writes that value as JSON null in
     * user_id, and the call still goes out.
     */
    String userid;
    APPApi appApi;
    ProgressDialog pDialog;
    /**
     * Swapped for a new list at each request. The callback adds to the list the field holds at
     * callback time, so two overlapping requests both feed the newest list.
     */
    ArrayList<TransactionModel> transactionModels=new ArrayList<>();
    RecyclerView rvtransaction;
    RelativeLayout rajdhanistarbacklayout;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set to GONE on any reply with status "true", before the array is read. A later parse failure
     * therefore leaves it hidden.
     */
    ImageView tvdata;
    public MainOutFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View viewRoot = inflater.inflate(R.layout.fragment_all, container, false);
        // Every error Snackbar attaches to this layout.
        rajdhanistarbacklayout = viewRoot.findViewById(R.id.rajdhanistarbacklayout);
        tvdata = viewRoot.findViewById(R.id.tvdata);
        rvtransaction = viewRoot.findViewById(R.id.rvtransaction);
        // The RecyclerView's own size is declared independent of adapter contents, so replacing
        // the adapter does not resize it.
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
                // The reply callback clears this spinner with setRefreshing(false) in every branch
                // that runs while the view still exists.
                mSwipeRefreshLayout.setRefreshing(true); // implement swipe to refresh
                apiwallettransactionhistory();
                pDialog.dismiss();
            }
        });
        // Loads the list once on creation. Later loads come only from a swipe.
        apiwallettransactionhistory();
        return viewRoot;
    }
    /**
     * Sends app_key and user_id and, for a 2xx reply with status "true", rebuilds the rows from
     * "out_history". Replies with code 500, other non-2xx codes and transport failures each get a
     * different Snackbar message.
     */
    private void apiwallettransactionhistory() {
        pDialog.dismiss();
        // Here the list is replaced after the dialog dismiss, the reverse of the other tabs; both
        // steps are independent, so the order has no effect. A new list, so the adapter already
        // attached keeps its own rows until a reply sets an adapter over this one.
        transactionModels = new ArrayList<>();
        final JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.appkeyurl);
        internalObject.addProperty("user_id",userid);

        // The request runs off the main thread. Retrofit on Android posts both callbacks back to
        // the main thread, so they may update views directly.
        Call<JsonObject> call1 = appApi.apiwallettransactionhistory(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Nothing to show once this tab's view is gone (tab left or screen closed); its
                // spinner went with it.
                if (getView() == null) return;
                // True only for codes 200 to 299. A body that does not parse is still handled
                // below.
                if (response.isSuccessful())
                {
                    JSONObject jsob = null;
                    try {
                        // When the body is null, Gson produces the text null. JSONObject rejects
                        // it, and the catch block shows the error message.
                        jsob = new JSONObject(new Gson().toJson(response.body()));
                        // Here the spinner is cleared before "status" is read. A reply missing
                        // "status" still stops it, and the catch block then clears it again.
                        mSwipeRefreshLayout.setRefreshing(false);
                        String status = jsob.getString("status");
                        // Only the string "true" counts as success; any other status leaves the
                        // rows shown before.
                        if (jsob.getString("status").equals("true")) {
                            tvdata.setVisibility(View.GONE);
                            // A reply without "out_history" throws JSONException and is shown as
                            // an error by the catch block.
                            JSONArray jsonArray =jsob.getJSONArray("out_history");
                            // An empty array still reaches the adapter step, which replaces the
                            // old rows with none.
                            for (int j = 0; j < jsonArray.length(); j++)
                            {
                                JSONObject jobj = jsonArray.getJSONObject(j);
                                // A missing key in any entry throws before the adapter is set, so
                                // the previous rows stay and the catch block shows an error.
                                transactionModels.add(new TransactionModel(jobj.getString("transaction_id"), jobj.getString("amount"), jobj.getString("transaction_type"),jobj.getString("transaction_note"),jobj.getString("transfer_note"),jobj.getString("amount_status"),jobj.getString("insert_date"),jobj.getString("tx_request_number")));
                            }
                            // A new adapter is needed because the attached one keeps a reference
                            // to the list from the earlier request.
                            TransactAdapter transactionAdapter = new TransactAdapter(getActivity(), transactionModels);
                            rvtransaction.setAdapter(transactionAdapter);

                        }
                        else {
                            pDialog.dismiss();
                        }
                    }
                    catch (JSONException e)
                    {
                        // This branch handles a null or non-object body, a missing "status" or
                        // "out_history", and a missing key in any entry.
                        mSwipeRefreshLayout.setRefreshing(false);
                        pDialog.dismiss();
                        Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                        View snackBarView = snackbar.getView();
                        snackBarView.setBackgroundColor(getActivity().getResources().getColor(R.color.red_dark));
                        snackbar.show();
                        e.printStackTrace();
                    }

                }
                else if(response.code() == 500)
                {
                    // A 500 reply gets its own message, and the list keeps its earlier rows.
                    mSwipeRefreshLayout.setRefreshing(false);
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getActivity().getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
                else
                {
                    // Every other non-2xx code, for example 404 or 403, gets the same generic
                    // error message.
                    mSwipeRefreshLayout.setRefreshing(false);
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(rajdhanistarbacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getActivity().getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
            }
            // Transport failure.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Without a view, the Snackbar anchor belongs to a layout that is no longer shown,
                // so the callback stops here.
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
