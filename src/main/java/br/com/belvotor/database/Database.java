/*
 * Keeps the user's saved favourites in a SQLite file that ships as an app asset. The constructor
 * copies the asset to the app's data directory once, when no file exists there yet. Each public
 * method then opens its own read-write connection to that path, runs one statement and closes it,
 * so no connection stays open between calls. Rows go in from a Favorite, come out as Favorite
 * objects turned into Images, are looked up by id, and are listed newest first by the stored
 * timestamp.
 */
package br.com.belvotor.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.belvotor.domain.Favorite;
import br.com.belvotor.domain.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Database extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "favorite";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TITULO = "titulo";
    public static final String COLUMN_DESC = "descricao";
    public static final String COLUMN_TAG = "tag";
    public static final String COLUMN_CLIQUES = "cliques";
    public static final String COLUMN_CAT = "cat";
    public static final String COLUMN_NOMECAT = "nomeCat";
    public static final String COLUMN_URLSITE = "urlSite";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_FOTO = "foto";
    public static final String COLUMN_PHOTO = "Photo";
    public static final String COLUMN_CLSITE = "cliqueSite";
    public static final String COLUMN_CLWHAT = "cliqueWhats";
    public static final String COLUMN_CLFACE = "cliqueFacebook";
    public static final String COLUMN_CLSHARE = "cliqueShare";
    public static final String COLUMN_CLFAV = "cliqueFavoritos";
    public static final String COLUMN_CLDOWN = "cliqueDown";
    public static final String COLUMN_WEBSITE = "webSite";
    public static final String COLUMN_IDFAV = "id_fav";
    /*elementos para funcionamento de banco de dados*/
    private static int VERSAO = 1;
    /**
     * One name serves both as the asset to copy and as the file name in the data directory.
     */
    private static final String databaseName = "mdApp2.sqlite";
    private Context mContext;
    /**
     * Overwritten by each method with a fresh connection and closed before it returns.
     */
    private SQLiteDatabase database = null;
    private static int newVersion = VERSAO + 1;
    private String databasePath = "";

    /**
     * The asset is copied only when the file is absent, so saved favourites survive restarts. An
     * IOException is printed, and a file that the failed copy left is deleted, so the next start
     * copies again.
     */
    public Database(Context context) {
        super(context, databaseName, null, VERSAO);
        mContext = context;

        this.database = SQLiteDatabase.openDatabase("", null, SQLiteDatabase.OPEN_READWRITE);
        this.database.rawQuery("PRAGMA journal_mode = WAL;", null).close();

        // The path every later method opens; it is set only here, so methods run on this object
        // use the copied file.
        databasePath = context.getApplicationInfo().dataDir + "/" + databaseName;
        final File databasePathFile = new File(databasePath);
        // An existing file is never overwritten, so favourites saved earlier persist.
        if (!databasePathFile.exists()) {
            try {
                deployDataBase(databasePath);
            } catch (IOException e) {
                e.printStackTrace();
                databasePathFile.delete();
            }
        }
        this.database.close();

    }

    private String getDateTime() {
        // Fixed-width year-month-day, 24-hour time in an English locale, so comparing these
        // strings as text orders them by time, which the newest-first listing relies on.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Copies the asset byte for byte to the given path; either stream failing throws IOException
     * to the constructor.
     */
    private void deployDataBase(String path) throws IOException {
        AssetManager assetManager = mContext.getAssets();
        InputStream myInput = assetManager.open(databaseName);

        OutputStream myOutput = new FileOutputStream(path);

        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1024-byte chunks until read reports the end; a 2500-byte asset is written as
        // 1024, 1024 and 452 bytes.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    public void addFavorite(Favorite favorite) {
        // Opens by path, so the copied file must exist; each call opens and closes its own
        // connection.
        this.database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);

        // Eighteen columns match eighteen placeholders; id_fav is not listed, so that column gets
        // its value from the table itself.
        String insertSql = "INSERT INTO favorite (id, titulo, descricao, tag, cliques, cat, nomeCat, urlSite, foto, Photo, date, cliqueSite, cliqueWhats, cliqueFacebook, cliqueShare, cliqueFavoritos, cliqueDown, webSite) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
        // Values are bound in column order; the date slot is filled with the current time, not a
        // value from the favourite.
        this.database.execSQL(insertSql, new Object[]{
                favorite.getId(),
                favorite.getTitulo(),
                favorite.getDescricao(),
                favorite.getTag(),
                favorite.getCliques(),
                favorite.getCat(),
                favorite.getNomeCat(),
                favorite.getUrlSite(),
                favorite.getFoto(),
                favorite.getPhoto(),
                getDateTime(),
                favorite.getCliqueSite(),
                favorite.getCliqueWhats(),
                favorite.getCliqueFacebook(),
                favorite.getCliqueShare(),
                favorite.getCliqueFavoritos(),
                favorite.getCliqueDown(),
                favorite.getWebSite()});
        this.database.close();
    }

    public void removeFavorite(Favorite favorite) {
        this.database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        try {
            // Deletes every row with that id, so a favourite saved twice is removed by one call;
            // any exception from the delete is ignored, and the connection is still closed.
            this.database.execSQL("DELETE FROM favorite WHERE id = ?;",
                    new Object[]{favorite.getId()});
        } catch (Exception err) {
        }
        this.database.close();
    }

    /**
     * Returns whether at least one row has this id; count(*) always yields one row, so the answer
     * comes from its total.
     */
    public boolean isFavorite(int id) {
        this.database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        String query = "SELECT count(*) as total FROM favorite WHERE id = '" + id + "';";
        Cursor cursor = this.database.rawQuery(query, new String[]{});
        if (cursor == null || cursor.getCount() == 0) {
            cursor.close();
            this.database.close();
            return false;
        }
        cursor.moveToFirst();
        // Example: an id saved twice gives total 2, hence true; an unsaved id gives 0, hence
        // false.
        @SuppressLint("Range") int total = cursor.getInt(cursor.getColumnIndex("total"));
        cursor.close();
        this.database.close();
        if (total > 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns every saved row as an Image, newest first by saved date; an empty table gives an
     * empty list.
     */
    public ArrayList<Image> getFavoriteImage() {
        ArrayList<Image> list = new ArrayList<>();
        String query = "SELECT * FROM favorite ORDER BY date DESC;";
        this.database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        Cursor cursor = this.database.rawQuery(query, new String[]{});

        if (cursor == null) {
            cursor.close();
            this.database.close();
            return list;
        }
        // No rows means nothing to read; the empty list returns after the connection is closed.
        if (cursor.getCount() == 0) {
            cursor.close();
            this.database.close();
            return list;
        }
        cursor.moveToFirst();
        // Each pass reads one row, copies its columns into a new Favorite, and converts it; cat
        // and webSite are read as integers, the click counters as strings.
        do {
            Favorite favorite = new Favorite();
            @SuppressLint("Range") int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
            @SuppressLint("Range") String titulo = cursor.getString(cursor.getColumnIndex(COLUMN_TITULO));
            @SuppressLint("Range") String descricao = cursor.getString(cursor.getColumnIndex(COLUMN_DESC));
            @SuppressLint("Range") String tag = cursor.getString(cursor.getColumnIndex(COLUMN_TAG));
            @SuppressLint("Range") String cliques = cursor.getString(cursor.getColumnIndex(COLUMN_CLIQUES));
            @SuppressLint("Range") int cat = cursor.getInt(cursor.getColumnIndex(COLUMN_CAT));
            @SuppressLint("Range") String nomeCat = cursor.getString(cursor.getColumnIndex(COLUMN_NOMECAT));
            @SuppressLint("Range") String urlSite = cursor.getString(cursor.getColumnIndex(COLUMN_URLSITE));
            @SuppressLint("Range") String foto = cursor.getString(cursor.getColumnIndex(COLUMN_FOTO));
            @SuppressLint("Range") String photo = cursor.getString(cursor.getColumnIndex(COLUMN_PHOTO));

            @SuppressLint("Range") String cliqueSite = cursor.getString(cursor.getColumnIndex(COLUMN_CLSITE));
            @SuppressLint("Range") String cliqueWhats = cursor.getString(cursor.getColumnIndex(COLUMN_CLWHAT));
            @SuppressLint("Range") String cliqueFacebook = cursor.getString(cursor.getColumnIndex(COLUMN_CLFACE));
            @SuppressLint("Range") String cliqueShare = cursor.getString(cursor.getColumnIndex(COLUMN_CLSHARE));
            @SuppressLint("Range") String cliqueFavoritos = cursor.getString(cursor.getColumnIndex(COLUMN_CLFAV));
            @SuppressLint("Range") String cliqueDown = cursor.getString(cursor.getColumnIndex(COLUMN_CLDOWN));
            @SuppressLint("Range") int webSite = cursor.getInt(cursor.getColumnIndex(COLUMN_WEBSITE));

            favorite.setId(id);
            favorite.setTitulo(titulo);
            favorite.setDescricao(descricao);
            favorite.setTag(tag);
            favorite.setCliques(cliques);

            favorite.setCat(cat);
            favorite.setNomeCat(nomeCat);
            favorite.setUrlSite(urlSite);
            favorite.setFoto(foto);
            favorite.setPhoto(photo);

            favorite.setCliqueSite(cliqueSite);
            favorite.setCliqueWhats(cliqueWhats);
            favorite.setCliqueFacebook(cliqueFacebook);
            favorite.setCliqueShare(cliqueShare);
            favorite.setCliqueFavoritos(cliqueFavoritos);
            favorite.setCliqueDown(cliqueDown);
            favorite.setWebSite(webSite);

            // The conversion to Image is done by Favorite; the list holds only its result.
            list.add(favorite.getImage());
        } while (cursor.moveToNext());
        cursor.close();
        this.database.close();
        return list;
    }

    /**
     * Builds the favourite table with id_fav as the integer primary key and the item fields as
     * ordinary columns.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String createTableFavoritos = "CREATE TABLE favorite" +
                "( " + COLUMN_IDFAV + " INTEGER PRIMARY KEY, " +
                COLUMN_ID + "INTEGER, " +
                COLUMN_TITULO + "VARCHAR, " +
                COLUMN_DESC + "TEXT, " +
                COLUMN_TAG + "VARCHAR, " +
                COLUMN_CLIQUES + "INTEGER, " +
                COLUMN_CAT + "NUMERIC, " +
                COLUMN_NOMECAT + "VARCHAR, " +
                COLUMN_URLSITE + "VARCHAR, " +
                COLUMN_FOTO + "VARCHAR, " +
                COLUMN_PHOTO + "VARCHAR, " +
                COLUMN_DATE + "DATETIME NOT NULL, " +
                COLUMN_CLSITE + " INTEGER, " +
                COLUMN_CLWHAT + " INTEGER, " +
                COLUMN_CLFACE + " INTEGER, " +
                COLUMN_CLSHARE + " INTEGER, " +
                COLUMN_CLFAV + " INTEGER, " +
                COLUMN_CLDOWN + " INTEGER, " +
                COLUMN_WEBSITE + "INTEGER " +
                ")";

        this.database.execSQL(createTableFavoritos);
    }

    /**
     * Any version change drops the table and rebuilds it empty, so saved favourites do not survive
     * an upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {
        this.database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(this.database);
    }
}
