/*
 * Shows the list of classes for one book id. onCreate reads the "bid" and "type" arguments and
 * picks the endpoint. onViewCreated then calls init, which builds the RecyclerView, the loading
 * dialog and a Volley queue over a TLS HurlStack, and posts the request. setResponse turns the
 * reply into ClassModel items in classList; the adapter and the click listener share that list, so
 * a tapped position maps straight to its class id. A tap opens ListChapterActivity when type is
 * "chap" and ListSubjectActivity otherwise, passing the book id on.
 */
package com.bralavel.gujbooks.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bralavel.gujbooks.ListChapterActivity;
import com.bralavel.gujbooks.ListSubjectActivity;
import com.bralavel.gujbooks.MyApplication;
import com.bralavel.gujbooks.R;
import com.bralavel.gujbooks.adapter.ClassListAdapter;
import com.bralavel.gujbooks.model.ClassModel;
import com.bralavel.gujbooks.utill.RecyclerItemClickListener;

import dmax.dialog.SpotsDialog;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class UrduBookFrag extends Fragment {

    RecyclerView recyclerView;
    ClassListAdapter classListAdapter;
    /**
     * Filled only by setResponse; the same list instance backs the adapter and is indexed by click
     * position, so the two must never diverge.
     */
    ArrayList<ClassModel> classList;
    String bID;
    String type;
    /**
     * Overwritten in onCreate on both branches with what MyApplication.decValues returns for
     * classUrl1 or classUrl2, so this initial value is never sent as a URL.
     */
    String classUrl = "GaqVqXQs4Vft5NdFpsldyGa3RqoNPhdejo+MpNIe9tV4YScgDOnAUne8lgsuiekI";
    String classUrl1 = "6HFiSeZR+PdSXlO0tSLIJFJSu1UgS0nDYHfZxHKUC9LJ2CJnIT86xmDZq/ft9BKL";
    String classUrl2 = "6HFiSeZR+PdSXlO0tSLIJIqNj+FhLVePOI7N1tHLgq4oDEpYJ02OdgVeC9+JRffG";

    /**
     * Built anew in init for each view and stopped in onDestroyView.
     */
    RequestQueue requestQueue;

    AlertDialog spotsDialog;

    HurlStack stack;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The argument bundle must exist and hold a non-null "bid"; a missing bundle or bid throws
        // here, and a missing "type" throws later on the first tap.
        bID = getArguments().getString("bid");
        type = getArguments().getString("type");
        // 7643 and 387 are the ids CheckNetMainFrag sends for ivTSGrewal and ivDKGoel (with limit
        // 3); every other id uses classUrl2.
        if (bID.equalsIgnoreCase("7643") || bID.equalsIgnoreCase("387")) {
            classUrl = MyApplication.decValues(classUrl1);//TS Grewal and D k goel
        } else {
            classUrl = MyApplication.decValues(classUrl2);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.listclassesfrag, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    @Override
    public void onDestroyView() {
        // Ends this view's request threads; the next view starts its own queue in init.
        requestQueue.stop();
        super.onDestroyView();
    }

    /**
     * Must run before requestClasses, which uses the dialog and queue created here; a fresh
     * classList means a recreated view starts empty instead of appending to the old rows.
     */
    void init(View v) {
        classList = new ArrayList<>();

        recyclerView = v.findViewById(R.id.listClassRecycle);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        spotsDialog = new SpotsDialog(getActivity(), "loading");

        // The first argument is the URL rewriter, left null; the second supplies the socket
        // factory used for HTTPS connections.
        stack = new HurlStack(null, createSslSocketFactory());

        requestQueue = Volley.newRequestQueue(getActivity(),stack);
        requestClasses();

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Any type other than "chap", such as "sub" or "lab" from CheckNetMainFrag, goes
                // to ListSubjectActivity, which also receives the type.
                if (type.equalsIgnoreCase("chap")) {
                    Intent chapIntent = new Intent(getActivity(), ListChapterActivity.class);
                    // position indexes classList directly, which holds only because the adapter
                    // was given this same list.
                    chapIntent.putExtra("sid", classList.get(position).getId());
                    chapIntent.putExtra("bid", bID);
                    startActivity(chapIntent);
                } else {
                    Intent subIntent = new Intent(getActivity(), ListSubjectActivity.class);
                    subIntent.putExtra("cid", classList.get(position).getId());
                    subIntent.putExtra("type", type);
                    subIntent.putExtra("bid", bID);
                    getActivity().startActivity(subIntent);
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {


            }
        }));
    }

    public void requestClasses() {
        // Stays up until the success or error listener dismisses it.
        spotsDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, classUrl.trim(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Dismissed before parsing so the dialog closes even if parsing fails.
                            spotsDialog.dismiss();
                            setResponse(response);
                        } catch (Exception e) {
                            spotsDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        spotsDialog.dismiss();
                        // The fragment may have left its activity before the failure.
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "Turn on internet", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                // Volley sends these as the form-encoded POST body: the book id from the arguments
                // and a fixed lang value of 3.
                params.put("bid", bID);
                params.put("lang", "3");
                return params;
            }
        };
        // Each attempt gets a 15000 ms timeout, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(request);
    }

    void setResponse(String response) {
        try {
            // Expects an object whose "status" string equals "true" in any letter case; any other
            // status leaves the list empty and attaches no adapter.
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("status").equalsIgnoreCase("true")) {

                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("class");
                // Each element of data.class needs "cID" and "cName". A missing key throws into
                // the catch below, so earlier rows stay in classList but no adapter is attached.
                // An empty array attaches an adapter with no rows.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    String classID = jsonObject1.getString("cID");
                    String className = jsonObject1.getString("cName");
                    ClassModel classModel = new ClassModel();
                    classModel.setId(classID);
                    classModel.setName(className);
                    classList.add(classModel);
                }
                classListAdapter = new ClassListAdapter(classList, getActivity());
                recyclerView.setAdapter(classListAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * TLS socket factory that checks server certificates against the platform's default trust store.
     */
    private static SSLSocketFactory createSslSocketFactory() {
        // creating socket
        SSLSocketFactory ssfactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            ssfactory = sc.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();
        } catch (KeyManagementException e) {
        }

        // Null when either exception was caught.
        return ssfactory;
    }

}
