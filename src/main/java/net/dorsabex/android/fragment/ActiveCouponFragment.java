/*
 * Shows the user's active betting coupon: one row per selected match, the total rate, the user's
 * points and a wheel for choosing a multiplier that drives the maximum earnable points. On first
 * display it loads the user's points and then the active coupon, in that order, and renders the
 * result with fillView; otherwise it renders the cached coupon. Deleting a row removes that game
 * on the server and reloads the coupon, with isGameRemoved deciding which loading indicator to
 * close. Submitting the coupon posts the chosen multiplier, clears the screen and page history,
 * then shows an interstitial ad or a gold offer depending on the activity's limit flag and which
 * ads are loaded.
 */
package net.dorsabex.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.google.android.gms.ads.InterstitialAd;
import com.mivonia.NumberUtil;
import com.mivonia.exception.ExceptionMapper;
import com.mivonia.model.ProfileResponse;
import com.mivonia.model.bet.BetHolderResponse;
import com.mivonia.model.bet.CouponResponse;

import net.dorsabex.android.R;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.manager.LoginManager;
import net.dorsabex.android.manager.MissionManager;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.retrofit.RestManager;
import net.dorsabex.android.retrofit.RetrofitCallback;
import net.dorsabex.android.retrofit.service.CouponService;
import net.dorsabex.android.retrofit.service.UserService;
import net.dorsabex.android.util.helper.BetHelper;
import net.dorsabex.android.util.helper.EventsHelper;
import net.dorsabex.android.util.helper.SharedPrefHelper;
import net.dorsabex.android.widget.CustomInfoDialog;
import net.dorsabex.android.widget.GoldDialog;
import net.dorsabex.android.widget.IHorizontalSpinner;
import net.dorsabex.android.widget.RateUsDialog;
import net.dorsabex.android.widget.RobotoTextView;

import org.apache.commons.lang.StringUtils;

import java.util.List;

import retrofit.client.Response;

public class ActiveCouponFragment extends BaseFragment implements OnWheelChangedListener, View.OnClickListener {

	/**
	 * Last coupon received from the server (or reset after a submit); the multiplier wheel and the
	 * submit button read it after fillView has run.
	 */
	private CouponResponse couponResponse;

	private RobotoTextView userPointTV;
	private RobotoTextView maxPointTV;
	private RobotoTextView mivoniaTV;
	private RobotoTextView totalRateTV;

	private LinearLayout infoLL;
	private LinearLayout matchLL;
	private LinearLayout tooltipLL;

	/**
	 * Wheel labels "3" to "50"; index i holds the text of i + 3.
	 */
	private String[] misliArray;
	private LayoutInflater mInflater;
	private String strUserPoint;
	private RobotoTextView emptyTV;
	/**
	 * Multiplier currently chosen on the wheel, kept as text because it is sent as-is to
	 * couponMivonia; the default "3" matches wheel index 0.
	 */
	private String cpoint = "3";

	/**
	 * True only between a successful game removal and the end of the reload that follows, so the
	 * reload closes the modal dialog instead of the inline loading view.
	 */
	private boolean isGameRemoved = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		PageManager.getActivity().setActiveFragment(this);

		setPageIndex(PageManagerFragment.ACTIVE_COUPON);
		super.onCreateView(inflater, container, savedInstanceState);

		setToggleBackButtonActive();

		mInflater =  (LayoutInflater) PageManager.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// With a request, the points are fetched first and the coupon load is chained from that
		// callback; otherwise the cached couponResponse is drawn straight away.
		if(isRequestNeeded())
			getUserPoint();
		else
			fillView(couponResponse);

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

