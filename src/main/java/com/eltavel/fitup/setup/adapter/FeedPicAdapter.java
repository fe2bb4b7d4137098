/*
 * Shows chosen feedback pictures in a RecyclerView followed by an extra add tile. getItemCount
 * decides how many tiles exist and onBindViewHolder treats every position past the picture list as
 * the add tile, so the two must agree. Picture tiles report delete and view taps, and the add tile
 * reports onAdd, all through the FeedPicListener given to setListener.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.model.FeedbackPic;
import com.eltavel.fitup.utils.ImageUtil;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class FeedPicAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Kept by reference; when null only the add tile is shown.
     */
    private List<FeedbackPic> pics;
    private FeedPicListener listener;


    public FeedPicAdapter(Context context,List<FeedbackPic> pics) {
        this.context = context;
        this.pics=pics;
    }

    public void setListener(FeedPicListener listener){
        this.listener=listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new PicViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_feed_pic_item,null));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int i) {
      // A null list binds the add tile, and getItemCount then allows only position 0.
      if (pics!=null){
          // Positions inside the list are pictures; the one just past the end is the add tile.
          if (i<pics.size()){
              FeedbackPic feedbackPic = pics.get(i);
              String path = feedbackPic.getPath();
              Uri uri = feedbackPic.getShowUri();
              PicViewHolder picViewHolder = (PicViewHolder) viewHolder;
              // Visibility and scale type are set in both branches because a holder can be reused
              // between a picture and the add tile.
              picViewHolder.ib_delete.setVisibility(View.VISIBLE);
              picViewHolder.iv_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
              if (uri!=null){
                  ImageUtil.loadLocalImageRotate1(context,uri,feedbackPic.getDirection(),picViewHolder.iv_pic);
              }else {
                  ImageUtil.loadLocalImageRotate1(context,"file://"+path,0.0F,picViewHolder.iv_pic);
              }

              // Positions are read at tap time so they match the list after earlier pictures are
              // removed.
              picViewHolder.ib_delete.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      if (listener!=null){
                          listener.onItemDelete(viewHolder.getAdapterPosition());
                      }
                  }
              });
              picViewHolder.iv_pic.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      if (listener!=null){
                          listener.onItemClick(viewHolder.getAdapterPosition());
                      }
                  }
              });
          }else {
              PicViewHolder picViewHolder = (PicViewHolder) viewHolder;
              picViewHolder.ib_delete.setVisibility(View.INVISIBLE);
              picViewHolder.iv_pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
              // The add tile hides the delete button and shows the upload icon through
              // SkinManager; the button keeps its old listener but cannot be tapped while
              // INVISIBLE.
              SkinManager.get().setImageDrawable(picViewHolder.iv_pic,R.drawable.icon_upload_image);
              picViewHolder.iv_pic.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      if (listener!=null){
                          listener.onAdd();
                      }
                  }
              });
          }
      }else {
          PicViewHolder picViewHolder = (PicViewHolder) viewHolder;
          picViewHolder.ib_delete.setVisibility(View.INVISIBLE);
          picViewHolder.iv_pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
          SkinManager.get().setImageDrawable(picViewHolder.iv_pic,R.drawable.icon_upload_image);
          picViewHolder.iv_pic.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  if (listener!=null){
                      listener.onAdd();
                  }
              }
          });
      }
    }

    @Override
    public int getItemCount() {
        // Tile count: null gives one add tile; fewer than four pictures get one extra tile, e.g. 2
        // pictures give 3 tiles with the add tile at position 2; four or more show only pictures,
        // so the add tile disappears once four are chosen.
        if (pics==null){
            return 1;
        }else {
            int i = pics.size();
            if (i>=4){
                return i;
            }else {
                return i+1;
            }
        }
    }

    /**
     * Finds the tile's views once per holder.
     */
    private class PicViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rl_item;
        private final ImageView iv_pic;
        private final ImageButton ib_delete;

        public PicViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_item=itemView.findViewById(R.id.rl_item);
            iv_pic=itemView.findViewById(R.id.iv_pic);
            ib_delete=itemView.findViewById(R.id.ib_delete);
        }
    }

    /**
     * Picture-tile callbacks carry the tile's current adapter position; onAdd comes only from the
     * add tile.
     */
    public interface FeedPicListener {
        //点击删除
        void onItemDelete(int position);
        //点击查看图片
        void onItemClick(int position);
        //增加图片
        void onAdd();
    }
}
