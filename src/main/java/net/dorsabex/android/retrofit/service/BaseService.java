/*
 * Wraps CouponService and UserService calls and pushes their results into list adapters, coupon
 * view holders and the fragment that PageManager reports as active. Every method gets a service
 * proxy from the RestManager singleton and fires an asynchronous request. All UI work happens
 * inside the callback, so nothing here returns data to the caller. The coupon creation paths first
 * check login status and a stored nickname, and divert to a login dialog or the profile update
 * screen when either is missing. The activity's loading dialog and the active fragment are shared
 * state that many callbacks touch.
 */
package net.dorsabex.android.retrofit.service;

import com.mivonia.Users;
import com.mivonia.exception.ExceptionMapper;
import com.mivonia.model.bet.CouponResponse;
import com.mivonia.model.bet.UserCouponsResponse;
import com.mivonia.request.CreateCouponRequest;

import net.dorsabex.android.R;
import net.dorsabex.android.adapter.DailyCouponsAdapter;
import net.dorsabex.android.adapter.FollowAdapter;
import net.dorsabex.android.adapter.NewDailyCouponsAdapter;
import net.dorsabex.android.adapter.UserCouponsAdapter;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.manager.LoginManager;
import net.dorsabex.android.manager.MissionManager;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.retrofit.RestManager;
import net.dorsabex.android.retrofit.RetrofitCallback;
import net.dorsabex.android.util.helper.EventsHelper;
import net.dorsabex.android.util.helper.SharedPrefHelper;
import net.dorsabex.android.util.helper.ViewHelper;
import net.dorsabex.android.widget.CouponViewHolder;
import net.dorsabex.android.widget.CustomInfoDialog;

import org.apache.commons.lang.StringUtils;

import retrofit.client.Response;

/**
 * A holder of static helpers with no fields of its own. All state lives in PageManager, in the
 * adapters and view holders passed in, and in shared preferences.
 */
public class BaseService {

    /*************************************************
     ******************* COUPONS *********************
     *** Methods that requires coupons to be loaded***
     ***** (Profile pages or any coupons list) *******
     *************************************************/


    public static void getCoupons(long userId, final UserCouponsAdapter adapter, final int currentPage) {
        // Paged fetch of one user's coupons. currentPage is sent as the offset query parameter, so
        // page 2 gives GET /user/coupons/{userId}?offset=2.
        CouponService couponService = RestManager.getInstance().getService(CouponService.class);
        couponService.getCoupons(userId, currentPage,
                new RetrofitCallback<UserCouponsResponse>() {
                    @Override
                    public void onSuccess(UserCouponsResponse couponResponse,
                                          Response response) {
                        // When no fragment is active at response time, the page is dropped and the
                        // adapter is not touched.
                        if (PageManager.getActiveFragment() != null) {
                            // The adapter is filled first. The fragment is then told the data
                            // arrived, and finally its loading view is removed.
                            adapter.notifyAdapter(couponResponse);
                            PageManager.getActiveFragment().onDataReceived();
                            PageManager.getActiveFragment().removeLoadingView();
                        }
                    }

                    @Override
                    public void onFailure(ExceptionMapper error) {
                        // On failure the server's error message is shown as a toast, and the
                        // loading view is still removed so the spinner does not stay after an
                        // error.
                        if (PageManager.getActiveFragment() != null) {
                            PageManager.getActiveFragment().printToastMessage(error.getErrorMessage());
                            PageManager.getActiveFragment().removeLoadingView();
                        }
                    }
                });
    }

    /**
     * Fetches one page of today's coupons into a DailyCouponsAdapter. Neither callback here
     * touches the loading view.
     */
    public static void getDailyCoupons(final DailyCouponsAdapter adapter, final int currentPage) {
        CouponService couponService = RestManager.getInstance().getService(CouponService.class);
        couponService.getDailyCoupons(currentPage, new RetrofitCallback<UserCouponsResponse>() {
            @Override
            public void onSuccess(UserCouponsResponse couponResponse, Response response) {
                if (PageManager.getActiveFragment() != null) {
                    adapter.notifyAdapter(couponResponse);
                    PageManager.getActiveFragment().onDataReceived();
                }
            }

            @Override
            public void onFailure(ExceptionMapper error) {
                if (PageManager.getActiveFragment() != null) {
                    PageManager.getActiveFragment().printToastMessage(error.getErrorMessage());
                }
            }
        });
    }

