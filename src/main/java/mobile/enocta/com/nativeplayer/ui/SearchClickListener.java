/*
 * Passes the search field's text, trimmed of leading and trailing whitespace, to the fragment's
 * filter when the button is clicked.
 */
package mobile.enocta.com.nativeplayer.ui;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

    final SearchFragment searchFragment;

    SearchClickListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onClick(View v) {
        searchFragment.filterSearch(searchFragment.editTextSearch.getText().toString().trim());
    }
}
