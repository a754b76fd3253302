/*
 * Loads the most played games from the best-of service and shows them in a list, or an empty
 * message if there are none. The response is cached in programResponse, so a recreated view is
 * filled from it without a new request. Tapping a row opens the game page for logged-in users and
 * otherwise asks for login.
 */
package net.dorsabex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivonia.ProgramResponse;
import com.mivonia.exception.ExceptionMapper;

import net.dorsabex.android.R;
import net.dorsabex.android.adapter.MostPlayedGamesAdapter;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.manager.LoginManager;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.retrofit.RestManager;
import net.dorsabex.android.retrofit.RetrofitCallback;
import net.dorsabex.android.retrofit.service.BestOfService;
import net.dorsabex.android.widget.RobotoTextView;

import retrofit.client.Response;

public class MostPlayedGamesFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private ListView mostPlayedGamesLV;
	private MostPlayedGamesAdapter adapter;
	/**
	 * Last successful response; null until one arrives, which makes fillView fetch again.
	 */
	private ProgramResponse programResponse;
	private RobotoTextView emptyTV;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		PageManager.getActivity().setActiveFragment(this);
		setPageIndex(PageManagerFragment.MOST_PLAYED_GAMES);
		super.onCreateView(inflater, container, savedInstanceState);
		if (isRequestNeeded())
			getMostPlayedGames();
		else
			fillView(programResponse);

		return fragmentContent;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Null starts a request instead of drawing; an empty games list shows emptyTV; otherwise a
	 * fresh adapter is built from the games and attached.
	 */
	private void fillView(ProgramResponse programResponse) {
		if (programResponse == null)
			getMostPlayedGames();
		else if (programResponse.getGames().isEmpty())
			mostPlayedGamesLV.setEmptyView(emptyTV);
		else {
			adapter = new MostPlayedGamesAdapter(programResponse.getGames(),
					PageManager.getActivity());
			mostPlayedGamesLV.setAdapter(adapter);
		}
	}

	@Override
	public void prepareView() {
		mostPlayedGamesLV = (ListView) fragmentContent.findViewById(R.id.mostPlayedGamesFragmentLV);
		// The click listener is attached here, before any adapter exists, so rows become clickable
		// as soon as fillView sets one.
		mostPlayedGamesLV.setOnItemClickListener(this);
		
		emptyTV = (RobotoTextView) fragmentContent.findViewById(R.id.mostPlayedGamesFragmentEmptyTV);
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
		return R.layout.most_played_games_fragment;
	}

	@Override
	public int getPageTitleForABS() {
		return R.string.MostPlayedGamesFragmentTitle;
	}

	@Override
	public void onDataReceived() {
	}
	
	private void getMostPlayedGames() {
		// The loading view is removed on both success and failure.
		addLoadingView();
		final BestOfService bestOfService = RestManager.getInstance()
				.getService(BestOfService.class);
		bestOfService
				.getMostPlayedGames(new RetrofitCallback<ProgramResponse>() {

					@Override
					public void onSuccess(ProgramResponse t, Response response) {
						// Stored before fillView so a later view recreation can reuse it.
						programResponse = t;
						fillView(programResponse);
						removeLoadingView();
					}

					@Override
					public void onFailure(ExceptionMapper error) {
						// On failure programResponse stays as it was, so the next view creation
						// tries again if it is still null.
						printToastMessage(error.getErrorMessage());
						removeLoadingView();
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if(LoginManager.isUserLogin(PageManager.getActivity())) {
				Bundle bundle = new Bundle();
				// The adapter's item id for the row is used as the game id passed to the game
				// page.
				bundle.putLong("gameId",
						adapter.getItemId(position));
				PageManager.openFragment(
						PageManagerFragment.GAME,
						Animation.UNDEFINED, true,
						bundle);
		} else {
			showLoginRequiredDialog();
		}
	}

}
