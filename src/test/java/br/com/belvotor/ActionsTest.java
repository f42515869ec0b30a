/*
 * Robolectric tests of the share, save and favourite buttons on the detail screen and on a list
 * row. Each test starts the app through TestSupport, opens a screen, waits for its image and taps
 * buttons. It then checks the started intents, toasts, cache file, MediaStore rows or Database.
 * Permission requests are answered by hand through answer, so the path through BaseActivity and
 * PermissionUtils runs as it does on a device.
 */
package br.com.belvotor;

import static br.com.belvotor.ImageActivityTest.installApp;
import static br.com.belvotor.ImageActivityTest.open;
import static br.com.belvotor.TestSupport.image;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import br.com.belvotor.database.Database;
import br.com.belvotor.domain.Favorite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ActionsTest {
    /**
     * Sharing and saving are gated on this permission, and answer checks that every request asks
     * for it.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp();
    }

    /**
     * Granting through the shadow application makes the next permission check pass without a
     * request.
     */
    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
    }

    /**
     * The detail screen once its image shows.
     */
    private static ImageActivity detail() throws Exception {
        ImageActivity activity = open(image(13, "Salmo 23"));
        // Sharing copies the drawable the view shows and returns early without one, so the tests
        // wait for the image first.
        TestSupport.waitFor(() -> ((ImageView) activity.findViewById(R.id.iv_image)).getDrawable() != null);
        return activity;
    }

    /**
     * Answers the permission request that ask started, as the system does.
     */
    private static void answer(Activity activity, Intent ask, int result) {
        // The started intent must be a request for WRITE. It is then fed back as an activity
        // result, the form in which the platform delivers permission answers.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        assertEquals(WRITE, ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{WRITE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    /**
     * Returns the next started intent: a permission request while the permission is missing, the
     * send or chooser intent once granted, or null when nothing started.
     */
    private static Intent tap(Activity activity, int button) {
        activity.findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertSends(Intent intent, String packageName) {
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals(packageName, intent.getPackage());
        Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("br.com.belvotor.fileprovider", stream.getAuthority());
        // The last segment is the cache file name, foto13.png for the image with id 13.
        assertEquals("foto13.png", stream.getLastPathSegment());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aPermissionIsAskedForAndItsAnswerHandedOn() throws Exception {
        ImageActivity activity = detail();
        // Asked, then granted: the image is shared.
        answer(activity, tap(activity, R.id.iv_buttom_share), PackageManager.PERMISSION_GRANTED);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        // The reason first, then asked and denied: the refusal shows and nothing is shared.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        answer(activity, tap(activity, R.id.iv_buttom_share), PackageManager.PERMISSION_DENIED);
        assertTrue(ShadowToast.showedToast("Precisamos de permissão de armazenamento externo para salvar e compartilhar imagens."));
        assertTrue(ShadowToast.showedToast("Não podemos salvar ou compartilhar imagens sem permissão de armazenamento"));
        assertEquals("Permita o acesso ao armazenamento para continuar", ShadowToast.getTextOfLatestToast());
        // A denial starts nothing, so no chooser follows the refused request.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Already granted: shared at once.
        grant();
        Intent chooser = tap(activity, R.id.iv_buttom_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, which names no package.
        assertSends(chooser.getParcelableExtra(Intent.EXTRA_INTENT), null);
        // The bitmap was written to the cache folder before it was sent.
        assertTrue(new File(activity.getCacheDir(), "images/foto13.png").length() > 0);
    }

    @Test
    public void theDetailSharesToTheNamedApps() throws Exception {
        grant();
        ImageActivity activity = detail();
        // With neither app installed the tap starts nothing and a toast names the missing app.
        assertNull(tap(activity, R.id.iv_buttom_whats));
        assertEquals("WhatsApp não instalado", ShadowToast.getTextOfLatestToast());
        assertNull(tap(activity, R.id.iv_buttom_face));
        assertEquals("Facebook não instalado", ShadowToast.getTextOfLatestToast());

        // WhatsApp Business is used while it is the only WhatsApp installed; once regular WhatsApp
        // is installed too, it is chosen instead.
        installApp("com.whatsapp.w4b");
        assertSends(tap(activity, R.id.iv_buttom_whats), "com.whatsapp.w4b");
        installApp("com.whatsapp");
        assertSends(tap(activity, R.id.iv_buttom_whats), "com.whatsapp");
        installApp("com.facebook.katana");
        assertSends(tap(activity, R.id.iv_buttom_face), "com.facebook.katana");
    }

    @Test
    public void saveWritesTheImageToTheGallery() throws Exception {
        grant();
        // A download that fails says so.
        Favorite missing = image(14, "Sem imagem").getFavorite();
        // An address with no image behind it makes the save's download fail.
        missing.setPhoto("http://localhost:8765/img/nada.png");
        open(missing.getImage()).findViewById(R.id.iv_buttom_save).performClick();
        TestSupport.waitFor(() -> ShadowToast.showedToast("Não foi possível salvar a imagem"));
        // Also checks that the failure did not report success as well.
        assertFalse(ShadowToast.showedToast("Imagem salva"));

        ImageActivity activity = detail();
        activity.findViewById(R.id.iv_buttom_save).performClick();
        TestSupport.waitFor(() -> ShadowToast.showedToast("Imagem salva"));
        // The saved file is looked up through MediaStore. It must be finished (IS_PENDING 0),
        // stored under DCIM/BelvoTor, named with the IMG_ prefix and readable.
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = activity.getContentResolver().query(images, new String[]{MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.IS_PENDING}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertTrue(cursor.getString(1).startsWith("IMG_"));
            assertEquals("DCIM/BelvoTor", cursor.getString(2));
            assertEquals(0, cursor.getInt(3));
            try (InputStream in = activity.getContentResolver().openInputStream(ContentUris.withAppendedId(images, cursor.getLong(0)))) {
                assertTrue(in.read() >= 0);
            }
        }
    }

    @Test
    public void rowButtonsShareAndToggleTheFavourite() throws Exception {
        // Opens category 3 and waits until the first row is bound and its image is drawn, so the
        // row's buttons have a picture to share.
        Categorias activity = ImageListTest.open(Categorias.class, new Intent()
                .putExtra("nCategoria", "3").putExtra("tituloCategoria", "Boa Tarde"));
        TestSupport.waitFor(() -> ImageListTest.list(activity).findViewHolderForAdapterPosition(0) != null
                && ((ImageView) ImageListTest.list(activity).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.iv_image)).getDrawable() != null);

        // A denied permission shares nothing; granted, WhatsApp Business takes it without WhatsApp.
        installApp("com.whatsapp.w4b");
        answer(activity, tap(activity, R.id.iv_buttom_whats), PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Permita o acesso ao armazenamento para continuar", ShadowToast.getTextOfLatestToast());

        grant();
        // Here too, Business is used while it is alone, and regular WhatsApp is chosen once both
        // are installed.
        assertEquals("com.whatsapp.w4b", tap(activity, R.id.iv_buttom_whats).getPackage());
        installApp("com.whatsapp");
        assertEquals("com.whatsapp", tap(activity, R.id.iv_buttom_whats).getPackage());
        assertNull(tap(activity, R.id.iv_buttom_face));
        assertEquals("Facebook não instalado", ShadowToast.getTextOfLatestToast());
        assertEquals(Intent.ACTION_CHOOSER, tap(activity, R.id.iv_buttom_share).getAction());

        Database database = new Database(activity);
        ImageView heart = activity.findViewById(R.id.iv_buttom_favorite);
        // The heart's tag holds the state, grey for off and red for on, and each tap must be
        // mirrored in Database.
        assertEquals("grey", heart.getTag());
        heart.performClick();
        assertEquals("red", heart.getTag());
        // The first row's image has id 9 in this category.
        assertTrue(database.isFavorite(9));
        heart.performClick();
        assertEquals("grey", heart.getTag());
        assertFalse(database.isFavorite(9));
    }
}
