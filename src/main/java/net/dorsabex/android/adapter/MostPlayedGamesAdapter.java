/*
 * Lists the most played games as rows with league, date, code and team names. It reuses the
 * finished-match row layout but hides the score parts on every bind, and it picks the league name
 * and date format by the language stored in shared preferences. The adapter reads from the
 * caller's list and never changes it.
 */
package net.dorsabex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.mivonia.model.bet.GameResponse;

import java.util.List;

import net.dorsabex.android.R;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.util.helper.SharedPrefHelper;
import net.dorsabex.android.widget.RobotoTextView;

import org.apache.commons.lang.StringUtils;

public class MostPlayedGamesAdapter extends BaseAdapter{

    private List<GameResponse> listData;
    private LayoutInflater mInflater;

    public MostPlayedGamesAdapter(List<GameResponse> listData, Context context) {
        this.listData = listData;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // The game's own id is used, so ids are stable as long as the list order changes.
        return listData.get(position).getId();
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The layout is inflated without a parent, and the ViewHolder is kept in the tag so
            // recycled rows skip the lookups.
            convertView = mInflater.inflate(R.layout.finished_result_match_row, null);
            viewHolder = new ViewHolder();
            viewHolder.leagueTV = (RobotoTextView) convertView.findViewById(R.id.finishedMatchResultRowLeaugeTV);
            viewHolder.dateTV = (RobotoTextView) convertView.findViewById(R.id.finishedMatchResultRowDateTV);
            viewHolder.codeTV = (RobotoTextView) convertView.findViewById(R.id.finishedMatchResultRowCodeTV);
            viewHolder.homeTeamTV = (RobotoTextView) convertView.findViewById(R.id.finishedMatchResultRowHomeTeamTV);
            viewHolder.awayTeamTV = (RobotoTextView) convertView.findViewById(R.id.finishedMatchResultRowAwayTeamTV);
            viewHolder.homeTeamScoreLL = (LinearLayout) convertView.findViewById(R.id.homeTeamScoreLL);
            viewHolder.awayTeamScoreLL = (LinearLayout) convertView.findViewById(R.id.awayTeamScoreLL);
            viewHolder.halftimeScoreTV = (RobotoTextView) convertView.findViewById(R.id.finishedMatchResultRowHalfTimeScoreTV);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GameResponse gameResponse = getItem(position);
        // This row layout carries score containers and a half-time line that this list never
        // fills. They are hidden on every bind, not just at inflation.
        viewHolder.homeTeamScoreLL.setVisibility(View.GONE);
        viewHolder.awayTeamScoreLL.setVisibility(View.GONE);
        viewHolder.halftimeScoreTV.setVisibility(View.GONE);

        // With "tr" the Turkish league name and the plain date are shown. Any other value,
        // including no stored value, gives the English name and the date with a fixed zone suffix
        // added.
        if(StringUtils.equals(SharedPrefHelper.getStringFromShared(PageManager.getActivity(), "user_language"), "tr")) {
            viewHolder.leagueTV.setText(gameResponse.getTournamentNode().getName());
            viewHolder.dateTV.setText(gameResponse.getStrMatchDate());
        } else {
            viewHolder.leagueTV.setText(gameResponse.getTournamentNode().getEnName());
            viewHolder.dateTV.setText(gameResponse.getStrMatchDate() + " GMT+2");
        }

        // The date view is made visible on every bind, whatever the layout defaults to.
        viewHolder.dateTV.setVisibility(View.VISIBLE);
        viewHolder.codeTV.setText(gameResponse.getCode());
        viewHolder.homeTeamTV.setText(gameResponse.getHomeTeam().getName());
        viewHolder.awayTeamTV.setText(gameResponse.getAwayTeam().getName());
        return convertView;
    }

    /**
     * Holds the row's child views between binds, including the score parts that are only ever
     * hidden.
     */
    private static class ViewHolder {
        RobotoTextView leagueTV;
        RobotoTextView dateTV;
        RobotoTextView codeTV;
        RobotoTextView homeTeamTV;
        RobotoTextView awayTeamTV;
        LinearLayout homeTeamScoreLL;
        LinearLayout awayTeamScoreLL;
        RobotoTextView halftimeScoreTV;
    }
}
