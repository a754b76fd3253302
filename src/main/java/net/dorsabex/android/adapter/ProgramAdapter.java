/*
 * Binds a list of games into rows that show the match code, a coloured badge number, the league,
 * the teams with any handicap label, the date and three rates. Each rate view carries a ViewTag
 * and shares one click listener, which opens a dialog and, when its button is pressed, sends a
 * coupon request for that bet through BaseService. The adapter keeps two lists: listData, the
 * caller's list that rows are drawn from, and arraylist, a copy of all games taken in the
 * constructor. filter and leagueFilter clear listData, refill it from that copy and then notify
 * the view so it redraws.
 */
package net.dorsabex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.mivonia.NumberUtil;
import com.mivonia.model.bet.CallenceBetResponse;
import com.mivonia.model.bet.GameResponse;
import com.mivonia.request.CreateCouponRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.dorsabex.android.R;
import net.dorsabex.android.fragment.ProgramFragment;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.retrofit.service.BaseService;
import net.dorsabex.android.util.helper.SharedPrefHelper;
import net.dorsabex.android.widget.CustomMivoniaDialog;
import net.dorsabex.android.widget.RobotoTextView;

import org.apache.commons.lang.StringUtils;

public class ProgramAdapter extends BaseAdapter {

    /**
     * Rows are drawn from this list. It is the same object the caller passed in, so clearing and
     * refilling it during filtering changes the caller's list too.
     */
    private List<GameResponse> listData;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * The full set of games, copied once at construction. Both filters rebuild listData from this
     * copy, so changes made to listData after construction do not reach it.
     */
    private ArrayList<GameResponse> arraylist;
    private ProgramFragment fragment;

    /**
     * One listener serves every home, draw and away rate view. It learns which bet was tapped from
     * the ViewTag that fillHomeRate, fillDrawRate or fillAwayRate stored on the clicked view.
     */
    private View.OnClickListener onRateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewTag viewTag = (ViewTag) v.getTag();
            // The dialog text is the "type code, space, value" string built in the fill methods.
            String dialogDesc = viewTag.betValue;

