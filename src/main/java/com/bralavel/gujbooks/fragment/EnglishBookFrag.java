/*
 * Lists the classes of one book. The fragment reads "bid" and "type" from its arguments and picks
 * one of two endpoint values by bid, passing it through MyApplication.decValues. It POSTs bid and
 * lang=1 through a Volley queue built on a TLS socket factory, then turns the JSON reply into
 * ClassModel rows shown by ClassListAdapter. Tapping a row opens ListSubjectActivity or
 * ListChapterActivity, depending on type and the class id. init builds a new queue each time a
 * view is created, and onDestroyView stops it.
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

public class EnglishBookFrag extends Fragment{

    RecyclerView recyclerView;
    ArrayList<ClassModel> classList;
    ClassListAdapter classListAdapter;
    /**
     * onCreate always replaces this initial value before any request is made.
     */
    String classUrl = "GaqVqXQs4Vft5NdFpsldyGa3RqoNPhdejo+MpNIe9tV4YScgDOnAUne8lgsuiekI";
    String classUrl1 = "6HFiSeZR+PdSXlO0tSLIJFJSu1UgS0nDYHfZxHKUC9LJ2CJnIT86xmDZq/ft9BKL";
    String classUrl2 = "6HFiSeZR+PdSXlO0tSLIJIqNj+FhLVePOI7N1tHLgq4oDEpYJ02OdgVeC9+JRffG";
    String bID,type;
    RequestQueue requestQueue;
    HurlStack stack;
    AlertDialog spotsDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present and hold "bid" and "type". A missing bid fails on the next
        // line with NullPointerException, and a missing type fails when a row is tapped.
        bID = getArguments().getString("bid");
        type = getArguments().getString("type");
        // A bid of 7643 or 387 selects classUrl1; any other bid selects classUrl2.
        if (bID.equalsIgnoreCase("7643") ||bID.equalsIgnoreCase("387"))
        classUrl =MyApplication.decValues(classUrl1);
        else
            classUrl =MyApplication.decValues(classUrl2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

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

    void init(View view){
        // Each new view gets a fresh list, so coming back from the back stack reloads the rows
        // without duplicating them.
        classList = new ArrayList<>();
        recyclerView = view.findViewById(R.id.listClassRecycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        spotsDialog = new SpotsDialog(getActivity(), "loading");
        stack = new HurlStack(null,createSslSocketFactory());
        // Each view gets its own queue over the custom stack; the matching stop is in
        // onDestroyView.
        requestQueue = Volley.newRequestQueue(getActivity(),stack);
        requestClasses();
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {


                // The position indexes classList, the same list the adapter displays.
                String id = classList.get(position).getId();

                // When type is not "chap", every class opens the subject list with "cid". When
                // type is "chap", class ids 1828, 1829 and 1830 still open the subject list, while
                // any other id, such as 1700, opens the chapter list with the class id sent as
                // "sid".
                if (!type.equalsIgnoreCase("chap") || id.equalsIgnoreCase("1828") || id.equalsIgnoreCase("1829") || id.equalsIgnoreCase("1830")) {
                    Intent intent = new Intent(getActivity(), ListSubjectActivity.class);
                    intent.putExtra("cid", classList.get(position).getId());
                    intent.putExtra("type", type);
                    intent.putExtra("bid", bID);
                    getActivity().startActivity(intent);
                }
                else {
                    Intent intent = new Intent(getActivity(), ListChapterActivity.class);
                    intent.putExtra("sid", classList.get(position).getId());
                    intent.putExtra("bid", bID);
                    startActivity(intent);
                }
            }

            @Override public void onLongItemClick(View view, int position) {

            }
        }));
    }

    public void requestClasses() {
        spotsDialog.show();
        // trim removes surrounding whitespace from the decoded endpoint before Volley uses it.
        StringRequest request = new StringRequest(Request.Method.POST, classUrl.trim(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The dialog is dismissed before parsing, so it is gone even if
                            // parsing fails; setResponse catches its own exceptions.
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
                        // Any network or server failure is reported as a connectivity problem.
                        // The fragment may have left its activity before the failure.
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "Turn on internet", Toast.LENGTH_LONG).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Volley sends these as a form-encoded POST body: the book id and a fixed lang of
                // 1.
                params.put("bid", bID);
                params.put("lang", "1");
                return params;
            }
        };
        // The first attempt times out at 15000 ms. With Volley's default single retry and backoff
        // of 1, the retry waits 15000 + 15000 × 1 = 30000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Expects {"status":"true","data":{"class":[{"cID":…,"cName":…}]}}. Any other status leaves
     * the list empty and sets no adapter. A missing key throws JSONException, which is caught;
     * rows already added are not shown, because the adapter is attached only after the loop.
     */
    void setResponse(String response){
        try{
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            if (status.equalsIgnoreCase("true")){

                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                JSONArray jsonArray = jsonObject1.getJSONArray("class");
                for (int i=0; i<jsonArray.length();i++){

                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    String cID = jsonObject2.getString("cID");
                    String cName = jsonObject2.getString("cName");
                    ClassModel model = new ClassModel();
                    model.setId(cID);
                    model.setName(cName);
                    classList.add(model);
                }
                // A new adapter is created and attached only after every row has been parsed.
                classListAdapter = new ClassListAdapter(classList,getActivity());
                recyclerView.setAdapter(classListAdapter);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the TLS context cannot be created or initialised; otherwise it returns
     * that context's socket factory.
     */
    private static SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory factory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // null trust managers: the platform's default certificate checks apply
            sslContext.init(null, null, new SecureRandom());
            factory = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            return null;
        }
        return factory;
    }
}
