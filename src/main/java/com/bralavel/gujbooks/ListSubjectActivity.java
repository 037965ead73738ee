/*
 * Fetches the subjects of one class and lists them. onCreate picks the endpoint from bid, sets up
 * the list and the queue, and calls requestSubjects, which posts cid and bid through Volley while
 * a loading dialog shows. On success setResponse parses the JSON into subList and sets a fresh
 * SubListAdapter; on a network error a toast asks for internet. A tap on a row passes that
 * subject's id and the bid to ListChapterActivity, and onDestroy stops the queue.
 */
package com.bralavel.gujbooks;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bralavel.gujbooks.adapter.SubListAdapter;
import com.bralavel.gujbooks.model.SubjectModel;
import com.bralavel.gujbooks.utill.RecyclerItemClickListener;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the subjects of one class (extras cid, type, bid); a tap opens the subject's chapters.
 */
public class ListSubjectActivity extends AppCompatActivity {

    ActionBar actionBar;
    RecyclerView recyclerView;
    AlertDialog spotsDialog;
    ArrayList<SubjectModel> subList;
    SubListAdapter subListAdapter;
    RequestQueue requestQueue;
    /**
     * subjectUrl is chosen once in onCreate; cID and bID come from the intent and are both sent as
     * request parameters.
     */
    String subjectUrl, cID, bID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listclassesfrag);

        cID = getIntent().getStringExtra("cid");
        // The bid extra must be present, because the comparisons below call methods on it.
        bID = getIntent().getStringExtra("bid");
        // The same two books as in the class and chapter lists use the first endpoint.
        if (bID.equalsIgnoreCase("7643") || bID.equalsIgnoreCase("387")) {
            subjectUrl = MyApplication.decValues("subjectList1");
        } else {
            subjectUrl = MyApplication.decValues("subjectList2");
        }

        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Subjects");

        subList = new ArrayList<>();
        recyclerView = findViewById(R.id.listClassRecycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // requestSubjects shows this dialog, and both the success and the error listener dismiss
        // it, so it stays up until the request ends either way.
        spotsDialog = new SpotsDialog(this, "loading");
        requestQueue = Volley.newRequestQueue(this);
        // Rows appear only after setResponse fills subList and sets the adapter, so a tap's
        // position indexes subList as filled by that response.
        requestSubjects();
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(ListSubjectActivity.this, ListChapterActivity.class);
                intent.putExtra("sid", subList.get(position).getSubId());
                intent.putExtra("bid", bID);
                startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }

    public void requestSubjects() {
        spotsDialog.show();
        // The URL is trimmed, so stray spaces around the stored address do not reach Volley.
        StringRequest request = new StringRequest(Request.Method.POST, subjectUrl.trim(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        spotsDialog.dismiss();
                        setResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        spotsDialog.dismiss();
                        Toast.makeText(ListSubjectActivity.this, "Turn on internet", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("cid", cID);
                params.put("bid", bID);
                return params;
            }
        };
        requestQueue.add(request);
    }

    /**
     * Expects {"status":"true","data":{"sub":[{"sId","sName"}]}}; any other status shows nothing.
     */
    void setResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Only a status of true, in any letter case, fills the list. A missing key throws and
            // lands in the catch, which leaves the list as it was.
            if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("sub");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObjSub = jsonArray.getJSONObject(i);
                    SubjectModel subjectModel = new SubjectModel();
                    subjectModel.setSubId(jsonObjSub.getString("sId"));
                    subjectModel.setSubName(jsonObjSub.getString("sName"));
                    // Rows are appended to subList, which is not cleared here, so a second
                    // response would add to the first.
                    subList.add(subjectModel);
                }
                // The adapter is set only after the loop. If parsing throws midway, no adapter is
                // set, although the rows read so far stay in subList.
                subListAdapter = new SubListAdapter(subList, this);
                recyclerView.setAdapter(subListAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Ends the request threads that onCreate started.
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
