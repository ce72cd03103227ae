/*
 * Hides the soft keyboard from the search field's window when the watched view loses focus;
 * gaining focus does nothing here.
 */
package mobile.enocta.com.nativeplayer.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchFocusListener implements View.OnFocusChangeListener {

    final SearchFragment searchFragment;

    SearchFocusListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            InputMethodManager imm = (InputMethodManager) searchFragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchFragment.editTextSearch.getWindowToken(), 0);
        }
    }
}
