/*
 * Robolectric tests of the detail screen. open builds the screen with an Image under the value
 * extra and drives it to resumed; each test then reads views, taps buttons and checks the started
 * intents, toasts, clipboard or Database. The helpers open, text and installApp are also used by
 * ActionsTest.
 */
package br.com.belvotor;

import static br.com.belvotor.TestSupport.image;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;

import br.com.belvotor.database.Database;
import br.com.belvotor.domain.Favorite;
import br.com.belvotor.domain.Image;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp();
    }

    static ImageActivity open(Image image) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class).putExtra("value", image);
        // setup takes the activity through create, start, resume and visible, so its views and
        // menu are ready.
        return Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
    }

    static String text(ImageActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Registering a bare PackageInfo is enough for a lookup of the package by name to find it.
     */
    static void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void bindsTheItem() {
        ImageActivity activity = open(image(13, "Salmo 23"));
        assertEquals("Salmo 23", ((Toolbar) activity.findViewById(R.id.tb_main)).getTitle().toString());
        assertEquals("Salmo 23", text(activity, R.id.titlePost));
        assertEquals("Bíblicas", text(activity, R.id.catPost));
        assertEquals("paz, fé", text(activity, R.id.tag_cloud));
        assertEquals("Descrição de Salmo 23", text(activity, R.id.descricao));
        // The expected strings pin the counter formatting, including the lower-case m and
        // upper-case M suffixes.
        assertEquals("1500 visualizações", text(activity, R.id.viewPost));
        assertEquals("12m", text(activity, R.id.notification_whats));
        assertEquals("1000", text(activity, R.id.notification_face));
        assertEquals("1.5m", text(activity, R.id.notification_save));
        assertEquals("2.5M", text(activity, R.id.notification_share));
        assertEquals("1m", text(activity, R.id.notification_web));
        // Without Chrome the web button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_buttom_web).getVisibility());
        // The banner is posted once the container is laid out.
        assertEquals(1, ((FrameLayout) activity.findViewById(R.id.adView_container)).getChildCount());
    }

    @Test
    public void recreatedItStillShowsTheItem() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class).putExtra("value", image(13, "Salmo 23"));
        // recreate destroys and rebuilds the activity, so the item must come back from the same
        // intent.
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().recreate().get();
        assertEquals("Salmo 23", text(activity, R.id.titlePost));
    }

    @Test
    public void theWebButtonOpensTheSiteInACustomTabWhenChromeIsInstalled() {
        installApp("com.android.chrome");
        ImageActivity activity = open(image(13, "Salmo 23"));
        activity.findViewById(R.id.iv_buttom_web).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/13", intent.getDataString());
        // A CustomTabsIntent always carries EXTRA_SESSION, so its presence marks the launch as a
        // custom tab rather than a plain view.
        assertTrue(intent.hasExtra(CustomTabsIntent.EXTRA_SESSION));

        Favorite noSite = image(14, "Sem site").getFavorite();
        // A web site of 0 hides both the web button and its counter.
        noSite.setWebSite(0);
        activity = open(noSite.getImage());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_buttom_web).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.notification_web).getVisibility());
    }

    @Test
    public void copiesTheDescriptionAndHidesAShortOne() {
        ImageActivity activity = open(image(13, "Salmo 23"));
        activity.findViewById(R.id.butCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Descrição de Salmo 23", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Texto Copiado", ShadowToast.getTextOfLatestToast());

        Favorite shortText = image(14, "Curta").getFavorite();
        // A two-letter description counts as short and hides both the description block and the
        // copy button.
        shortText.setDescricao("ok");
        activity = open(shortText.getImage());
        assertEquals(View.GONE, activity.findViewById(R.id.descLL).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.butCopy).getVisibility());
    }

    @Test
    public void theCategoryAndTagLinksOpenTheirLists() {
        ImageActivity activity = open(image(13, "Salmo 23"));
        activity.findViewById(R.id.catPost).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Categorias.class.getName(), intent.getComponent().getClassName());
        assertEquals("8", intent.getStringExtra("nCategoria"));
        assertEquals("Bíblicas", intent.getStringExtra("tituloCategoria"));

        TextView tags = activity.findViewById(R.id.tag_cloud);
        // Each tag in tag_cloud is its own ClickableSpan; the second one is fé.
        ClickableSpan[] links = ((Spanned) tags.getText()).getSpans(0, tags.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(tags);
        // The tag link's started activity is looked for on the application, not on the detail
        // activity.
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchableActivity.class.getName(), intent.getComponent().getClassName());
        // The tag goes under nCategoria, which SearchableActivity reads as its term.
        assertEquals("fé", intent.getStringExtra("nCategoria"));
    }

    @Test
    public void withoutAConnectionItSaysSoAndStillShowsTheItem() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what Util.verifyConnection treats as no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ImageActivity activity = open(image(13, "Salmo 23"));
        assertEquals("Sem conexão com a internet", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("Salmo 23", text(activity, R.id.titlePost));
    }

    @Test
    public void withoutTheItemItFailsAndHomeCloses() {
        // Built with no value extra, the screen has no item to show.
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class).setup().get();
        assertEquals("Fail!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        activity = open(image(13, "Salmo 23"));
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theFabAddsAndRemovesTheFavourite() {
        Database database = new Database(RuntimeEnvironment.getApplication());
        ImageActivity activity = open(image(13, "Salmo 23"));
        FloatingActionButton fab = activity.findViewById(R.id.fab);
        assertEquals("grey", fab.getTag());
        fab.performClick();
        assertEquals("red", fab.getTag());
        assertTrue(database.isFavorite(13));
        assertEquals("Adicionada aos favoritos", ShadowToast.getTextOfLatestToast());

        // The next opening shows the stored state.
        fab = open(image(13, "Salmo 23")).findViewById(R.id.fab);
        // The fresh screen's tag comes from the stored favourite, not from the screen where it was
        // set.
        assertEquals("red", fab.getTag());
        fab.performClick();
        assertEquals("grey", fab.getTag());
        assertFalse(database.isFavorite(13));
    }
}
