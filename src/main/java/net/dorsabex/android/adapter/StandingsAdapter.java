/*
 * Draws a league table. Each row shows the rank, the team name, and its played, won, drawn, lost,
 * scored, conceded, points and average figures. Rows alternate between two background shades. Rows
 * whose team name equals one of the two names given to the constructor are drawn in custom font 3
 * instead of 1. The rank comes from the row position, so the list must already be in table order.
 */
package net.dorsabex.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.mivonia.model.iddia.LeagueItemResponse;

import java.util.List;

import net.dorsabex.android.R;
import net.dorsabex.android.widget.RobotoTextView;

import org.apache.commons.lang.StringUtils;

public class StandingsAdapter extends BaseAdapter {

    private List<LeagueItemResponse> listData;
    private final LayoutInflater mInflater;
    /**
     * Names of the teams to highlight. A blank or null name turns that highlight off, because
     * setTeamPropertyBold requires a non-blank name.
     */
    private String homeTeam;
    private String awayTeam;

    public StandingsAdapter(List<LeagueItemResponse> listData, Context context, String homeTeam, String awayTeam) {
        this.listData = listData;
        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public LeagueItemResponse getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so these ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = mInflater.inflate(R.layout.standings_row, null);

            viewHolder = new ViewHolder();
            viewHolder.mainLL = (LinearLayout) view.findViewById(R.id.stagingsRowMainLL);
            viewHolder.teamTV = (RobotoTextView) view.findViewById(R.id.stagingsRowTeamTV);
            viewHolder.playedTV = (RobotoTextView) view.findViewById(R.id.stagingsRowPlayedTV);
            viewHolder.wonTV = (RobotoTextView) view.findViewById(R.id.stagingsRowWonTV);
            viewHolder.drawTV = (RobotoTextView) view.findViewById(R.id.stagingsRowDrawTV);
            viewHolder.lostTV = (RobotoTextView) view.findViewById(R.id.stagingsRowLostTV);
            viewHolder.scoredTV = (RobotoTextView) view.findViewById(R.id.stagingsRowScoredTV);
            viewHolder.againstTV = (RobotoTextView) view.findViewById(R.id.stagingsRowAgainstTV);
            viewHolder.pointsTV = (RobotoTextView) view.findViewById(R.id.stagingsRowPointsTV);
            viewHolder.averageTV = (RobotoTextView) view.findViewById(R.id.stagingsRowAverageTV);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        LeagueItemResponse item = getItem(position);

        // Sets the odd-row shade first and then overrides it for even positions, so every bind
        // assigns a colour even to a recycled view. Position 0, the first row, gets #FAFAFA, and
        // position 1 gets #EBEBEB.
        viewHolder.mainLL.setBackgroundColor(Color.parseColor("#EBEBEB"));
        if(position % 2 == 0){
            viewHolder.mainLL.setBackgroundColor(Color.parseColor("#FAFAFA"));
        }

        // Every column is reset to custom font 1 on each bind before any highlighting. Without
        // this reset, a view recycled from a highlighted row would keep font 3.
        viewHolder.teamTV.setCustomFont(1);
        viewHolder.teamTV.setCustomFont(1);
        viewHolder.playedTV.setCustomFont(1);
        viewHolder.wonTV.setCustomFont(1);
        viewHolder.drawTV.setCustomFont(1);
        viewHolder.lostTV.setCustomFont(1);
        viewHolder.scoredTV.setCustomFont(1);
        viewHolder.againstTV.setCustomFont(1);
        viewHolder.pointsTV.setCustomFont(1);
        viewHolder.averageTV.setCustomFont(1);

        // The rank is position + 1, so position 0 shows "1. " before the team name.
        viewHolder.teamTV.setText(String.valueOf(position + 1) + ". " + item.getTeamName());
        // Checked once for each team. A row matching either name gets font 3; a row matching
        // neither keeps the font 1 set above.
        setTeamPropertyBold(viewHolder, homeTeam, item.getTeamName());
        setTeamPropertyBold(viewHolder, awayTeam, item.getTeamName());

        viewHolder.playedTV.setText(String.valueOf(item.getPlayed()));
        viewHolder.wonTV.setText(String.valueOf(item.getWon()));
        viewHolder.drawTV.setText(String.valueOf(item.getDraw()));
        viewHolder.lostTV.setText(String.valueOf(item.getLost()));
        viewHolder.scoredTV.setText(String.valueOf(item.getScored()));
        viewHolder.againstTV.setText(String.valueOf(item.getAgainst()));
        viewHolder.pointsTV.setText(String.valueOf(item.getPoints()));
        viewHolder.averageTV.setText(String.valueOf(item.getAverage()));

        return view;
    }

    /**
     * Switches every column to custom font 3 only when highlightedTeam is not blank and equals
     * teamName exactly, with letter case mattering. In any other case it leaves the fonts
     * unchanged.
     */
    public void setTeamPropertyBold(ViewHolder viewHolder, String highlightedTeam, String teamName){
        if (StringUtils.isNotBlank(highlightedTeam) && StringUtils.equals(teamName, highlightedTeam)) {
            viewHolder.teamTV.setCustomFont(3);
            viewHolder.playedTV.setCustomFont(3);
            viewHolder.wonTV.setCustomFont(3);
            viewHolder.drawTV.setCustomFont(3);
            viewHolder.lostTV.setCustomFont(3);
            viewHolder.scoredTV.setCustomFont(3);
            viewHolder.againstTV.setCustomFont(3);
            viewHolder.pointsTV.setCustomFont(3);
            viewHolder.averageTV.setCustomFont(3);
        }
    }

    private static class ViewHolder {
        LinearLayout mainLL;
        RobotoTextView teamTV;
        RobotoTextView playedTV;
        RobotoTextView wonTV;
        RobotoTextView drawTV;
        RobotoTextView lostTV;
        RobotoTextView scoredTV;
        RobotoTextView againstTV;
        RobotoTextView pointsTV;
        RobotoTextView averageTV;
    }
}
