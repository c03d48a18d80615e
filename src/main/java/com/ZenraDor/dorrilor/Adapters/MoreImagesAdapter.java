/*
 * Shows picked image files as rows, with an add tile at the end whose tap is reported through
 * AddMoreImagesListener. The constructor copies the given paths in reverse order. Each bind either
 * draws the add icon for the last position or loads that path's file with Picasso. Each holder
 * stores its bound position so its click handler can tell whether it is the add tile.
 */
package com.ZenraDor.dorrilor.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ZenraDor.dorrilor.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class MoreImagesAdapter extends RecyclerView.Adapter<MoreImagesAdapter.MoreImagesViewHolder>
{
    private Context context;
    private ArrayList<String> moreImagesPathList;

    public interface AddMoreImagesListener {
        void addMoreImage();
    }

    private AddMoreImagesListener addMoreImagesListener;

    public MoreImagesAdapter( Context context,
                              ArrayList<String> imagesPathList,
                              AddMoreImagesListener listener) {
        this.context = context;
        addMoreImagesListener = listener;

        // For example, [a, b, c] becomes [c, b, a]. Rows 0 and 1 load c and b, while row 2 holds a
        // but shows the add icon instead. Because this is a new list, later changes to the
        // caller's list do not reach the adapter.
        ArrayList<String> moreImagesPathList = new ArrayList<>();

        for (int i = imagesPathList.size() - 1; i >= 0; i--) {
            moreImagesPathList.add(imagesPathList.get(i));
        }

        this.moreImagesPathList = moreImagesPathList;

        Log.v("","");
    }

    @Override
    public MoreImagesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MoreImagesViewHolder(LayoutInflater.
                from(parent.getContext()).inflate(R.layout.item_more_image, parent, false));
    }

    @Override
    public void onBindViewHolder(MoreImagesViewHolder holder, int position)
    {
        // An empty list gives no rows, so no add tile either.
        if (position == moreImagesPathList.size() - 1) {
            holder.itemImage.setImageDrawable(context.getDrawable(R.drawable.ic_add_circle_outline_black_24dp));
        }
        else {
            try
            {
                File imgFile = new  File(moreImagesPathList.get(position));
                Picasso.get().load(imgFile).into(holder.itemImage);
            }
            catch (Exception e) {
                Log.v("error","e:" + e);
            }
        }

        // Stored for the click listener, which is set once in the holder constructor and cannot
        // see the position passed here.
        holder.position = position;
    }

    @Override
    public int getItemCount() {
        return moreImagesPathList.size();
    }

    class MoreImagesViewHolder extends RecyclerView.ViewHolder {

        ImageView itemImage;
        int position;

        MoreImagesViewHolder(View itemView)
        {
            super(itemView);

            itemImage = itemView.findViewById(R.id.img);

            itemView.setOnClickListener(view -> {

                // Taps on any other row do nothing.
                if (position == moreImagesPathList.size() - 1) {
                    addMoreImagesListener.addMoreImage();
                }
            });
        }
    }
}
