/*
 * Backs a list of leagues where each row shows a name and a checkbox, and keeps each
 * LeagueFilterModel's selected flag and a set of selected positions in step with those checkboxes.
 * getView binds a possibly recycled row, and the checkbox listener writes every change both to the
 * model and to the position sets. getCheckedLeagueNames later turns the recorded positions back
 * into league names. clearAll empties the sets and unselects every model before the rows are
 * redrawn.
 */
package net.dorsabex.android.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.dorsabex.android.R;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.model.LeagueFilterModel;
import net.dorsabex.android.widget.RobotoTextView;

public class LeagueFilterArrayAdapter extends ArrayAdapter<String> {

    private List<LeagueFilterModel> leagueFilterModel;
    private HashSet<Integer> checkedPositions = new HashSet<>();
    /**
     * Holds indexes into leagueFilterModel. It is filled and emptied only by the checkbox listener
     * and by clearAll, and getCheckedLeagueNames reads the names from it.
     */
    private HashSet<Integer> selectedPositions = new HashSet<>();

    public LeagueFilterArrayAdapter(Context context, List<LeagueFilterModel> leagueFilterModel) {
        // The superclass gets no items and this layout is never used for rows: getView inflates
        // its own row layout, and getCount and getItem read from leagueFilterModel.
        super(context, android.R.layout.simple_list_item_1);
        this.leagueFilterModel = leagueFilterModel;
    }

    @Override
    public int getCount() {
        return leagueFilterModel.size();
    }

    @Override
    public String getItem(int position) {
        return leagueFilterModel.get(position).getLeagueName();
    }

    /**
     * Fresh sets replace the old ones, and every model is unselected. notifyDataSetChanged then
     * rebinds the rows, and because getView takes each checkbox state from the model, every box
     * shows cleared.
     */
    public void clearAll() {
        checkedPositions = new HashSet<>();
        selectedPositions = new HashSet<>();
        clearAllSelected();
        notifyDataSetChanged();
    }

    private void clearAllSelected() {
        for (LeagueFilterModel eachModel : leagueFilterModel) {
            eachModel.setSelected(false);
        }
    }

    /**
     * The names follow HashSet iteration, so they are not in list order. When nothing is selected
     * the result is an empty list.
     */
    public List<String> getCheckedLeagueNames() {
        List<String> checkedLeagueNames;

        if(selectedPositions == null) {
            checkedLeagueNames = null;
        } else {
            checkedLeagueNames = new ArrayList<>();
            for(Integer eachInteger : selectedPositions) {
                checkedLeagueNames.add(leagueFilterModel.get(eachInteger).getLeagueName());
            }
        }
        return checkedLeagueNames;
    }

    private void addItemToSelectedPositions(int position) {
        selectedPositions.add(position);
        checkedPositions.add(position);
    }

    private void removeItemToSelectedPositions(int position) {
        selectedPositions.remove(position);
        checkedPositions.remove(position);
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            LayoutInflater  mInflater = PageManager.getActivity().getLayoutInflater();
            convertView = mInflater.inflate(R.layout.league_filter_row, parent, false);
            holder.leagueNameTV = (RobotoTextView) convertView.findViewById(R.id.leagueFilterRowLeagueName);
            holder.cb = (AppCompatCheckBox) convertView.findViewById(R.id.checkBox1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.leagueNameTV.setText(leagueFilterModel.get(position).getLeagueName());

        // Tapping the league name toggles the checkbox as well
        holder.leagueNameTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                holder.cb.performClick();
            }
        });

        // The tag is set before setChecked on purpose. On a recycled view, setChecked can fire the
        // listener left from the previous binding, and that listener reads the tag. With the new
        // position already in place, that listener writes the current row's model with the value
        // it already holds.
        holder.cb.setTag(position);
        holder.cb.setChecked(leagueFilterModel.get(position).isSelected());

        holder.cb.setOnCheckedChangeListener(new AppCompatCheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position is read from the tag rather than from the captured parameter, so it
                // always matches the row the checkbox is bound to now.
                int taggedPosition = (Integer) buttonView.getTag();
                if (isChecked) {
                    leagueFilterModel.get(taggedPosition).setSelected(buttonView.isChecked());
                    addItemToSelectedPositions((Integer)buttonView.getTag());
                } else {
                    leagueFilterModel.get(taggedPosition).setSelected(buttonView.isChecked());
                    removeItemToSelectedPositions((Integer)buttonView.getTag());
                }
            }
        });

        return convertView;
    }

    private static class ViewHolder {
        RobotoTextView leagueNameTV;
        AppCompatCheckBox cb;
    }
}
