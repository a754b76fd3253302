/*
 * Runs a once-a-day mission system whose progress lives entirely in shared preferences, so a
 * MissionManager instance holds no per-object state and all methods share one static Context. Each
 * getInstance call first checks the stored day of year and, on a new day, wipes counters and
 * targets and shows a renewal dialog. The update methods bump one counter each and show a hint
 * when it reaches its target. checkMissionsComplete then tests all three counters against their
 * targets and reports completion to the server once per day. Dialogs and hints are drawn on the
 * activity held by PageManager, which must already be set.
 */
package net.dorsabex.android.manager;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivonia.exception.ExceptionMapper;
import com.mivonia.model.ProfileResponse;

import java.util.Calendar;

import net.dorsabex.android.R;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.retrofit.RestManager;
import net.dorsabex.android.retrofit.RetrofitCallback;
import net.dorsabex.android.retrofit.service.UserService;
import net.dorsabex.android.util.helper.EventsHelper;
import net.dorsabex.android.util.helper.SharedPrefHelper;
import net.dorsabex.android.util.helper.ViewHelper;
import net.dorsabex.android.widget.GoldDialog;
import net.dorsabex.android.widget.RobotoTextView;

import retrofit.client.Response;

public class MissionManager {
    /**
     * Shared by every method for preference access and string lookups; it is set only when the
     * single instance is first built, so later getInstance arguments do not replace it.
     */
    private static Context context;

    /**
     * Default targets written by putNewRandomDatas whenever a stored target reads 0: two coupons,
     * three comments and four ad clicks.
     */
    private static final int MISSION_COUPON_NUMBER = 2;
    private static final int MISSION_COMMENT_NUMBER = 3;
    private static final int MISSION_AD_CLICK_NUMBER = 4;

    private static MissionManager missionManager;

    /**
     * Returns the one shared instance, creating it on first use, and runs the daily check on every
     * call, so any caller may trigger the renewal dialog.
     */
    public static MissionManager getInstance(Context activityContext) {


        if (missionManager == null)
            missionManager = new MissionManager(activityContext);


        // Her erişime yeniden kontrol et.
        checkMissionOfDay();

        return missionManager;
    }

    /**
     * Writes the static context through an instance reference, so creating another MissionManager
     * directly would change the context used by the shared one.
     */
    public MissionManager(Context context) {
        this.context = context;
    }

    /**
     * Compares today's Calendar day of year with the stored one; for example, stored 45 and today
     * 46 clears all mission data, stores 46 and shows the renewal dialog, while a second call on
     * day 46 does nothing more.
     */
    private static void checkMissionOfDay() {

        // Bugünün gün değerini bul.
        int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

        // Hafızadaki gün değerini bul
         int DAY_OF_YEAR = SharedPrefHelper.getIntegerFromShared(context, "day_of_year");
        // A stored 0 is treated as no saved day, which cannot clash with a real value because
        // Calendar days of the year start at 1.
        if (DAY_OF_YEAR == 0) {
            // Eğer kayıtlı yoksa şuanki gereğe eşiteleyip yeniden çağır(Sıradaki if için)
            SharedPrefHelper.putIntegerToShared(context, "day_of_year", dayOfYear);
            // Reading back the value just written makes the comparison below equal, so a first run
            // seeds the day without resetting or showing the dialog.
            DAY_OF_YEAR = SharedPrefHelper.getIntegerFromShared(context, "day_of_year");
        }

        // Runs before the day comparison so targets exist even on the first run or when the day
        // has not changed.
        putNewRandomDatas();

        // Gün değiştiyse görevleri sıfırla.
        if (dayOfYear != DAY_OF_YEAR) {
            // Also saves today's day, so the comparison succeeds on later calls and the dialog
            // appears only once per new day.
            clearMissionDatas(dayOfYear);

            Resources resources = PageManager.getActivity().getResources();

            // Diyalog penceresini oluşturup göster
            String dialogTitle = resources.getString(R.string.mission_renewed_title);
            String dialogDesc = resources.getString(R.string.mission_renewed_desc);

            // The button listener closes the dialog and opens the daily missions page, keeping it
            // in page history.
            GoldDialog goldDialog = new GoldDialog(PageManager.getActivity(), dialogTitle, dialogDesc, true, new GoldDialog.GoldDialogButtonActionListener() {
                @Override
                public void onGoldDialogButtonClicked(int buttonId, GoldDialog goldDialog) {

                    goldDialog.dismiss();

                    PageManager.openFragment(PageManagerFragment.DAILY_MISSIONS, Animation.UNDEFINED, true, null);

                }
            });

            goldDialog.show();
            goldDialog.getBtn().setText(resources.getString(R.string.mission_renewed_btn_text));
        }
    }

