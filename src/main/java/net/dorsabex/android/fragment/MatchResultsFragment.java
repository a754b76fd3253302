/*
 * Shows either finished or live match results in a searchable list, loading each set from the
 * program service when its tab is tapped. A tab tap clears the list and search box, then starts a
 * request whose callback stores the games, records whether they are live in isPlaying, builds a
 * new adapter and fills the view. The cached games and isPlaying let a recreated view reuse the
 * last result without a new request. Tapping a row needs a logged-in user and opens the game page
 * with ids that depend on isPlaying.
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
import net.dorsabex.android.manager.LoginManager;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.retrofit.RestManager;
import net.dorsabex.android.retrofit.RetrofitCallback;
import net.dorsabex.android.retrofit.service.ProgramService;
import net.dorsabex.android.util.helper.EventsHelper;
import net.dorsabex.android.widget.RobotoTextView;

import retrofit.client.Response;

public class MatchResultsFragment extends BaseFragment implements View.OnClickListener,
		android.widget.AdapterView.OnItemClickListener {

	private static final String MATCH_RESULTS_CATEGORY = "MATCH_RESULTS";
	private static final String MATCH_RESULTS_FINISHED_ACTION = "FINISHED_CLICKED";
	private static final String MATCH_RESULTS_LIVE_ACTION = "LIVE_CLICKED";
	
	private MatchResultsAdapter mAdapter;
	private LinearLayout searchLL;
	private EditText searchET;
	private RobotoTextView finishedTV;
	private RobotoTextView liveTV;
	/**
	 * True when the games held in gameResponse and mAdapter are live matches; set only by a
	 * successful response, so it always matches the current adapter.
	 */
	private boolean isPlaying;
	private ListView resultsLV;
	private RobotoTextView emptyTV;
	/**
	 * Last list received from either request; kept across view recreation so onCreateView can
	 * redraw without fetching.
	 */
	private List<GameResponse> gameResponse;

	public ListView getResultLV() {
		return resultsLV;
	}
	
	public TextView getEmptyTV(){
		return emptyTV;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		PageManager.getActivity().setActiveFragment(this);
		setPageIndex(PageManagerFragment.MATCH_RESULTS);
		super.onCreateView(inflater, container, savedInstanceState);
		// performClick goes through onClick, which fetches only if the finished tab is not already
		// selected; otherwise the cached list and tab highlight are restored.
		if (isRequestNeeded())
			finishedTV.performClick();
		else {
			fillView(gameResponse);
			setSelectedButton();
		}
		return fragmentContent;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Hidden while this page is shown and made visible again in onStop.
		PageManager.getActivity().getToolbarShadow().setVisibility(View.GONE);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// getFocusedET returns null when the search box has no focus, and that null is passed on
		// as is.
		closeKeyboard(getFocusedET());
		PageManager.getActivity().getToolbarShadow().setVisibility(View.VISIBLE);
	}
	
	/**
	 * Restores the highlight and hint from isPlaying, for example after a live result was loaded,
	 * liveTV is selected and the live search hint is shown.
	 */
	private void setSelectedButton() {
		if (isPlaying) {
			searchET.setHint(PageManager.getActivity().getResources().getString(R.string.search_live));
			liveTV.setSelected(true);
		} else {
			searchET.setHint(PageManager.getActivity().getResources().getString(R.string.search_finished));
			finishedTV.setSelected(true);
		}
	}
	
	@Override
	public void prepareView() {
		finishedTV = (RobotoTextView) fragmentContent
				.findViewById(R.id.matchResultsFragmentFinishedTV);
		liveTV = (RobotoTextView) fragmentContent
				.findViewById(R.id.matchResultsFragmentLiveTV);
		finishedTV.setOnClickListener(this);
		liveTV.setOnClickListener(this);
		
		resultsLV = (ListView) fragmentContent.findViewById(R.id.resultsLV);
		
		emptyTV = (RobotoTextView) fragmentContent.findViewById(R.id.resultsEmptyTV);
		
		searchLL = (LinearLayout) fragmentContent.findViewById(R.id.matchResultsFragmentSearchLL);
		
		searchET = (EditText) fragmentContent.findViewById(R.id.matchResultsFragmentSearchET);
		searchET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The adapter exists only after the first successful response, so typing before
				// then does nothing.
				if(mAdapter!=null) {
					// Lowercased with the default locale before filtering, so "Team" and "team"
					// filter alike.
					String text = searchET.getText().toString().toLowerCase(Locale.getDefault());
	        		mAdapter.filter(text);
				}
			}
		});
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
		return R.layout.match_results_fragment;
	}

	@Override
	public int getPageTitleForABS() {
		return R.string.match_results_title;
	}

	@Override
	public void onDataReceived() {
	}
	
	private void getFinishedMatchResult() {
		PageManager.getActivity().showLoadingDialog();
		final ProgramService programService = RestManager.getInstance().getService(
				ProgramService.class);
		programService.getFinishedMatchResult(new RetrofitCallback<ProgramResponse>() {

			@Override
			public void onSuccess(ProgramResponse t, Response response) {
				// Set before the adapter is built because the adapter is given isPlaying.
				isPlaying = false;
				gameResponse = t.getGames();
				// A new adapter replaces the old one on every response, so any earlier filter text
				// is not carried over.
				mAdapter = new MatchResultsAdapter(gameResponse, PageManager.getActivity(), MatchResultsFragment.this, isPlaying);
				fillView(gameResponse);
				PageManager.getActivity().dismissLoadingDialog();
			}

			@Override
			public void onFailure(ExceptionMapper error) {
				// On failure the list stays cleared from onClick and isPlaying keeps its previous
				// value.
				printToastMessage(error.getErrorMessage());
				PageManager.getActivity().dismissLoadingDialog();
			}
		});
	}
	
	private void getPlayingMatches() {
		PageManager.getActivity().showLoadingDialog();
		final ProgramService programService = RestManager.getInstance().getService(
				ProgramService.class);
		programService.getPlayingMatches(new RetrofitCallback<ProgramResponse>() {

			@Override
			public void onSuccess(ProgramResponse t, Response response) {
				isPlaying = true;
				gameResponse = t.getGames();
				mAdapter = new MatchResultsAdapter(gameResponse, PageManager.getActivity(), MatchResultsFragment.this, isPlaying);
				fillView(gameResponse);
				PageManager.getActivity().dismissLoadingDialog();
			}

			@Override
			public void onFailure(ExceptionMapper error) {
				printToastMessage(error.getErrorMessage());
				PageManager.getActivity().dismissLoadingDialog();
			}
		});
	}
	
	/**
	 * Null detaches any adapter and shows the empty text; an empty list shows the empty text
	 * without setting an adapter; otherwise the list, row clicks and the search bar become active.
	 */
	private void fillView(List<GameResponse> response) {
		if(response == null) {
			resultsLV.setAdapter(null);
			fillEmptyView();
		} else if(response.isEmpty())
			fillEmptyView();
		else {
			resultsLV.setAdapter(mAdapter);
			resultsLV.setOnItemClickListener(this);
			searchLL.setVisibility(View.VISIBLE);
		}
	}
	
	private void fillEmptyView() {
		// The list shows emptyTV in its place only while it has no adapter or no items.
		resultsLV.setEmptyView(emptyTV);
		searchLL.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		if (v == finishedTV) {
			// Tapping the tab that is already selected does nothing, so no repeat request is sent.
			if(!finishedTV.isSelected()) {
				closeKeyboard(getFocusedET());
				searchLL.setVisibility(View.GONE);
				searchET.setHint(PageManager.getActivity().getResources().getString(R.string.search_finished));
				// Clearing the text fires afterTextChanged, which filters the old adapter with an
				// empty string before it is detached below.
				searchET.setText("");
				// The old rows and empty message are removed so nothing from the other tab shows
				// while loading.
				resultsLV.setAdapter(null);
				resultsLV.setEmptyView(null);
				finishedTV.setSelected(true);
				liveTV.setSelected(false);
				getFinishedMatchResult();
				EventsHelper.sendEventToAnalytics(MATCH_RESULTS_CATEGORY, MATCH_RESULTS_FINISHED_ACTION);
			}
		} else if (v == liveTV) {
			if(!liveTV.isSelected()) {
				closeKeyboard(getFocusedET());
				searchLL.setVisibility(View.GONE);
				searchET.setHint(PageManager.getActivity().getResources().getString(R.string.search_live));
				searchET.setText("");
				resultsLV.setAdapter(null);
				resultsLV.setEmptyView(null);
				finishedTV.setSelected(false);
				liveTV.setSelected(true);
				getPlayingMatches();
				EventsHelper.sendEventToAnalytics(MATCH_RESULTS_CATEGORY, MATCH_RESULTS_LIVE_ACTION);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(LoginManager.isUserLogin(PageManager.getActivity())){
			openGameFragment(position);
		}
		else{
			showLoginRequiredDialog();
		}
	}
	
	private void openGameFragment(int position) {
		// live matches are opened by match id and code, finished ones by game id
		Bundle bundle = new Bundle();
		if (isPlaying) {
			bundle.putLong("matchId", mAdapter.getItem(position).getMatchId());
			bundle.putString("code", mAdapter.getItem(position).getCode());
		} else {
			bundle.putLong("gameId", mAdapter.getItemId(position));
		}
		PageManager.openFragment(PageManagerFragment.GAME, Animation.UNDEFINED, true, bundle);
	}
	
	private EditText getFocusedET() {
		if(searchET.isFocused())
			return searchET;
		else
			return null;
	}
	
}
