/*
 * Stores recent search queries as suggestions under the AUTHORITY name.
 */
package br.com.belvotor.provider;

import android.content.SearchRecentSuggestionsProvider;

public class SearchableProvider extends SearchRecentSuggestionsProvider {
    public final static String AUTHORITY = "br.com.belvotor.provider.SearchableProvider";
    /**
     * DATABASE_MODE_QUERIES saves only the query text, with no second display line.
     */
    public final static int MODE = DATABASE_MODE_QUERIES;

    public SearchableProvider() {
        // The Android framework requires setupSuggestions to be called in the constructor.
        setupSuggestions(AUTHORITY, MODE);
    }
}