            CustomMivoniaDialog dialog = new CustomMivoniaDialog(context, dialogDesc, new CustomMivoniaDialog.CustomMivoniaDialogButtonActionListener() {
                @Override
                public void onCustomMivoniaDialogButtonClicked(int resId, CustomMivoniaDialog customMivoniaDialog) {
                    // Closes the choice dialog first, then shows the activity's loading dialog
                    // before the request is sent.
                    customMivoniaDialog.dismiss();

                    PageManager.getActivity().showLoadingDialog();

                    CreateCouponRequest createCouponRequest = new CreateCouponRequest();
                    createCouponRequest.setBetId(viewTag.betId);
                    createCouponRequest.setGameId(viewTag.gameId);
                    // A blank or whitespace-only comment is left unset rather than sent with the
                    // request.
                    if (StringUtils.isNotBlank(customMivoniaDialog.getComment())) {
                        createCouponRequest.setComment(customMivoniaDialog.getComment());
                    }

                    // The tapped bet's rate is passed along with the request.
                    BaseService.addGameToCoupon(createCouponRequest, true, viewTag.betRate);
                }
            });
            dialog.show();
        }
    };

    /**
     * listData must not be null, because its current games are copied into arraylist, which both
     * filters later restore from.
     */
    public ProgramAdapter(List<GameResponse> listData, Context context, ProgramFragment fragment) {
        this.listData = listData;
        this.context = context;
        this.fragment = fragment;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        arraylist = new ArrayList<GameResponse>();
        arraylist.addAll(listData);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the game id, so an id follows its game rather than its position after
        // filtering.
        return listData.get(position).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row view is inflated once, and its child views are looked up into a ViewHolder
        // stored as the view's tag. A recycled view reuses that holder and skips the findViewById
        // calls.
        if (view == null) {
            view = mInflater.inflate(R.layout.program_row, null);

            viewHolder = new ViewHolder();
            viewHolder.matchCodeTV = (RobotoTextView) view.findViewById(R.id.programRowMatchCodeTV);
            viewHolder.matchMBSTV = (RobotoTextView) view.findViewById(R.id.programRowMatchMBSTV);
            viewHolder.matchMBSRL = (RelativeLayout) view.findViewById(R.id.programRowMatchMBSRL);
            viewHolder.leagueTV = (RobotoTextView) view.findViewById(R.id.programRowLeagueTV);
            viewHolder.homeTeamTV = (RobotoTextView) view.findViewById(R.id.programRowHomeTeamNameTV);
            viewHolder.homeTeamHTV = (RobotoTextView) view.findViewById(R.id.programRowHomeTeamHTV);
            viewHolder.awayTeamTV = (RobotoTextView) view.findViewById(R.id.programRowAwayTeamNameTV);
            viewHolder.awayTeamHTV = (RobotoTextView) view.findViewById(R.id.programRowAwayTeamHTV);
            viewHolder.dateTV = (RobotoTextView) view.findViewById(R.id.programRowDateTV);
            viewHolder.homeRate = (RobotoTextView) view.findViewById(R.id.programRowHomeRateTV);
            viewHolder.drawRate = (RobotoTextView) view.findViewById(R.id.programRowDrawRateTV);
            viewHolder.awayRate = (RobotoTextView) view.findViewById(R.id.programRowAwayRateTV);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        GameResponse gameResponse = (GameResponse) getItem(position);

        // Fill game info
        fillGameInfo(viewHolder, gameResponse);

        // Rates are filled only when the game has a bet list. getGameBets() itself is
        // dereferenced, so it must not be null.
        List<CallenceBetResponse> bets = gameResponse.getGameBets().getMsBets();
        if (bets != null) {
            // The three fill methods read fixed indexes, so the list needs at least three bets.
            // Index 0 is shown as the home rate, 1 as the draw rate and 2 as the away rate.
            fillHomeRate(viewHolder, gameResponse, bets);
            fillDrawRate(viewHolder, gameResponse, bets);
            fillAwayRate(viewHolder, gameResponse, bets);
        }

        return view;
    }

    private void fillGameInfo(ViewHolder viewHolder, GameResponse gameResponse) {
        viewHolder.matchCodeTV.setText(gameResponse.getCode());

        // Badge values 1 to 4 each pick one of four background colours. Any other value sets no
        // background in this method.
        short mbs = gameResponse.getMbs();
        viewHolder.matchMBSTV.setText(String.valueOf(mbs));
        if (mbs == 1) {
            viewHolder.matchMBSRL.setBackgroundResource(R.color.mbs_one);
        } else if (mbs == 2) {
            viewHolder.matchMBSRL.setBackgroundResource(R.color.mbs_two);
        } else if (mbs == 3) {
            viewHolder.matchMBSRL.setBackgroundResource(R.color.mbs_three);
        } else if (mbs == 4) {
            viewHolder.matchMBSRL.setBackgroundResource(R.color.mbs_four);
        }

        // The language setting is read on every bind. "tr" shows the local league name and the
        // plain date. Any other value, or null, shows the English name with " GMT+2" appended to
        // the date.
        String lang = SharedPrefHelper.getStringFromShared(PageManager.getActivity(), "user_language");
        if (StringUtils.equals(lang, "tr")) {
            viewHolder.leagueTV.setText(gameResponse.getTournamentNode().getName());
            viewHolder.dateTV.setText(gameResponse.getStrMatchDate());
        } else {
            viewHolder.leagueTV.setText(gameResponse.getTournamentNode().getEnName());
            viewHolder.dateTV.setText(gameResponse.getStrMatchDate() + " GMT+2");
        }

        // A handicap label appears only when the game has a handicap and its value is above zero.
        // The label goes beside the home team if the handicap type reads "HomeTeam" in any letter
        // case, and beside the away team otherwise. Every branch sets the visibility of both
        // labels, so a recycled row never keeps the previous game's label.
        if (gameResponse.isHasHandicap()) {
            if (gameResponse.getHandicapValue() > 0) {
                if (gameResponse.getHandicapType().toString().equalsIgnoreCase("HomeTeam")) {
                    viewHolder.homeTeamTV.setText(gameResponse.getHomeTeam().getName());
                    viewHolder.homeTeamHTV.setText("(" + String.valueOf(gameResponse.getHandicapValue()) + "H)");
                    viewHolder.homeTeamHTV.setVisibility(View.VISIBLE);
                    viewHolder.awayTeamTV.setText(gameResponse.getAwayTeam().getName());
                    viewHolder.awayTeamHTV.setVisibility(View.GONE);
                } else {
                    viewHolder.homeTeamTV.setText(gameResponse.getHomeTeam().getName());
                    viewHolder.homeTeamHTV.setVisibility(View.GONE);
                    viewHolder.awayTeamTV.setText(gameResponse.getAwayTeam().getName());
                    viewHolder.awayTeamHTV.setText("(" + String.valueOf(gameResponse.getHandicapValue()) + "H)");
                    viewHolder.awayTeamHTV.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.homeTeamTV.setText(gameResponse.getHomeTeam().getName());
                viewHolder.awayTeamTV.setText(gameResponse.getAwayTeam().getName());
                viewHolder.homeTeamHTV.setVisibility(View.GONE);
                viewHolder.awayTeamHTV.setVisibility(View.GONE);
            }
        } else {
            viewHolder.homeTeamTV.setText(gameResponse.getHomeTeam().getName());
            viewHolder.awayTeamTV.setText(gameResponse.getAwayTeam().getName());
            viewHolder.homeTeamHTV.setVisibility(View.GONE);
            viewHolder.awayTeamHTV.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new ViewTag from bets.get(0) on each bind, so a recycled view points at the current
     * game's bet. It also shows that bet's rate as formatted by NumberUtil.
     */
    private void fillHomeRate(ViewHolder viewHolder, GameResponse gameResponse, List<CallenceBetResponse> bets) {
        ViewTag viewTag = new ViewTag();
        viewTag.gameId = gameResponse.getId();
        viewTag.betId = bets.get(0).getId();
        viewTag.betValue = bets.get(0).getType().getCode() + " " + bets.get(0).getValue();
        viewTag.betRate = bets.get(0).getRate();

        viewHolder.homeRate.setText(NumberUtil.format(bets.get(0).getRate()));
        viewHolder.homeRate.setTag(viewTag);
        viewHolder.homeRate.setOnClickListener(onRateClickListener);
    }

    /**
     * Same as fillHomeRate, but for the bet at index 1, which is shown in the draw column.
     */
    private void fillDrawRate(ViewHolder viewHolder, GameResponse gameResponse, List<CallenceBetResponse> bets) {
        ViewTag viewTag = new ViewTag();
        viewTag.gameId = gameResponse.getId();
        viewTag.betId = bets.get(1).getId();
        viewTag.betValue = bets.get(1).getType().getCode() + " " + bets.get(1).getValue();
        viewTag.betRate = bets.get(1).getRate();

        viewHolder.drawRate.setText(NumberUtil.format(bets.get(1).getRate()));
        viewHolder.drawRate.setTag(viewTag);
        viewHolder.drawRate.setOnClickListener(onRateClickListener);
    }

    /**
     * Same as fillHomeRate, but for the bet at index 2, which is shown in the away column.
     */
    private void fillAwayRate(ViewHolder viewHolder, GameResponse gameResponse, List<CallenceBetResponse> bets) {
        ViewTag viewTag = new ViewTag();
        viewTag.gameId = gameResponse.getId();
        viewTag.betId = bets.get(2).getId();
        viewTag.betValue = bets.get(2).getType().getCode() + " " + bets.get(2).getValue();
        viewTag.betRate = bets.get(2).getRate();

        viewHolder.awayRate.setText(NumberUtil.format(bets.get(2).getRate()));
        viewHolder.awayRate.setTag(viewTag);
        viewHolder.awayRate.setOnClickListener(onRateClickListener);
    }

    /**
     * Lower-cases the query with the default locale and keeps each game whose lower-cased search
     * key contains it. An empty query restores all games. For example, "Ars" becomes "ars" and
     * matches a key "ARSENAL - CHELSEA", because the key is lower-cased too. A null query, or a
     * game with a null search key, throws here.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        listData.clear();
        if (charText.length() == 0) {
            listData.addAll(arraylist);
        } else {
            for (GameResponse gameResponse : arraylist) {
                String searchKey = gameResponse.getSearchKey();
                if (searchKey.toLowerCase(Locale.getDefault()).contains(charText)) {
                    listData.add(gameResponse);
                }
            }
        }

        // The refresh is posted through the activity's runOnUiThread, so filter can be called from
        // another thread. When nothing matches, the fragment's empty text view is set as the
        // list's empty view.
        PageManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
                if(listData.size() == 0){
                    fragment.getProgramLV().setEmptyView(fragment.getEmptyTV());
                }
            }
        });
    }

    /**
     * A null or empty list restores all games. Otherwise, for each requested name in order, it
     * adds every game whose league name contains that name. The league name is chosen by language
     * as in fillGameInfo, and the match is a case-sensitive substring match. The listData.contains
     * check stops a game from being added twice. For example, with names ["Lig", "Super"], a
     * league "Super Lig" is added in the "Lig" pass and skipped in the "Super" pass.
     */
    public void leagueFilter(List<String> leagueNames) {
        listData.clear();
        if (leagueNames == null) {
            listData.addAll(arraylist);
            // notifyDataSetChanged is called directly here, unlike in filter, so leagueFilter must
            // be called on the UI thread.
            notifyDataSetChanged();
        } else {
            if (leagueNames.isEmpty()) {
                listData.addAll(arraylist);
            } else {
                for (int i = 0; i < leagueNames.size(); i++) {
                    for (GameResponse gameResponse : arraylist) {
                        String lang = SharedPrefHelper.getStringFromShared(PageManager.getActivity(), "user_language");

                        String leagueName;
                        if (StringUtils.equals(lang, "tr")) {
                            leagueName = gameResponse.getTournamentNode().getName();
                        } else {
                            leagueName = gameResponse.getTournamentNode().getEnName();
                        }
                        if (leagueName.contains(leagueNames.get(i)) && !listData.contains(gameResponse)) {
                            listData.add(gameResponse);
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    private static class ViewHolder {
        RobotoTextView matchCodeTV;
        RobotoTextView matchMBSTV;
        RelativeLayout matchMBSRL;
        RobotoTextView leagueTV;
        RobotoTextView homeTeamTV;
        RobotoTextView homeTeamHTV;
        RobotoTextView awayTeamTV;
        RobotoTextView awayTeamHTV;
        RobotoTextView dateTV;
        RobotoTextView homeRate;
        RobotoTextView drawRate;
        RobotoTextView awayRate;
    }

    /**
     * Per-bet data stored on each rate view for the shared click listener. It holds the game and
     * bet ids for the coupon request, betValue for the dialog text, and betRate, which is passed
     * along with the request.
     */
    private static class ViewTag {
        long gameId;
        long betId;
        String betValue;
        float betRate;
    }
}
