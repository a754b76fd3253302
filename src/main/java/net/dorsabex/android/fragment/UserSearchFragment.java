/*
 * Lets the user search other users by text and lists the matches. A search starts from the
 * keyboard's search action or the search button, and validitySearch only sends queries of at least
 * three characters that are not blank. The response is cached in userSearchResponse, so a
 * re-created view redraws the last results without a new request. The soft keyboard is requested
 * whenever the search field's focus changes and closed after a search is sent and when the
 * fragment stops.
 */
package net.dorsabex.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivonia.exception.ExceptionMapper;
import com.mivonia.model.UserSearchResponse;

import net.dorsabex.android.R;
import net.dorsabex.android.adapter.UserSearchAdapter;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.retrofit.RestManager;
import net.dorsabex.android.retrofit.RetrofitCallback;
import net.dorsabex.android.retrofit.service.SearchService;

import org.apache.commons.lang.StringUtils;

import retrofit.client.Response;

public class UserSearchFragment extends BaseFragment {
    private ListView searchLV;
    private EditText searchET;

    /**
     * Last search result, kept so the list can be redrawn after the view is re-created.
     */
    private UserSearchResponse userSearchResponse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PageManager.getActivity().setActiveFragment(this);
        setPageIndex(PageManagerFragment.USER_SEARCH);
        super.onCreateView(inflater, container, savedInstanceState);

        // No request is made on creation; only a cached result is redrawn, and a null cache leaves
        // the list empty.
        if(!isRequestNeeded()) {
            filView(userSearchResponse);
        }

        return fragmentContent;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // getFocusedET gives null when the search field is not focused.
        closeKeyboard(getFocusedET());
    }

    @Override
    public void prepareView() {
        searchLV = (ListView) fragmentContent.findViewById(R.id.userSearchFragmentLV);
        searchET = (EditText) fragmentContent.findViewById(R.id.userSearchFragmentET);
        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    validitySearch();
                }
                // Returns true for every editor action, so all of them are consumed, not just
                // search.
                return true;
            }
        });
        searchET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Posting defers the keyboard request until the view is ready; the getActivity
                // check skips it if the fragment is no longer attached. It runs on any focus
                // change, gained or lost.
                searchET.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            InputMethodManager imm =
                                    (InputMethodManager)getActivity().getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(searchET, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }
                });
            }
        });

        ImageView searchBtn = (ImageView) fragmentContent.findViewById(R.id.userSearchBtn);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validitySearch();
            }
        });
    }

    private void validitySearch() {
        String searchKey = searchET.getText().toString();
        // Length counts spaces, so "ab" is rejected but "abc" and "  ab" both pass, since the
        // latter is not blank and has four characters.
        if (StringUtils.isNotBlank(searchKey) && searchKey.length() >= 3) {
            userSearch(searchKey);
            // The keyboard is closed right after the request is sent, before any response arrives.
            closeKeyboard(getFocusedET());
        } else {
            // Too short or blank input only shows an error on the field; no request is made.
            searchET.setError(PageManager.getActivity().getResources().getString(R.string.user_search_fragment_min_char_error));
        }
    }

    private void filView(UserSearchResponse userSearchResponse) {
        if (userSearchResponse != null) {
            // An empty result shows a toast and clears the adapter so earlier results disappear.
            if (userSearchResponse.getUsers().isEmpty()) {
                printToastMessage(PageManager.getActivity().getResources().getString(R.string.user_search_fragment_no_result_error));
                searchLV.setAdapter(null);
            } else {
                UserSearchAdapter adapter = new UserSearchAdapter(userSearchResponse.getUsers(), PageManager.getActivity());
                searchLV.setAdapter(adapter);
            }
        }
    }

    @Override
    public void setDrawerMode() {
        PageManager.getActivity().unLockDrawerMenu();
    }

    @Override
    public boolean isBackButtonActive() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        PageManager.getPageFromHistory(Animation.UNDEFINED, this);
        return true;
    }

    @Override
    public int getLayoutID() {
        return R.layout.user_search_fragment;
    }

    @Override
    public int getPageTitleForABS() {
        return R.string.UserSearchFragmentTitle;
    }

    @Override
    public void onDataReceived() {
    }

    /**
     * Stores the response before drawing it so re-created views reuse it. On failure the error is
     * toasted and earlier results stay cached; the loading view is removed either way.
     */
    private void userSearch(String query) {
        addLoadingView();

        SearchService searchService = RestManager.getInstance().getService(SearchService.class);
        searchService.userSearch(query, new RetrofitCallback<UserSearchResponse>() {
            @Override
            public void onSuccess(UserSearchResponse t, Response response) {
                userSearchResponse = t;
                filView(userSearchResponse);

                removeLoadingView();
            }

            @Override
            public void onFailure(ExceptionMapper error) {
                printToastMessage(error.getErrorMessage());

                removeLoadingView();
            }
        });
    }

    private EditText getFocusedET() {
        return searchET.isFocused() ? searchET: null;
    }
}
