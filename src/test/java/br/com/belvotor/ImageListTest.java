/*
 * Robolectric tests that open the app's image-list screens against the local server that
 * TestSupport.startApp launches, and check which image ids each list ends up holding. Categorias
 * takes a category number and SearchableActivity takes a term or a typed query. The screens load
 * in the background, so each check goes through TestSupport.waitFor, which runs the main looper
 * until the adapter reaches the expected count. The static helpers open a screen, bind every
 * adapter item and read ids and the toolbar title. loadFromServer asks the server directly, so a
 * test can compare a counter before and after a tap; the last test measures CustomImageView alone,
 * without the server.
 */
package br.com.belvotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import br.com.belvotor.adapter.ImageAdapter;
import br.com.belvotor.adapter.ImageViewHolder;
import br.com.belvotor.domain.Image;
import br.com.belvotor.domain.WrapObjToNetwork;
import br.com.belvotor.extra.CustomImageView;
import br.com.belvotor.network.LoadImages;
import br.com.belvotor.provider.SearchableProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ImageListTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp();
    }

    /**
     * Sets the intent's component to screen, so callers pass only the action and extras; setup
     * runs the activity through create, start and resume before it is returned.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /**
     * The images the screen's adapter shows, each bound to a row as the screen binds it.
     */
    static List<Image> shown(Activity activity) {
        RecyclerView recyclerView = list(activity);
        ImageAdapter adapter = (ImageAdapter) recyclerView.getAdapter();
        List<Image> images = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder is bound for each position instead of reading the RecyclerView's
            // children, so items scrolled out of view or not yet laid out are still read; the view
            // type is given as 0.
            ImageViewHolder holder = adapter.createViewHolder(recyclerView, 0);
            adapter.bindViewHolder(holder, i);
            images.add(holder.getImage());
        }
        return images;
    }

    static List<Integer> ids(List<Image> images) {
        List<Integer> ids = new ArrayList<>();
        for (Image image : images) {
            ids.add(image.getId());
        }
        return ids;
    }

    static String title(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.tb_main)).getTitle().toString();
    }

    @Test
    public void aCategoryShowsItsImagesPageByPage() throws Exception {
        Categorias activity = open(Categorias.class, new Intent()
                .putExtra("nCategoria", "1").putExtra("tituloCategoria", "Bom Dia"));
        assertEquals("Bom Dia", title(activity));
        // The first page is in once at least six rows are there. The test expects scrolling to
        // position 5, the sixth row, to make the screen ask for page 2, which brings the total to
        // 8.
        TestSupport.waitFor(() -> list(activity).getAdapter().getItemCount() >= 6);
        list(activity).scrollToPosition(5);
        TestSupport.waitFor(() -> list(activity).getAdapter().getItemCount() == 8);
        List<Image> images = shown(activity);
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8), ids(images));
        for (Image image : images) {
            assertEquals(1, image.getCat());
            // Ids 1 to 6 come from page 1 and 7 and 8 from page 2: id 6 gives 1 and id 7 gives 2.
            assertEquals(image.getId() <= 6 ? 1 : 2, image.getPg());
        }
        // The toolbar's up button arrives as android.R.id.home, and the screen is expected to
        // finish on it.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTermFromARowOrATagListsTheMatchingImages() throws Exception {
        // An intent with no action carries the term in nCategoria, the same key Categorias uses
        // for a category number; the term also becomes the title.
        SearchableActivity activity = open(SearchableActivity.class, new Intent().putExtra("nCategoria", "Fim de semana"));
        assertEquals("Fim de semana", title(activity));
        TestSupport.waitFor(() -> list(activity).getAdapter().getItemCount() == 5);
        assertEquals(Arrays.asList(1, 3, 5, 7, 10), ids(shown(activity)));
    }

    @Test
    public void aTypedQueryListsItsImagesAndComesBackAsASuggestion() throws Exception {
        // With ACTION_SEARCH the term comes from SearchManager.QUERY instead.
        SearchableActivity activity = open(SearchableActivity.class, new Intent(Intent.ACTION_SEARCH)
                .putExtra(SearchManager.QUERY, "deus"));
        assertEquals("deus", title(activity));
        TestSupport.waitFor(() -> list(activity).getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList(9, 11, 13), ids(shown(activity)));

        // The URI a search view queries for suggestions: the provider's authority followed by
        // SearchManager.SUGGEST_URI_PATH_QUERY.
        Uri suggestions = Uri.parse("content://" + SearchableProvider.AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
        TestSupport.waitFor(() -> {
            // The prefix "de" is the only selection argument, and the check passes once the first
            // row's query column reads "deus", so the screen must have saved the typed query. It
            // is polled because the test does not assume when the save lands.
            try (Cursor cursor = activity.getContentResolver().query(suggestions, null, " ?", new String[]{"de"}, null)) {
                return cursor.moveToFirst()
                        && cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY)).equals("deus");
            }
        });
    }

    @Test
    public void aSearchWithNoMatchShowsAnEmptyList() throws Exception {
        SearchableActivity activity = open(SearchableActivity.class, new Intent().putExtra("nCategoria", "nada disso"));
        // Waits for the load that the screen started, which runs on AsyncTask's serial executor.
        CountDownLatch loaded = new CountDownLatch(1);
        // The latch's countDown is queued on the same serial executor, so it runs only after the
        // screen's task. waitFor would not do here, because an item count of 0 already holds
        // before the load ends.
        AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        // Idling the main looper then delivers the task's result to the screen before the count is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list(activity).getAdapter().getItemCount());
        assertEquals("nada disso", title(activity));
    }

    /**
     * Fetches page 1 of category cat straight from the server with LoadImages, whose result
     * callback stores the list in page, and returns the image with the given id; an id that is not
     * on page 1 fails the test.
     */
    static Image loadFromServer(int cat, int id) throws Exception {
        Image request = new Image();
        request.setCat(cat);
        request.setPg(1);
        AtomicReference<List<Image>> page = new AtomicReference<>();
        new LoadImages(RuntimeEnvironment.getApplication(), new WrapObjToNetwork(request, "categoria", false), page::set).execute();
        TestSupport.waitFor(() -> page.get() != null);
        for (Image image : page.get()) {
            if (image.getId() == id) {
                return image;
            }
        }
        throw new AssertionError("no image " + id);
    }

    @Test
    public void tappingARowImageCountsAnOpeningAndOpensTheDetail() throws Exception {
        int before = Integer.parseInt(loadFromServer(3, 9).getCliques());
        Categorias activity = open(Categorias.class, new Intent()
                .putExtra("nCategoria", "3").putExtra("tituloCategoria", "Boa Tarde"));
        // Waits until row 0 is laid out, not merely until the adapter has items, because its view
        // is clicked next.
        TestSupport.waitFor(() -> list(activity).findViewHolderForAdapterPosition(0) != null);

        // In category 3 the first row holds image 9, as the id check below shows.
        list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_image).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(9, ((Image) intent.getParcelableExtra("value")).getId());
        // The count is read again from the server until it is one more than before; nothing else
        // waits for the request that the tap makes.
        TestSupport.waitFor(() -> {
            try {
                return Integer.parseInt(loadFromServer(3, 9).getCliques()) == before + 1;
            } catch (Exception e) {
                // BooleanSupplier cannot throw checked exceptions, so loadFromServer's are
                // wrapped.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void theRowImageTakesItsFreeSideFromTheDrawableRatio() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollView scrollView = new ScrollView(activity);
        // Inflated with scrollView as parent only for its layout params, then added, so the image
        // sits inside a scrolling container for the first measure.
        View row = LayoutInflater.from(activity).inflate(R.layout.item_image, scrollView, false);
        scrollView.addView(row);
        CustomImageView image = row.findViewById(R.id.iv_image);
        ShapeDrawable drawable = new ShapeDrawable();
        // A 200 by 100 drawable gives a 2:1 width to height ratio.
        drawable.setIntrinsicWidth(200);
        drawable.setIntrinsicHeight(100);
        image.setImageDrawable(drawable);

        // Inside a scrolling container the derived side is kept whole.
        image.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // With an exact width of 300 and no height limit, the height is derived as 300 × 100 / 200
        // = 150.
        assertEquals(300, image.getMeasuredWidth());
        assertEquals(150, image.getMeasuredHeight());

        // Elsewhere it is capped by the spec.
        scrollView.removeView(row);
        // The derived 150 is over the AT_MOST limit of 120, so the height is cut to 120.
        image.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(120, MeasureSpec.AT_MOST));
        assertEquals(120, image.getMeasuredHeight());
        // Here the height is fixed at 150 and the width is the free side: 150 × 200 / 100 = 300,
        // below the 1000 limit.
        image.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(150, MeasureSpec.EXACTLY));
        assertEquals(300, image.getMeasuredWidth());
        assertEquals(150, image.getMeasuredHeight());

        // A drawable with no size of its own gives no ratio: ImageView measures it.
        image.setImageDrawable(new ShapeDrawable());
        image.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(150, MeasureSpec.EXACTLY));
        // The exact height of 150 still holds; the width is not checked.
        assertEquals(150, image.getMeasuredHeight());
    }
}
