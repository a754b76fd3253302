/*
 * Shows the bets of a coupon as rows, each built from one BetHolderResponse in the given list. A
 * row shows the match code, the team names as "home - away", the bet, and its rate formatted by
 * NumberUtil. The match code's circle is green or red depending on the bet's result flag. The bet
 * text and its colour are left to BetHelper.fillBetAndColor, which receives the bet type code and
 * the value.
 */
package net.dorsabex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mivonia.NumberUtil;
import com.mivonia.model.bet.BetHolderResponse;

import java.util.List;

import net.dorsabex.android.R;
import net.dorsabex.android.util.helper.BetHelper;
import net.dorsabex.android.widget.RobotoTextView;

public class ShowCouponAdapter extends BaseAdapter {

    private List<BetHolderResponse> list;
    private LayoutInflater mInflater;

    public ShowCouponAdapter(List<BetHolderResponse> list, Context context) {
        this.list = list;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public BetHolderResponse getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the id of the bet holder, not its position.
        return list.get(position).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The child views are looked up once per inflated row and kept in a ViewHolder tag.
        // Recycled rows reuse that holder.
        if (view == null) {
            view = mInflater.inflate(R.layout.coupon_match_row, null);

            viewHolder = new ViewHolder();
            viewHolder.matchCodeTV = (RobotoTextView) view.findViewById(R.id.matchRowMatchCodeTV);
            viewHolder.teamNamesTV = (RobotoTextView) view.findViewById(R.id.matchRowTeamNamesTV);
            viewHolder.betTV = (RobotoTextView) view.findViewById(R.id.matchRowBetTV);
            viewHolder.betRateTV = (RobotoTextView) view.findViewById(R.id.matchRowBetRateTV);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        BetHolderResponse response = getItem(position);

        viewHolder.matchCodeTV.setText(String.valueOf(response.getGame().getCode()));

        // Called on every bind, and both of its branches set a background, so a recycled row
        // always shows the current bet's colour.
        selectCodeBackground(viewHolder, response);

        viewHolder.teamNamesTV.setText(response.getGame().getHomeTeam().getName()
                + " - " + response.getGame().getAwayTeam().getName());
        String betCode = response.getBet().getType().getCode();
        String betValue = response.getBet().getValue();

        BetHelper.fillBetAndColor(viewHolder.betTV, betCode, betValue);

        viewHolder.betRateTV.setText(NumberUtil.format(response.getBet().getRate()));

        return view;
    }

    /**
     * When isResult is true the code sits on a green circle; otherwise it sits on a red one.
     */
    private void selectCodeBackground(ViewHolder viewHolder, BetHolderResponse response) {
        if (response.getBet().isResult()) {
            viewHolder.matchCodeTV.setBackgroundResource(R.drawable.bg_green_circle);
        } else {
            viewHolder.matchCodeTV.setBackgroundResource(R.drawable.bg_red_circle);
        }
    }

    private static class ViewHolder {
        RobotoTextView matchCodeTV;
        RobotoTextView teamNamesTV;
        RobotoTextView betTV;
        RobotoTextView betRateTV;
    }
}
