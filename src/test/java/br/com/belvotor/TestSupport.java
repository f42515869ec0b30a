/*
 * Shared helpers for the tests and Start. startApp must run first in each test: it makes sure a
 * server answers at the port in R.string.url_server, launching the Python script when none does,
 * and it registers the content providers the app needs. waitFor bridges background threads and
 * Robolectric's paused main looper. image builds a fixed item, and texts walks a view tree for its
 * visible texts.
 */
package br.com.belvotor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import br.com.belvotor.domain.Favorite;
import br.com.belvotor.domain.Image;
import br.com.belvotor.provider.SearchableProvider;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.ProcessBuilder.Redirect;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the tests and Start share: the backend stand-in, the host's part for the providers that
 * Robolectric does not create, and waiting for background work.
 */
public final class TestSupport {

    /**
     * An item as the server sends it, with counters that reach each branch of numberFormat.
     */
    public static Image image(int id, String titulo) {
        // Built as a Favorite and turned into an Image. Every field except id, titulo and those
        // made from them is fixed, so two calls with the same arguments give items with equal
        // toString, which DatabaseTest relies on.
        Favorite favorite = new Favorite();
        favorite.setId(id);
        favorite.setTitulo(titulo);
        favorite.setDescricao("Descrição de " + titulo);
        favorite.setTag("paz, fé");
        favorite.setCliques("1500");
        favorite.setCat(8);
        favorite.setNomeCat("Bíblicas");
        favorite.setUrlSite("https://example.com/" + id);
        favorite.setFoto("foto" + id + ".png");
        favorite.setPhoto("http://localhost:8765/img/paisagem.png");
        favorite.setCliqueSite("1050");
        favorite.setCliqueWhats("12345");
        favorite.setCliqueFacebook("999.6");
        favorite.setCliqueShare("2500000");
        favorite.setCliqueFavoritos("7");
        favorite.setCliqueDown("1500");
        favorite.setWebSite(1);
        return favorite.getImage();
    }

    /**
     * Starts stubs/backend/server.py at the port of R.string.url_server, unless a server answers
     * there already, and sets up the manifest's providers.
     */
    public static void startApp() throws Exception {
        // Only the host and port of this URL are used.
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.url_server));
        if (!answers(url)) {
            // The port is passed as the script's argument and all its output is discarded; the
            // shutdown hook stops the process when the JVM exits.
            Process server = new ProcessBuilder("python3", "stubs/backend/server.py", String.valueOf(url.getPort()))
                    .redirectErrorStream(true).redirectOutput(Redirect.DISCARD).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            // Polls up to 100 times, 100 ms apart, so about 10 s, for the port to open.
            for (int i = 0; i < 100 && !answers(url); i++) {
                Thread.sleep(100);
            }
        }
        // Robolectric does not create the manifest's providers itself, so PicassoProvider is
        // registered here under its authority.
        Robolectric.setupContentProvider(PicassoProvider.class, "br.com.belvotor.com.squareup.picasso");
        // Each test has its own data folder, while FileProvider keeps the first one it saw.
        Field fileProviderRoots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static map, so it is reached by reflection.
        fileProviderRoots.setAccessible(true);
        ((Map<?, ?>) fileProviderRoots.get(null)).clear();
        // Registered so that content URIs with AUTHORITY reach SearchableProvider, as
        // ImageListTest's suggestion query needs.
        Robolectric.setupContentProvider(SearchableProvider.class, SearchableProvider.AUTHORITY);
    }

    private static boolean answers(URL url) {
        // A successful connect means a server answers, and try-with-resources closes the socket at
        // once; any exception, such as a refused connection, counts as no answer.
        try (Socket socket = new Socket(url.getHost(), url.getPort())) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Runs the main looper and moves the clock on, while background tasks go on, until condition
     * holds; fails after 10 s. Picasso's dispatcher waits on the clock between batches.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each of at most 500 rounds moves the main looper's clock by 50 ms and runs what falls
        // due, then sleeps 20 ms of real time for background threads. 500 × 20 ms gives the 10 s
        // limit, while the clock moves by up to 25 s.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so one that turns true in the last
        // round still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * The texts of the shown TextViews under view, in screen order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree, children included.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // A TextView's own text comes before its children's, so the list follows the tree depth
        // first; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
