/*
 * RecyclerView adapter over a list that the calling screen owns and appends to. Each row gets its
 * title, its photo loaded by Picasso, and a heart that shows whether Database holds the image as a
 * favourite. The holder receives the same activity, list and database, so its tap handlers act on
 * the same data the adapter draws.
 */
package br.com.belvotor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.belvotor.R;
import br.com.belvotor.database.Database;
import br.com.belvotor.domain.Image;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows each image of the list as a row; the row's holder handles its taps over the same list.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {
    private final Activity mActivity;
    private final ArrayList<Image> mList;
    private final Database database;

    public ImageAdapter(Activity activity, ArrayList<Image> list, Database database) {
        this.mActivity = activity;
        this.mList = list;
        this.database = database;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_image, parent, false);
        return new ImageViewHolder(view, mActivity, mList, database);
    }

    /**
     * The favourite view gets the icon and the tag ("red" or "grey") that the holder's taps read.
     */
    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        Image image = mList.get(position);
        holder.tvTitulo.setText(image.getTitulo());
        Picasso.get()
                .load(image.getPhoto())
                .error(R.drawable.no_image)
                .into(holder.ivImage);
        // Checked on every bind rather than cached, so a recycled row shows the state stored now,
        // not what it showed before.
        if (database.isFavorite(image.getId())) {
            holder.ivMenuFavorite.setImageResource(R.drawable.ico_heart_on);
            holder.ivMenuFavorite.setTag("red");
        } else {
            holder.ivMenuFavorite.setImageResource(R.drawable.ico_heart_off);
            holder.ivMenuFavorite.setTag("grey");
        }
        // Each rebind hands the holder the item now at this position, after its views are set.
        holder.setImage(image);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