    /**
     * Sends the same request as the DailyCouponsAdapter overload and differs only in the adapter
     * that receives the page. Java picks between the two by the static type of the adapter
     * argument.
     */
    public static void getDailyCoupons(final NewDailyCouponsAdapter adapter, final int currentPage) {
        CouponService couponService = RestManager.getInstance().getService(CouponService.class);
        couponService.getDailyCoupons(currentPage, new RetrofitCallback<UserCouponsResponse>() {
            @Override
            public void onSuccess(UserCouponsResponse couponResponse, Response response) {
                if (PageManager.getActiveFragment() != null) {
                    adapter.notifyAdapter(couponResponse);
                    PageManager.getActiveFragment().onDataReceived();
                }
            }

            @Override
            public void onFailure(ExceptionMapper error) {
                if (PageManager.getActiveFragment() != null) {
                    PageManager.getActiveFragment().printToastMessage(error.getErrorMessage());
                }
            }
        });
    }

    /**
     * Fetches one page of coupons from followed users with GET
     * /followings/coupons?offset=currentPage. The success path is guarded by the same
     * active-fragment check.
     */
    public static void getFollowingsCoupons(final NewDailyCouponsAdapter adapter, final int currentPage) {
        CouponService couponService = RestManager.getInstance().getService(CouponService.class);
        couponService.getFollowingsCoupons(currentPage, new RetrofitCallback<UserCouponsResponse>() {
            @Override
            public void onSuccess(UserCouponsResponse couponResponse, Response response) {
                if (PageManager.getActiveFragment() != null) {
                    adapter.notifyAdapter(couponResponse);
                    PageManager.getActiveFragment().onDataReceived();
                }
            }

            @Override
            public void onFailure(ExceptionMapper error) {
                if (PageManager.getActiveFragment() != null) {
                    PageManager.getActiveFragment().printToastMessage(error.getErrorMessage());
                }
            }
        });
    }


    /*************************************************
     ******************* FOLLOWINGS ******************
     ******** Fetch followers and followings *********
     *************************************************/

    public static void getUserFollowers(long userId, final FollowAdapter adapter, final int currentPage) {
        // Fetches a paged list of users who follow userId as a Users object and feeds it to the
        // FollowAdapter. The loading view is removed on both success and failure.
        UserService userService = RestManager.getInstance().getService(UserService.class);
        userService.getUserFollowers(userId, currentPage,
                new RetrofitCallback<Users>() {
                    @Override
                    public void onSuccess(Users users,
                                          Response response) {
                        if (PageManager.getActiveFragment() != null) {
                            adapter.notifyAdapter(users);
                            PageManager.getActiveFragment().onDataReceived();
                            PageManager.getActiveFragment().removeLoadingView();
                        }
                    }

                    @Override
                    public void onFailure(ExceptionMapper error) {
                        if (PageManager.getActiveFragment() != null) {
                            PageManager.getActiveFragment().printToastMessage(error.getErrorMessage());
                            PageManager.getActiveFragment().removeLoadingView();
                        }
                    }
                });
    }

    /**
     * Follows the same flow as getUserFollowers for the accounts that userId follows; only the
     * endpoint differs.
     */
    public static void getUserFollowings(long userId, final FollowAdapter adapter, final int currentPage) {
        UserService userService = RestManager.getInstance().getService(UserService.class);
        userService.getUserFollowings(userId, currentPage,
                new RetrofitCallback<Users>() {
                    @Override
                    public void onSuccess(Users users,
                                          Response response) {
                        if (PageManager.getActiveFragment() != null) {
                            adapter.notifyAdapter(users);
                            PageManager.getActiveFragment().onDataReceived();
                            PageManager.getActiveFragment().removeLoadingView();
                        }
                    }

                    @Override
                    public void onFailure(ExceptionMapper error) {
                        if (PageManager.getActiveFragment() != null) {
                            PageManager.getActiveFragment().printToastMessage(error.getErrorMessage());
                            PageManager.getActiveFragment().removeLoadingView();
                        }
                    }
                });
    }

    /*************************************************
     ****************** COUPON LIKE ******************
     ***** Like coupon, remove like, dislike coupon **
     ************* and remove dislike ****************
     *************************************************/


