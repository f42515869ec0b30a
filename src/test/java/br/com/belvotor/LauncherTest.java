/*
 * Robolectric tests of MainActivity, whose CategoriasFragment holds one row per category. A row
 * either opens its screen at once or, when the fragment holds a loaded InterstitialAd, shows the
 * ad first and opens the screen when the ad is dismissed. The InterstitialAd these tests run
 * against posts both its load and its dismissal DELAY_MS later on the main looper, so idleForAd
 * moves the clock on to let each one happen. tap clicks a row and returns the intent it started,
 * or null when none was started.
 */
package br.com.belvotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import br.com.belvotor.fragment.CategoriasFragment;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private MainActivity activity;
    private CategoriasFragment fragment;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment is read from R.id.container so the tests can look at its mInterstitialAd
        // field.
        fragment = (CategoriasFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private Intent tap(int row) {
        activity.findViewById(row).performClick();
        // getNextStartedActivity also removes the intent it returns, so each tap sees only its own
        // start.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void idleForAd() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(InterstitialAd.DELAY_MS));
    }

    @Test
    public void opensWithToolbarAndSixteenLabelledRows() {
        // The first text is the toolbar title, followed by the sixteen row labels in layout order.
        assertEquals(Arrays.asList("BelvoTor", "Bom Dia", "Boa Tarde", "Boa Noite", "Fim de semana", "Boa semana",
                        "Bíblicas", "Agradecimento", "Orações", "Santos", "Diversos", "Semana", "Deus", "Salmo",
                        "Versículo", "Jesus", "Provérbio"),
                TestSupport.texts(activity.getWindow().getDecorView()));
    }

    @Test
    public void rowsWithoutAnAdOpenTheirScreenAtOnce() {
        // The clock has not moved yet, so the ad whose load the fragment asked for has not
        // arrived.
        assertNull(fragment.mInterstitialAd);
        Intent intent = tap(R.id.rl_cat2);
        assertEquals(Categorias.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("nCategoria"));
        assertEquals("Boa Tarde", intent.getStringExtra("tituloCategoria"));

        // This row opens SearchableActivity with its label as the term, not a number.
        intent = tap(R.id.rl_cat16);
        assertEquals(SearchableActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Provérbio", intent.getStringExtra("nCategoria"));
    }

    @Test
    public void aLoadedAdShowsFirstAndTheScreenOpensWhenItIsDismissed() {
        idleForAd();
        InterstitialAd shown = fragment.mInterstitialAd;
        assertNotNull(shown);

        // With an ad held, the tap shows the ad and starts nothing, so tap returns null.
        assertNull(tap(R.id.rl_cat6));
        // Another DELAY_MS fires the dismissal, after which the sixth row's screen starts with
        // category 8.
        idleForAd();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Categorias.class.getName(), intent.getComponent().getClassName());
        assertEquals("8", intent.getStringExtra("nCategoria"));
        assertEquals("Bíblicas", intent.getStringExtra("tituloCategoria"));
        // Back before the new ad loads, the shown ad is not reused: a row opens at once.
        assertEquals("3", tap(R.id.rl_cat2).getStringExtra("nCategoria"));

        // A new ad was asked for on the dismissal.
        idleForAd();
        assertNotNull(fragment.mInterstitialAd);
        assertNotSame(shown, fragment.mInterstitialAd);
    }

    @Test
    public void aTypedQueryGoesToTheSearchScreen() {
        Toolbar toolbar = activity.findViewById(R.id.tb_main);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Submits the query as if typed and sent; the activity is expected to pass it on to
        // SearchableActivity as ACTION_SEARCH with the text in QUERY.
        searchView.setQuery("paz", true);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchableActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEARCH, intent.getAction());
        assertEquals("paz", intent.getStringExtra(SearchManager.QUERY));
    }
}