    private static void putNewRandomDatas() {

        int MISSION_RANDOM_COUPON_COUNT = SharedPrefHelper.getIntegerFromShared(context, "mission_random_coupon_count");
        if (MISSION_RANDOM_COUPON_COUNT == 0)
            SharedPrefHelper.putIntegerToShared(context, "mission_random_coupon_count", MISSION_COUPON_NUMBER);

        int MISSION_RANDOM_COMMENT_COUNT = SharedPrefHelper.getIntegerFromShared(context, "mission_random_comment_count");
        if (MISSION_RANDOM_COMMENT_COUNT == 0)
            SharedPrefHelper.putIntegerToShared(context, "mission_random_comment_count", MISSION_COMMENT_NUMBER);

        int MISSION_RANDOM_AD_CLICK_COUNT = SharedPrefHelper.getIntegerFromShared(context, "mission_random_ad_click_count");
        if (MISSION_RANDOM_AD_CLICK_COUNT == 0)
            SharedPrefHelper.putIntegerToShared(context, "mission_random_ad_click_count", MISSION_AD_CLICK_NUMBER);
    }

    /**
     * Removes the completed flag, the renew flag, and each counter with its target, then reseeds
     * targets and saves the given day.
     */
    public static void clearMissionDatas(int dayOfYear) {
        // Sıfırlama Başlıyor.

        // Görev Tamamlandı mı?
        SharedPrefHelper.removeDataFromShared(context, "mission_completed");

        // Görev yenilendi mi?
        SharedPrefHelper.removeDataFromShared(context, "mission_renew");

        SharedPrefHelper.removeDataFromShared(context, "mission_coupon_count");
        SharedPrefHelper.removeDataFromShared(context, "mission_random_coupon_count");


        SharedPrefHelper.removeDataFromShared(context, "mission_comment_count");
        SharedPrefHelper.removeDataFromShared(context, "mission_random_comment_count");


        SharedPrefHelper.removeDataFromShared(context, "mission_ad_click_count");
        SharedPrefHelper.removeDataFromShared(context, "mission_random_ad_click_count");


        // Tarihi kaydet
        putNewRandomDatas();
        // Written last, after targets are restored; left at 0, targets would make every counter
        // meet its target and count the mission as complete at once.
        SharedPrefHelper.putIntegerToShared(context, "day_of_year", dayOfYear);
    }

    // Kupon sayısını güncelle
    public void updateCouponCount() {

        // Coupon sayısını al ve ekle
        int MISSION_COUPON_COUNT = SharedPrefHelper.getIntegerFromShared(context, "mission_coupon_count") + 1;

        SharedPrefHelper.putIntegerToShared(context, "mission_coupon_count", MISSION_COUPON_COUNT);

        // RANDOM SAYIYI AL
        int MISSION_RANDOM_COUPON_COUNT = SharedPrefHelper.getIntegerFromShared(context, "mission_random_coupon_count");
        // Buraya gelmişse random olan sayıyı yakalamış demektir.
        if (MISSION_COUPON_COUNT == MISSION_RANDOM_COUPON_COUNT)
            showHint(context.getResources().getString(R.string.mission_coupon));
    }

