/*
 * Drives the league filter shown in the activity's league filter list, applies the checked leagues
 * to the program list and switches the action bar filter icon. show() wraps each league name in a
 * LeagueFilterModel and creates a single adapter. Both are kept for the life of this object, so
 * check states survive later calls. The filter methods read or reset checkedLeagueNames and then
 * call addLeagueFilter, which hands that shared list to the active ProgramFragment's
 * ProgramAdapter. Every method that touches the adapter needs show() to have run first.
 */
package net.dorsabex.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.dorsabex.android.R;
import net.dorsabex.android.adapter.LeagueFilterArrayAdapter;
import net.dorsabex.android.adapter.ProgramAdapter;
import net.dorsabex.android.fragment.ProgramFragment;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.model.LeagueFilterModel;
import net.dorsabex.android.util.helper.EventsHelper;

public class CustomLeagueFilterDialog implements OnClickListener {

    private Dialog mDialog;
    private ListView leagueFilterLV;
    private RobotoTextView closeBtn, okBtn, clearAllBtn;
    private List<LeagueFilterModel> leagueFilterModel;
    private List<String> leagueList;
    private List<String> checkedLeagueNames = new ArrayList<String>();
    private LeagueFilterArrayAdapter adapter;
    private Context mContext;
    private ProgramFragment fragment;

    public CustomLeagueFilterDialog(Context context,
                                    List<String> beforeFilterlist, ProgramFragment programFragment) {
        mContext = context;
        this.leagueList = beforeFilterlist;
        fragment = programFragment;
    }

    /**
     * Returns the field itself, so it reflects whatever a filter method last assigned.
     */
    public List<String> getCheckedLeagueNames() {
        return checkedLeagueNames;
    }

    public void show() {
        // Built only on the first call; changes to the league list after that are not picked up.
        if (leagueFilterModel == null) {
            leagueFilterModel = new ArrayList<LeagueFilterModel>();
            for (String eachLeagueName : leagueList) {
                leagueFilterModel.add(new LeagueFilterModel(eachLeagueName));
            }
        }

        if (adapter == null) {
            adapter = new LeagueFilterArrayAdapter(mContext, leagueFilterModel);
        }
        PageManager.getActivity().getLeagueFilterLV().setAdapter(adapter);
    }

    /**
     * Both branches apply the adapter's checked names. Only the icon differs: on for a non-empty
     * selection, off for an empty or null one. The right drawer is toggled afterwards.
     */
    public void filterOKClicked() {
        checkedLeagueNames = new ArrayList<String>();
        checkedLeagueNames = adapter.getCheckedLeagueNames();
        if (checkedLeagueNames != null && !checkedLeagueNames.isEmpty()) {
            addLeagueFilter();
            setABFilterIcon(R.drawable.ic_filter_on);
        } else {
            addLeagueFilter();
            setABFilterIcon(R.drawable.ic_filter_off);
        }
        EventsHelper.sendEventToAnalytics("FILTER", "Filter_Clicked");
        PageManager.getActivity().showOrHideRightDrawer();
    }

    /**
     * Unchecks everything, applies an empty list and toggles the drawer. filterClear does the same
     * without the drawer toggle.
     */
    public void filterClearAllClicked() {
        checkedLeagueNames = new ArrayList<String>();
        adapter.clearAll();
        addLeagueFilter();
        setABFilterIcon(R.drawable.ic_filter_off);
        PageManager.getActivity().showOrHideRightDrawer();
    }

    /**
     * Only unchecks the adapter rows; checkedLeagueNames and the program list keep the last
     * applied filter.
     */
    public void clearCheckedLeagueNames() {
        adapter.clearAll();
    }

    public void filterClear() {
        checkedLeagueNames = new ArrayList<String>();
        adapter.clearAll();
        addLeagueFilter();
        setABFilterIcon(R.drawable.ic_filter_off);
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        checkedLeagueNames = new ArrayList<String>();
        if (v == okBtn) {
            checkedLeagueNames = adapter.getCheckedLeagueNames();
            if (checkedLeagueNames != null && !checkedLeagueNames.isEmpty()) {
                addLeagueFilter();
                setABFilterIcon(R.drawable.ic_filter_on);
            } else {
                addLeagueFilter();
                setABFilterIcon(R.drawable.ic_filter_off);
            }
            EventsHelper.sendEventToAnalytics("FILTER", "Filter_Clicked");
        } else if (v == clearAllBtn) {
            adapter.clearAll();
            addLeagueFilter();
            setABFilterIcon(R.drawable.ic_filter_off);
        }
        mDialog.dismiss();
    }

    /**
     * The active fragment must be a ProgramFragment whose list uses a ProgramAdapter, or the casts
     * throw.
     */
    private void addLeagueFilter() {
        ((ProgramAdapter) ((ProgramFragment) PageManager.getActiveFragment()).getProgramLV().getAdapter())
                .leagueFilter(checkedLeagueNames);
    }

    public void setABFilterIcon(int filterIconId) {
        ((ProgramFragment) PageManager.getActiveFragment()).getFilterIcon().setIcon(filterIconId);
    }
}