    public static void couponLike(long couponId, final CouponViewHolder couponViewHolder, final boolean fromProfile, final boolean isTeamClickable) {
        // The loading dialog is shown before the request and dismissed first in both callbacks, so
        // every outcome closes it once.
        PageManager.getActivity().showLoadingDialog();
        CouponService couponService = RestManager.getInstance().getService(CouponService.class);
        couponService.couponLike(couponId, new RetrofitCallback<CouponResponse>() {
            @Override
            public void onSuccess(CouponResponse couponResponse, Response response) {
                PageManager.getActivity().dismissLoadingDialog();
                // The server returns the updated coupon and fillCoupon redraws the given row from
                // it. The displayed like state comes from the response and is not changed locally.
                ViewHelper.fillCoupon(fromProfile, couponViewHolder, couponResponse, isTeamClickable);
            }

            @Override
            public void onFailure(ExceptionMapper error) {
                PageManager.getActivity().dismissLoadingDialog();
                if (PageManager.getActiveFragment() != null) {
                    PageManager.getActiveFragment().printToastMessage(error.getErrorMessage());
                }
            }
        });
    }

    /**
     * Same flow as couponLike, posting to /coupon/like/remove/{couponId}.
     */
    public static void couponLikeRemove(long couponId, final CouponViewHolder couponViewHolder, final boolean fromProfile, final boolean isTeamClickable) {
        PageManager.getActivity().showLoadingDialog();
        CouponService couponService = RestManager.getInstance().getService(CouponService.class);
        couponService.couponLikeRemove(couponId, new RetrofitCallback<CouponResponse>() {
            @Override
            public void onSuccess(CouponResponse couponResponse, Response response) {
                PageManager.getActivity().dismissLoadingDialog();
                ViewHelper.fillCoupon(fromProfile, couponViewHolder, couponResponse, isTeamClickable);
            }

            @Override
            public void onFailure(ExceptionMapper error) {
                PageManager.getActivity().dismissLoadingDialog();
                if (PageManager.getActiveFragment() != null) {
                    PageManager.getActiveFragment().printToastMessage(error.getErrorMessage());
                }
            }
        });
    }

    /**
     * Same flow as couponLike, posting to /coupon/dislike/{couponId}.
     */
    public static void couponDisLike(long couponId, final CouponViewHolder couponViewHolder, final boolean fromProfile, final boolean isTeamClickable) {
        PageManager.getActivity().showLoadingDialog();
        CouponService couponService = RestManager.getInstance().getService(CouponService.class);
        couponService.couponDisLike(couponId, new RetrofitCallback<CouponResponse>() {
            @Override
            public void onSuccess(CouponResponse couponResponse, Response response) {
                PageManager.getActivity().dismissLoadingDialog();
                ViewHelper.fillCoupon(fromProfile, couponViewHolder, couponResponse, isTeamClickable);
            }

            @Override
            public void onFailure(ExceptionMapper error) {
                PageManager.getActivity().dismissLoadingDialog();
                if (PageManager.getActiveFragment() != null) {
                    PageManager.getActiveFragment().printToastMessage(error.getErrorMessage());
                }
            }
        });
    }

    /**
     * Same flow as couponLike, posting to /coupon/dislike/remove/{couponId}.
     */
    public static void couponDisLikeRemove(long couponId, final CouponViewHolder couponViewHolder, final boolean fromProfile, final boolean isTeamClickable) {
        PageManager.getActivity().showLoadingDialog();
        CouponService couponService = RestManager.getInstance().getService(CouponService.class);
        couponService.couponDisLikeRemove(couponId, new RetrofitCallback<CouponResponse>() {
            @Override
            public void onSuccess(CouponResponse couponResponse, Response response) {
                PageManager.getActivity().dismissLoadingDialog();
                ViewHelper.fillCoupon(fromProfile, couponViewHolder, couponResponse, isTeamClickable);
            }

            @Override
            public void onFailure(ExceptionMapper error) {
                PageManager.getActivity().dismissLoadingDialog();
                if (PageManager.getActiveFragment() != null) {
                    PageManager.getActiveFragment().printToastMessage(error.getErrorMessage());
                }
            }
        });
    }


    /***************************** USER PROFILE COUPON *******************************/


