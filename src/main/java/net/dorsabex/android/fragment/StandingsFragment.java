/*
 * Shows the league table for the tournament id passed under "tId". Optional "homeTeam" and
 * "awayTeam" names from the arguments are handed to StandingsAdapter. onCreateView reads the
 * arguments first, then either fetches the table through LeagueService.getLeagueTable or reuses
 * the response kept from an earlier fetch. fillView shows the empty-state text when there is
 * nothing to list.
 */
package net.dorsabex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mivonia.exception.ExceptionMapper;
import com.mivonia.model.iddia.LeagueResponse;

import net.dorsabex.android.R;
import net.dorsabex.android.adapter.StandingsAdapter;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.retrofit.RestManager;
import net.dorsabex.android.retrofit.RetrofitCallback;
import net.dorsabex.android.retrofit.service.LeagueService;
import net.dorsabex.android.widget.RobotoTextView;

import retrofit.client.Response;

public class StandingsFragment extends BaseFragment
{
    private ListView standingsLV;
    private RobotoTextView emptyTV;

    /**
     * Holds the last fetched table, so the view can be rebuilt without a new request when
     * isRequestNeeded is false.
     */
    private LeagueResponse leagueResponse;

    private long tId;

    /**
     * These default to empty strings, so a missing key never hands null to the adapter.
     */
    private String homeTeam = "";
    private String awayTeam = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        PageManager.getActivity().setActiveFragment(this);
        setPageIndex(PageManagerFragment.STANDINGS);

        super.onCreateView(inflater, container, savedInstanceState);
        // Must run before the fetch or the refill, because both use tId and the team names.
        prepareArguments();

        if (isRequestNeeded())
        {
            getLeagueTable();
        }
        else
        {
            fillView(leagueResponse);
        }

        return fragmentContent;
    }

    public void prepareArguments()
    {
        // The arguments must be non-null. If "tId" is absent, getLong gives 0 and that id is what
        // gets requested.
        tId = getArguments().getLong("tId");

        if (getArguments().containsKey("homeTeam"))
        {
            homeTeam = getArguments().getString("homeTeam");
        }

        if (getArguments().containsKey("awayTeam"))
        {
            awayTeam = getArguments().getString("awayTeam");
        }
    }

    @Override
    public void prepareView()
    {
        standingsLV = (ListView) fragmentContent.findViewById(R.id.standingsLV);
        emptyTV = (RobotoTextView) fragmentContent.findViewById(R.id.standingsEmptyTV);
    }

    @Override
    public void onDataReceived()
    {

    }

    @Override
    public void setDrawerMode()
    {
        PageManager.getActivity().unLockDrawerMenu();
    }

    @Override
    public boolean isBackButtonActive()
    {
        return true;
    }

    @Override
    public boolean onBackPressed()
    {
        PageManager.getPageFromHistory(Animation.UNDEFINED, this);
        return true;
    }

    @Override
    public int getLayoutID()
    {
        return R.layout.standings_layout;
    }

    @Override
    public int getPageTitleForABS()
    {
        return R.string.drawerStandings;
    }

    private void getLeagueTable()
    {
        addLoadingView();

        LeagueService leagueService = RestManager.getInstance().getService(LeagueService.class);
        leagueService.getLeagueTable(tId, new RetrofitCallback<LeagueResponse>()
        {
            @Override
            public void onSuccess(LeagueResponse result, Response response)
            {
                // The loading view is removed first on both paths, before any result is shown.
                removeLoadingView();

                // Stored so that a later recreate with isRequestNeeded false can reuse it.
                leagueResponse = result;
                fillView(leagueResponse);
            }

            @Override
            public void onFailure(ExceptionMapper error)
            {
                removeLoadingView();

                printToastMessage(error.getErrorMessage());
            }
        });
    }

    private void fillView(LeagueResponse leagueResponse)
    {
        // A null response, as on a reuse before any successful fetch, goes to the empty state.
        // getData must be non-null for the check to pass.
        if (leagueResponse == null || leagueResponse.getData().isEmpty())
        {
            // No adapter is set in this branch. The ListView shows emptyTV while it has no items.
            standingsLV.setEmptyView(emptyTV);
        }
        else
        {
            final StandingsAdapter adapter = new StandingsAdapter(leagueResponse.getData(), PageManager.getActivity(), homeTeam, awayTeam);
            standingsLV.setAdapter(adapter);
        }
    }
}
