/*
 * Shows video files as a grid of thumbnails and opens the viewer activity for the file that is
 * tapped. The adapter holds the caller's list by reference, so after setVideoFiles the caller has
 * to notify it. The flag set by setFromWhereOpened decides whether the viewer intent says the item
 * came from the downloaded tab.
 */
package com.video.likenewdownloader.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.video.likenewdownloader.R;
import com.video.likenewdownloader.activities.BaseActivity;
import com.video.likenewdownloader.activities.ViewVideoActivity;

import java.io.File;
import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {

    private BaseActivity mActivity;
    private ArrayList<File> mFiles;

    /**
     * Stays false unless setFromWhereOpened(true) is called; while true, every click adds an extra
     * boolean to the viewer intent.
     */
    private boolean fromDownloaded = false;


    public VideoListAdapter(ArrayList<File> files, BaseActivity activity) {
        this.mFiles = files;
        this.mActivity = activity;
    }

    public void setFromWhereOpened(boolean fromDownloaded) {
        this.fromDownloaded = fromDownloaded;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Glide loads from the file's absolute path with dontTransform, so no crop or scale
        // transformation is applied to the thumbnail.
        Glide.with(mActivity).load(mFiles.get(position).getAbsolutePath()).dontTransform().into(holder.thumbnail);

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, ViewVideoActivity.class);
                // The viewer receives the absolute path, the path as stored and the bare file
                // name; request code 345 identifies its result when it comes back to the activity.
                intent.putExtra("tag_file_path_absalute", mFiles.get(position).getAbsolutePath());
                intent.putExtra("tag_file_path", mFiles.get(position).getPath());
                intent.putExtra("tag_file_name", mFiles.get(position).getName());
                if (fromDownloaded) {
                    intent.putExtra("tag_from_where_opened", true);
                }
                mActivity.startActivityForResult(intent, 345);
            }
        });
    }

    /**
     * Swaps only the reference; nothing is redrawn until notifyDataSetChanged is called, as the
     * fragments' notifyDataHasChanged does.
     */
    public void setVideoFiles(ArrayList<File> files) {
        this.mFiles = files;
    }

    @Override
    public int getItemCount() {
        return mFiles.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View item;
        private ImageView thumbnail;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.img_item_video_thumbnail);

            item = itemView;
        }
    }
}
