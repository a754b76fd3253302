/*
 * Shows match results, either live or finished, in rows with league, code, teams, logos and
 * scores. For live games it also shows the current minute. The adapter keeps the displayed list,
 * which is the caller's list and is changed in place, and a full copy of it taken at construction.
 * filter rebuilds the displayed list from that copy using a lowercase substring match, then
 * refreshes the view on the UI thread. The isPlaying flag chooses the item ids, whether the minute
 * is shown, and which search text is matched.
 */
package net.dorsabex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mivonia.model.bet.GameResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.dorsabex.android.R;
import net.dorsabex.android.fragment.BaseFragment;
import net.dorsabex.android.fragment.FinishedMatchResultFragment;
import net.dorsabex.android.fragment.LiveScoresFragment;
import net.dorsabex.android.fragment.MatchResultsFragment;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.util.helper.SharedPrefHelper;
import net.dorsabex.android.widget.RobotoTextView;

import org.apache.commons.lang.StringUtils;

public class MatchResultsAdapter extends BaseAdapter {

    private Context context;
    private List<GameResponse> listData;
    private LayoutInflater mInflater;
    private BaseFragment fragment;
    /**
     * This is the unfiltered copy that filter draws from. Items added to the caller's list after
     * construction never show up in filter results.
     */
    private ArrayList<GameResponse> arraylist;
    private boolean isPlaying;

    public MatchResultsAdapter(List<GameResponse> listData, Context context, BaseFragment fragment, boolean isPlaying) {
        this.listData = listData;
        this.context = context;
        this.fragment = fragment;
        this.isPlaying = isPlaying;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        arraylist = new ArrayList<>();
        arraylist.addAll(listData);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public GameResponse getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every live game reports id 0. Only finished games expose their real id.
        return (isPlaying ? 0 : listData.get(position).getId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.match_result_row, null);
            viewHolder = new ViewHolder();
            viewHolder.leagueTV = (RobotoTextView) convertView.findViewById(R.id.finishedMatchResultRowLeaugeTV);
            viewHolder.codeTV = (RobotoTextView) convertView.findViewById(R.id.finishedMatchResultRowCodeTV);
            viewHolder.homeTeamTV = (RobotoTextView) convertView.findViewById(R.id.finishedMatchResultRowHomeTeamTV);
            viewHolder.homeTeamLogoIV = (ImageView) convertView.findViewById(R.id.finishedMatchResultRowHomeTeamLogoIV);
            viewHolder.awayTeamTV = (RobotoTextView) convertView.findViewById(R.id.finishedMatchResultRowAwayTeamTV);
            viewHolder.awayTeamLogoIV = (ImageView) convertView.findViewById(R.id.finishedMatchResultRowAwayTeamLogoIV);
            viewHolder.homeScoreTV = (RobotoTextView) convertView.findViewById(R.id.finishedMatchResultRowHomeScoreTV);
            viewHolder.awayScoreTV = (RobotoTextView) convertView.findViewById(R.id.finishedMatchResultRowAwayScoreTV);
            viewHolder.halfTimeScoreTV = (RobotoTextView) convertView.findViewById(R.id.finishedMatchResultRowHalfTimeScoreTV);
            viewHolder.minuteTV = (RobotoTextView) convertView.findViewById(R.id.finishedMatchResultRowMinuteTV);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GameResponse gameResponse = getItem(position);
        // When the stored language is "tr" the row shows the tournament's name, and in every other
        // case it shows its English name.
        if(StringUtils.equals(SharedPrefHelper.getStringFromShared(PageManager.getActivity(), "user_language"), "tr")) {
            viewHolder.leagueTV.setText(gameResponse.getTournamentNode().getName());
        } else {
            viewHolder.leagueTV.setText(gameResponse.getTournamentNode().getEnName());
        }

        viewHolder.codeTV.setText(gameResponse.getCode());
        viewHolder.homeTeamTV.setText(gameResponse.getHomeTeam().getName());
        viewHolder.awayTeamTV.setText(gameResponse.getAwayTeam().getName());

        // Logo loading goes through the currently active fragment, so that fragment must be able
        // to serve this request while rows are bound.
        PageManager.getActiveFragment().getTeamsLogo(gameResponse, viewHolder.homeTeamLogoIV, viewHolder.awayTeamLogoIV);

        // A game without a result shows a dash for each score, the light font, no minute and no
        // half-time text, so a recycled row keeps nothing of an earlier game.
        if(gameResponse.getGameResult() == null){
            viewHolder.homeScoreTV.setText("-");
            viewHolder.awayScoreTV.setText("-");
            viewHolder.homeScoreTV.setCustomFont(2);
            viewHolder.homeTeamTV.setCustomFont(2);
            viewHolder.awayScoreTV.setCustomFont(2);
            viewHolder.awayTeamTV.setCustomFont(2);
            viewHolder.minuteTV.setVisibility(View.GONE);
            viewHolder.halfTimeScoreTV.setText("");
        } else {
            // All four views are reset to font 2 before the winner is set to 0, so a recycled row
            // does not keep an earlier game's winner styling. On a draw, for example 1:1, all four
            // views stay at 2.
            int homeTeamScore = gameResponse.getGameResult().getHomeTeamScore();
            int awayTeamScore = gameResponse.getGameResult().getAwayTeamScore();

            // The winning side gets a different font than the rest
            viewHolder.homeScoreTV.setCustomFont(2);
            viewHolder.homeTeamTV.setCustomFont(2);
            viewHolder.awayScoreTV.setCustomFont(2);
            viewHolder.awayTeamTV.setCustomFont(2);
            if (homeTeamScore > awayTeamScore) {
                viewHolder.homeScoreTV.setCustomFont(0);
                viewHolder.homeTeamTV.setCustomFont(0);
            } else if (awayTeamScore > homeTeamScore) {
                viewHolder.awayScoreTV.setCustomFont(0);
                viewHolder.awayTeamTV.setCustomFont(0);
            }

            viewHolder.homeScoreTV.setText(String.valueOf(homeTeamScore));
            viewHolder.awayScoreTV.setText(String.valueOf(awayTeamScore));

            // The minute view is made visible only for live games.
            if(isPlaying){
                viewHolder.minuteTV.setVisibility(View.VISIBLE);
                // -45 marks half time, -90 marks full time
                if(gameResponse.getCurrentTime() == -45){
                    viewHolder.minuteTV.setText(PageManager.getActivity().getResources().getString(R.string.half_time_text));
                } else if(gameResponse.getCurrentTime() == -90){
                    viewHolder.minuteTV.setText(PageManager.getActivity().getResources().getString(R.string.full_time_text));
                } else if(gameResponse.getCurrentTime() > 90){
                    // Minutes beyond regular time are capped, so a current time of 94 is shown as
                    // 90'.
                    viewHolder.minuteTV.setText("90'");
                } else {
                    viewHolder.minuteTV.setText(String.valueOf(gameResponse.getCurrentTime()) + "'");
                }
            }

            // This builds the localized half-time label, a space, and then home:away, for example
            // the label followed by " 1:0".
            viewHolder.halfTimeScoreTV.setText(PageManager.getActivity().getResources().getString(R.string.half_time) +
                " " +  String.valueOf(gameResponse.getGameResult().getHalfTimeHomeTeamScore()) + ":"
                + String.valueOf(gameResponse.getGameResult().getHalfTimeAwayTeamScore()));
        }

        return convertView;
    }

