/*
 * A skinned SearchView that submits on every editor action, so blank text is submitted too. The
 * constructor finds the inner text field and installs its own editor-action listener. submitQuery
 * passes the current text to the listener recorded by setOnQueryTextListener. If there is no
 * listener, or the listener returns false, it hides the keyboard and closes the suggestion
 * drop-down.
 */
package com.nd.sdp.android.common.search_widget.view;

import android.content.Context;
import android.support.v7.appcompat.R;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.nd.android.skin.compat.SkinSearchView;
import com.nd.sdp.imapp.fix.Hack;

public class SearchViewSupportEmptySubmit extends SkinSearchView {
    /**
     * A copy of the listener given to the superclass, kept because submitQuery calls it directly.
     */
    private SearchView.OnQueryTextListener queryTextListener;
    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Any actionId and key event triggers a submit, and returning true consumes the action
            // so no other handling runs.
            submitQuery();
            return true;
        }
    };
    private SearchView.SearchAutoComplete searchAutoComplete;

    public SearchViewSupportEmptySubmit(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SearchViewSupportEmptySubmit(Context context, AttributeSet attrs) {
        this(context, attrs, com.nd.android.skin.R.attr.searchViewStyle);
    }

    public SearchViewSupportEmptySubmit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Looks up the text field from the appcompat SearchView layout by its id; the cast
        // requires that view to be a SearchAutoComplete.
        searchAutoComplete = (SearchView.SearchAutoComplete) findViewById(R.id.search_src_text);
        searchAutoComplete.setOnEditorActionListener(editorActionListener);
    }

    private void submitQuery() {
        CharSequence query = searchAutoComplete.getText();
        // An empty string passes this check, so "" is handed to the listener like any other query.
        if (query != null) {
            // A listener that returns true has handled the submit itself, so the keyboard and
            // drop-down are left as they are.
            if (queryTextListener == null || !queryTextListener.onQueryTextSubmit(query.toString())) {
                hideKeyboard();
                searchAutoComplete.dismissDropDown();
            }
        }
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    @Override
    public void setOnQueryTextListener(SearchView.OnQueryTextListener listener) {
        super.setOnQueryTextListener(listener);
        // Recorded after the superclass call so submitQuery sees the same listener the stock view
        // uses.
        queryTextListener = listener;
    }
}
