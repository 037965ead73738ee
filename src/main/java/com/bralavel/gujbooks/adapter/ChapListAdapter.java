/*
 * Binds a list of chapter models to chaplistitem rows. Each row shows the chapter name, its first
 * character on an oval of random colour, and view and download buttons. The buttons pass the
 * chapter id and row position to the ItemClickListener given to the constructor. The adapter keeps
 * a reference to the caller's list rather than a copy, and getItemCount reads that list's size.
 */
package com.bralavel.gujbooks.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavel.gujbooks.R;
import com.bralavel.gujbooks.model.ChapterModel;
import com.bralavel.gujbooks.model.ItemClickListener;

import java.util.ArrayList;
import java.util.Random;

public class ChapListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    ItemClickListener itemClickListener;
    /**
     * The empty list is always replaced in the constructor; a null chapList makes getItemCount
     * throw NullPointerException.
     */
    ArrayList<ChapterModel> cList = new ArrayList<>();

    public ChapListAdapter(ArrayList<ChapterModel> chapList, Context context, ItemClickListener itemClickListener) {
        this.mContext = context;
        this.itemClickListener = itemClickListener;
        this.cList = chapList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chaplistitem, parent, false);
        return new ChapListItem(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // A new drawable and Random are made on every bind, so a row gets a new colour each time
        // it is rebound, for example after scrolling.
        GradientDrawable shape =  new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        Random random= new Random();
        // Each channel is 0 to 149 at full alpha, so the lightest possible colour is 0xFF959595,
        // which keeps white text readable.
        int color = Color.argb(255,random.nextInt(150),random.nextInt(150),random.nextInt(150));
        shape.setColor(color);
        // The 10 px stroke uses the fill colour, so the outline blends into the oval.
        shape.setStroke(10, color);

        String chapName = cList.get(position).getChapName();
        // An empty chapter name makes substring throw StringIndexOutOfBoundsException during
        // binding.
        String firstLetter = chapName.substring(0, 1);
        ((ChapListItem) holder).txtName.setText(chapName);
        ((ChapListItem) holder).txtClassNum.setText(firstLetter);
        ((ChapListItem) holder).txtClassNum.setBackground(shape);

        ((ChapListItem) holder).btnViewPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position this row was bound with and reads the chapter id from the list
                // when the click happens.
                itemClickListener.onClickViewPDF(cList.get(position).getChapId(),position);
            }
        });
        ((ChapListItem) holder).btnDownPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onClickDownPDF(cList.get(position).getChapId(),position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cList.size();
    }

    /**
     * Looks up the row's four views once when the row is inflated; the name view has the id
     * txtClassName.
     */
    class ChapListItem extends RecyclerView.ViewHolder {
        TextView txtName,txtClassNum;
        Button btnViewPDF,btnDownPDF;

        public ChapListItem(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtClassName);
            txtClassNum = itemView.findViewById(R.id.txtClassNum);
            btnViewPDF = itemView.findViewById(R.id.btnViewPDF);
            btnDownPDF = itemView.findViewById(R.id.btnDownPDF);
        }
    }

}
