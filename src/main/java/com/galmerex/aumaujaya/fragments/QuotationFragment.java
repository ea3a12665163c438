/*
 * Fetches a list of image links each time the view is created and shows them in a two-column grid.
 * onCreateView sets up the grid and calls callServices, whose reply lands in SuccessResponse or
 * ErrorResponse. Parsing and tap handling share the images list, so a tapped position indexes the
 * same list the adapter shows. getAction is the only part subclasses change, and because it is
 * package-private only classes in this package can override it.
 */
package com.galmerex.aumaujaya.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.galmerex.aumaujaya.R;
import com.galmerex.aumaujaya.activities.QuotationActivity;
import com.galmerex.aumaujaya.adapters.QuotationAdapter;
import com.galmerex.aumaujaya.interfaces.IParseListener;
import com.galmerex.aumaujaya.utils.Config;
import com.galmerex.aumaujaya.utils.ServerResponse;
import com.galmerex.aumaujaya.utils.StaticUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two-column grid of quotation images, loaded with the "quotation_images" action when the view is
 * created. A tap opens QuotationActivity with the image link as its "image" extra.
 */
public class QuotationFragment extends Fragment implements IParseListener, QuotationAdapter.ClickListener {

    private static String TAG = QuotationFragment.class.getSimpleName();
    RecyclerView recyclerView;
    QuotationAdapter adapter;
    /**
     * Cleared and refilled on each "200" reply, and the adapter receives this same list.
     */
    ArrayList<String> images = new ArrayList<>();

    /**
     * The action whose reply fills the grid. WallpaperFragment asks for its own.
     */
    String getAction() {
        return "quotation_images";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quotation, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        // The layout manager is set before the request, so only the adapter has to be attached
        // when data arrives.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // This runs on every view creation, so returning to the fragment after its view was
        // destroyed fetches the list again.
        callServices();
        return view;
    }

    /**
     * The request sends no field but the action. Only one request is made here, so the request
     * code is not checked.
     */
    private void callServices() {
        if (StaticUtils.checkInternetConnection(getActivity())) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", getAction());
                new ServerResponse().serviceRequestJsonObject(getActivity(), Config.Base, jsonObject, this, 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // When offline there is only a toast; nothing retries later.
            Toast.makeText(getActivity(), R.string.plz_check_internet, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void ErrorResponse(VolleyError volleyError, int requestCode) {
        Log.e(TAG, "ErrorResponse:<<<<<< " + volleyError);
        // A reply that arrives after the fragment left its activity is dropped.
        if (getActivity() == null) return;
        // Maps the error to a message with the same subclass order as VideosMainActivity, written
        // as one chained conditional.
        Toast.makeText(getActivity(), volleyError instanceof NetworkError ? getString(R.string.network_error) : volleyError instanceof ServerError ? getString(R.string.server_error) : volleyError instanceof AuthFailureError ? getString(R.string.authorization_faliure) : volleyError instanceof TimeoutError ? getString(R.string.timeout_error) : getString(R.string.some_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * On "200" each data entry's "image" link becomes one cell; any other status leaves the grid
     * empty.
     */
    @Override
    public void SuccessResponse(String response, int requestCode) {
        Log.e(TAG, "SuccessResponse:>>>>>>> " + response);
        // Without an activity there is no context for the adapter, so the reply is dropped.
        if (getActivity() == null) return;
        try {
            JSONObject object = new JSONObject(response);
            // Any status other than "200" falls through, and the grid keeps its earlier adapter,
            // if any.
            if (object.getString("status").equals("200")) {
                images.clear();
                JSONArray jsonArray = object.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // An entry without "image" throws and stops the loop, and then no new adapter
                    // is attached.
                    images.add(jsonArray.getJSONObject(i).getString("image"));
                }
                // A new adapter is built for each reply instead of notifying the old one.
                adapter = new QuotationAdapter(getActivity(), images);
                adapter.setOnItemClickListener(this);
                recyclerView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        Intent intent = new Intent(getActivity(), QuotationActivity.class);
        // position indexes images, the list the adapter was built from.
        intent.putExtra("image", images.get(position));
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    @Override
    public void onItemLongClick(int position, View view) {
    }
}
