/*
 * Shows the detail screen for one game. It loads the game from GameService, either by game id or
 * by match id plus code, and then builds several parts: a header card with the teams, score and
 * tournament, a played-count card, and one card in betsLL for each bet list that is not empty,
 * with a ViewTag on every rate. Tapping a rate opens a CustomMivoniaDialog that sends a
 * CreateCouponRequest through BaseService, unless canNotPlay is set. Tapping the performance
 * header fetches the home team's games and then the away team's, and caches both. Every fill
 * method uses the views found in prepareView and the gameResponse field, so both must be ready
 * before fillView runs.
 */
package net.dorsabex.android.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.mivonia.NumberUtil;
import com.mivonia.ProgramResponse;
import com.mivonia.exception.ExceptionMapper;
import com.mivonia.model.bet.CallenceBetResponse;
import com.mivonia.model.bet.GameResponse;
import com.mivonia.request.CreateCouponRequest;

import java.util.List;

import net.dorsabex.android.R;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.manager.LoginManager;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.model.CommentType;
import net.dorsabex.android.retrofit.RestManager;
import net.dorsabex.android.retrofit.RetrofitCallback;
import net.dorsabex.android.retrofit.service.BaseService;
import net.dorsabex.android.retrofit.service.GameService;
import net.dorsabex.android.util.helper.EventsHelper;
import net.dorsabex.android.util.helper.SharedPrefHelper;
import net.dorsabex.android.widget.CustomMivoniaDialog;
import net.dorsabex.android.widget.RobotoTextView;

import org.apache.commons.lang.StringUtils;

import retrofit.client.Response;

/**
 * 
 * This class is responsible for showing details of a game.
 * 
 */
public class GameFragment extends BaseFragment implements OnClickListener {

	// Root Views
	private ScrollView gameSV;
	private LinearLayout teamsLL;
	/**
	 * Clickable header of the performance section. onClick uses it to fetch the team games or to
	 * expand and collapse performanceLL.
	 */
	private RelativeLayout performanceRL;
	/**
	 * Collapsible body that holds both teams' performance lists. onClick treats View.GONE as
	 * collapsed.
	 */
	private LinearLayout performanceLL;
	/**
	 * Home team rows are appended here by fillTeamPerformance; nothing in this class clears it.
	 */
	private LinearLayout homeTeamPerformanceLL;
	private LinearLayout awayTeamPerformanceLL;
	/**
	 * Container for every bet card. fillView empties it and then appends the cards in a fixed
	 * order.
	 */
	private LinearLayout betsLL;
	/**
	 * Looked up in showTooltipIfNeeded rather than prepareView, so it is null until fillView has
	 * run at least once.
	 */
	private LinearLayout tooltipLL;

	// General Fields
	private long gameId = -1;
	/**
	 * Cached home team games. It stays null until a fetch returns a non-empty games list, and a
	 * non-null value makes onClick expand or collapse instead of fetching again.
	 */
	private ProgramResponse homeTeamPerformance;
	/**
	 * Cached away team games. It is set under the same non-empty rule as homeTeamPerformance.
	 */
	private ProgramResponse awayTeamPerformance;
	/**
	 * Set by setCanNotPlay from the game status. When true, rate taps are ignored and the flag is
	 * passed on to the comments page.
	 */
	private boolean canNotPlay;
	/**
	 * The last game loaded. The fill methods read handicap, status, statistics and play count from
	 * this field rather than from their parameter.
	 */
	private GameResponse gameResponse;
	/**
	 * Inflater used to create every bet card and the header card.
	 */
	private LayoutInflater mInflater;

	/**
	 * Picks the data source from the arguments bundle, which must not be null because it is read
	 * without a check. If isRequestNeeded says so, the game is fetched by gameId, or by matchId
	 * and code when no gameId was passed. Otherwise the retained gameResponse is shown again.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Registers this fragment and its page index before the base class runs, so the activity
		// already knows the active page while the base class sets up the view.
		PageManager.getActivity().setActiveFragment(this);
		setPageIndex(PageManagerFragment.GAME);
		super.onCreateView(inflater, container, savedInstanceState);
		// Taken from the activity, not from the inflater parameter. It is stored in the field so
		// the fill methods can inflate cards after asynchronous callbacks.
		mInflater = (LayoutInflater) PageManager.getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The gameId field starts at -1, which marks that no id was passed in the arguments.
		if (getArguments().containsKey("gameId")) {
			gameId = getArguments().getLong("gameId");
		}

		if (isRequestNeeded()) {
			// With no id given, the game is looked up by matchId and code instead. Bundle.getLong
			// returns 0 when matchId is absent.
			if (gameId == -1) {
				long matchId = getArguments().getLong("matchId");
				String code = getArguments().getString("code");
				getGame(matchId, code);
			} else {
				getGame(gameId);
			}
		} else {
			// Reuses the game kept from an earlier load. If that field is null, fillView falls
			// back to fetching by gameId.
			fillView(gameResponse);
		}

		// fragmentContent comes from the base class. The fields found in prepareView point into
		// this same view tree.
		return fragmentContent;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Handles only the comment action itself and passes every other item to the base class,
	 * returning its result.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.ab_comment:
			// Carries the three extras the comments page reads: the comment type GAME, the game id
			// and whether play is closed.
			Bundle bundle = new Bundle(3);
			bundle.putString("commentType", CommentType.GAME.name());
			bundle.putLong("gameId", gameId);
			bundle.putBoolean("canNotPlay", canNotPlay);
			PageManager.openFragment(PageManagerFragment.COMMENTS,
					Animation.UNDEFINED, true, bundle);
			break;
		default:
			// Items this fragment does not handle, such as home or back, keep the base class
			// behavior.
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	/**
	 * Builds the whole screen from a loaded game. When the response is null it starts a new fetch
	 * by the current gameId instead of drawing anything.
	 */
	private void fillView(GameResponse response) {
		if (response == null) {
			getGame(gameId);
		} else {
			// Reads the id from the gameResponse field, not from the parameter. Callers pass that
			// same field, so both are the same object here.
			gameId = gameResponse.getId();
			// Show tooltip
			showTooltipIfNeeded();
			// Set canNotPlay
			setCanNotPlay();
			// Prepare TeamsLL
			fillTeamsLL(response);
			// Prepare PlayedInfo
			fillPlayedInfoCV(response);
			// Prepare Performance LL
			fillPerformanceLayout();
			// Prepare Bets
			betsLL.removeAllViews();
			// Each prepare method returns without adding a card when its list is empty, so the
			// card order on screen follows the order of these calls, skipping the missing types.
			prepareMSBetsData(response.getGameBets().getMsBets());
			prepareHMSBetsData(response.getGameBets().getMsHandikapBets());
			prepareIYBetsData(response.getGameBets().getIlkYariBets());
			prepareIYMSBetsData(response.getGameBets().getIyMsBets());
			prepareCSBetsData(response.getGameBets().getCsBets());
			prepareIY15AUBetsData(response.getGameBets().getIyAltUst15Bets());
			prepare15AUBetsData(response.getGameBets().getAltUst15Bets());
			prepareAUBetsData(response.getGameBets().getAltUstBets());
			prepare35AUBetsData(response.getGameBets().getAltUst35Bets());
			prepareKGBetsData(response.getGameBets().getKgBets());
			// onDataReceived reveals the scroll view only after every card has been added, and
			// fillCouponRL runs last.
			fillTG(response.getGameBets().getTgBets());
			// DataReceived
			onDataReceived();
			// Fill Coupon Layout
			fillCouponRL(false);
		}
	}

	/**
	 * Redraws any performance lists already cached from an earlier fetch. Rows are appended, so
	 * the containers keep whatever rows they already hold.
	 */
	private void fillPerformanceLayout() {
		if (homeTeamPerformance != null) {
			fillTeamPerformance(homeTeamPerformance, true);
		}
		if (awayTeamPerformance != null) {
			fillTeamPerformance(awayTeamPerformance, false);
		}
	}

	/**
	 * The tooltip appears only for a logged-in user who has not yet dismissed it. Dismissing it in
	 * onClick stores a non-blank value under the same key, so this check then leaves it hidden.
	 */
	private void showTooltipIfNeeded() {
		tooltipLL = (LinearLayout) fragmentContent
				.findViewById(R.id.gameTooltip);
		String tooltip = SharedPrefHelper.getStringFromShared(PageManager
				.getActivity(), "game_tooltip");
		if (StringUtils.isBlank(tooltip)
				&& LoginManager.isUserLogin(PageManager.getActivity())) {
			tooltipLL.setVisibility(View.VISIBLE);
			// The click is handled by this fragment's onClick, which compares the view with
			// tooltipLL.
			tooltipLL.setOnClickListener(this);
		}
	}

	/**
	 * Compares the status text without regard to case. Any of the four statuses Playing, End,
	 * Result or PostPone closes play, and every other status leaves rates tappable.
	 */
	private void setCanNotPlay() {
		canNotPlay = gameResponse.getStatus().toString().equalsIgnoreCase(
				"Playing")
				|| gameResponse.getStatus().toString().equalsIgnoreCase(
						"End")
				|| gameResponse.getStatus().toString().equalsIgnoreCase(
						"Result")
				|| gameResponse.getStatus().toString().equalsIgnoreCase(
						"PostPone");
	}