    /**
     * The query is lowercased with the default locale. A null query would fail here before
     * listData is touched.
     */
    public void filter(String charText) {

        charText = charText.toLowerCase(Locale.getDefault());
        listData.clear();
        // An empty query restores every game from the copy. Because listData was cleared just
        // above, the games are not duplicated.
        if (charText.length() == 0) {
            listData.addAll(arraylist);
        }
        else
        {
            for (GameResponse game : arraylist)
            {
                if(isPlaying){
                    // For live games the home name, away name and code are joined with no
                    // separator. A query can therefore match across the boundary between them:
                    // with "ab" and "cd", the query "bc" matches.
                    String searchKey = game.getHomeTeam().getName() + game.getAwayTeam().getName() + game.getCode();

                    if (searchKey.toLowerCase(Locale.getDefault()).contains(charText)) {
                        listData.add(game);
                    }
                } else {
                    // Finished games are matched against their own search key instead.
                    if (game.getSearchKey().toLowerCase(Locale.getDefault()).contains(charText)) {
                        listData.add(game);
                    }
                }
            }
        }
        // The refresh is posted to the UI thread. When nothing matches, the fragment's empty text
        // is installed as the list's empty view.
        PageManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
                if (listData.size() == 0) {
                    if (fragment instanceof MatchResultsFragment) {
                        ((MatchResultsFragment) fragment).getResultLV().setEmptyView(((MatchResultsFragment) fragment).getEmptyTV());
                    } else if (fragment instanceof LiveScoresFragment) {
                        ((LiveScoresFragment) fragment).getResultLV().setEmptyView(((LiveScoresFragment) fragment).getEmptyTV());
                    } else if (fragment instanceof FinishedMatchResultFragment) {
                        ((FinishedMatchResultFragment) fragment).getResultLV().setEmptyView(((FinishedMatchResultFragment) fragment).getEmptyTV());
                    }
                }
            }
        });
    }

    /**
     * Caches the row's child views so that findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        RobotoTextView leagueTV;
        RobotoTextView codeTV;
        RobotoTextView homeTeamTV;
        ImageView homeTeamLogoIV;
        RobotoTextView awayTeamTV;
        ImageView awayTeamLogoIV;
        RobotoTextView homeScoreTV;
        RobotoTextView awayScoreTV;
        RobotoTextView halfTimeScoreTV;
        RobotoTextView minuteTV;
    }
}