    public static void getCouponsFromUserProfile(long userId, final UserCouponsAdapter adapter, final int currentPage) {
        // Sends the same request as getCoupons. On success it fills the adapter and calls
        // onDataReceived when a fragment is active, and neither path touches the loading view.
        CouponService couponService = RestManager.getInstance().getService(CouponService.class);
        couponService.getCoupons(userId, currentPage,
                new RetrofitCallback<UserCouponsResponse>() {
                    @Override
                    public void onSuccess(UserCouponsResponse couponResponse,
                                          Response response) {
                        if (PageManager.getActiveFragment() != null) {
                            adapter.notifyAdapter(couponResponse);
                            PageManager.getActiveFragment().onDataReceived();
                        }
                    }

                    @Override
                    public void onFailure(ExceptionMapper error) {
                        if (PageManager.getActiveFragment() != null) {
                            PageManager.getActiveFragment().printToastMessage(error.getErrorMessage());
                        }
                    }
                });
    }

    /*************************************************************************
     ************************ CREATE ONE GAME COUPON**************************
     *** iddaalaize the match and add comment directly from game or program **
     *************************************************************************/


    public static void createOneGameCoupon(final CreateCouponRequest createCouponRequest, final boolean fromProgram) {

        // The guards run in a fixed order: login is checked before the nickname, so a logged-out
        // user gets the login dialog and not the profile screen.
        if (LoginManager.isUserLogin(PageManager.getActivity())) {
            if (hasNickname()) {

                CouponService couponService = RestManager.getInstance().getService(CouponService.class);
                // The endpoint answers with no body. Success can therefore only notify the user
                // and analytics; no coupon data comes back to redraw.
                couponService.createOneGameCoupon(createCouponRequest, new RetrofitCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid, Response response) {
                        PageManager.getActivity().dismissLoadingDialog();
                        String trackLabel;
                        // Only calls that start from the program get a confirmation toast. Both
                        // origins send a click event and choose the label later used for the
                        // comment event.
                        if (fromProgram) {
                            PageManager.getActiveFragment().printToastMessage(PageManager.getActivity().getResources().getString(R.string.did_mivonia));
                            EventsHelper.sendEventToAnalytics("MIVONIA", "Mivonia_Clicked_From_Program");
                            trackLabel = "Add_Comment_From_Program";
                        } else {
                            EventsHelper.sendEventToAnalytics("MIVONIA", "Mivonia_Clicked_From_Game");
                            trackLabel = "Add_Comment_From_Game";
                        }
                        // The comment event is sent only when the request carried a non-blank
                        // comment, so a comment of "  " counts as none.
                        if (StringUtils.isNotBlank(createCouponRequest.getComment())) {
                            EventsHelper.sendCommentEventToAnalytics(trackLabel);
                        }

                        // onDataReceived is called last, after the toast and the analytics events.
                        PageManager.getActiveFragment().onDataReceived();
                    }

                    @Override
                    public void onFailure(ExceptionMapper error) {
                        // Uses the generic error string resource when the server message is null,
                        // empty or only whitespace.
                        if (PageManager.getActiveFragment() != null) {
                            if (StringUtils.isNotBlank(error.getErrorMessage())) {
                                PageManager.getActiveFragment().printToastMessage(error.getErrorMessage());
                            } else {
                                PageManager.getActiveFragment().printToastMessage(R.string.error);
                            }
                        }
                        PageManager.getActivity().dismissLoadingDialog();
                    }
                });
            } else {
                // The user is logged in but has no stored nickname, so they are sent to fill in
                // the profile fields before any coupon can be created.
                PageManager.getActivity().dismissLoadingDialog();
                openProfileUpdateFragment();
            }
        } else {
            // The method dismisses the loading dialog but never shows it, so these dismissals
            // close a dialog that was open before the call.
            PageManager.getActivity().dismissLoadingDialog();
            showLoginRequiredDialog();
        }
    }

    /*********************************************
     ************* ADD GAME TO COUPON ************
     **** add games to coupon (Active Coupon) ****
     *********************************************/


    public static void addGameToCoupon(final CreateCouponRequest createCouponRequest, final boolean fromProgram, float betRate) {
        // Uses the same login-then-nickname guard as createOneGameCoupon. Here the no-nickname
        // branch also dismisses the loading dialog before opening the profile screen.
        if (LoginManager.isUserLogin(PageManager.getActivity())) {
            if (hasNickname()) {

                CouponService couponService = RestManager.getInstance().getService(CouponService.class);
                couponService.addGameToCoupon(createCouponRequest, new RetrofitCallback<CouponResponse>() {
                    @Override
                    public void onSuccess(CouponResponse couponResponse, Response response) {

                        // The match count is the number of bet holders in the returned coupon. For
                        // example, 3 holders and a rate of 4.5 lead to
                        // updateMatchCountAndCouponRate(3, 4.5).
                        int matchCount = couponResponse.getBetHolders().size();
                        float rate = couponResponse.getRate();

                        PageManager.getActiveFragment().updateMatchCountAndCouponRate(matchCount, rate);
                        String trackLabel;
                        // Both origins call fillCouponRL(true). The branch only picks the
                        // analytics event and the comment label.
                        if (fromProgram) {

                            PageManager.getActiveFragment().fillCouponRL(true);
                            EventsHelper.sendEventToAnalytics("ADD_COUPON", "AddCoupon_Clicked_From_Program");
                            trackLabel = "Add_Comment_From_Program";
                        } else {
                            PageManager.getActiveFragment().fillCouponRL(true);
                            EventsHelper.sendEventToAnalytics("ADD_COUPON", "AddCoupon_Clicked_From_Game");
                            trackLabel = "Add_Comment_From_Game";
                        }
                        if (StringUtils.isNotBlank(createCouponRequest.getComment())) {
                            // A non-blank comment also advances the mission comment counter before
                            // the comment event goes to analytics.
                            MissionManager.getInstance(PageManager.getActivity()).updateCommentCount();
                            EventsHelper.sendCommentEventToAnalytics(trackLabel);
                        }
                        // The loading dialog is dismissed only after the fragment and analytics
                        // updates are done.
                        PageManager.getActivity().dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(ExceptionMapper error) {
                        // Shows the server message as a toast as it is, then closes the loading
                        // dialog.
                        if (PageManager.getActiveFragment() != null) {
                            PageManager.getActiveFragment().printToastMessage(error.getErrorMessage());
                        }
                        PageManager.getActivity().dismissLoadingDialog();
                    }
                });
            } else {
                PageManager.getActivity().dismissLoadingDialog();
                openProfileUpdateFragment();
            }
        } else {
            PageManager.getActivity().dismissLoadingDialog();
            showLoginRequiredDialog();
        }
    }

    /**
     * Opens the profile update screen and then shows a toast asking the user to complete the
     * required fields. The toast goes through whatever fragment PageManager reports as active
     * after openFragment returns.
     */
    public static void openProfileUpdateFragment() {
        PageManager.openFragment(PageManagerFragment.PROFILE_UPDATE, Animation.UNDEFINED, true, null);
        PageManager.getActiveFragment().printToastMessage(PageManager.getActivity().getResources().getString(R.string.update_requirement_fields));
    }

    /**
     * Returns true only when the stored "nickname" preference is non-blank. Null, "" and "  " all
     * give false, and false blocks coupon creation.
     */
    public static boolean hasNickname() {
        String nickName = SharedPrefHelper.getStringFromShared(PageManager.getActivity(), "nickname");
        if (!StringUtils.isBlank(nickName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a two-button dialog from string resources. The first button leads to login and the
     * second to registration.
     */
    private static void showLoginRequiredDialog() {
        String title = PageManager.getActivity().getResources().getString(R.string.login_required_title);
        String desc = PageManager.getActivity().getResources().getString(R.string.login_required_desc);
        String btn1 = PageManager.getActivity().getResources().getString(R.string.drawerLogin);
        String btn2 = PageManager.getActivity().getResources().getString(R.string.drawerSingUp);

        CustomInfoDialog.CustomDialogButtonActionListener onLoginDialogButtonActionListener = new CustomInfoDialog.CustomDialogButtonActionListener() {
            @Override
            public void onCustomDialogButtonClicked(int id, CustomInfoDialog customDialog) {
                // The dialog is dismissed before navigating so it does not stay over the new
                // screen.
                customDialog.dismiss();
                // Any id other than the first button's falls through to the registration screen.
                if (id == R.id.customInfoDialogBtn1)
                    PageManager.openFragment(PageManagerFragment.LOGIN, Animation.UNDEFINED, false, null);
                else
                    PageManager.openFragment(PageManagerFragment.REGISTER, Animation.UNDEFINED, true, null);
            }
        };

        CustomInfoDialog loginRequiredDialog = new CustomInfoDialog(PageManager.getActivity(), title, desc, new String[]{btn1, btn2}, true, onLoginDialogButtonActionListener);
        loginRequiredDialog.show();

    }
}
