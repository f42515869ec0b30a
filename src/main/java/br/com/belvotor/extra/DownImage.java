/*
 * Downloads one image with Picasso on a background thread and stores it as a JPEG. On API level Q
 * and later it inserts a MediaStore entry marked pending, writes into it and then releases it. On
 * older levels it writes the file directly and passes it to the media scanner. onPreExecute
 * creates the dialog that onPostExecute dismisses, and the string from doInBackground decides the
 * toast text.
 */
package br.com.belvotor.extra;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import br.com.belvotor.R;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

/**
 * Saves the image at imageUrl into DCIM/BelvoTor while a spinner dialog is shown. The
 * result string is null once the image is saved, else the error message to show.
 */
public class DownImage extends AsyncTask<String, String, String> {

    private static final String TAG = "LOG_ASYNCTASK";
    private static void ltag(String text){
        Log.i(TAG, text);
    }


    private final String imageUrl;
    private final Context mContext;
    private File imageFile;
    private String nomeFoto;
    /**
     * Created in onPreExecute, then dismissed and cleared in onPostExecute, both on the main
     * thread.
     */
    private ProgressDialog mProgressDialog;

    /**
     * nomeFoto only decides the file extension. The saved name is generated in doInBackground.
     */
    public DownImage(Context context, String nomeFoto, String imageUrl) {
        this.mContext = context;
        this.nomeFoto = nomeFoto;
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(mContext.getString(R.string.savin_image));
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    @Override
    protected String doInBackground(String... aurl) {
        // Any exception, including a failed download, ends up in the outer catch, which hands the
        // error message on to onPostExecute.
        try {
            // The synchronous Picasso get blocks until the bitmap is ready, which is allowed only
            // because this code runs on the background thread.
            Bitmap bm = Picasso
                    .get()
                    .load(imageUrl)
                    .get();
            File myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "BelvoTor");
            // mkdirs returns false when the folder already exists, so false is not treated as an
            // error.
            if(myDir.mkdirs()){
                Log.i("Criar diretorio: ","Sucesso");
            }
            String nomeFormato;

            // The extensions are checked in this order, and a name holding none of them gets .jpg:
            // "a.webp" gives .jpg.
            if(nomeFoto.contains(".gif")){
                nomeFormato = ".gif";
            } else if(nomeFoto.contains(".png")){
                nomeFormato = ".png";
            } else if(nomeFoto.contains(".jpeg")){
                nomeFormato = ".jpeg";
            }else {
                nomeFormato = ".jpg";
            }

            nomeFoto = "IMG_" + System.currentTimeMillis() + nomeFormato;

            // imageFile is set before either branch, so onPostExecute logs this path on the
            // MediaStore route too, even though that route does not write through it.
            imageFile = new File(myDir, nomeFoto);

            if (imageFile.exists()) {
                try {
                    if (imageFile.delete()) {
                        Log.i("Diretorio apagado: ", "Sucesso");
                    }
                } catch (Exception ignore) {
                }
            }

            // On Q and later the public-directory File is not written. The RELATIVE_PATH in the
            // MediaStore entry places the image in the same DCIM/BelvoTor folder instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = mContext.getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, nomeFoto);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "BelvoTor");
                // DATE_ADDED is in seconds and DATE_TAKEN in milliseconds, which is why only the
                // first value is divided by 1000.
                contentValues.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                contentValues.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
                // IS_PENDING 1 keeps the entry hidden from other apps until the update below sets
                // it to 0.
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);
                // insert may return null. requireNonNull below then throws, and the outer catch
                // reports it.
                Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, imageUri));

                try {
                    OutputStream fos = resolver.openOutputStream(Objects.requireNonNull(imageUri));
                    if (bm != null) {
                        // The bitmap is encoded as JPEG at quality 100, the highest setting. A
                        // null bitmap leaves the entry empty, but it is still released.
                        bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    }
                    // clear the pending flag once the image has been written
                    contentValues.clear();
                    contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
                    resolver.update(imageUri, contentValues, null, null);

                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return mContext.getString(R.string.message_erro_copy_image);
                }

            } else {
                try {

                    // This pre-Q path writes the bytes straight to imageFile, then asks the media
                    // scanner to index the file so that galleries can list it.
                    OutputStream fos = new FileOutputStream(imageFile);

                    if (bm != null) {
                        bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    }

                    final File fileComplet = imageFile.getAbsoluteFile();
                    MediaScannerConnection.scanFile(mContext, new String[]{fileComplet.getAbsolutePath()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    Log.i("onScanCompleted", fileComplet.getAbsolutePath());
                                }
                            });

                    Log.e("Passou ", "bitmap");
                    fos.flush();
                    fos.close();

                } catch (IOException e) {
                    e.printStackTrace();
                    return mContext.getString(R.string.message_erro_copy_image);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return mContext.getString(R.string.message_erro_copy_image);
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        mProgressDialog.setProgress(Integer.parseInt(progress[0]));
    }

    @Override
    protected void onPostExecute(String error) {
        // the file is unset when the download failed before a name was chosen
        if (imageFile != null) {
            ltag("Imagem salva em >>>" + imageFile.getAbsolutePath());
        }
        // A null result means the image was saved, so the fixed success text is shown; otherwise
        // the toast shows the message returned by doInBackground.
        Toast.makeText(mContext, error == null ? "Imagem salva" : error, Toast.LENGTH_SHORT).show();
        // The catch guards dismiss, which can throw once the dialog's window is no longer
        // attached.
        try {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