	/**
	 * Rebuilds the whole coupon area from the given response; relies on the view fields set in
	 * prepareView. An empty bet list hides the match list, rate and info sections and reports zero
	 * matches and rate 0 to the active fragment.
	 */
	private void fillView(CouponResponse couponResponse){
		List<BetHolderResponse> betHolderResponses = couponResponse.getBetHolders();

		if(betHolderResponses.isEmpty()){
			int matchCount = 0;

			// active coupon yoksa match count gosterecek
			PageManager.getActiveFragment().updateMatchCountAndCouponRate(matchCount, 0f);

			matchLL.setVisibility(View.GONE);
			totalRateTV.setVisibility(View.GONE);
			infoLL.setVisibility(View.GONE);

			emptyTV.setVisibility(View.VISIBLE);

		} else {
			showTooltipIfNeeded();

			float rate = couponResponse.getRate();
			int matchCount = betHolderResponses.size();

			PageManager.getActiveFragment().updateMatchCountAndCouponRate(matchCount, rate);

			emptyTV.setVisibility(View.GONE);
			totalRateTV.setVisibility(View.VISIBLE);

			totalRateTV.setText(PageManager.getActivity().getResources().getString(R.string.rate_text, NumberUtil.format(rate)));

			infoLL.setVisibility(View.VISIBLE);
			matchLL.setVisibility(View.VISIBLE);

			setUserPoint();

			mivoniaTV.setOnClickListener(this);

			// Rows are rebuilt from scratch, so calling fillView again after a removal does not
			// duplicate matches.
			matchLL.removeAllViews();
			for (int i = 0; i < matchCount; i++){
				RelativeLayout mainRL	= (RelativeLayout) mInflater.inflate(R.layout.new_coupon_match_row, null);

				LinearLayout mbsLL = (LinearLayout) mainRL.findViewById(R.id.couponMatchRowMBSLL);
				RobotoTextView mbsTV = (RobotoTextView) mainRL.findViewById(R.id.couponMatchRowMBSTV);
				short mbs = betHolderResponses.get(i).getGame().getMbs();
				mbsTV.setText(String.valueOf(mbs));

				// Each MBS value 1 to 4 gets its own colour; any other value keeps the layout's
				// default background.
				if(mbs == 1)
					mbsLL.setBackgroundResource(R.color.mbs_one);
				else if(mbs == 2)
					mbsLL.setBackgroundResource(R.color.mbs_two);
				else if(mbs == 3)
					mbsLL.setBackgroundResource(R.color.mbs_three);
				else if(mbs == 4)
					mbsLL.setBackgroundResource(R.color.mbs_four);

				RobotoTextView matchCodeTV	= (RobotoTextView) mainRL.findViewById(R.id.matchRowMatchCodeTV);
				RobotoTextView teamNamesTV	= (RobotoTextView) mainRL.findViewById(R.id.matchRowTeamNamesTV);
				RobotoTextView betTV		= (RobotoTextView) mainRL.findViewById(R.id.matchRowBetTV);
				RobotoTextView betRateTV	= (RobotoTextView) mainRL.findViewById(R.id.matchRowBetRateTV);

				matchCodeTV.setText(String.valueOf(betHolderResponses.get(i).getGame().getCode()));

				final Long gameId = betHolderResponses.get(i).getGame().getId();

				ImageView deleteIV = (ImageView) mainRL.findViewById(R.id.matchRowInfoIV);
				deleteIV.setImageResource(R.drawable.ic_delete);
				// The game id travels in the view tag, and the click listener reads it back from
				// the clicked view.
				deleteIV.setTag(gameId);
				deleteIV.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Long gameId = (Long)v.getTag();
						removeGame(gameId);
					}
				});

				matchCodeTV.setText(String.valueOf(betHolderResponses.get(i).getGame().getCode()));

				final String homeTeam = betHolderResponses.get(i).getGame().getHomeTeam().getName();
				final String awayTeam = betHolderResponses.get(i).getGame().getAwayTeam().getName();
				teamNamesTV.setText(homeTeam + "\n" + awayTeam);

				// fill bet
				String betCode = betHolderResponses.get(i).getBet().getType().getCode();
				String betValue = betHolderResponses.get(i).getBet().getValue();

				BetHelper.fillBetAndColor(betTV, betCode, betValue);

				betRateTV.setText(NumberUtil.format(betHolderResponses.get(i).getBet().getRate()));

