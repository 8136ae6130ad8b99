/*
 * Shows a list of wallpapers as RecyclerView cells, loading each image with Picasso sized from the
 * screen width, rounding it, and playing a bounce animation on the cell. The adapter keeps a
 * reference to the caller's list rather than a copy, so item count and binding follow that list.
 * Taps on a cell go from the ViewHolder to the optional ItemClickListener set through
 * setClickListener, along with the item's adapter position.
 */
package cyralia.com.vna.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import cyralia.com.vna.hiddencamera.R;
import cyralia.com.vna.model.WallpaperModel;
import cyralia.com.vna.util.RoundedTransformation;

import java.util.ArrayList;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder> {

    // FIELD
    private Activity context;
    private ArrayList<WallpaperModel> mArrWallpaper;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    // CONSTRUCTOR
    public MainAdapter(Activity context, ArrayList<WallpaperModel> objects) {
        this.context = context;
        // The caller's list is shared, so changes to it show up only after the adapter is
        // notified.
        mArrWallpaper = objects;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_cell_wallpaper, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WallpaperModel itemWallpaper = mArrWallpaper.get(position);
        try {
            int iSizeWidth = context.getResources().getDisplayMetrics().widthPixels;
            // Example: a 1080 px wide screen gives 360 px wide and 360 * 21 / 10 = 756 px tall;
            // multiplying before dividing keeps the integer result exact.
            int iDisplayWidth = iSizeWidth / 3;
            int iDisplayHeight = iDisplayWidth * 21 / 10;
            Transformation transformation = new RoundedTransformation(30, 0);
            Picasso.with(context)
                    .load(itemWallpaper.getImgWallpaperStandard())
                    .centerCrop()
                    .resize(iDisplayWidth, iDisplayHeight)
                    .transform(transformation)
                    .into(holder.mImgWallpaper);
            // Animation
            final Animation animationItem = AnimationUtils.loadAnimation(context, R.anim.bounce_in);
            // The animation restarts on every bind, so it plays again whenever a recycled cell is
            // rebound.
            holder.mLnlWallpaper.startAnimation(animationItem);
        } catch (Exception e) {
            // On failure, any pending load is cancelled and the image is cleared so a recycled
            // holder does not keep showing an earlier item's wallpaper.
            Picasso.with(context).cancelRequest(holder.mImgWallpaper);
            holder.mImgWallpaper.setImageDrawable(null);
            Log.e("MainAdapter", "Cannot show wallpaper " + position, e);
        }
    }

    @Override
    public int getItemCount() {
        return mArrWallpaper.size();
    }


    // Stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView mImgWallpaper;
        public LinearLayout mLnlWallpaper;

        public ViewHolder(View itemView) {
            super(itemView);

            mImgWallpaper = itemView.findViewById(R.id.img_cell_wallpaper);
            mLnlWallpaper = itemView.findViewById(R.id.lnl_cell_wallpaper);

            // The whole cell is the tap target, not just the image.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The tap is dropped when no listener is set; the position can be
            // RecyclerView.NO_POSITION (-1) if the item was just removed.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
