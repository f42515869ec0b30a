/*
 * Reuses Categorias's list and paging and swaps only the title and the request. The term is chosen
 * in onCreate before super.onCreate runs, because that call already sets the title and asks for
 * the first page through the overridden getTitulo and getRequest.
 */
package br.com.belvotor;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;

import br.com.belvotor.domain.Image;
import br.com.belvotor.domain.WrapObjToNetwork;
import br.com.belvotor.provider.SearchableProvider;

/**
 * Images that match a term, page by page like a category: the term arrives as the "nCategoria"
 * extra (category rows, tag links) or is typed (Intent.ACTION_SEARCH), and a typed one is kept
 * as a recent suggestion.
 */
public class SearchableActivity extends Categorias {
    private String term;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Stays null if neither the extra nor a typed query supplies it.
        term = intent.getStringExtra("nCategoria");
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            term = intent.getStringExtra(SearchManager.QUERY);
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this, SearchableProvider.AUTHORITY, SearchableProvider.MODE);
            // Only typed searches are saved as suggestions; a term that arrives in the extra is
            // not.
            suggestions.saveRecentQuery(term, null);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getTitulo() {
        return term;
    }

    @Override
    protected WrapObjToNetwork getRequest(Image image) {
        return new WrapObjToNetwork(image, "busca", term);
    }
}
