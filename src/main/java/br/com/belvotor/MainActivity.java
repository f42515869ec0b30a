/*
 * Launcher screen. onCreate puts CategoriasFragment into the container. onCreateOptionsMenu wires
 * the toolbar's search view so a submitted query starts SearchableActivity with
 * Intent.ACTION_SEARCH and the text under SearchManager.QUERY, which is where SearchableActivity
 * reads its term.
 */
package br.com.belvotor;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.widget.SearchView;

import br.com.belvotor.fragment.CategoriasFragment;

/**
 * The launcher: a toolbar with a search entry over the category rows of CategoriasFragment. A
 * typed query goes to SearchableActivity as Intent.ACTION_SEARCH.
 */
public class MainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.tb_main));
        // On recreation the fragment manager restores the fragment itself; adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new CategoriasFragment())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // The searchable config shows the recent queries that SearchableProvider keeps.
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(this, SearchableActivity.class)));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Intent intent = new Intent(MainActivity.this, SearchableActivity.class);
                intent.setAction(Intent.ACTION_SEARCH);
                intent.putExtra(SearchManager.QUERY, query);
                startActivity(intent);
                // Returning true marks the submit as handled, so the search view does not also
                // fire its own search intent.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the search view's default behaviour, such as
                // showing suggestions.
                return false;
            }
        });
        return true;
    }
}
