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

/**
 * Binds subject rows. A row shows the subject name and a randomly coloured circle with its first
 * letter.
 */
public class SubListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    ArrayList<SubjectModel> cList = new ArrayList<>();

    public SubListAdapter(ArrayList<SubjectModel> bookModels, Context context) {
        this.mContext = context;
        this.cList = bookModels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sublistitem, parent, false);
        return new PaheliListItem(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        GradientDrawable shape =  new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        Random random= new Random();
        // The colour is re-randomised on each bind. Channels stay below 150 so the letter stays
        // visible.
        int color = Color.argb(255,random.nextInt(150),random.nextInt(150),random.nextInt(150));
        shape.setColor(color);
        shape.setStroke(10, color);

        String bookName = cList.get(position).getSubName();
        ((PaheliListItem) holder).number_Title.setText(bookName);
        // An empty subject name throws here.
        String bookNa = bookName.substring(0, 1);
        ((PaheliListItem) holder).txtClassNum.setText(bookNa);
        ((PaheliListItem) holder).txtClassNum.setBackground(shape);
    }

    @Override
    public int getItemCount() {
        return cList.size();
    }

    class PaheliListItem extends RecyclerView.ViewHolder {
        TextView number_Title,txtClassNum;

        public PaheliListItem(View itemView) {
            super(itemView);
            number_Title = (TextView) itemView.findViewById(R.id.txtClassName);
            txtClassNum = (TextView) itemView.findViewById(R.id.txtClassNum);

        }
    }

}
