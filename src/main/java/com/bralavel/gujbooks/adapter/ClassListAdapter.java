/*
 * Binds class models to classlistitem rows. Each row shows the class name and a badge holding a
 * number or a letter. This adapter handles no clicks; the fragment that owns the list adds a touch
 * listener to the RecyclerView.
 */
package com.bralavel.gujbooks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavel.gujbooks.R;
import com.bralavel.gujbooks.model.ClassModel;

import java.util.ArrayList;

public class ClassListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    ArrayList<ClassModel> cList = new ArrayList<>();

    public ClassListAdapter(ArrayList<ClassModel> classList, Context context) {
        this.mContext = context;
        this.cList = classList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.classlistitem, parent, false);
        return new ClassListItem(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        String className = cList.get(position).getName();
        try {
            // If the first two characters parse as an int, the badge shows that number: "10th"
            // shows "10" and "05 Std" shows "5". "9th" fails on "9t" and falls back to the catch.
            int b = Integer.parseInt(className.substring(0, 2));
            ((ClassListItem) holder).txtClassNum.setText(""+b);
        }
        catch (Exception e){
            // A name of fewer than two characters also reaches this branch, because substring(0,
            // 2) throws. An empty name throws again here, and nothing catches it.
            String firstLetter = className.substring(0, 1);
            ((ClassListItem) holder).txtClassNum.setText(firstLetter);
        }
        ((ClassListItem) holder).txtName.setText(className);

    }

    @Override
    public int getItemCount() {
        return cList.size();
    }

    class ClassListItem extends RecyclerView.ViewHolder {
        TextView txtName,txtClassNum;

        public ClassListItem(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtClassName);
            txtClassNum = itemView.findViewById(R.id.txtClassNum);

        }
    }

}