    // Yorum sayısını güncelle
    public void updateCommentCount() {

        // Yorum sayısını al ve ekle
        int MISSION_COMMENT_COUNT = SharedPrefHelper.getIntegerFromShared(context, "mission_comment_count") + 1;

        SharedPrefHelper.putIntegerToShared(context, "mission_comment_count", MISSION_COMMENT_COUNT);

        // RANDOM SAYIYI AL
        int MISSION_RANDOM_COMMENT_COUNT = SharedPrefHelper.getIntegerFromShared(context, "mission_random_comment_count");
        // Buraya gelmişse random olan sayıyı yakalamış demektir.
        if (MISSION_COMMENT_COUNT == MISSION_RANDOM_COMMENT_COUNT)
            showHint(context.getResources().getString(R.string.mission_comment));
    }

    // Reklam tıklama sayısını güncelle
    public void updateAdClickCount() {

        // Reklam tıklama sayısını al ve ekle
        int MISSION_AD_CLICK_COUNT = SharedPrefHelper.getIntegerFromShared(context, "mission_ad_click_count") + 1;

        SharedPrefHelper.putIntegerToShared(context, "mission_ad_click_count", MISSION_AD_CLICK_COUNT);

        // RANDOM SAYIYI AL
        int MISSION_RANDOM_AD_CLICK_COUNT = SharedPrefHelper.getIntegerFromShared(context, "mission_random_ad_click_count");
        // Buraya gelmişse random olan sayıyı yakalamış demektir.
        if (MISSION_AD_CLICK_COUNT == MISSION_RANDOM_AD_CLICK_COUNT)
            showHint(context.getResources().getString(R.string.mission_ads));
    }