				matchLL.addView(mainRL);
			}

			// Labels are rebuilt on every non-empty fill; 48 slots for i = 3..50, e.g. i = 3 goes
			// to index 0 and i = 50 to index 47.
			misliArray = new String[48];

			for(int i=3; i<51; i++){
				misliArray[i-3] = String.valueOf(i);
			}

			ArrayWheelAdapter<String> wheelAdapter = new ArrayWheelAdapter<>(PageManager.getActivity(), misliArray);
			wheelAdapter.setItemResource(R.layout.wheel_text_centered);
			wheelAdapter.setItemTextResource(R.id.text);

			IHorizontalSpinner spinner = (IHorizontalSpinner) fragmentContent.findViewById(R.id.misliIHS);
			spinner.setViewAdapter(wheelAdapter);
			spinner.addChangingListener(this);

			// Shows the earnable points for the multiplier still held in cpoint, so a re-render
			// keeps the last wheel choice in the total.
			maxPointTV.setText(NumberUtil.format(couponResponse.getEarnPoint(Integer.valueOf(cpoint))));
		}
	}

	/**
	 * The tooltip appears only while the "coupon_tooltip" preference is blank and a user is logged
	 * in; dismissing it in onClick stores a non-blank value, so it is not shown again.
	 */
	private void showTooltipIfNeeded(){
		tooltipLL = (LinearLayout) fragmentContent.findViewById(R.id.couponTooltip);

		String tooltip = SharedPrefHelper.getStringFromShared(PageManager.getActivity(), "coupon_tooltip");

		if(StringUtils.isBlank(tooltip)
				&& LoginManager.isUserLogin(PageManager.getActivity())){

			tooltipLL.setVisibility(View.VISIBLE);

			tooltipLL.setOnClickListener(this);
		}
	}

	@Override
	public void prepareView() {
		infoLL = (LinearLayout) fragmentContent.findViewById(R.id.activeCouponFragmentInfoLL);
		userPointTV = (RobotoTextView) fragmentContent.findViewById(R.id.activeCouponFragmentUserPointTV);
		maxPointTV = (RobotoTextView) fragmentContent.findViewById(R.id.activeCouponMaxPointTV);
		mivoniaTV = (RobotoTextView) fragmentContent.findViewById(R.id.ActiveCouponFragmentMivoniaTV);
		matchLL = (LinearLayout) fragmentContent.findViewById(R.id.ActiveCouponFragmentMatchLL);
		totalRateTV = (RobotoTextView) fragmentContent.findViewById(R.id.ActiveCouponFragmentTotalRateTV);
		emptyTV = (RobotoTextView) fragmentContent.findViewById(R.id.ActiveCouponFragmentEmptyTV);

	}

	@Override
	public void setDrawerMode() {
		PageManager.getActivity().lockDrawerMenu();
	}

	@Override
	public boolean isBackButtonActive() {
		return true;
	}

	@Override
	public boolean onBackPressed() {
		PageManager.getPageFromHistory(Animation.UNDEFINED, this);
		return true;
	}

	@Override
	public int getLayoutID() {
		return R.layout.active_coupon_fragment;
	}

	@Override
	public int getPageTitleForABS() {
		return R.string.ActiveCouponFragmentTitle;
	}

	@Override
	public void onDataReceived() {

	}

	/**
	 * Fetches the active coupon, caches it and redraws the screen. After a game removal the modal
	 * dialog is already open, so the inline loading view is skipped and the dialog is dismissed
	 * and the flag reset in the callback.
	 */
	private void getActiveCoupon(){
		if(!isGameRemoved){
			addLoadingView();
		}

		CouponService couponService = RestManager.getInstance().getService(CouponService.class);

		couponService.getActiveCoupon(new RetrofitCallback<CouponResponse>() {
			@Override
			public void onSuccess(CouponResponse t, Response response) {
				couponResponse = t;
				fillView(couponResponse);
				if(isGameRemoved){
					PageManager.getActivity().dismissLoadingDialog();
					// reset
					isGameRemoved = false;
				}else {
					removeLoadingView();
				}
			}

			@Override
			public void onFailure(ExceptionMapper error) {
				printToastMessage(error.getErrorMessage());
				if(isGameRemoved){
					PageManager.getActivity().dismissLoadingDialog();
					// reset
					isGameRemoved = false;
				}else {
					removeLoadingView();
				}
				removeLoadingView();
			}
		});
	}

	/**
	 * Shows a modal loading dialog, asks the server to drop the game and, on success, sets
	 * isGameRemoved before reloading so getActiveCoupon closes that dialog. On failure the dialog
	 * is dismissed here and the coupon is not reloaded.
	 */
	private void removeGame(long gameId){
		PageManager.getActivity().showLoadingDialog();

		CouponService couponService = RestManager.getInstance().getService(CouponService.class);

		couponService.removeGame(gameId, new RetrofitCallback<Void>() {
			@Override
			public void onSuccess(Void aVoid, Response response) {
				isGameRemoved = true;

				getActiveCoupon();
			}

			@Override
			public void onFailure(ExceptionMapper error) {
				printToastMessage(error.getErrorMessage());

				PageManager.getActivity().dismissLoadingDialog();
			}
		});
	}

	/**
	 * Submits the coupon with the chosen multiplier. On success it updates the mission count, logs
	 * an analytics event, replaces the cached coupon with a new empty response object and redraws,
	 * clears page history and closes the dialog before deciding which ad flow to start.
	 */
	private void couponMivonia(){
		PageManager.getActivity().showLoadingDialog();

		CouponService couponService = RestManager.getInstance().getService(CouponService.class);

		couponService.couponMivonia(cpoint, new RetrofitCallback<Void>() {
			@Override
			public void onSuccess(Void aVoid, Response response) {

				MissionManager.getInstance(PageManager.getActivity()).updateCouponCount();

				sendEventToAnalytics();

				couponResponse = new CouponResponse();

				fillView(couponResponse);

				printToastMessage(PageManager.getActivity().getResources().getString(R.string.coupon_mivonia_success_msg));

				PageManager.clearHistory();

				PageManager.getActivity().dismissLoadingDialog();

				// Under the limit flag, any loaded interstitial triggers the gold offer first; if
				// none is loaded, showAds finds none either and opens the UP_TO_YOU page.
				if (PageManager.getActivity().isHasLimit()) {
					InterstitialAd jva = PageManager.getActivity().getJustVideoInterstitialAd();
					InterstitialAd tai = PageManager.getActivity().getTextAndImageInterstitialAd();
					com.facebook.ads.InterstitialAd facebookInterstitialAd = PageManager.getActivity().getFbInterstitialAd();

					if(jva.isLoaded() || tai.isLoaded()) {
						earnGoldDialog();
					}else if (facebookInterstitialAd.isAdLoaded()) {
						earnGoldDialog();
					}else {
						showAds();
					}
				} else {
					showAds();
				}
			}

			@Override
			public void onFailure(ExceptionMapper error) {
				printToastMessage(error.getErrorMessage());

				PageManager.getActivity().dismissLoadingDialog();
			}
		});
	}

	/**
	 * Gold offer dialog whose only button dismisses it and then plays an ad through
	 * showAdsForPoint.
	 */
	private void earnGoldDialog(){
		String dialogTitle = PageManager.getActivity().getResources().getString(R.string.active_coupon_chance_to_earn_point_title);

		String dialogDesc = PageManager.getActivity().getResources().getString(R.string.active_coupon_chance_to_earn_point_desc);

		GoldDialog goldDialog = new GoldDialog(PageManager.getActivity(), dialogTitle, dialogDesc, false, new GoldDialog.GoldDialogButtonActionListener() {
			@Override
			public void onGoldDialogButtonClicked(int buttonId, GoldDialog goldDialog) {
				goldDialog.dismiss();

				showAdsForPoint();
			}
		});
		goldDialog.show();
		goldDialog.getBtn().setText(PageManager.getActivity().getResources().getString(R.string.ok));
	}

	/**
	 * Tries the ads in fixed priority (video, then text and image, then the third interstitial),
	 * marking that the ad came from this screen; if none is loaded, opens UP_TO_YOU instead.
	 */
	private void showAdsForPoint(){
		InterstitialAd jva = PageManager.getActivity().getJustVideoInterstitialAd();
		InterstitialAd tai = PageManager.getActivity().getTextAndImageInterstitialAd();
		com.facebook.ads.InterstitialAd fbInterstitialAd = PageManager.getActivity().getFbInterstitialAd();

		if (jva.isLoaded()) {
			PageManager.getActivity().setFromActiveCoupon(true);

			jva.show();
		} else if (tai.isLoaded()) {
			PageManager.getActivity().setFromActiveCoupon(true);

			tai.show();
		} else if (fbInterstitialAd.isAdLoaded()) {
			PageManager.getActivity().setFromActiveCoupon(true);

			fbInterstitialAd.show();
		}else {
			PageManager.openFragment(PageManagerFragment.UP_TO_YOU, Animation.UNDEFINED, true, null);
		}
	}

	/**
	 * Same priority and fallback as showAdsForPoint, but also sets the just-ad flag on the
	 * activity so it can tell this flow apart from the gold-offer one.
	 */
	public void showAds() {
		InterstitialAd jva = PageManager.getActivity().getJustVideoInterstitialAd();
		InterstitialAd tai = PageManager.getActivity().getTextAndImageInterstitialAd();
		com.facebook.ads.InterstitialAd fbInterstitialAd = PageManager.getActivity().getFbInterstitialAd();

		if (jva.isLoaded()) {
			PageManager.getActivity().setFromActiveCoupon(true);
			PageManager.getActivity().setJustAd(true);

			jva.show();
		} else if (tai.isLoaded()) {
			PageManager.getActivity().setFromActiveCoupon(true);
			PageManager.getActivity().setJustAd(true);

			tai.show();
		} else if (fbInterstitialAd.isAdLoaded()) {
			PageManager.getActivity().setFromActiveCoupon(true);
			PageManager.getActivity().setJustAd(true);

			fbInterstitialAd.show();
		}else {
			PageManager.openFragment(PageManagerFragment.UP_TO_YOU, Animation.UNDEFINED, true, null);
		}
	}

	/**
	 * Stores the formatted point total, shows it, then starts the coupon load. On failure only a
	 * non-blank error message is shown as a toast, and the coupon load does not start.
	 */
	private void getUserPoint(){
		UserService userService = RestManager.getInstance().getService(UserService.class);

		userService.getUserPoint(new RetrofitCallback<ProfileResponse>() {
			@Override
			public void onSuccess(ProfileResponse profileResponse, Response response) {
				strUserPoint = NumberUtil.format(profileResponse.getPoint());

				setUserPoint();

				getActiveCoupon();
			}

			@Override
			public void onFailure(ExceptionMapper error) {
				if(StringUtils.isNotBlank(error.getErrorMessage()))
					printToastMessage(error.getErrorMessage());
			}
		});
	}

	/**
	 * Also called from fillView, which shows whatever text strUserPoint holds at that moment.
	 */
	private void setUserPoint() {
		userPointTV.setText(strUserPoint);
	}

	/**
	 * Counts submits in preferences up to a fixed cap: while the stored value is at most 6 it is
	 * increased, and the call that moves it from 6 to 7 also shows the rate dialog. For example,
	 * stored 5 becomes 6 with no dialog; the next call stores 7 and shows it; later calls change
	 * nothing.
	 */
	public void showRateDialog() {
		int couponMivoniaCount = SharedPrefHelper.getIntegerFromSharedDefValueOne(PageManager.getActivity(), "coupon_mivonia_count");

		if (couponMivoniaCount <= 6) {
			if (couponMivoniaCount == 6) {
				couponMivoniaCount++;
				SharedPrefHelper.putIntegerToShared(PageManager.getActivity(), "coupon_mivonia_count", couponMivoniaCount);

				RateUsDialog rateUsDialog = new RateUsDialog();
				rateUsDialog.show();
			} else {
				couponMivoniaCount++;
				SharedPrefHelper.putIntegerToShared(PageManager.getActivity(), "coupon_mivonia_count", couponMivoniaCount);
			}
		}
	}

	private void sendEventToAnalytics(){
		EventsHelper.sendEventToAnalytics("COUPON_MIVONIA", "Coupon_Mivonia_Clicked");
	}

	/**
	 * Maps the wheel index to its label and recomputes the maximum points; e.g. index 5 gives
	 * cpoint "8" and the earn points for 8.
	 */
	@Override
	public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
		cpoint = misliArray[newValue];

		maxPointTV.setText(NumberUtil.format(couponResponse.getEarnPoint(Integer.valueOf(cpoint))));
	}

	@Override
	public void onClick(View v) {
		if(v == tooltipLL){
			// The key is stored as its own value only so the preference becomes non-blank, which
			// is the check in showTooltipIfNeeded.
			String couponTooltip = "coupon_tooltip";

			SharedPrefHelper.putStringToShared(PageManager.getActivity(), couponTooltip, couponTooltip);

			tooltipLL.setVisibility(View.GONE);

		}else if(v == mivoniaTV){
			short couponMbs = couponResponse.getMbs();
			// eger yapilacak tahmin sayisi coupon mbs degerinden kucukse hata mesaji goster
			if(couponResponse.getBetHolders().size() < couponMbs){
				String dialogTitle = PageManager.getActivity().getResources().getString(R.string.error);
				String dialogDesc = PageManager.getActivity().getResources().getString(R.string.mbs_warning_msg, couponMbs);

				String dialogButtonTexts[] = {
						PageManager.getActivity().getResources().getString(R.string.ok)
				};

				CustomInfoDialog mbsDialog = new CustomInfoDialog(PageManager.getActivity(), dialogTitle, dialogDesc, dialogButtonTexts, false, new CustomInfoDialog.CustomDialogButtonActionListener() {
					@Override
					public void onCustomDialogButtonClicked(int buttonId, CustomInfoDialog customInfoDialog) {
						customInfoDialog.dismiss();
					}
				});
				
				mbsDialog.show();

			}else {
				couponMivonia();
			}
		}
	}
}
