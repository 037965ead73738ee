/*
 * Binds subject models to sublistitem rows. Each row shows the subject name and its first
 * character on an oval of random colour. Clicks are not handled in this adapter, and the list
 * passed to the constructor is kept by reference.
 */
package com.bralavel.gujbooks.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavel.gujbooks.R;
import com.bralavel.gujbooks.model.SubjectModel;

import java.util.ArrayList;
import java.util.Random;

public class SubListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    /**
     * The constructor always overwrites this initial list; a null subList makes getItemCount
     * throw.
     */
    ArrayList<SubjectModel> cList = new ArrayList<>();

    public SubListAdapter(ArrayList<SubjectModel> subList, Context context) {
        this.mContext = context;
        this.cList = subList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sublistitem, parent, false);
        return new SubListItem(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // A new shape and Random are made on every bind, so the badge colour changes whenever a
        // row is rebound.
        GradientDrawable shape =  new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        Random random= new Random();
        // Each channel comes from nextInt(150), giving 0 to 149, so every colour is opaque and no
        // lighter than 0xFF959595.
        int color = Color.argb(255,random.nextInt(150),random.nextInt(150),random.nextInt(150));
        shape.setColor(color);
        shape.setStroke(10, color);

        String subName = cList.get(position).getSubName();
        ((SubListItem) holder).txtName.setText(subName);
        // An empty subject name makes substring(0, 1) throw StringIndexOutOfBoundsException.
        String firstLetter = subName.substring(0, 1);
        ((SubListItem) holder).txtClassNum.setText(firstLetter);
        ((SubListItem) holder).txtClassNum.setBackground(shape);
    }

    @Override
    public int getItemCount() {
        return cList.size();
    }

    class SubListItem extends RecyclerView.ViewHolder {
        TextView txtName,txtClassNum;

        public SubListItem(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtClassName);
            txtClassNum = itemView.findViewById(R.id.txtClassNum);

        }
    }

}
