/*
 * Shares the picture an ImageView already shows, without downloading it again. The bitmap is
 * written to a cache file, exposed through a FileProvider content Uri and sent with ACTION_SEND.
 */
package br.com.belvotor.extra;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import br.com.belvotor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Sharer {

    /**
     * Writes the image the view shows to the cache folder "images" under the name foto and sends
     * it as an image stream, through the app's FileProvider, to the app whose package is target,
     * or through a chooser when target is "share". Nothing is sent while the view shows no image.
     */
    public static void superShare(ImageView view, String foto, Context context, String target) {
        Drawable drawable = view.getDrawable();
        // A null drawable also fails instanceof, so an empty view returns here without writing or
        // sending anything.
        if (!(drawable instanceof BitmapDrawable)) {
            return;
        }
        File dir = new File(context.getCacheDir(), "images");
        // The folder may already exist, and the result of mkdirs is not checked; if the folder
        // cannot be created, opening the file below throws the IOException that is caught.
        dir.mkdirs();
        // The same name is overwritten each time that image is shared.
        File file = new File(dir, foto);
        try (FileOutputStream out = new FileOutputStream(file)) {
            ((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Toast.makeText(context, context.getString(R.string.message_erro_copy_image), Toast.LENGTH_LONG).show();
            return;
        }
        // The authority is the package name plus .fileprovider, for example
        // br.com.belvotor.fileprovider, as the tests expect.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this flag the receiving app could not read the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (target.equals("share")) {
            context.startActivity(Intent.createChooser(intent, null));
        } else {
            intent.setPackage(target);
            context.startActivity(intent);
        }
    }
}
