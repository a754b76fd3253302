/*
 * Lists tournaments by name, one text view per row. Each time a row is bound it picks the local or
 * the English name according to the stored user language.
 */
package net.dorsabex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mivonia.model.iddia.TournamentResponse;

import java.util.List;

import net.dorsabex.android.R;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.util.helper.SharedPrefHelper;
import net.dorsabex.android.widget.RobotoTextView;

import org.apache.commons.lang.StringUtils;

public class StandingsListAdapter extends BaseAdapter {

    private List<TournamentResponse> listData;
    private final LayoutInflater mInflater;

    public StandingsListAdapter(List<TournamentResponse> listData, Context context) {
        this.listData = listData;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public TournamentResponse getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the tournament id, not the row position.
        return listData.get(position).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The text view is looked up once per inflated row and kept in a ViewHolder tag, which
        // recycled rows reuse.
        if (view == null) {
            view = mInflater.inflate(R.layout.standings_list_row, null);

            viewHolder = new ViewHolder();
            viewHolder.leagueTV = (RobotoTextView) view.findViewById(R.id.standingsListRowLeagueTV);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        TournamentResponse item = getItem(position);

        // The language is read on every bind. "tr" shows getName, and any other value, or null,
        // shows getEnName. Because the setting is read each time, a language change appears on the
        // next redraw without building a new adapter.
        String lang = SharedPrefHelper.getStringFromShared(PageManager.getActivity(), "user_language");

        String leagueName;
        if (StringUtils.equals(lang, "tr")) {
            leagueName = item.getName();
        } else {
            leagueName = item.getEnName();
        }

        viewHolder.leagueTV.setText(leagueName);

        return view;
    }

    private static class ViewHolder {
        RobotoTextView leagueTV;
    }
}