	/**
	 * Rebuilds the header card from scratch. It sets the two performance titles, inflates a fresh
	 * result row, fills it and replaces whatever teamsLL held before.
	 */
	private void fillTeamsLL(final GameResponse response) {

		((RobotoTextView) fragmentContent
				.findViewById(R.id.gameFragmentHomeTeamPerformanceTV))
				.setText(PageManager.getActivity().getResources().getString(
						R.string.game_fragment_team_performance,
						gameResponse.getHomeTeam().getName()));

		((RobotoTextView) fragmentContent
				.findViewById(R.id.gameFragmentAwayTeamPerformanceTV))
				.setText(PageManager.getActivity().getResources().getString(
						R.string.game_fragment_team_performance,
						gameResponse.getAwayTeam().getName()));

		// Clearing first keeps a repeated fillView from stacking a second header card.
		teamsLL.removeAllViews();
		// Inflated with no parent, so layout params from the root tag are not applied until
		// addView attaches it.
		CardView gameInfoLL = (CardView) mInflater.inflate(
				R.layout.match_result_row, null);

		// This section starts hidden in the shared row layout and is shown here for this screen.
		gameInfoLL.findViewById(R.id.matchResultRowMBSLL).setVisibility(
				View.VISIBLE);
		RobotoTextView mbsTV = (RobotoTextView) gameInfoLL
				.findViewById(R.id.matchResultRowMBSTV);
		// Values 1 to 4 each pick their own background color. For example, 3 uses mbs_three, while
		// 0 or 5 keeps the layout's default background.
		final short mbs = response.getMbs();
		mbsTV.setText(String.valueOf(mbs));

		if (mbs == 1) {
			mbsTV.setBackgroundResource(R.color.mbs_one);
		} else if (mbs == 2) {
			mbsTV.setBackgroundResource(R.color.mbs_two);
		} else if (mbs == 3) {
			mbsTV.setBackgroundResource(R.color.mbs_three);
		} else if (mbs == 4) {
			mbsTV.setBackgroundResource(R.color.mbs_four);
		}

		RobotoTextView leagueNameTV = (RobotoTextView) gameInfoLL
				.findViewById(R.id.finishedMatchResultRowLeaugeTV);
		RobotoTextView standingsTV = (RobotoTextView) gameInfoLL
				.findViewById(R.id.finishedMatchResultRowStandingsTV);
		RobotoTextView dateTV = (RobotoTextView) gameInfoLL
				.findViewById(R.id.finishedMatchResultRowDateTV);
		RobotoTextView homeScoreTV = (RobotoTextView) gameInfoLL
				.findViewById(R.id.finishedMatchResultRowHomeScoreTV);
		RobotoTextView homeHMSTV = (RobotoTextView) gameInfoLL
				.findViewById(R.id.finishedMatchResultRowHomeTeamHMSTV);
		RobotoTextView homeTeamTV = (RobotoTextView) gameInfoLL
				.findViewById(R.id.finishedMatchResultRowHomeTeamTV);
		ImageView homeTeamLogoIV = (ImageView) gameInfoLL
				.findViewById(R.id.finishedMatchResultRowHomeTeamLogoIV);
		RobotoTextView codeTV = (RobotoTextView) gameInfoLL
				.findViewById(R.id.finishedMatchResultRowCodeTV);
		RobotoTextView awayTeamTV = (RobotoTextView) gameInfoLL
				.findViewById(R.id.finishedMatchResultRowAwayTeamTV);
		ImageView awayTeamLogoIV = (ImageView) gameInfoLL
				.findViewById(R.id.finishedMatchResultRowAwayTeamLogoIV);
		RobotoTextView awayScoreTV = (RobotoTextView) gameInfoLL
				.findViewById(R.id.finishedMatchResultRowAwayScoreTV);
		RobotoTextView awayHMSTV = (RobotoTextView) gameInfoLL
				.findViewById(R.id.finishedMatchResultRowAwayTeamHMSTV);
		RobotoTextView halfTimeScoreTV = (RobotoTextView) gameInfoLL
				.findViewById(R.id.finishedMatchResultRowHalfTimeScoreTV);

		// The logos are loaded by a base class helper into the two image views found just above.
		getTeamsLogo(response, homeTeamLogoIV, awayTeamLogoIV);

		dateTV.setVisibility(View.VISIBLE);
		// Turkish users see the Turkish tournament name and the date as sent. Everyone else sees
		// the English name and the date with " GMT+2" appended.
		if (StringUtils.equals(SharedPrefHelper.getStringFromShared(
				PageManager.getActivity(), "user_language"), "tr")) {
			leagueNameTV.setText(response.getTournamentNode().getName());
			dateTV.setText(response.getStrMatchDate());
		} else {
			leagueNameTV.setText(response.getTournamentNode().getEnName());
			dateTV.setText(response.getStrMatchDate() + " GMT+2");
		}

		// The standings link is shown only for tournaments with a point table. Otherwise it keeps
		// its layout default visibility.
		if (response.getTournamentNode().isHasPointTable()) {
			standingsTV.setVisibility(View.VISIBLE);
			standingsTV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					EventsHelper.sendEventToAnalytics("STANDINGS",
							"Clicked_From_Game");
					// Passes the tournament id and both team names, the keys read by the standings
					// page.
					Bundle bundle = new Bundle(3);
					bundle.putLong("tId", response.getTournamentNode().getId());
					bundle.putString("homeTeam", response.getHomeTeam()
							.getName());
					bundle
							.putString("awayTeam", response.getAwayTeam()
									.getName());
					PageManager.openFragment(PageManagerFragment.STANDINGS,
							Animation.UNDEFINED, true, bundle);
				}
			});
		}

		homeTeamTV.setText(response.getHomeTeam().getName());
		awayTeamTV.setText(response.getAwayTeam().getName());
		codeTV.setText(response.getCode());

		// A game without a result keeps its score block INVISIBLE, not GONE, so the row keeps the
		// same height as a finished game.
		if (response.getGameResult() != null) {
			int homeTeamScore = response.getGameResult().getHomeTeamScore();
			int awayTeamScore = response.getGameResult().getAwayTeamScore();

			// All four labels are reset to font 2 first, and only the leader is then switched to
			// 0. For example, 2-1 gives home font 0, while 1-1 leaves all four at 2.
			homeScoreTV.setCustomFont(2);
			homeTeamTV.setCustomFont(2);
			awayScoreTV.setCustomFont(2);
			awayTeamTV.setCustomFont(2);

			if (homeTeamScore > awayTeamScore) {
				homeScoreTV.setCustomFont(0);
				homeTeamTV.setCustomFont(0);
			} else if (awayTeamScore > homeTeamScore) {
				awayScoreTV.setCustomFont(0);
				awayTeamTV.setCustomFont(0);
			}

			homeScoreTV.setText(String.valueOf(homeTeamScore));
			awayScoreTV.setText(String.valueOf(awayTeamScore));
			// Shows the localized half-time label followed by the half-time score, for example
			// "<label> 1 - 0".
			halfTimeScoreTV.setText(PageManager.getActivity().getResources()
					.getString(R.string.game_fragment_half_time_text)
					+ " "
					+ String.valueOf(response.getGameResult()
							.getHalfTimeHomeTeamScore())
					+ " - "
					+ String.valueOf(response.getGameResult()
							.getHalfTimeAwayTeamScore()));
		} else {
			gameInfoLL.findViewById(R.id.finishedMatchResultRowScoreLL)
					.setVisibility(View.INVISIBLE);
		}

		// The handicap tag goes in the header only when the game has a handicap and no handicap
		// bet list. When that list is present, fillThreeChoiceRow puts the same tag in the
		// handicap card instead.
		if (gameResponse.isHasHandicap()
				&& gameResponse.getGameBets().getMsHandikapBets().isEmpty()) {
			// Any handicap type other than HomeTeam is shown on the away side. For example, a
			// value of 1 on the home team gives "(1H) ".
			if (gameResponse.getHandicapType().toString().equalsIgnoreCase(
					"HomeTeam")) {
				homeHMSTV.setText("("
						+ String.valueOf(gameResponse.getHandicapValue())
						+ "H) ");
				homeHMSTV.setVisibility(View.VISIBLE);
			} else {
				awayHMSTV.setText(" ("
						+ String.valueOf(gameResponse.getHandicapValue())
						+ "H)");
				awayHMSTV.setVisibility(View.VISIBLE);
			}
		}

		// A postponed game gets an extra visible marker in the header card, on top of canNotPlay
		// blocking bets.
		if (gameResponse.getStatus().toString().equalsIgnoreCase(
				"PostPone")) {
			gameInfoLL.findViewById(R.id.matchResultRowPostPoneTV)
					.setVisibility(View.VISIBLE);
		}

		// Attached only after every child has been filled.
		teamsLL.addView(gameInfoLL);
	}

	/**
	 * Shows the played-count card only when at least one play is recorded. At 0 the card keeps its
	 * layout default visibility.
	 */
	private void fillPlayedInfoCV(GameResponse response) {
		CardView gameFragmentInfoCV = (CardView) fragmentContent
				.findViewById(R.id.gameFragmentInfoCV);
		RobotoTextView playedInfoTV = (RobotoTextView) fragmentContent
				.findViewById(R.id.gameFragmentInfoTV);
		Long playCount = response.getPlayCount();
		if (playCount > 0) {
			gameFragmentInfoCV.setVisibility(View.VISIBLE);
			playedInfoTV.setText(PageManager.getActivity().getResources()
					.getString(R.string.game_fragment_played_desc, playCount));
		}
	}

	/**
	 * Each three-choice prepare method follows the same pattern: return when the list is empty,
	 * otherwise inflate a three-rate card and pass the title, type key and three outcome labels to
	 * fillThreeChoiceRow.
	 */
	private void prepareMSBetsData(List<CallenceBetResponse> betResponse) {
		if (betResponse.size() > 0) {
			CardView msBetsCV = (CardView) mInflater.inflate(
					R.layout.game_fragment_three_bet_row, null);
			String betTitle = PageManager.getActivity().getResources()
					.getString(R.string.game_fragment_ms_title);
			fillThreeChoiceRow(msBetsCV, betTitle, "MS", "1", "0", "2",
					betResponse);
		}
	}

	/**
	 * Uses the same 1, 0, 2 labels as the plain card. The MS_HANDIKAP key also makes
	 * fillThreeChoiceRow add the handicap tag and its own title color.
	 */
	private void prepareHMSBetsData(List<CallenceBetResponse> betResponse) {
		if (betResponse.size() > 0) {
			CardView msBetsCV = (CardView) mInflater.inflate(
					R.layout.game_fragment_three_bet_row, null);
			String betTitle = PageManager.getActivity().getResources()
					.getString(R.string.game_fragment_hms_title);
			fillThreeChoiceRow(msBetsCV, betTitle, "MS_HANDIKAP", "1", "0", "2",
					betResponse);
		}
	}

	private void prepareCSBetsData(List<CallenceBetResponse> betResponse) {
		if (betResponse.size() > 0) {
			CardView csBetsCV = (CardView) mInflater.inflate(
					R.layout.game_fragment_three_bet_row, null);
			String betTitle = PageManager.getActivity().getResources()
					.getString(R.string.game_fragment_cs_title);
			// The CS card's labels are also the statistic values matched for percentages.
			// fillThreeChoiceRow also swaps which list entries fill the middle and right slots for
			// this type.
			fillThreeChoiceRow(csBetsCV, betTitle, "CS", "1-0", "1-2", "0-2",
					betResponse);
		}
	}

	private void prepareIYBetsData(List<CallenceBetResponse> betResponse) {
		if (betResponse.size() > 0) {
			CardView msBetsCV = (CardView) mInflater.inflate(
					R.layout.game_fragment_three_bet_row, null);
			String betTitle = PageManager.getActivity().getResources()
					.getString(R.string.game_fragment_iy_title);
			fillThreeChoiceRow(msBetsCV, betTitle, "ILKYARI", "1", "0", "2",
					betResponse);
		}
	}

	/**
	 * The nine-choice card gets no title from this code. Its rates and statistics are matched by
	 * fixed values inside fillNineChoiceRow.
	 */
	private void prepareIYMSBetsData(List<CallenceBetResponse> betResponse) {
		if (betResponse.size() > 0) {
			CardView msBetsCV = (CardView) mInflater.inflate(
					R.layout.game_fragment_nine_bet_row, null);
			fillNineChoiceRow(msBetsCV, "IY_MS", betResponse);
		}
	}

	/**
	 * Fills a card with nine rate slots. betResponse must hold at least nine entries, because
	 * indexes 0 to 8 are read with no size check. Entry k goes to slot k+1, so the list order must
	 * match the slot order used for the percentages.
	 */
	private void fillNineChoiceRow(CardView betsContainer, String betType,
			List<CallenceBetResponse> betResponse) {

		RobotoTextView nineBetFirstPercentTV = (RobotoTextView) betsContainer
				.findViewById(R.id.nineBetFirstPercentTV);
		// All nine percentages start hidden, and only those matched by a statistic are shown
		// below.
		nineBetFirstPercentTV.setVisibility(View.INVISIBLE);
		RobotoTextView nineBetSecondPercentTV = (RobotoTextView) betsContainer
				.findViewById(R.id.nineBetSecondPercentTV);
		nineBetSecondPercentTV.setVisibility(View.INVISIBLE);
		RobotoTextView nineBetThirdPercentTV = (RobotoTextView) betsContainer
				.findViewById(R.id.nineBetThirdPercentTV);
		nineBetThirdPercentTV.setVisibility(View.INVISIBLE);
		RobotoTextView nineBetFourthPercentTV = (RobotoTextView) betsContainer
				.findViewById(R.id.nineBetFourthPercentTV);
		nineBetFourthPercentTV.setVisibility(View.INVISIBLE);
		RobotoTextView nineBetFifthPercentTV = (RobotoTextView) betsContainer
				.findViewById(R.id.nineBetFifthPercentTV);
		nineBetFifthPercentTV.setVisibility(View.INVISIBLE);
		RobotoTextView nineBetSixthPercentTV = (RobotoTextView) betsContainer
				.findViewById(R.id.nineBetSixthPercentTV);
		nineBetSixthPercentTV.setVisibility(View.INVISIBLE);
		RobotoTextView nineBetSeventhPercentTV = (RobotoTextView) betsContainer
				.findViewById(R.id.nineBetSeventhPercentTV);
		nineBetSeventhPercentTV.setVisibility(View.INVISIBLE);
		RobotoTextView nineBetEigthPercentTV = (RobotoTextView) betsContainer
				.findViewById(R.id.nineBetEightPercentTV);
		nineBetEigthPercentTV.setVisibility(View.INVISIBLE);
		RobotoTextView nineBetNinethPercentTV = (RobotoTextView) betsContainer
				.findViewById(R.id.nineBetNinethPercentTV);
		nineBetNinethPercentTV.setVisibility(View.INVISIBLE);

		RobotoTextView nineBetFirstRateTV = (RobotoTextView) betsContainer
				.findViewById(R.id.nineBetFirstRateTV);
		RobotoTextView nineBetSecondRateTV = (RobotoTextView) betsContainer
				.findViewById(R.id.nineBetSecondRateTV);
		RobotoTextView nineBetThirdRateTV = (RobotoTextView) betsContainer
				.findViewById(R.id.nineBetThirdRateTV);
		RobotoTextView nineBetFourthRateTV = (RobotoTextView) betsContainer
				.findViewById(R.id.nineBetFourthRateTV);
		RobotoTextView nineBetFifthRateTV = (RobotoTextView) betsContainer
				.findViewById(R.id.nineBetFifthRateTV);
		RobotoTextView nineBetSixthRateTV = (RobotoTextView) betsContainer
				.findViewById(R.id.nineBetSixthRateTV);
		RobotoTextView nineBetSeventhRateTV = (RobotoTextView) betsContainer
				.findViewById(R.id.nineBetSeventhRateTV);
		RobotoTextView nineBetEigthRateTV = (RobotoTextView) betsContainer
				.findViewById(R.id.nineBetEightRateTV);
		RobotoTextView nineBetNinethRateTV = (RobotoTextView) betsContainer
				.findViewById(R.id.nineBetNinethRateTV);

		// FILL PERCENTAGES
		if (!gameResponse.getGameStaticResponse().getStatics().isEmpty()) {
			// Each statistic of type betType is matched to one slot by its value. The slot order
			// is 1/1, 1/0, 1/2, 2/2, 2/0, 2/1, 0/0, 0/1, 0/2, and unmatched values are ignored.
			for (int i = 0; i < gameResponse.getGameStaticResponse()
					.getStatics().size(); i++) {
				if (gameResponse.getGameStaticResponse().getStatics().get(i)
						.getType().toString().equalsIgnoreCase(betType)) {
					// If two statistics share a value, the later one overwrites the text of the
					// earlier one.
					if (gameResponse.getGameStaticResponse().getStatics()
							.get(i).getValue().equalsIgnoreCase("1/1")) {
						// The percent is computed by NumberUtil.findPercent from the game's play
						// count and this statistic's count, and shown with a leading "%".
						nineBetFirstPercentTV.setText("%"
								+ String.valueOf(NumberUtil.findPercent(
										gameResponse.getPlayCount(),
										gameResponse.getGameStaticResponse()
												.getStatics().get(i).getCount())));
						nineBetFirstPercentTV.setVisibility(View.VISIBLE);
					} else if (gameResponse.getGameStaticResponse()
							.getStatics().get(i).getValue().equalsIgnoreCase(
									"1/0")) {
						nineBetSecondPercentTV.setText("%"
								+ String.valueOf(NumberUtil.findPercent(
										gameResponse.getPlayCount(),
										gameResponse.getGameStaticResponse()
												.getStatics().get(i).getCount())));
						nineBetSecondPercentTV.setVisibility(View.VISIBLE);
					} else if (gameResponse.getGameStaticResponse()
							.getStatics().get(i).getValue().equalsIgnoreCase(
									"1/2")) {
						nineBetThirdPercentTV.setText("%"
								+ String.valueOf(NumberUtil.findPercent(
										gameResponse.getPlayCount(),
										gameResponse.getGameStaticResponse()
												.getStatics().get(i).getCount())));
						nineBetThirdPercentTV.setVisibility(View.VISIBLE);
					} else	if (gameResponse.getGameStaticResponse()
							.getStatics().get(i).getValue().equalsIgnoreCase(
									"2/2")) {
						nineBetFourthPercentTV.setText("%"
								+ String.valueOf(NumberUtil.findPercent(
										gameResponse.getPlayCount(),
										gameResponse.getGameStaticResponse()
												.getStatics().get(i).getCount())));
						nineBetFourthPercentTV.setVisibility(View.VISIBLE);
					} else	if (gameResponse.getGameStaticResponse()
							.getStatics().get(i).getValue().equalsIgnoreCase(
									"2/0")) {
						nineBetFifthPercentTV.setText("%"
								+ String.valueOf(NumberUtil.findPercent(
										gameResponse.getPlayCount(),
										gameResponse.getGameStaticResponse()
												.getStatics().get(i).getCount())));
						nineBetFifthPercentTV.setVisibility(View.VISIBLE);
					} else	if (gameResponse.getGameStaticResponse()
							.getStatics().get(i).getValue().equalsIgnoreCase(
									"2/1")) {
						nineBetSixthPercentTV.setText("%"
								+ String.valueOf(NumberUtil.findPercent(
										gameResponse.getPlayCount(),
										gameResponse.getGameStaticResponse()
												.getStatics().get(i).getCount())));
						nineBetSixthPercentTV.setVisibility(View.VISIBLE);
					} else	if (gameResponse.getGameStaticResponse()
							.getStatics().get(i).getValue().equalsIgnoreCase(
									"0/0")) {
						nineBetSeventhPercentTV.setText("%"
								+ String.valueOf(NumberUtil.findPercent(
										gameResponse.getPlayCount(),
										gameResponse.getGameStaticResponse()
												.getStatics().get(i).getCount())));
						nineBetSeventhPercentTV.setVisibility(View.VISIBLE);
					} else	if (gameResponse.getGameStaticResponse()
							.getStatics().get(i).getValue().equalsIgnoreCase(
									"0/1")) {
						nineBetEigthPercentTV.setText("%"
								+ String.valueOf(NumberUtil.findPercent(
										gameResponse.getPlayCount(),
										gameResponse.getGameStaticResponse()
												.getStatics().get(i).getCount())));
						nineBetEigthPercentTV.setVisibility(View.VISIBLE);
					} else if (gameResponse.getGameStaticResponse()
							.getStatics().get(i).getValue().equalsIgnoreCase(
									"0/2")) {
						nineBetNinethPercentTV.setText("%"
								+ String.valueOf(NumberUtil.findPercent(
										gameResponse.getPlayCount(),
										gameResponse.getGameStaticResponse()
												.getStatics().get(i).getCount())));
						nineBetNinethPercentTV.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		// FILL BETS
		ViewTag viewTag0 = new ViewTag();
		// Each ViewTag keeps the bet id and rate for the coupon request. It also keeps a dialog
		// label made of the type code, a space and the bet value.
		viewTag0.betId = betResponse.get(0).getId();
		viewTag0.betValue = betResponse.get(0).getType().getCode() + " "
				+ betResponse.get(0).getValue();
		viewTag0.betRate = betResponse.get(0).getRate();
		// The rate text is formatted by NumberUtil.format, while the tag keeps the raw float sent
		// with the coupon.
		nineBetFirstRateTV.setText(NumberUtil.format(betResponse.get(0)
				.getRate()));
		nineBetFirstRateTV.setTag(viewTag0);
		nineBetFirstRateTV.setOnClickListener(onRateClickListener);
		// A bet marked as the result gets the light green background and font 0 on both its rate
		// and its label.
		if (betResponse.get(0).isResult()) {
			nineBetFirstRateTV.setBackgroundColor(PageManager.getActivity()
					.getResources().getColor(R.color.color_light_green));
			nineBetFirstRateTV.setCustomFont(0);
			((RobotoTextView) betsContainer.findViewById(R.id.nineBetFirstTV))
					.setCustomFont(0);
		}

		ViewTag viewTag1 = new ViewTag();
		viewTag1.betId = betResponse.get(1).getId();
		viewTag1.betValue = betResponse.get(1).getType().getCode() + " "
				+ betResponse.get(1).getValue();
		viewTag1.betRate = betResponse.get(1).getRate();
		nineBetSecondRateTV.setText(NumberUtil.format(betResponse.get(1)
				.getRate()));
		nineBetSecondRateTV.setTag(viewTag1);
		nineBetSecondRateTV.setOnClickListener(onRateClickListener);
		if (betResponse.get(1).isResult()) {
			nineBetSecondRateTV.setBackgroundColor(PageManager.getActivity()
					.getResources().getColor(R.color.color_light_green));
			nineBetSecondRateTV.setCustomFont(0);
			((RobotoTextView) betsContainer
					.findViewById(R.id.nineBetSecondTV))
					.setCustomFont(0);
		}

		ViewTag viewTag2 = new ViewTag();
		viewTag2.betId = betResponse.get(2).getId();
		viewTag2.betValue = betResponse.get(2).getType().getCode() + " "
				+ betResponse.get(2).getValue();
		viewTag2.betRate = betResponse.get(2).getRate();
		nineBetThirdRateTV.setText(NumberUtil
				.format(betResponse.get(2).getRate()));
		nineBetThirdRateTV.setTag(viewTag2);
		nineBetThirdRateTV.setOnClickListener(onRateClickListener);
		if (betResponse.get(2).isResult()) {
			nineBetThirdRateTV.setBackgroundColor(PageManager.getActivity()
					.getResources().getColor(R.color.color_light_green));
			nineBetThirdRateTV.setCustomFont(0);
			((RobotoTextView) betsContainer
					.findViewById(R.id.nineBetThirdTV))
					.setCustomFont(0);
		}

		ViewTag viewTag3 = new ViewTag();
		viewTag3.betId = betResponse.get(3).getId();
		viewTag3.betValue = betResponse.get(3).getType().getCode() + " "
				+ betResponse.get(3).getValue();
		viewTag3.betRate = betResponse.get(3).getRate();
		nineBetFourthRateTV.setText(NumberUtil.format(betResponse.get(3)
				.getRate()));
		nineBetFourthRateTV.setTag(viewTag3);
		nineBetFourthRateTV.setOnClickListener(onRateClickListener);
		if (betResponse.get(3).isResult()) {
			nineBetFourthRateTV.setBackgroundColor(PageManager.getActivity()
					.getResources().getColor(R.color.color_light_green));
			nineBetFourthRateTV.setCustomFont(0);
			((RobotoTextView) betsContainer.findViewById(R.id.nineBetFourthTV))
					.setCustomFont(0);
		}

		ViewTag viewTag4 = new ViewTag();
		viewTag4.betId = betResponse.get(4).getId();
		viewTag4.betValue = betResponse.get(4).getType().getCode() + " "
				+ betResponse.get(4).getValue();
		viewTag4.betRate = betResponse.get(4).getRate();
		nineBetFifthRateTV.setText(NumberUtil.format(betResponse.get(4)
				.getRate()));
		nineBetFifthRateTV.setTag(viewTag4);
		nineBetFifthRateTV.setOnClickListener(onRateClickListener);
		if (betResponse.get(4).isResult()) {
			nineBetFifthRateTV.setBackgroundColor(PageManager.getActivity()
					.getResources().getColor(R.color.color_light_green));
			nineBetFifthRateTV.setCustomFont(0);
			((RobotoTextView) betsContainer.findViewById(R.id.nineBetFifthTV))
					.setCustomFont(0);
		}

		ViewTag viewTag5 = new ViewTag();
		viewTag5.betId = betResponse.get(5).getId();
		viewTag5.betValue = betResponse.get(5).getType().getCode() + " "
				+ betResponse.get(5).getValue();
		viewTag5.betRate = betResponse.get(5).getRate();
		nineBetSixthRateTV.setText(NumberUtil.format(betResponse.get(5)
				.getRate()));
		nineBetSixthRateTV.setTag(viewTag5);
		nineBetSixthRateTV.setOnClickListener(onRateClickListener);
		if (betResponse.get(5).isResult()) {
			nineBetSixthRateTV.setBackgroundColor(PageManager.getActivity()
					.getResources().getColor(R.color.color_light_green));
			nineBetSixthRateTV.setCustomFont(0);
			((RobotoTextView) betsContainer.findViewById(R.id.nineBetSixthTV))
					.setCustomFont(0);
		}

		ViewTag viewTag6 = new ViewTag();
		viewTag6.betId = betResponse.get(6).getId();
		viewTag6.betValue = betResponse.get(6).getType().getCode() + " "
				+ betResponse.get(6).getValue();
		viewTag6.betRate = betResponse.get(6).getRate();
		nineBetSeventhRateTV.setText(NumberUtil.format(betResponse.get(6)
				.getRate()));
		nineBetSeventhRateTV.setTag(viewTag6);
		nineBetSeventhRateTV.setOnClickListener(onRateClickListener);
		if (betResponse.get(6).isResult()) {
			nineBetSeventhRateTV.setBackgroundColor(PageManager.getActivity()
					.getResources().getColor(R.color.color_light_green));
			nineBetSeventhRateTV.setCustomFont(0);
			((RobotoTextView) betsContainer
					.findViewById(R.id.nineBetSeventhTV))
					.setCustomFont(0);
		}

		ViewTag viewTag7 = new ViewTag();
		viewTag7.betId = betResponse.get(7).getId();
		viewTag7.betValue = betResponse.get(7).getType().getCode() + " "
				+ betResponse.get(7).getValue();
		viewTag7.betRate = betResponse.get(7).getRate();
		nineBetEigthRateTV.setText(NumberUtil.format(betResponse.get(7)
				.getRate()));
		nineBetEigthRateTV.setTag(viewTag7);
		nineBetEigthRateTV.setOnClickListener(onRateClickListener);
		if (betResponse.get(7).isResult()) {
			nineBetEigthRateTV.setBackgroundColor(PageManager.getActivity()
					.getResources().getColor(R.color.color_light_green));
			nineBetEigthRateTV.setCustomFont(0);
			((RobotoTextView) betsContainer.findViewById(R.id.nineBetEightTV))
					.setCustomFont(0);
		}

		ViewTag viewTag8 = new ViewTag();
		viewTag8.betId = betResponse.get(8).getId();
		viewTag8.betValue = betResponse.get(8).getType().getCode() + " "
				+ betResponse.get(8).getValue();
		viewTag8.betRate = betResponse.get(8).getRate();
		nineBetNinethRateTV.setText(NumberUtil.format(betResponse.get(8)
				.getRate()));
		nineBetNinethRateTV.setTag(viewTag8);
		nineBetNinethRateTV.setOnClickListener(onRateClickListener);
		if (betResponse.get(8).isResult()) {
			nineBetNinethRateTV.setBackgroundColor(PageManager.getActivity()
					.getResources().getColor(R.color.color_light_green));
			nineBetNinethRateTV.setCustomFont(0);
			((RobotoTextView) betsContainer
					.findViewById(R.id.nineBetNinethTV))
					.setCustomFont(0);
		}

		// The card is appended to betsLL after the cards added before it in fillView.
		betsLL.addView(betsContainer);
	}

	/**
	 * Fills a three-rate card. It sets the title and title color by type, shows matching
	 * statistics as percentages, adds the handicap tag for MS_HANDIKAP, and ties the entries of
	 * betResponse to the home, middle and away slots. betResponse needs at least three entries.
	 */
	private void fillThreeChoiceRow(CardView betsContainer, String betTitle,
			String betType, String firstBet, String secondBet, String thirdBet,
			List<CallenceBetResponse> betResponse) {

		// Fill Title of Row
		RobotoTextView threeBetTitleTV = (RobotoTextView) betsContainer
				.findViewById(R.id.threeBetTitleTV);
		threeBetTitleTV.setText(betTitle);
		// Only four type keys get a title color. Any other key keeps the layout default.
		if (betType.equalsIgnoreCase("MS")) {
			threeBetTitleTV.setBackgroundColor(Color.parseColor("#27ae60"));
		} else if (betType.equalsIgnoreCase("MS_HANDIKAP")) {
			threeBetTitleTV.setBackgroundColor(Color.parseColor("#d35400"));
		} else if (betType.equalsIgnoreCase("ILKYARI")) {
			threeBetTitleTV.setBackgroundColor(Color.parseColor("#2ecc71"));
		} else if (betType.equalsIgnoreCase("CS")) {
			threeBetTitleTV.setBackgroundColor(Color.parseColor("#f1c40f"));
		}

		// Fill the texts under rates
		RobotoTextView threeBetFirstTV = (RobotoTextView) betsContainer
				.findViewById(R.id.threeBetFirstTV);
		// The three labels are set again near the end of this method, so the text set here is
		// replaced before the card is shown.
		threeBetFirstTV.setText(firstBet);

		RobotoTextView threeBetSecondTV = (RobotoTextView) betsContainer
				.findViewById(R.id.threeBetSecondTV);
		threeBetSecondTV.setText(firstBet);

		RobotoTextView threeBetThirdTV = (RobotoTextView) betsContainer
				.findViewById(R.id.threeBetThirdTV);
		threeBetThirdTV.setText(firstBet);

		// Fill Percentages
		RobotoTextView threeBetFirstPercentTV = (RobotoTextView) betsContainer
				.findViewById(R.id.threeBetFirstPercentTV);
		// The percent views start INVISIBLE, so a slot with no matching statistic keeps its space.
		threeBetFirstPercentTV.setVisibility(View.INVISIBLE);
		RobotoTextView threeBetHomeRateTV = (RobotoTextView) betsContainer
				.findViewById(R.id.threeBetHomeRateTV);
		RobotoTextView threeBetSecondPercentTV = (RobotoTextView) betsContainer
				.findViewById(R.id.threeBetSecondPercentTV);
		threeBetSecondPercentTV.setVisibility(View.INVISIBLE);
		RobotoTextView threeBetDrawRateTV = (RobotoTextView) betsContainer
				.findViewById(R.id.threeBetDrawRateTV);
		RobotoTextView threeBetThirdPercentTV = (RobotoTextView) betsContainer
				.findViewById(R.id.threeBetThirdPercentTV);
		threeBetThirdPercentTV.setVisibility(View.INVISIBLE);
		RobotoTextView threeBetAwayRateTV = (RobotoTextView) betsContainer
				.findViewById(R.id.threeBetAwayRateTV);

		// Statistics are matched by type and then by the label strings passed in, so these must
		// equal the server's statistic values, apart from case.
		if (!gameResponse.getGameStaticResponse().getStatics().isEmpty()) {
			for (int i = 0; i < gameResponse.getGameStaticResponse()
					.getStatics().size(); i++) {
				if (gameResponse.getGameStaticResponse().getStatics().get(i)
						.getType().toString().equalsIgnoreCase(betType)) {
					if (gameResponse.getGameStaticResponse().getStatics()
							.get(i).getValue().equalsIgnoreCase(firstBet)) {
						threeBetFirstPercentTV.setText("%"
								+ String.valueOf(NumberUtil.findPercent(
										gameResponse.getPlayCount(),
										gameResponse.getGameStaticResponse()
												.getStatics().get(i).getCount())));
						threeBetFirstPercentTV.setVisibility(View.VISIBLE);
					} else if (gameResponse.getGameStaticResponse()
							.getStatics().get(i).getValue().equalsIgnoreCase(
									secondBet)) {
						threeBetSecondPercentTV.setText("%"
								+ String.valueOf(NumberUtil.findPercent(
										gameResponse.getPlayCount(),
										gameResponse.getGameStaticResponse()
												.getStatics().get(i).getCount())));
						threeBetSecondPercentTV.setVisibility(View.VISIBLE);
					} else if (gameResponse.getGameStaticResponse()
							.getStatics().get(i).getValue().equalsIgnoreCase(
									thirdBet)) {
						threeBetThirdPercentTV
								.setText("%"
										+ String.valueOf(NumberUtil
												.findPercent(
														gameResponse
																.getPlayCount(),
														gameResponse
																.getGameStaticResponse()
																.getStatics()
																.get(i)
																.getCount())));
						threeBetThirdPercentTV.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		RobotoTextView threeBetHomeHTV = (RobotoTextView) betsContainer
				.findViewById(R.id.threeBetHomeHTV);
		RobotoTextView threeBetAwayHTV = (RobotoTextView) betsContainer
				.findViewById(R.id.threeBetAwayHTV);

		// The handicap tag sits on the handicapped side. For example, HomeTeam with a value of 1
		// shows "(1H) " next to the home rate.
		if (betType.equalsIgnoreCase("MS_HANDIKAP")) {
			if (gameResponse.getHandicapType().toString().equalsIgnoreCase(
					"HomeTeam")) {
				threeBetHomeHTV.setText("("
						+ String.valueOf(gameResponse.getHandicapValue())
						+ "H) ");
				threeBetHomeHTV.setVisibility(View.VISIBLE);
			} else {
				threeBetAwayHTV.setText(" ("
						+ String.valueOf(gameResponse.getHandicapValue())
						+ "H)");
				threeBetAwayHTV.setVisibility(View.VISIBLE);
			}
		}

		// Fill the bets
		ViewTag viewTag0 = new ViewTag();
		// The home slot always takes entry 0.
		viewTag0.betId = betResponse.get(0).getId();
		viewTag0.betValue = betResponse.get(0).getType().getCode() + " "
				+ betResponse.get(0).getValue();
		viewTag0.betRate = betResponse.get(0).getRate();
		threeBetHomeRateTV.setText(NumberUtil
				.format(betResponse.get(0).getRate()));
		threeBetHomeRateTV.setTag(viewTag0);
		threeBetHomeRateTV.setOnClickListener(onRateClickListener);
		if (betResponse.get(0).isResult()) {
			threeBetHomeRateTV.setBackgroundColor(PageManager.getActivity()
					.getResources().getColor(R.color.color_light_green));
			threeBetHomeRateTV.setCustomFont(0);
			threeBetFirstTV.setCustomFont(0);
		}

		ViewTag viewTag1 = new ViewTag();
		// For CS the middle slot takes entry 2 and the away slot takes entry 1. For example, with
		// [a, b, c] the row shows a, c, b, which lines up with the labels 1-0, 1-2, 0-2. Other
		// types use the list order.
		if (betType.equalsIgnoreCase("CS")) {
			viewTag1.betId = betResponse.get(2).getId();
			viewTag1.betValue = betResponse.get(2).getType().getCode() + " "
					+ betResponse.get(2).getValue();
			viewTag1.betRate = betResponse.get(2).getRate();
			threeBetDrawRateTV.setText(NumberUtil.format(betResponse.get(2)
					.getRate()));

			if (betResponse.get(2).isResult()) {
				threeBetDrawRateTV.setBackgroundColor(PageManager.getActivity()
						.getResources().getColor(R.color.color_light_green));
				threeBetDrawRateTV.setCustomFont(0);
				threeBetSecondTV.setCustomFont(0);
			}
		} else {
			viewTag1.betId = betResponse.get(1).getId();
			viewTag1.betValue = betResponse.get(1).getType().getCode() + " "
					+ betResponse.get(1).getValue();
			viewTag1.betRate = betResponse.get(1).getRate();
			threeBetDrawRateTV.setText(NumberUtil.format(betResponse.get(1)
					.getRate()));

			if (betResponse.get(1).isResult()) {
				threeBetDrawRateTV.setBackgroundColor(PageManager.getActivity()
						.getResources().getColor(R.color.color_light_green));
				threeBetDrawRateTV.setCustomFont(0);
				threeBetSecondTV.setCustomFont(0);
			}
		}

		// The tag is set after the branch so both cases share one listener line. The same applies
		// to the away slot below.
		threeBetDrawRateTV.setTag(viewTag1);
		threeBetDrawRateTV.setOnClickListener(onRateClickListener);

		ViewTag viewTag2 = new ViewTag();
		if (betType.equalsIgnoreCase("CS")) {
			viewTag2.betId = betResponse.get(1).getId();
			viewTag2.betValue = betResponse.get(1).getType().getCode() + " "
					+ betResponse.get(1).getValue();
			viewTag2.betRate = betResponse.get(1).getRate();
			threeBetAwayRateTV.setText(NumberUtil.format(betResponse.get(1)
					.getRate()));

			if (betResponse.get(1).isResult()) {
				threeBetAwayRateTV.setBackgroundColor(PageManager.getActivity()
						.getResources().getColor(R.color.color_light_green));
				threeBetAwayRateTV.setCustomFont(0);
				threeBetThirdTV.setCustomFont(0);
			}
		} else {
			viewTag2.betId = betResponse.get(2).getId();
			viewTag2.betValue = betResponse.get(2).getType().getCode() + " "
					+ betResponse.get(2).getValue();
			viewTag2.betRate = betResponse.get(2).getRate();
			threeBetAwayRateTV.setText(NumberUtil.format(betResponse.get(2)
					.getRate()));

			if (betResponse.get(2).isResult()) {
				threeBetAwayRateTV.setBackgroundColor(PageManager.getActivity()
						.getResources().getColor(R.color.color_light_green));
				threeBetAwayRateTV.setCustomFont(0);
				threeBetThirdTV.setCustomFont(0);
			}
		}

		threeBetAwayRateTV.setTag(viewTag2);
		threeBetAwayRateTV.setOnClickListener(onRateClickListener);

		// Fill texts under percentages
		((RobotoTextView) betsContainer.findViewById(R.id.threeBetFirstTV))
				.setText(firstBet);
		((RobotoTextView) betsContainer.findViewById(R.id.threeBetSecondTV))
				.setText(secondBet);
		((RobotoTextView) betsContainer.findViewById(R.id.threeBetThirdTV))
				.setText(thirdBet);

		// CS labels are replaced with spaced forms for display. Percent matching above has already
		// used the unspaced forms passed in.
		if (betType.equalsIgnoreCase("CS")) {
			((RobotoTextView) betsContainer.findViewById(R.id.threeBetFirstTV))
					.setText("1 - 0");
			((RobotoTextView) betsContainer.findViewById(R.id.threeBetSecondTV))
					.setText("1 - 2");
			((RobotoTextView) betsContainer.findViewById(R.id.threeBetThirdTV))
					.setText("0 - 2");

			// A CS rate of exactly 0.0 shows "-" and loses its click listener, so that slot cannot
			// start a coupon. Indexes follow the same swap as above: entry 2 for the middle slot
			// and entry 1 for the away slot.
			if (betResponse.get(0).getRate() == 0.0) {
				threeBetHomeRateTV.setText("-");
				threeBetHomeRateTV.setOnClickListener(null);
			}

			if (betResponse.get(2).getRate() == 0.0) {
				threeBetDrawRateTV.setText("-");
				threeBetDrawRateTV.setOnClickListener(null);
			}

			if (betResponse.get(1).getRate() == 0.0) {
				threeBetAwayRateTV.setText("-");
				threeBetAwayRateTV.setOnClickListener(null);
			}
		}

		// Add row into Layout
		betsLL.addView(betsContainer);
	}

	/**
	 * The two-choice prepare methods inflate a two-rate card when the list is not empty. They pass
	 * a type key and two statistic values, and fillTwoChoiceRow matches percentages against those
	 * values.
	 */
	private void prepareIY15AUBetsData(List<CallenceBetResponse> betResponse) {
		if (betResponse.size() > 0) {
			CardView auBetsCV = (CardView) mInflater.inflate(
					R.layout.game_fragment_two_bet_row, null);
			String betTitle = PageManager.getActivity().getResources()
					.getString(R.string.game_fragment_iy_15au_title);
			// The labels passed here are used only for percent matching, because fillTwoChoiceRow
			// replaces the shown text with string resources for this type.
			fillTwoChoiceRow(auBetsCV, betTitle, "IY_ALTUST_15", "Altı",
					"Üstü", betResponse);
		}
	}

	private void prepare15AUBetsData(List<CallenceBetResponse> betResponse) {
		if (betResponse.size() > 0) {
			CardView auBetsCV = (CardView) mInflater.inflate(
					R.layout.game_fragment_two_bet_row, null);
			String betTitle = PageManager.getActivity().getResources()
					.getString(R.string.game_fragment_15au_title);
			fillTwoChoiceRow(auBetsCV, betTitle, "ALTUST_15", "Altı", "Üstü",
					betResponse);
		}
	}

	private void prepareAUBetsData(List<CallenceBetResponse> betResponse) {
		if (betResponse.size() > 0) {
			CardView auBetsCV = (CardView) mInflater.inflate(
					R.layout.game_fragment_two_bet_row, null);
			String betTitle = PageManager.getActivity().getResources()
					.getString(R.string.game_fragment_au_title);
			fillTwoChoiceRow(auBetsCV, betTitle, "ALTUST", "Altı", "Üstü",
					betResponse);
		}
	}

	private void prepare35AUBetsData(List<CallenceBetResponse> betResponse) {
		if (betResponse.size() > 0) {
			CardView auBetsCV = (CardView) mInflater.inflate(
					R.layout.game_fragment_two_bet_row, null);
			String betTitle = PageManager.getActivity().getResources()
					.getString(R.string.game_fragment_35au_title);
			fillTwoChoiceRow(auBetsCV, betTitle, "ALTUST_35", "Altı", "Üstü",
					betResponse);
		}
	}

	private void prepareKGBetsData(List<CallenceBetResponse> betResponse) {
		if (betResponse.size() > 0) {
			CardView kgBetsCV = (CardView) mInflater.inflate(
					R.layout.game_fragment_two_bet_row, null);
			String betTitle = PageManager.getActivity().getResources()
					.getString(R.string.game_fragment_kg_title);
			// KARS is the key fillTwoChoiceRow uses for its second title color and label pair. Var
			// and Yok are the statistic values it matches.
			fillTwoChoiceRow(kgBetsCV, betTitle, "KARS", "Var", "Yok",
					betResponse);
		}
	}

	/**
	 * Fills a two-rate card from the first two list entries, which must both exist. Unlike the
	 * three- and nine-choice cards, the dialog label here is only the bet value, without the type
	 * code.
	 */
	private void fillTwoChoiceRow(CardView betsContainer, String betTitle,
			String betType, String firstBet, String secondBet,
			List<CallenceBetResponse> betResponse) {

		// Fill Title of Row
		RobotoTextView twoBetTitleTV = (RobotoTextView) betsContainer
				.findViewById(R.id.twoBetTitleTV);
		twoBetTitleTV.setText(betTitle);

		// Fill the texts under rates
		RobotoTextView twoBetFirstTV = (RobotoTextView) betsContainer
				.findViewById(R.id.twoBetFirstTV);
		// The label shown here is the raw argument, and it is replaced below for the five known
		// type keys.
		twoBetFirstTV.setText(firstBet);
		RobotoTextView twoBetFirstPercentTV = (RobotoTextView) betsContainer
				.findViewById(R.id.twoBetFirstPercentTV);
		twoBetFirstPercentTV.setVisibility(View.INVISIBLE);
		RobotoTextView twoBetFirstRateTV = (RobotoTextView) betsContainer
				.findViewById(R.id.twoBetFirstRateTV);

		RobotoTextView twoBetSecondTV = (RobotoTextView) betsContainer
				.findViewById(R.id.twoBetSecondTV);
		twoBetSecondTV.setText(secondBet);
		RobotoTextView twoBetSecondPercentTV = (RobotoTextView) betsContainer
				.findViewById(R.id.twoBetSecondPercentTV);
		twoBetSecondPercentTV.setVisibility(View.INVISIBLE);
		RobotoTextView twoBetSecondRateTV = (RobotoTextView) betsContainer
				.findViewById(R.id.twoBetSecondRateTV);

		// Set Title Colors
		if (StringUtils.equals(betType, "IY_ALTUST_15")
				|| StringUtils.equals(betType, "ALTUST_15")
				|| StringUtils.equals(betType, "ALTUST")
				|| StringUtils.equals(betType, "ALTUST_35")) {
			// The four keys with ALTUST share one title color and one pair of localized labels. An
			// unknown key keeps the raw labels and the default color.
			twoBetTitleTV.setBackgroundColor(Color.parseColor("#16a085"));
			twoBetFirstTV.setText(PageManager.getActivity().getResources()
					.getString(R.string.game_fragment_au_alt));
			twoBetSecondTV.setText(PageManager.getActivity().getResources()
					.getString(R.string.game_fragment_au_ust));
		} else if (StringUtils.equals(betType, "KARS")) {
			twoBetTitleTV.setBackgroundColor(Color.parseColor("#c0392b"));
			twoBetFirstTV.setText(PageManager.getActivity().getResources()
					.getString(R.string.game_fragment_kg_var));
			twoBetSecondTV.setText(PageManager.getActivity().getResources()
					.getString(R.string.game_fragment_kg_yok));
		}

		// Fill Percentages
		if (!gameResponse.getGameStaticResponse().getStatics().isEmpty()) {
			// Matching uses the firstBet and secondBet arguments, not the localized text now
			// shown, so translations do not affect which percent appears.
			for (int i = 0; i < gameResponse.getGameStaticResponse()
					.getStatics().size(); i++) {
				if (gameResponse.getGameStaticResponse().getStatics().get(i)
						.getType().toString().equalsIgnoreCase(betType)) {
					if (gameResponse.getGameStaticResponse().getStatics()
							.get(i).getValue().equalsIgnoreCase(firstBet)) {

						twoBetFirstPercentTV.setText("%"
								+ String.valueOf(NumberUtil.findPercent(
										gameResponse.getPlayCount(),
										gameResponse.getGameStaticResponse()
												.getStatics().get(i).getCount())));
						twoBetFirstPercentTV.setVisibility(View.VISIBLE);
					} else if (gameResponse.getGameStaticResponse()
							.getStatics().get(i).getValue().equalsIgnoreCase(
									secondBet)) {
						twoBetSecondPercentTV.setText("%"
								+ String.valueOf(NumberUtil.findPercent(
										gameResponse.getPlayCount(),
										gameResponse.getGameStaticResponse()
												.getStatics().get(i).getCount())));
						twoBetSecondPercentTV.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		// Fill the bets
		ViewTag viewTag0 = new ViewTag();
		// Entry 0 fills the left slot and entry 1 the right slot, in list order.
		viewTag0.betId = betResponse.get(0).getId();
		viewTag0.betValue = betResponse.get(0).getValue();
		viewTag0.betRate = betResponse.get(0).getRate();
		twoBetFirstRateTV.setText(NumberUtil
				.format(betResponse.get(0).getRate()));
		twoBetFirstRateTV.setTag(viewTag0);
		twoBetFirstRateTV.setOnClickListener(onRateClickListener);
		if (betResponse.get(0).isResult()) {
			twoBetFirstRateTV.setBackgroundColor(PageManager.getActivity()
					.getResources().getColor(R.color.color_light_green));
			twoBetFirstRateTV.setCustomFont(0);
			twoBetFirstTV.setCustomFont(0);
		}

		ViewTag viewTag1 = new ViewTag();
		viewTag1.betId = betResponse.get(1).getId();
		viewTag1.betValue = betResponse.get(1).getValue();
		viewTag1.betRate = betResponse.get(1).getRate();
		twoBetSecondRateTV.setText(NumberUtil.format(betResponse.get(1)
				.getRate()));
		twoBetSecondRateTV.setTag(viewTag1);
		twoBetSecondRateTV.setOnClickListener(onRateClickListener);
		if (betResponse.get(1).isResult()) {
			twoBetSecondRateTV.setBackgroundColor(PageManager.getActivity()
					.getResources().getColor(R.color.color_light_green));
			twoBetSecondRateTV.setCustomFont(0);
			twoBetSecondTV.setCustomFont(0);
		}

		// Add row into Layout
		betsLL.addView(betsContainer);
	}

	/**
	 * Builds the four-rate card when the list is not empty. The statistic type TG and the values
	 * 0-1, 2-3, 4-6 and 7+ are fixed here. Entries 0 to 3 fill the slots in order, so the list
	 * needs at least four entries.
	 */
	private void fillTG(List<CallenceBetResponse> betResponse) {
		if (betResponse.size() > 0) {
			CardView tgBetsLL = (CardView) mInflater.inflate(
					R.layout.game_fragment_four_bet_row, null);

			RobotoTextView fourBetFirstPercentTV = (RobotoTextView) tgBetsLL
					.findViewById(R.id.fourBetFirstPercentTV);
			fourBetFirstPercentTV.setVisibility(View.INVISIBLE);
			RobotoTextView fourBetSecondPercentTV = (RobotoTextView) tgBetsLL
					.findViewById(R.id.fourBetSecondPercentTV);
			fourBetSecondPercentTV.setVisibility(View.INVISIBLE);
			RobotoTextView fourBetThirdPercentTV = (RobotoTextView) tgBetsLL
					.findViewById(R.id.fourBetThirdPercentTV);
			fourBetThirdPercentTV.setVisibility(View.INVISIBLE);
			RobotoTextView fourBetFourthPercentTV = (RobotoTextView) tgBetsLL
					.findViewById(R.id.fourBetFourthPercentTV);
			fourBetFourthPercentTV.setVisibility(View.INVISIBLE);

			RobotoTextView fourBetFirstRateTV = (RobotoTextView) tgBetsLL
					.findViewById(R.id.fourBetFirstRateTV);
			RobotoTextView fourBetSecondRateTV = (RobotoTextView) tgBetsLL
					.findViewById(R.id.fourBetSecondRateTV);
			RobotoTextView fourBetThirdRateTV = (RobotoTextView) tgBetsLL
					.findViewById(R.id.fourBetThirdRateTV);
			RobotoTextView fourBetFourthRateTV = (RobotoTextView) tgBetsLL
					.findViewById(R.id.fourBetFourthRateTV);

			// Fill Percentages
			if (!gameResponse.getGameStaticResponse().getStatics().isEmpty()) {
				for (int i = 0; i < gameResponse.getGameStaticResponse()
						.getStatics().size(); i++) {
					// Only statistics of type TG are considered. A value outside the four ranges
					// leaves every percent hidden.
					if (gameResponse.getGameStaticResponse().getStatics()
							.get(i).getType().toString().equalsIgnoreCase("TG")) {
						if (gameResponse.getGameStaticResponse().getStatics()
								.get(i).getValue().equalsIgnoreCase("0-1")) {
							fourBetFirstPercentTV
									.setText("%"
											+ String.valueOf(NumberUtil
													.findPercent(
															gameResponse
																	.getPlayCount(),
															gameResponse
																	.getGameStaticResponse()
																	.getStatics()
																	.get(i)
																	.getCount())));
							fourBetFirstPercentTV.setVisibility(View.VISIBLE);
						} else if (gameResponse.getGameStaticResponse()
								.getStatics().get(i).getValue()
								.equalsIgnoreCase("2-3")) {
							fourBetSecondPercentTV
									.setText("%"
											+ String.valueOf(NumberUtil
													.findPercent(
															gameResponse
																	.getPlayCount(),
															gameResponse
																	.getGameStaticResponse()
																	.getStatics()
																	.get(i)
																	.getCount())));
							fourBetSecondPercentTV.setVisibility(View.VISIBLE);
						} else if (gameResponse.getGameStaticResponse()
								.getStatics().get(i).getValue()
								.equalsIgnoreCase("4-6")) {
							fourBetThirdPercentTV
									.setText("%"
											+ String.valueOf(NumberUtil
													.findPercent(
															gameResponse
																	.getPlayCount(),
															gameResponse
																	.getGameStaticResponse()
																	.getStatics()
																	.get(i)
																	.getCount())));
							fourBetThirdPercentTV.setVisibility(View.VISIBLE);
						} else if (gameResponse.getGameStaticResponse()
								.getStatics().get(i).getValue()
								.equalsIgnoreCase("7+")) {
							fourBetFourthPercentTV
									.setText("%"
											+ String.valueOf(NumberUtil
													.findPercent(
															gameResponse
																	.getPlayCount(),
															gameResponse
																	.getGameStaticResponse()
																	.getStatics()
																	.get(i)
																	.getCount())));
							fourBetFourthPercentTV.setVisibility(View.VISIBLE);
						}

					}
				}
			}

			// Fill Bets
			ViewTag viewTag0 = new ViewTag();
			// As in the two-choice card, the dialog label is the bet value alone.
			viewTag0.betId = betResponse.get(0).getId();
			viewTag0.betValue = betResponse.get(0).getValue();
			viewTag0.betRate = betResponse.get(0).getRate();
			fourBetFirstRateTV.setText(NumberUtil.format(betResponse.get(0)
					.getRate()));
			fourBetFirstRateTV.setTag(viewTag0);
			fourBetFirstRateTV.setOnClickListener(onRateClickListener);
			if (betResponse.get(0).isResult()) {
				fourBetFirstRateTV.setBackgroundColor(PageManager.getActivity()
						.getResources().getColor(R.color.color_light_green));
				fourBetFirstRateTV.setCustomFont(0);
				((RobotoTextView) tgBetsLL.findViewById(R.id.fourBetFirstTV))
						.setCustomFont(0);
			}

			ViewTag viewTag1 = new ViewTag();
			viewTag1.betId = betResponse.get(1).getId();
			viewTag1.betValue = betResponse.get(1).getValue();
			viewTag1.betRate = betResponse.get(1).getRate();
			fourBetSecondRateTV.setText(NumberUtil.format(betResponse.get(1)
					.getRate()));
			fourBetSecondRateTV.setTag(viewTag1);
			fourBetSecondRateTV.setOnClickListener(onRateClickListener);
			if (betResponse.get(1).isResult()) {
				fourBetSecondRateTV
						.setBackgroundColor(PageManager.getActivity()
								.getResources().getColor(
										R.color.color_light_green));
				fourBetSecondRateTV.setCustomFont(0);
				((RobotoTextView) tgBetsLL.findViewById(R.id.fourBetSecondTV))
						.setCustomFont(0);
			}

			ViewTag viewTag2 = new ViewTag();
			viewTag2.betId = betResponse.get(2).getId();
			viewTag2.betValue = betResponse.get(2).getValue();
			viewTag2.betRate = betResponse.get(2).getRate();
			fourBetThirdRateTV.setText(NumberUtil.format(betResponse.get(2)
					.getRate()));
			fourBetThirdRateTV.setTag(viewTag2);
			fourBetThirdRateTV.setOnClickListener(onRateClickListener);
			if (betResponse.get(2).isResult()) {
				fourBetThirdRateTV.setBackgroundColor(PageManager.getActivity()
						.getResources().getColor(R.color.color_light_green));
				fourBetThirdRateTV.setCustomFont(0);
				((RobotoTextView) tgBetsLL.findViewById(R.id.fourBetThirdTV))
						.setCustomFont(0);
			}

			ViewTag viewTag3 = new ViewTag();
			viewTag3.betId = betResponse.get(3).getId();
			viewTag3.betValue = betResponse.get(3).getValue();
			viewTag3.betRate = betResponse.get(3).getRate();
			fourBetFourthRateTV.setText(NumberUtil.format(betResponse.get(3)
					.getRate()));
			fourBetFourthRateTV.setTag(viewTag3);
			fourBetFourthRateTV.setOnClickListener(onRateClickListener);
			if (betResponse.get(3).isResult()) {
				fourBetFourthRateTV.setBackgroundColor(PageManager.getActivity()
						.getResources().getColor(R.color.color_light_green));
				fourBetFourthRateTV.setCustomFont(0);
				((RobotoTextView) tgBetsLL.findViewById(R.id.fourBetFourthTV))
						.setCustomFont(0);
			}

			// Add row into Layout
			betsLL.addView(tgBetsLL);
		}
	}

	/**
	 * Looks up the fixed containers in fragmentContent. Every fill method depends on these fields,
	 * so this must run before fillView.
	 */
	@Override
	public void prepareView() {
		gameSV = (ScrollView) fragmentContent.findViewById(R.id.gameSV);

		teamsLL = (LinearLayout) fragmentContent
				.findViewById(R.id.gameFragmentTeamsLL);

		performanceRL = (RelativeLayout) fragmentContent
				.findViewById(R.id.gameFragmentPerformanceRL);
		// The header click goes to this fragment's onClick, which fetches or toggles the
		// performance section.
		performanceRL.setOnClickListener(this);
		performanceLL = (LinearLayout) fragmentContent
				.findViewById(R.id.gameFragmentPerformanceLL);
		homeTeamPerformanceLL = (LinearLayout) fragmentContent
				.findViewById(R.id.gameFragmentHomeTeamPerformanceLL);
		awayTeamPerformanceLL = (LinearLayout) fragmentContent
				.findViewById(R.id.gameFragmentAwayTeamPerformanceLL);

		betsLL = (LinearLayout) fragmentContent
				.findViewById(R.id.gameFragmentBetsLL);
	}

	/**
	 * The drawer menu stays available on this page.
	 */
	@Override
	public void setDrawerMode() {
		PageManager.getActivity().unLockDrawerMenu();
	}

	@Override
	public boolean isBackButtonActive() {
		return true;
	}

	/**
	 * Returning true reports the back press as handled after going back to the previous page in
	 * PageManager's history.
	 */
	@Override
	public boolean onBackPressed() {
		PageManager.getPageFromHistory(Animation.UNDEFINED, this);
		return true;
	}

	/**
	 * Shared by every rate view. It reads the ViewTag stored on the view, so only views given a
	 * tag by the fill methods can use it. While canNotPlay is true, taps do nothing.
	 */
	private OnClickListener onRateClickListener = new OnClickListener() {
		@Override
		public void onClick(final View v) {
			if (!canNotPlay) {
				// betId and betRate are copied into final locals so the dialog callback keeps the
				// values from this tap.
				ViewTag viewTag = (ViewTag) v.getTag();
				String dialogDesc = viewTag.betValue;
				final long betId = viewTag.betId;
				final float betRate = viewTag.betRate;
				CustomMivoniaDialog dialog = new CustomMivoniaDialog(
						PageManager.getActivity(), dialogDesc,
						new CustomMivoniaDialog.CustomMivoniaDialogButtonActionListener() {
							@Override
							public void onCustomMivoniaDialogButtonClicked(
									int buttonId,
									final CustomMivoniaDialog customMivoniaDialog) {
								// The buttonId is not examined, so any button the dialog reports
								// leads to the same request.
								customMivoniaDialog.dismiss();

								// The loading dialog is shown before the request is handed to
								// BaseService.addGameToCoupon.
								PageManager.getActivity().showLoadingDialog();
								CreateCouponRequest createCouponRequest = new CreateCouponRequest();
								createCouponRequest.setBetId(betId);
								// Uses the fragment's current gameId, which fillView set from the
								// loaded game.
								createCouponRequest.setGameId(gameId);
								// A comment is attached only when it has non-whitespace text, so a
								// blank comment leaves the request without one.
								if (StringUtils.isNotBlank(customMivoniaDialog
										.getComment())) {
									createCouponRequest
											.setComment(customMivoniaDialog
													.getComment());
								}
								// The false flag and the rate are passed on unchanged. The request
								// is sent from there.
								BaseService.addGameToCoupon(
										createCouponRequest, false, betRate);
							}
						});
				dialog.show();
			}
		}
	};

	/**
	 * Holds the data a rate view needs for the coupon dialog. betValue is the dialog text, and
	 * betId and betRate go into the request.
	 */
	private class ViewTag {
		long betId;
		String betValue;
		float betRate;
	}

	@Override
	public int getLayoutID() {
		return R.layout.game_fragment;
	}

	@Override
	public int getPageTitleForABS() {
		return R.string.GameFragmentTitle;
	}

	/**
	 * Called by fillView once all cards are built, so the scroll view becomes visible only with
	 * complete content.
	 */
	@Override
	public void onDataReceived() {
		gameSV.setVisibility(View.VISIBLE);
	}

	/**
	 * Fetches a game by id behind the base class loading view. On success it stores the game
	 * before fillView, because the fill methods read the field. On failure it shows the error as a
	 * toast, and the loading view is removed in both cases.
	 */
	private void getGame(long gameId) {
		addLoadingView();
		GameService gameService = RestManager.getInstance().getService(
				GameService.class);
		gameService.getGame(gameId, new RetrofitCallback<GameResponse>() {
			@Override
			public void onSuccess(GameResponse t, Response response) {
				// Must be stored before fillView, since setCanNotPlay, fillTeamsLL and the percent
				// code read gameResponse, not their argument.
				gameResponse = t;
				fillView(gameResponse);
				removeLoadingView();
			}

			@Override
			public void onFailure(ExceptionMapper error) {
				printToastMessage(error.getErrorMessage());
				removeLoadingView();
			}
		});
	}

	/**
	 * Same flow as the id lookup, but the game is found by match id and code. After this succeeds,
	 * fillView replaces gameId with the loaded game's id.
	 */
	private void getGame(long matchId, String code) {
		addLoadingView();
		GameService gameService = RestManager.getInstance().getService(
				GameService.class);
		gameService.getGame(matchId, code, new RetrofitCallback<GameResponse>() {
			@Override
			public void onSuccess(GameResponse t, Response response) {
				gameResponse = t;
				fillView(gameResponse);
				removeLoadingView();
			}

			@Override
			public void onFailure(ExceptionMapper error) {
				printToastMessage(error.getErrorMessage());
				removeLoadingView();
			}
		});
	}

	/**
	 * The first of two chained calls. It shows a blocking loading dialog, fetches the home team's
	 * games, and on success starts the away fetch, which dismisses the dialog. If this call fails,
	 * the away fetch is skipped.
	 */
	private void getHomeTeamPerformance(long homeTeamId) {
		PageManager.getActivity().showLoadingDialog();
		GameService gameService = RestManager.getInstance().getService(
				GameService.class);
		gameService.getTeamPerformance(homeTeamId,
				new RetrofitCallback<ProgramResponse>() {
					@Override
					public void onSuccess(ProgramResponse programResponse,
							Response response) {
						// A null or empty result is not cached, so homeTeamPerformance stays null
						// and a later header tap fetches again.
						if (programResponse != null
								&& !programResponse.getGames().isEmpty()) {
							homeTeamPerformance = programResponse;
							fillTeamPerformance(programResponse, true);
						}
						// The away fetch starts even when the home result was empty, so the
						// section can still open with only the away list.
						getAwayTeamPerformance(gameResponse.getAwayTeam()
								.getId());
					}

					@Override
					public void onFailure(ExceptionMapper error) {
						printToastMessage(error.getErrorMessage());
						PageManager.getActivity().dismissLoadingDialog();
					}
				});
	}

	/**
	 * Second step of the chain. It caches and draws the away games under the same non-empty rule,
	 * then closes the loading dialog and expands the section. On failure it only closes the
	 * dialog, so the section stays collapsed.
	 */
	private void getAwayTeamPerformance(long awayTeamId) {
		GameService gameService = RestManager.getInstance().getService(
				GameService.class);
		gameService.getTeamPerformance(awayTeamId,
				new RetrofitCallback<ProgramResponse>() {
					@Override
					public void onSuccess(ProgramResponse programResponse,
							Response response) {
						if (programResponse != null
								&& !programResponse.getGames().isEmpty()) {
							awayTeamPerformance = programResponse;
							fillTeamPerformance(programResponse, false);
						}
						PageManager.getActivity().dismissLoadingDialog();
						// Expands even when both lists came back empty. In that case nothing was
						// cached, and a later tap refetches.
						expand(performanceLL);
					}

					@Override
					public void onFailure(ExceptionMapper error) {
						printToastMessage(error.getErrorMessage());
						PageManager.getActivity().dismissLoadingDialog();
					}
				});
	}

	/**
	 * Appends one row per game to the home or away container, chosen by isHomeTeam. It does not
	 * clear the container first. Each game must have a result, because its scores are read with no
	 * null check.
	 */
	private void fillTeamPerformance(ProgramResponse programResponse,
			boolean isHomeTeam) {
		// A local inflater that hides the field of the same name. It is taken from the activity in
		// the same way.
		LayoutInflater mInflater = (LayoutInflater) PageManager.getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Rows alternate backgrounds by index: even indexes such as 0 and 2 get the first color,
		// and odd ones keep the second.
		for (int i = 0; i < programResponse.getGames().size(); i++) {
			LinearLayout teamPerformanceRowMainLL = (LinearLayout) mInflater
					.inflate(R.layout.team_performance_row, null);
			LinearLayout teamPerformanceRowMatchesLL = (LinearLayout) teamPerformanceRowMainLL
					.findViewById(R.id.teamPerformanceRowMatchesLL);
			RobotoTextView teamPerformanceRowLeagueTV = (RobotoTextView) teamPerformanceRowMainLL
					.findViewById(R.id.teamPerformanceRowLeagueTV);
			RobotoTextView teamPerformanceRowDateTV = (RobotoTextView) teamPerformanceRowMainLL
					.findViewById(R.id.teamPerformanceRowDateTV);
			RobotoTextView teamPerformanceRowHomeTeamTV = (RobotoTextView) teamPerformanceRowMainLL
					.findViewById(R.id.teamPerformanceRowHomeTeamTV);
			RobotoTextView teamPerformanceRowHomeScoreTV = (RobotoTextView) teamPerformanceRowMainLL
					.findViewById(R.id.teamPerformanceRowHomeScoreTV);
			RobotoTextView teamPerformanceRowAwayScoreTV = (RobotoTextView) teamPerformanceRowMainLL
					.findViewById(R.id.teamPerformanceRowAwayScoreTV);
			RobotoTextView teamPerformanceRowAwayTeamTV = (RobotoTextView) teamPerformanceRowMainLL
					.findViewById(R.id.teamPerformanceRowAwayTeamTV);
			GameResponse item = programResponse.getGames().get(i);
			teamPerformanceRowMatchesLL.setBackgroundColor(Color
					.parseColor("#EBEBEB"));
			if (i % 2 == 0) {
				teamPerformanceRowMatchesLL.setBackgroundColor(Color
						.parseColor("#ffffff"));
			}
			// The same language rule as the header applies: the Turkish name and plain date for
			// tr, and the English name plus " GMT+2" otherwise.
			if (StringUtils
					.equals(SharedPrefHelper.getStringFromShared(PageManager
							.getActivity(), "user_language"), "tr")) {
				teamPerformanceRowLeagueTV.setText(item.getTournamentNode()
						.getName());
				teamPerformanceRowDateTV.setText(item.getStrMatchDate());
			} else {
				teamPerformanceRowLeagueTV.setText(item.getTournamentNode()
						.getEnName());
				teamPerformanceRowDateTV.setText(item.getStrMatchDate()
						+ " GMT+2");
			}
			int homeTeamScore = item.getGameResult().getHomeTeamScore();
			int awayTeamScore = item.getGameResult().getAwayTeamScore();

			// The same winner rule as the header applies: all labels start at font 2 and the
			// higher score switches to 0, so a draw keeps both at 2.
			teamPerformanceRowHomeTeamTV.setCustomFont(2);
			teamPerformanceRowHomeScoreTV.setCustomFont(2);
			teamPerformanceRowAwayTeamTV.setCustomFont(2);
			teamPerformanceRowAwayScoreTV.setCustomFont(2);

			if (homeTeamScore > awayTeamScore) {
				teamPerformanceRowHomeTeamTV.setCustomFont(0);
				teamPerformanceRowHomeScoreTV.setCustomFont(0);
			} else if (awayTeamScore > homeTeamScore) {
				teamPerformanceRowAwayTeamTV.setCustomFont(0);
				teamPerformanceRowAwayScoreTV.setCustomFont(0);
			}

			teamPerformanceRowHomeTeamTV.setText(item.getHomeTeam().getName());
			teamPerformanceRowAwayTeamTV.setText(item.getAwayTeam().getName());
			teamPerformanceRowHomeScoreTV.setText(String.valueOf(homeTeamScore));
			teamPerformanceRowAwayScoreTV.setText(String.valueOf(awayTeamScore));

			if (isHomeTeam) {
				homeTeamPerformanceLL.addView(teamPerformanceRowMainLL);
			} else {
				awayTeamPerformanceLL.addView(teamPerformanceRowMainLL);
			}
		}
	}

	/**
	 * Handles clicks on the tooltip and the performance header. Any other view sent here is
	 * ignored.
	 */
	@Override
	public void onClick(View v) {
		if (v == tooltipLL) {
			String gameTooltip = "game_tooltip";
			// The key is stored with itself as the value. Any non-blank value makes
			// showTooltipIfNeeded skip the tooltip later.
			SharedPrefHelper.putStringToShared(PageManager.getActivity(),
					gameTooltip, gameTooltip);
			tooltipLL.setVisibility(View.GONE);
		} else if (v == performanceRL) {
			// When nothing is cached, a tap on the collapsed section starts the home-then-away
			// fetch chain. A tap while it is visible does nothing in this branch.
			if (homeTeamPerformance == null && awayTeamPerformance == null) {
				if (performanceLL.getVisibility() == View.GONE) {
					EventsHelper.sendEventToAnalytics("GAME_PERFORMANCE",
							"Clicked_From_Game");
					getHomeTeamPerformance(gameResponse.getHomeTeam().getId());
				}
			} else {
				// Once at least one list is cached, taps only toggle the section. Analytics is
				// sent only when it opens.
				if (performanceLL.getVisibility() == View.GONE) {
					EventsHelper.sendEventToAnalytics("GAME_PERFORMANCE",
							"Clicked_From_Game");
					expand(performanceLL);
				} else {
					collapse(performanceLL);
				}
			}
		} 
	}
}
