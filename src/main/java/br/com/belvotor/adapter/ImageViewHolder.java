/*
 * Backs one row of an image list: the constructor finds the row's views and registers itself as
 * their click listener, and onClick acts on the tapped view's id. Tapping the picture opens
 * ImageActivity with the row's item. The share, app-specific share and save buttons first ask for
 * storage-write permission, then record an event and hand the item's picture to Sharer or
 * DownImage. The heart button saves or deletes the item through Database. Shared state is the
 * adapter's list, indexed by adapter position, plus the Image passed to setImage and the string
 * tag on the heart view, which holds whether the item is saved.
 */
package br.com.belvotor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import br.com.belvotor.ImageActivity;
import br.com.belvotor.R;
import br.com.belvotor.database.Database;
import br.com.belvotor.domain.Image;
import br.com.belvotor.extra.DownImage;
import br.com.belvotor.extra.Sharer;
import br.com.belvotor.network.RegisterEvent;
import br.com.belvotor.permission.CheckPermissionUtil;
import br.com.belvotor.permission.PermissionUtils;

import java.util.ArrayList;

public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context mContext;
    /**
     * Same list the adapter binds from; every handler looks its item up here by adapter position,
     * so it must stay in step with the adapter's contents.
     */
    private final ArrayList<Image> mList;
    private final Activity mActivity;
    ImageView ivImage;
    TextView tvTitulo;
    TextView ivContextMenuWhats;
    TextView ivContextMenuFace;
    TextView ivContextMenuShare;
    TextView ivContextMenuSave;
    ImageView ivMenuFavorite;
    /**
     * Item whose favourite record the heart button adds or removes; null until setImage is called.
     */
    private Image image;
    private final Database database;

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    ImageViewHolder(View view, Context context, ArrayList<Image> list, Database database) {
        super(view);
        this.database = database;
        mContext = context;
        // The permission checks need an Activity, so the context passed in must be one or this
        // cast throws ClassCastException.
        mActivity = (Activity) context;
        mList = list;
        setContext(context);
        ivImage = view.findViewById(R.id.iv_image);
        // Scales the picture to fill the view, cropping whatever overflows instead of letting it
        // bars.
        ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        tvTitulo = view.findViewById(R.id.tv_titulo);
        ivContextMenuWhats = view.findViewById(R.id.iv_buttom_whats);
        ivContextMenuFace = view.findViewById(R.id.iv_buttom_face);
        ivContextMenuShare = view.findViewById(R.id.iv_buttom_share);
        ivContextMenuSave = view.findViewById(R.id.iv_buttom_save);
        ivMenuFavorite = view.findViewById(R.id.iv_buttom_favorite);
        // A row layout that lacks one of these views simply gets no listener for it.
        if (ivImage != null) {
            ivImage.setOnClickListener(this);
        }
        if (ivContextMenuWhats != null) {
            ivContextMenuWhats.setOnClickListener(this);
        }
        if (ivContextMenuFace != null) {
            ivContextMenuFace.setOnClickListener(this);
        }
        if (ivContextMenuShare != null) {
            ivContextMenuShare.setOnClickListener(this);
        }
        if (ivContextMenuSave != null) {
            ivContextMenuSave.setOnClickListener(this);
        }
        if (ivMenuFavorite != null) {
            ivMenuFavorite.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // A click that lands while the row is removed or rebound has no position, and is dropped.
        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        // Every click reads this tag, so the heart view must exist and carry a tag before the row
        // can be clicked.
        String tag = ivMenuFavorite.getTag().toString();
        final int id = v.getId();
        if (id == R.id.iv_image) {
            // The view event is recorded before the detail screen opens.
            new RegisterEvent(mContext, "app", mList.get(getAdapterPosition()).getId()).execute();
            Intent intent = new Intent(mContext, ImageActivity.class);
            // The whole item goes along under the key "value" for the opened activity to read.
            intent.putExtra("value", mList.get(getAdapterPosition()));
            mContext.startActivity(intent);
        } else if (id == R.id.iv_buttom_whats) {
            // The share runs only inside the callback, once the permission result is known; on
            // refusal a long toast explains why nothing happened.
            CheckPermissionUtil.checkWriteSd(mActivity, new PermissionUtils.ReqPermissionCallback() {
                @Override
                public void onResult(boolean granted) {
                    if (granted) {
                        // A share is recorded only when a target app is found, so a missing app
                        // shows a toast and logs nothing.
                        if (isPackageInstalled("com.whatsapp")) {
                            new RegisterEvent(mContext, "whats", mList.get(getAdapterPosition()).getId()).execute();
                            Sharer.superShare(ivImage, mList.get(getAdapterPosition()).getFoto(), mContext, "com.whatsapp");
                        } else if (isPackageInstalled("com.whatsapp.w4b")) {
                            // Without the regular app, the business one is tried before the toast.
                            new RegisterEvent(mContext, "whats", mList.get(getAdapterPosition()).getId()).execute();
                            Sharer.superShare(ivImage, mList.get(getAdapterPosition()).getFoto(), mContext, "com.whatsapp.w4b");
                        } else {
                            Toast.makeText(mContext, "WhatsApp não instalado", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, R.string.msg_permissao_adicional, Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else if (id == R.id.iv_buttom_face) {
            CheckPermissionUtil.checkWriteSd(mActivity, new PermissionUtils.ReqPermissionCallback() {
                @Override
                public void onResult(boolean granted) {
                    if (granted) {
                        if (isPackageInstalled("com.facebook.katana")) {
                            new RegisterEvent(mContext, "facebook", mList.get(getAdapterPosition()).getId()).execute();
                            Sharer.superShare(ivImage, mList.get(getAdapterPosition()).getFoto(), mContext, "com.facebook.katana");
                        } else {
                            Toast.makeText(mContext, "Facebook não instalado", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, R.string.msg_permissao_adicional, Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else if (id == R.id.iv_buttom_share) {
            // Generic share: no installed-app check, only the permission.
            CheckPermissionUtil.checkWriteSd(mActivity, new PermissionUtils.ReqPermissionCallback() {
                @Override
                public void onResult(boolean granted) {
                    if (granted) {
                        new RegisterEvent(mContext, "share", mList.get(getAdapterPosition()).getId()).execute();
                        Sharer.superShare(ivImage, mList.get(getAdapterPosition()).getFoto(), mContext, "share");
                    } else {
                        Toast.makeText(mContext, R.string.msg_permissao_adicional, Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else if (id == R.id.iv_buttom_save) {
            CheckPermissionUtil.checkWriteSd(mActivity, new PermissionUtils.ReqPermissionCallback() {
                @Override
                public void onResult(boolean granted) {
                    if (granted) {
                        new RegisterEvent(mContext, "down", mList.get(getAdapterPosition()).getId()).execute();
                        // Both picture fields of the item go to the download task, which runs
                        // after the event is recorded.
                        new DownImage(mContext, mList.get(getAdapterPosition()).getFoto(), mList.get(getAdapterPosition()).getPhoto()).execute();
                    } else {
                        Toast.makeText(mContext, R.string.msg_permissao_adicional, Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else if (id == R.id.iv_buttom_favorite) {
            // "grey" marks an unsaved item: a click saves it and flips the tag to "red"; any other
            // tag deletes it and flips back to "grey", so two clicks return to the start.
            if (tag.equalsIgnoreCase("grey")) {
                new RegisterEvent(mContext, "favoritos", mList.get(getAdapterPosition()).getId()).execute();
                // This uses the image field set through setImage, not the item looked up by
                // position, so the adapter must call setImage when binding the row.
                database.addFavorite(image.getFavorite());
                Log.i("FAVORITO ADD: ", String.valueOf(image.getFavorite()));
                Toast.makeText(mContext, mContext.getResources().getString(R.string.txt_favorite_add), Toast.LENGTH_SHORT).show();

                // Tag and icon change together so the next click takes the opposite branch.
                ivMenuFavorite.setTag("red");
                ivMenuFavorite.setImageResource(R.drawable.ico_heart_on);
            } else {
                database.removeFavorite(image.getFavorite());
                ivMenuFavorite.setTag("grey");
                ivMenuFavorite.setImageResource(R.drawable.ico_heart_off);
                Toast.makeText(mContext, mContext.getResources().getString(R.string.txt_remove_favorite), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns true when the package is found by direct lookup or, failing that, by scanning the
     * full installed list; a name found by neither gives false.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager pm = mContext.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // Fallback scan for the case where the direct lookup throws though the package may
            // still be listed.
            boolean isPackageOnDevice = false;
            for (PackageInfo packageInfo : pm.getInstalledPackages(0)) {
                if (packageInfo.packageName.equals(packageName)) {
                    isPackageOnDevice = true;
                    break;
                }
            }
            return isPackageOnDevice;
        }
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }
}
