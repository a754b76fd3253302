/*
 * Loads the game program from a REST service and shows it in a list that can be narrowed by a text
 * search or by a league filter in the right drawer. onCreateView either starts a request through
 * getProgram or re-renders the cached game list. A successful response builds a new ProgramAdapter
 * and passes the list to fillView, which shows either an empty state or the list with its filter
 * controls. The search watcher and the league filter's OK listener share the fromFilter flag, so
 * each clears the other's selection. The filter and refresh menu items stay disabled until a load
 * succeeds or fails.
 */
package net.dorsabex.android.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import net.dorsabex.android.R;
import net.dorsabex.android.adapter.ProgramAdapter;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.manager.LoginManager;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.retrofit.RestManager;
import net.dorsabex.android.retrofit.RetrofitCallback;
import net.dorsabex.android.retrofit.service.ProgramService;
import net.dorsabex.android.util.helper.SharedPrefHelper;
import net.dorsabex.android.widget.CustomLeagueFilterDialog;
import net.dorsabex.android.widget.RobotoTextView;

import org.apache.commons.lang.StringUtils;

import retrofit.client.Response;

public class ProgramFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    // UI
    private ListView programLV;
    private LinearLayout sectionLL;
    private RobotoTextView emptyTV;
    private EditText searchET;
    private MenuItem filterIcon;
    private CustomLeagueFilterDialog customLeagueFilterDialog;
    /**
     * League names the current filter dialog was built from, kept so a reload with the same
     * leagues can reuse the dialog and its checked state.
     */
    private HashSet<String> filterLeagueNames;
    private MenuItem refreshIcon;
    private LinearLayout tooltipLL;

    //Global Variables
    private List<GameResponse> gameResponse;
    /**
     * Replaced on every successful load; it stays null until the first response, which the search
     * watcher checks before filtering.
     */
    private ProgramAdapter programAdapter;
    /**
     * Lower-cased text of the last search, reapplied by fillView after a reload; clearSearchET
     * resets it to an empty string.
     */
    private String searchKey;
    /**
     * True only while the league filter OK listener runs, so that clearing the search box there
     * does not also clear the league selection.
     */
    private boolean fromFilter;
    /**
     * Makes onCreateOptionsMenu disable the filter and refresh items only the first time the menu
     * is built.
     */
    private boolean isFirstRun = true;

    public ProgramFragment() {
    }

    public TextView getEmptyTV() {
        return this.emptyTV;
    }

    public ListView getProgramLV() {
        return this.programLV;
    }

    public MenuItem getFilterIcon() {
        return this.filterIcon;
    }

    public EditText getSearchET() {
        return searchET;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PageManager.getActivity().setActiveFragment(this);

        setPageIndex(PageManagerFragment.PROGRAM);

        super.onCreateView(inflater, container, savedInstanceState);

        // When no request is needed, the cached list is shown again; if it is still null, fillView
        // falls back to getProgram.
        if (isRequestNeeded()) {
            getProgram();
        } else {
            fillView(gameResponse);
        }

        return fragmentContent;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        filterIcon = menu.findItem(R.id.ab_filter);
        refreshIcon = menu.findItem(R.id.ab_refresh);
        // Keeps filter and refresh unusable before the first load; fillView or the request's
        // failure callback enables them again.
        if (isFirstRun) {
            filterIcon.setEnabled(false);
            refreshIcon.setEnabled(false);
            isFirstRun = false;
        }

        prepareABFilterIcon();

    }

    /**
     * Shows the "on" icon when any league is checked and the "off" icon otherwise; nothing changes
     * while no dialog exists, as before the first non-empty load or after fillEmptyView drops it.
     */
    private void prepareABFilterIcon() {
        if (customLeagueFilterDialog != null) {
            if (customLeagueFilterDialog.getCheckedLeagueNames().isEmpty()) {
                Drawable fabFilterOff = PageManager.getActivity().getResources().getDrawable(R.drawable.ic_filter_off);
                if (fabFilterOff != null) {
                    filterIcon.setIcon(fabFilterOff);
                }
            } else {
                Drawable fabFilterOn = PageManager.getActivity().getResources().getDrawable(R.drawable.ic_filter_on);
                if (fabFilterOn != null) {
                    filterIcon.setIcon(fabFilterOn);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean returnVal;

        switch (item.getItemId()) {
            case R.id.ab_filter:
                // getFocusedET returns null when the search box is not focused.
                closeKeyboard(getFocusedET());

                // The league drawer opens only when games are loaded; a null or empty list gives a
                // toast and reports the item as not handled.
                if (gameResponse != null && !gameResponse.isEmpty()) {
                    PageManager.getActivity().showOrHideRightDrawer();
                    returnVal = true;
                } else {
                    printToastMessage(PageManager.getActivity().getResources().getString(R.string.program_fragment_no_active_match));
                    returnVal = false;
                }
                break;

            case R.id.ab_refresh:
                // Locks the drawer, disables both items and clears the list before the new
                // request, so stale rows and filters cannot be used until the response arrives.
                PageManager.getActivity().lockRightDrawerMenu();
                closeKeyboard(getFocusedET());
                filterIcon.setEnabled(false);
                refreshIcon.setEnabled(false);

                sectionLL.setVisibility(View.GONE);
                fragmentContent.findViewById(R.id.goCouponRL).setVisibility(View.GONE);
                programLV.setAdapter(null);
                getProgram();
                returnVal = true;
                break;
            default:
                returnVal = super.onOptionsItemSelected(item);
        }
        return returnVal;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The watcher is attached only between onResume and onPause, so text changes while paused
        // do not refilter the list.
        searchET.addTextChangedListener(onSearchETTextChanged);
    }

    @Override
    public void onPause() {
        super.onPause();
        searchET.removeTextChangedListener(onSearchETTextChanged);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PageManager.getActivity().lockRightDrawerMenu();
    }

    /**
     * A null list triggers a new request. An empty list hides both menu items, locks the drawer,
     * hides the coupon bar and stores zero for match_count and coupon_rate. Any other list
     * attaches the adapter, rebuilds the league filter and reapplies the last search. filterIcon
     * and refreshIcon come from onCreateOptionsMenu, so the menu must exist before this runs.
     */
    public void fillView(List<GameResponse> gameResponse) {
        if (gameResponse == null) {
            getProgram();
        } else if (gameResponse.isEmpty()) {
            fillEmptyView();
            filterIcon.setVisible(false).setEnabled(false);
            refreshIcon.setVisible(false).setEnabled(false);
            PageManager.getActivity().lockRightDrawerMenu();
            fragmentContent.findViewById(R.id.goCouponRL).setVisibility(View.GONE);
            SharedPrefHelper.putIntegerToShared(PageManager.getActivity(), "match_count", 0);
            SharedPrefHelper.putFloatToShared(PageManager.getActivity(), "coupon_rate", 0.0f);
        } else {
            showTooltipIfNeeded();
            sectionLL.setVisibility(View.VISIBLE);
            fillCouponRL(false);
            filterIcon.setVisible(true);
            PageManager.getActivity().unLockRightDrawerMenu();
            programLV.setAdapter(programAdapter);
            prepareLeagueFilterData();
            // After a refresh the new adapter is unfiltered, so a non-blank saved search is
            // applied to it again.
            if (StringUtils.isNotBlank(searchKey)) {
                programAdapter.filter(searchKey);
            }

            filterIcon.setEnabled(true);
            refreshIcon.setEnabled(true);
        }
    }

    /**
     * Collects the distinct league names: the Turkish name when user_language is "tr", otherwise
     * the English name. For example, five games spread over two leagues give two names. The names
     * are sorted alphabetically before they go to the dialog.
     */
    private void prepareLeagueFilterData() {
        HashSet<String> leagueNames = new HashSet<String>();
        GameResponse eachGame;
        for (int i = 0; i < this.gameResponse.size(); i++) {
            eachGame = this.gameResponse.get(i);
            if (StringUtils.equals(SharedPrefHelper.getStringFromShared(PageManager.getActivity(), "user_language"), "tr")) {
                leagueNames.add(eachGame.getTournamentNode().getName());
            } else {
                leagueNames.add(eachGame.getTournamentNode().getEnName());
            }
        }

        // HashSet equality ignores order, so a reload with the same leagues keeps the existing
        // dialog and whatever the user had checked.
        if (customLeagueFilterDialog == null || !leagueNames.equals(filterLeagueNames)) {
            filterLeagueNames = leagueNames;
            List<String> leagueList = new ArrayList<String>();
            leagueList.addAll(leagueNames);
            Collections.sort(leagueList);
            this.customLeagueFilterDialog = new CustomLeagueFilterDialog(PageManager.getActivity(), leagueList, this);
        }
        // A reused dialog may still have checked leagues; they are applied to the new adapter and
        // the filter icon is switched on.
        if (!customLeagueFilterDialog.getCheckedLeagueNames().isEmpty()) {
            this.programAdapter.leagueFilter(customLeagueFilterDialog.getCheckedLeagueNames());
            this.customLeagueFilterDialog.setABFilterIcon(R.drawable.ic_filter_on);
        }
        this.customLeagueFilterDialog.show();

        // The listeners are set again on each call, so they always refer to the current dialog.
        // fromFilter is raised around clearSearchET so the search watcher does not clear the
        // leagues that are being applied.
        PageManager.getActivity().getRightMenuLeagueOKTV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromFilter = true;
                clearSearchET();
                customLeagueFilterDialog.filterOKClicked();
                fromFilter = false;
            }
        });

        PageManager.getActivity().getRightMenuLeagueClearAllTV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customLeagueFilterDialog.filterClearAllClicked();
            }
        });
    }

    /**
     * Dropping the dialog makes the next non-empty load build a new one from the new league names.
     */
    private void fillEmptyView() {
        customLeagueFilterDialog = null;
        Drawable fabFilterOff = PageManager.getActivity().getResources().getDrawable(R.drawable.ic_filter_off);
        if (fabFilterOff != null) {
            filterIcon.setIcon(fabFilterOff);
        }
        sectionLL.setVisibility(View.GONE);
        this.programLV.setEmptyView(emptyTV);
    }

    @Override
    public void prepareView() {
        this.searchET = (EditText) this.fragmentContent.findViewById(R.id.programSearchET);
        this.sectionLL = (LinearLayout) this.fragmentContent.findViewById(R.id.programBetSectionLL);
        this.emptyTV = (RobotoTextView) this.fragmentContent.findViewById(R.id.programEmptyTV);
        this.programLV = (ListView) this.fragmentContent.findViewById(R.id.programLV);
        this.programLV.setOnItemClickListener(this);
    }

    /**
     * The tooltip shows only to a logged-in user while the program_tooltip preference is blank; a
     * tap on it stores a value, so it stays hidden afterwards.
     */
    public void showTooltipIfNeeded() {
        this.tooltipLL = (LinearLayout) this.fragmentContent.findViewById(R.id.programTooltip);

        String tooltip = SharedPrefHelper.getStringFromShared(PageManager.getActivity(), "program_tooltip");
        if (StringUtils.isBlank(tooltip) && LoginManager.isUserLogin(PageManager.getActivity())) {
            this.tooltipLL.setVisibility(View.VISIBLE);
            this.tooltipLL.setOnClickListener(this);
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
        // Handles back by returning to the previous page in the history and reports the event as
        // consumed.
        PageManager.getPageFromHistory(Animation.UNDEFINED, this);
        return true;
    }

    @Override
    public int getLayoutID() {
        return R.layout.program_fragment;
    }

    @Override
    public int getPageTitleForABS() {
        return R.string.drawerMatches;
    }

    @Override
    public void onDataReceived() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Logged-out users get a login prompt. Logged-in users with a blank nickname are sent to
        // the profile update page with a toast. Everyone else opens the game page, with the
        // adapter's item id passed as "gameId".
        if (LoginManager.isUserLogin(PageManager.getActivity())) {
            if (StringUtils.isBlank(PageManager.getActivity().getNickName())) {
                PageManager.openFragment(PageManagerFragment.PROFILE_UPDATE, Animation.UNDEFINED, true, null);
                printToastMessage(R.string.update_requirement_fields);
            } else {
                Bundle bundle = new Bundle();
                bundle.putLong("gameId", programAdapter.getItemId(position));
                PageManager.openFragment(PageManagerFragment.GAME, Animation.UNDEFINED, true, bundle);
            }
        } else {
            showLoginRequiredDialog();
        }
    }

    /**
     * On success the games are stored, the filter icon is reset to "off", a new adapter is built
     * and fillView renders the result. On failure the error message is shown and both menu items
     * are enabled again so the user can retry with refresh.
     */
    private void getProgram() {
        addLoadingView();
        ProgramService programService = RestManager.getInstance().getService(ProgramService.class);
        programService.getProgram(new RetrofitCallback<ProgramResponse>(this) {
            @Override
            public void onSuccess(ProgramResponse holder, Response response) {
                removeLoadingView();
                gameResponse = holder.getGames();

                Drawable fabFilterOff = PageManager.getActivity().getResources().getDrawable(R.drawable.ic_filter_off);
                if (fabFilterOff != null) {
                    filterIcon.setIcon(fabFilterOff);
                }

                programAdapter = new ProgramAdapter(gameResponse, PageManager.getActivity(), ProgramFragment.this);
                fillView(gameResponse);
            }

            @Override
            public void onFailure(ExceptionMapper error) {
                removeLoadingView();
                printToastMessage(error.getErrorMessage());
                filterIcon.setEnabled(true);
                refreshIcon.setEnabled(true);
            }
        });
    }

    /**
     * Returns null when the search box does not have focus.
     */
    private EditText getFocusedET() {
        return searchET.isFocused() ? searchET : null;
    }

    private TextWatcher onSearchETTextChanged = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // ignored
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // ignored
        }

        // Changes made before any adapter exists are ignored, and so is the change caused by
        // clearSearchET inside the filter OK listener. Any other edit clears the checked leagues
        // and resets the icon, so a text search and a league filter never apply together. The text
        // is lower-cased with the default locale; typing "Ars" filters by "ars".
        @Override
        public void afterTextChanged(Editable s) {
            if (programAdapter != null && !fromFilter) {
                customLeagueFilterDialog.setABFilterIcon(R.drawable.ic_filter_off);
                customLeagueFilterDialog.clearCheckedLeagueNames();
                String searchKey = searchET.getText().toString().toLowerCase(Locale.getDefault());
                ProgramFragment.this.searchKey = searchKey;
                programAdapter.filter(searchKey);
            }
        }
    };

    private TextWatcher onEmptyTextChanged = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // ignored
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // ignored
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onClick(View v) {
        // Only the tooltip is handled here; storing the key as its own value makes the preference
        // non-blank, so showTooltipIfNeeded skips it afterwards.
        if (v == tooltipLL) {
            String programTooltip = "program_tooltip";
            SharedPrefHelper.putStringToShared(PageManager.getActivity(), programTooltip, programTooltip);
            tooltipLL.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing searchKey stops fillView from reapplying an old search. setText fires the search
     * watcher whenever it is attached.
     */
    public void clearSearchET() {
        searchKey = "";
        searchET.setText(searchKey);
    }
}
