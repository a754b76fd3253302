/*
 * Shows the list of finished matches fetched from ProgramService, with a search box that filters
 * the list as the user types, and opens the game page when a row is tapped. The games from a
 * successful request are kept in gameResponse, so when onCreateView runs again and no request is
 * needed, the same list is rebuilt without a network call. prepareView binds the views and the
 * text listener. fillView then either installs a new MatchResultsAdapter and shows the search bar,
 * or falls back to the empty view and hides the search bar.
 */
package net.dorsabex.android.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivonia.ProgramResponse;
import com.mivonia.exception.ExceptionMapper;
import com.mivonia.model.bet.GameResponse;

import java.util.List;
import java.util.Locale;

import net.dorsabex.android.R;
import net.dorsabex.android.adapter.MatchResultsAdapter;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.retrofit.RestManager;
import net.dorsabex.android.retrofit.RetrofitCallback;
import net.dorsabex.android.retrofit.service.ProgramService;
import net.dorsabex.android.widget.RobotoTextView;

import retrofit.client.Response;

public class FinishedMatchResultFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView resultLV;

    private RobotoTextView emptyTV;

    private LinearLayout searchLL;

    private EditText searchET;

    /**
     * Stays null until fillView receives a non-empty list, which is why the text watcher checks it
     * before filtering.
     */
    private MatchResultsAdapter mAdapter;

    /**
     * Last list from a successful request, reused by onCreateView when isRequestNeeded returns
     * false; it is null if no request has succeeded yet.
     */
    private List<GameResponse> gameResponse;

    public ListView getResultLV() {
        return resultLV;
    }

    public TextView getEmptyTV() {
        return emptyTV;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PageManager.getActivity().setActiveFragment(this);
        setPageIndex(PageManagerFragment.FINISHED_MATCH);
        super.onCreateView(inflater, container, savedInstanceState);

        // Either path ends in fillView: the request path calls it from the success callback, and
        // the other path calls it at once with the cached list.
        if (isRequestNeeded()) {
            getFinishedMatchResult();
        } else {
            fillView(gameResponse);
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
        // Setting the text to empty fires afterTextChanged, which hands an empty string to the
        // adapter's filter, so the list is not left filtered by old input.
        searchET.setText("");
        // getFocusedET yields searchET only while it has focus, otherwise null.
        closeKeyboard(getFocusedET());
    }

    @Override
    public void prepareView() {
        resultLV = (ListView) fragmentContent.findViewById(R.id.resultLV);
        resultLV.setOnItemClickListener(this);

        emptyTV = (RobotoTextView) fragmentContent.findViewById(R.id.resultEmptyTV);

        searchLL = (LinearLayout) fragmentContent.findViewById(R.id.finishedMatchSearchLL);

        searchET = (EditText) fragmentContent.findViewById(R.id.finishedMatchSearchET);

        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input is lowercased with the default locale before filtering, so typing "ABC"
                // passes "abc" to the adapter; nothing happens while no adapter exists.
                if (mAdapter != null) {
                    String text = searchET.getText().toString().toLowerCase(Locale.getDefault());
                    mAdapter.filter(text);
                }
            }
        });

    }

    /**
     * A null list and an empty list are handled the same way. Each non-empty call builds a fresh
     * adapter that replaces any previous one.
     */
    public void fillView(List<GameResponse> response) {

        if (response == null){
            fillEmptyView();
        }
        else if (response.isEmpty()) {
            fillEmptyView();
        }
        else {
            mAdapter = new MatchResultsAdapter(response, PageManager.getActivity(), this, false);
            resultLV.setAdapter(mAdapter);
            searchLL.setVisibility(View.VISIBLE);
        }
    }

    private void fillEmptyView() {
        // The empty text view is attached to the list, and the search bar is hidden because there
        // is nothing to filter.
        resultLV.setEmptyView(emptyTV);
        searchLL.setVisibility(View.GONE);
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
        return R.layout.finished_match_result_fragment;
    }

    @Override
    public int getPageTitleForABS() {
        return R.string.FinishedMatchResultFragmentTitle;
    }

    @Override
    public void onDataReceived() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Rows exist only after fillView has installed mAdapter, so it is set here; the tapped
        // row's item id is passed to the game page under the key gameId.
        bundle.putLong("gameId", mAdapter.getItemId(position));
        PageManager.openFragment(PageManagerFragment.GAME, Animation.UNDEFINED, true, bundle);
    }

    private void getFinishedMatchResult() {
        // The loading view is removed in both the success and the failure callback.
        addLoadingView();

        ProgramService programService = RestManager.getInstance().getService(ProgramService.class);
        programService.getFinishedMatchResult(new RetrofitCallback<ProgramResponse>() {
            @Override
            public void onSuccess(ProgramResponse t, Response response) {
                gameResponse = t.getGames();
                fillView(gameResponse);
                removeLoadingView();
            }

            @Override
            public void onFailure(ExceptionMapper error) {
                // On failure only a toast is shown; gameResponse and the list keep whatever they
                // held before.
                printToastMessage(error.getErrorMessage());
                removeLoadingView();
            }
        });
    }

    private EditText getFocusedET() {
        return  searchET.isFocused() ? searchET : null;
    }
}
