/*
 * Lists one category's images as an endless scroll. onCreate builds the list, its adapter and a
 * scroll listener, then calls nextPage. nextPage starts a LoadImages task whose callback appends
 * the page to mList and notifies the adapter. The loading and lastPage flags, touched only on the
 * UI thread, keep one request in flight and stop paging after an empty page. getTitulo and
 * getRequest are the hooks a subclass overrides to change the title and the request while keeping
 * the paging.
 */
package br.com.belvotor;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.belvotor.adapter.ImageAdapter;
import br.com.belvotor.database.Database;
import br.com.belvotor.domain.Image;
import br.com.belvotor.domain.WrapObjToNetwork;
import br.com.belvotor.network.LoadImages;

import java.util.ArrayList;

/**
 * Images of the category whose number arrives as the "nCategoria" extra, under the
 * "tituloCategoria" title, loaded page by page: the next page is asked for when the last row shows,
 * until a page comes back empty.
 */
public class Categorias extends BaseActivity {
    /**
     * Shared with the adapter, which draws rows from this same list; pages are only ever appended
     * to it.
     */
    private final ArrayList<Image> mList = new ArrayList<>();
    private ImageAdapter mAdapter;
    /**
     * Number of the last page asked for; nextPage pre-increments it, so the first request is for
     * page 1.
     */
    private int page = 0;
    private boolean loading = false;
    private boolean lastPage = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        Toolbar mToolbar = findViewById(R.id.tb_main);
        mToolbar.setTitle(getTitulo());
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        RecyclerView mRecyclerView = findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new ImageAdapter(this, mList, new Database(this));
        mRecyclerView.setAdapter(mAdapter);
        // Also called after a layout that changes the visible rows, so a page that fits on the
        // screen asks for the next one.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // With an empty list, size() - 1 is -1, and findLastVisibleItemPosition returns
                // NO_POSITION (-1) when no row is shown, so this matches too. The loading flag
                // keeps it from repeating the request made in onCreate.
                if (layoutManager.findLastVisibleItemPosition() == mList.size() - 1) {
                    nextPage();
                }
            }
        });
        nextPage();
    }

    private void nextPage() {
        if (loading || lastPage) {
            return;
        }
        loading = true;
        Image image = new Image();
        image.setPg(++page);
        new LoadImages(this, getRequest(image), new LoadImages.Callback() {
            @Override
            public void onLoaded(ArrayList<Image> images) {
                loading = false;
                // An empty page ends paging for good on this screen, and a failed load also hands
                // on an empty list.
                lastPage = images.isEmpty();
                int start = mList.size();
                mList.addAll(images);
                // Inserting at the old size keeps the existing rows in place: 10 rows plus a page
                // of 10 notifies positions 10 to 19.
                mAdapter.notifyItemRangeInserted(start, images.size());
            }
        }).execute();
    }

    protected String getTitulo() {
        return getIntent().getStringExtra("tituloCategoria");
    }

    /**
     * The request for one page, whose number image already carries.
     */
    protected WrapObjToNetwork getRequest(Image image) {
        // The extra arrives as a string; a missing or non-numeric value makes parseInt throw
        // NumberFormatException.
        image.setCat(Integer.parseInt(getIntent().getStringExtra("nCategoria")));
        return new WrapObjToNetwork(image, "categoria", false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