    /**
     * One listener is shared by every hint so the Go button always opens the daily missions page.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            PageManager.openFragment(PageManagerFragment.DAILY_MISSIONS, Animation.UNDEFINED, true, null);
        }

    };

    // MESAJ VER
    private void showHint(String type) {
        // Fills the activity's single shared hint layout, overwriting whatever hint it last
        // showed; the given type is inserted into the description format string before the layout
        // is animated.
        RelativeLayout hintRL = PageManager.getActivity().getHintRL();

        hintRL.setBackgroundResource(R.drawable.bg_mission_hint_rectangle);

        // İKON UYGULA.
        ImageView hintIV = (ImageView) hintRL.findViewById(R.id.hintIV);
        hintIV.setImageResource(R.drawable.ic_daily_mission);
        hintIV.setVisibility(View.VISIBLE);

        CardView goCV = (CardView) hintRL.findViewById(R.id.hintGoCV);
        goCV.setVisibility(View.VISIBLE);
        goCV.setOnClickListener(onClickListener);

        RobotoTextView goTV = (RobotoTextView) hintRL.findViewById(R.id.hintGoTV);
        goTV.setText(context.getResources().getString(R.string.see));

        RobotoTextView hintTitleTV = (RobotoTextView) PageManager.getActivity().getHintRL().findViewById(R.id.hintTitleTV);
        hintTitleTV.setText(context.getResources().getString(R.string.mission_completed));
        hintTitleTV.setVisibility(View.VISIBLE);

        RobotoTextView hintDescTV = (RobotoTextView) PageManager.getActivity().getHintRL().findViewById(R.id.hintDescTV);
        hintDescTV.setText(context.getResources().getString(R.string.given_daily_mission_completed, type));
        hintDescTV.setVisibility(View.VISIBLE);

        ViewHelper.applyHintAnimation(hintRL);
    }

    /**
     * Missionların tamamlanıp tamamlanmadığını kontrol eder.
     */
    public void checkMissionsComplete() {

        // Uses >= rather than the exact match in the update methods, so counts past their targets
        // still qualify.
        int MISSION_COUPON_COUNT = SharedPrefHelper.getIntegerFromShared(context, "mission_coupon_count");
        int MISSION_RANDOM_COUPON_COUNT = SharedPrefHelper.getIntegerFromShared(context, "mission_random_coupon_count");
        int MISSION_COMMENT_COUNT = SharedPrefHelper.getIntegerFromShared(context, "mission_comment_count");
        int MISSION_RANDOM_COMMENT_COUNT = SharedPrefHelper.getIntegerFromShared(context, "mission_random_comment_count");
        int MISSION_AD_CLICK_COUNT = SharedPrefHelper.getIntegerFromShared(context, "mission_ad_click_count");
        int MISSION_RANDOM_AD_CLICK_COUNT = SharedPrefHelper.getIntegerFromShared(context, "mission_random_ad_click_count");
        boolean MISSION_COMPLETE = SharedPrefHelper.getBoolFromShared(context, "mission_completed");

        // Şartlar sağlandı.
        if (!MISSION_COMPLETE && MISSION_COUPON_COUNT >= MISSION_RANDOM_COUPON_COUNT
                && MISSION_COMMENT_COUNT >= MISSION_RANDOM_COMMENT_COUNT
                && MISSION_AD_CLICK_COUNT >= MISSION_RANDOM_AD_CLICK_COUNT) {

            // Bugün içinde günlük görev tamamlanmış olarak işaretle.
            SharedPrefHelper.putBoolToShared(context, "mission_completed", true);

            // The completed flag is set to true before the request, so further calls while the
            // request is pending do not send it again.
            UserService userService = RestManager.getInstance().getService(UserService.class);

            // On success, an analytics event is sent with the user's nickname appended to its
            // action, and a dialog shows the point value returned in the profile response.
            userService.userMissionComplete(new RetrofitCallback<ProfileResponse>() {
                @Override
                public void onSuccess(ProfileResponse profileResponse, Response response) {

                    String ACTION = "Completed_From_" + LoginManager.getUserNickName(context);
                    EventsHelper.sendEventToAnalytics("DAILY_MISSION", ACTION);

                    // Başarın ve ödülünü ver.

                    String dialogTitle = context.getResources().getString(R.string.daily_missions_completed);
                    String dialogDesc = context.getResources().getString(R.string.earned_gold_from_missions_completed, String.valueOf(profileResponse.getPoint()));

                    GoldDialog goldDialog = new GoldDialog(PageManager.getActivity(), dialogTitle, dialogDesc, false, new GoldDialog.GoldDialogButtonActionListener() {
                        @Override
                        public void onGoldDialogButtonClicked(int buttonId, GoldDialog goldDialog) {

                            goldDialog.dismiss();

                        }
                    });

                    goldDialog.show();


                }

                // Clearing the flag lets a later call send the completion again after a failed
                // request.
                @Override
                public void onFailure(ExceptionMapper error) {

                    // Eğer istek başarısız ise değer koyma ki tekrardan gönderebilsin.

                    SharedPrefHelper.putBoolToShared(context, "mission_completed", false);

                }
            });

        }
    }

    /**
     * These getters return the stored progress and targets as they are, without running the daily
     * check that getInstance performs.
     */
    public int getCouponCount() {
        return SharedPrefHelper.getIntegerFromShared(context, "mission_coupon_count");
    }

    public int getRandomCouponCount() {
        return SharedPrefHelper.getIntegerFromShared(context, "mission_random_coupon_count");
    }

    public int getCommentCount() {
        return SharedPrefHelper.getIntegerFromShared(context, "mission_comment_count");
    }

    public int getRandomCommentCount() {
        return SharedPrefHelper.getIntegerFromShared(context, "mission_random_comment_count");
    }

    public int getAdClickCount() {
        return SharedPrefHelper.getIntegerFromShared(context, "mission_ad_click_count");
    }

    public int getRandomAdClickCount() {
        return SharedPrefHelper.getIntegerFromShared(context, "mission_random_ad_click_count");
    }
}
