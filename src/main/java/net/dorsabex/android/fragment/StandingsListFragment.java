/*
 * Lists the leagues that have standings and opens StandingsFragment for the one tapped. The
 * leagues come from LeagueService.getLeagues or from the tournaments kept from an earlier fetch.
 * fillView wraps tournaments.getLeagues() in a StandingsListAdapter held in a field. onItemClick
 * later uses that adapter to turn a row position into a tournament id.
 */
package net.dorsabex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivonia.exception.ExceptionMapper;
import com.mivonia.model.Tournaments;

import net.dorsabex.android.R;
import net.dorsabex.android.adapter.StandingsListAdapter;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.retrofit.RestManager;
import net.dorsabex.android.retrofit.RetrofitCallback;
import net.dorsabex.android.retrofit.service.LeagueService;
import net.dorsabex.android.util.helper.EventsHelper;

import retrofit.client.Response;

public class StandingsListFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
    private ListView standingsListLV;
    /**
     * Kept as a field because onItemClick asks it for the id of the tapped row. It stays null
     * until fillView runs.
     */
    private StandingsListAdapter adapter;

    /**
     * Holds the last successful result for reuse when isRequestNeeded is false.
     */
    private Tournaments tournaments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        PageManager.getActivity().setActiveFragment(this);
        setPageIndex(PageManagerFragment.STANDINGS_LIST);

        super.onCreateView(inflater, container, savedInstanceState);

        if (isRequestNeeded())
        {
            getLeagues();
        }
        else
        {
            // tournaments must be non-null here, because fillView calls getLeagues on it directly.
            fillView(tournaments);
        }

        return fragmentContent;
    }

    @Override
    public void prepareView()
    {
        standingsListLV = (ListView) fragmentContent.findViewById(R.id.standingsListLV);
        // The fragment is the item listener, so taps go to onItemClick below.
        standingsListLV.setOnItemClickListener(this);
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
        return R.layout.standings_list_fragment;
    }

    @Override
    public int getPageTitleForABS()
    {
        return R.string.drawerStandingsList;
    }

    private void getLeagues()
    {
        addLoadingView();

        LeagueService leagueService = RestManager.getInstance().getService(LeagueService.class);
        leagueService.getLeagues(new RetrofitCallback<Tournaments>()
        {
            @Override
            public void onSuccess(Tournaments result, Response response)
            {
                // The loading view is removed on both paths before anything else runs.
                removeLoadingView();

                tournaments = result;
                fillView(tournaments);
            }

            @Override
            public void onFailure(ExceptionMapper error)
            {
                removeLoadingView();

                printToastMessage(error.getErrorMessage());
            }
        });
    }

    private void fillView(Tournaments tournaments)
    {
        adapter = new StandingsListAdapter(tournaments.getLeagues(), PageManager.getActivity());
        standingsListLV.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The analytics event is sent before navigating, on every tap.
        EventsHelper.sendEventToAnalytics("STANDINGS", "Clicked_From_Standings_List");
        Bundle bundle = new Bundle(1);
        // The adapter's item id for the row is passed as "tId", the key
        // StandingsFragment.prepareArguments reads with getLong.
        bundle.putLong("tId", adapter.getItemId(position));

        PageManager.openFragment(PageManagerFragment.STANDINGS, Animation.UNDEFINED, true, bundle);
    }
}
