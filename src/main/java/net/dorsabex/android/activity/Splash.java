/*
 * Launch screen that sets up locale and display data, then fetches startup data and decides where
 * to go. onCreate applies or records the app language, stores the screen metrics on the
 * application object, and either requests the startup data or, when offline, sends the user to
 * Wi-Fi settings. On success an optional daily gift dialog comes first. Then the installed version
 * code is compared with the server's required version: a higher required version opens a blocking
 * update dialog, and otherwise the data is stored and the home screen starts. A token-expiry flag
 * from the launching intent is passed on to the home screen.
 */
package net.dorsabex.android.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.mivonia.exception.ExceptionMapper;
import com.mivonia.model.ForceUpdateResponse;
import com.mivonia.model.MivoniaBasicsResponse;

import java.util.Locale;

import net.dorsabex.android.R;
import net.dorsabex.android.commons.IApplication;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.retrofit.RestManager;
import net.dorsabex.android.retrofit.RetrofitCallback;
import net.dorsabex.android.retrofit.service.BasicsService;
import net.dorsabex.android.util.Utils;
import net.dorsabex.android.util.helper.SharedPrefHelper;
import net.dorsabex.android.widget.CustomInfoDialog;
import net.dorsabex.android.widget.GoldDialog;

import org.apache.commons.lang.StringUtils;

import retrofit.client.Response;

public class Splash extends AppCompatActivity {

    /**
     * Set when the launching intent has an isExpireToken extra. Only the extra's presence is
     * checked, not its value, and startIHomeActivity forwards the flag as true.
     */
    private boolean isExpireToken = false;

    /**
     * Prefix for a store details URI; the package name is appended to it to open this app's
     * listing.
     */
    private static final String MARKET_LINK = "market://details?id=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and again in onStart, so PageManager holds this activity on creation and
        // each time it becomes visible again.
        PageManager.setAppCompatActivity(this);
        // Runs before setContentView so the layout is inflated with the resources of the chosen
        // locale.
        saveLocaleIfNotNull();
        setContentView(R.layout.splash_activity);
        if (getIntent().hasExtra("isExpireToken")) {
            isExpireToken = true;
        }
        // Stored on the application object, so the metrics outlive this activity.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        ((IApplication) getApplication()).getClientData().setMetrics(displayMetrics);


        // With no connection, no request is made and the user is pointed to Wi-Fi settings
        // instead.
        if (Utils.isInternetAvailable(getApplicationContext())) {
            getBasics();
        } else {
            showInternetDialog();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        PageManager.setAppCompatActivity(this);
    }

    /**
     * Applies a stored app language (TR or EN) to the default locale and the base resources, and
     * records the matching lower-case user language. If no language is stored yet, it derives one
     * from the device locale and saves it, leaving the configuration unchanged on that launch.
     */
    private void saveLocaleIfNotNull() {
        String appLanguage = SharedPrefHelper.getStringFromShared(this, "app_language");
        if (StringUtils.isNotBlank(appLanguage)) {
            Locale locale = null;
            if (StringUtils.equals(appLanguage, "TR")) {
                locale = new Locale("tr", "TR");
                SharedPrefHelper.putStringToShared(this, "user_language", "tr");
            } else if (StringUtils.equals(appLanguage, "EN")) {
                locale = new Locale("en", "EN");
                SharedPrefHelper.putStringToShared(this, "user_language", "en");
            }
            Locale.setDefault(locale);
            Configuration configuration = new Configuration();
            configuration.locale = locale;
            Resources resources = getBaseContext().getResources();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        } else {
            saveUserLanguage();
        }
    }

    /**
     * Maps the device locale onto the app's two languages: Turkish stays Turkish and every other
     * language falls back to English. For example, a device set to German stores app_language EN
     * and user_language en, and the next launch then takes the stored branch of
     * saveLocaleIfNotNull.
     */
    private void saveUserLanguage() {
        Locale current = getResources().getConfiguration().locale;
        String language;
        String appLanguage;
        if (StringUtils.equals(current.getLanguage(), "tr")) {
            language = "tr";
            appLanguage = "TR";
        } else {
            language = "en";
            appLanguage = "EN";
        }
        SharedPrefHelper.putStringToShared(this, "app_language", appLanguage);
        SharedPrefHelper.putStringToShared(this, "user_language", language);
    }

    /**
     * Error dialog whose single button closes the splash and opens the system Wi-Fi settings.
     * Because this activity is finished, nothing retries the request after the user connects.
     */
    private void showInternetDialog() {
        final String dialogTitle = getResources().getString(R.string.error_title);
        final String dialogDesc = getResources().getString(R.string.no_internet_connection);
        final String[] dialogButtonTexts = {getResources().getString(R.string.setting)};
        final CustomInfoDialog internetDialog = new CustomInfoDialog(this, dialogTitle, dialogDesc, dialogButtonTexts, false, new CustomInfoDialog.CustomDialogButtonActionListener() {

            @Override
            public void onCustomDialogButtonClicked(int buttonId, CustomInfoDialog customInfoDialog) {
                customInfoDialog.dismiss();
                Splash.this.finish();
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        internetDialog.show();
    }

    /**
     * Update prompt that shows the server's message. Its button opens the store listing for this
     * package and finishes the splash, so this path never reaches the home screen.
     */
    private void showForceUpdateDialog(String forceUpdateMsg) {
        final String dialogTitle = getResources().getString(R.string.force_update_title);
        final String[] dialogButtonTexts = {getResources().getString(R.string.update)};
        final CustomInfoDialog forceUpdateDialog = new CustomInfoDialog(this, dialogTitle, forceUpdateMsg, dialogButtonTexts, false, new CustomInfoDialog.CustomDialogButtonActionListener() {

            @Override
            public void onCustomDialogButtonClicked(int buttonId, CustomInfoDialog customInfoDialog) {
                customInfoDialog.dismiss();
                final String appPackageName = getApplicationContext().getPackageName(); // getPackageName() from Context or Activity object
                Splash.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_LINK + appPackageName)));
                Splash.this.finish();
            }
        });
        forceUpdateDialog.show();
    }

    /**
     * Asynchronous request for startup data. Both outcomes are handled in a RetrofitCallback that
     * is also given this activity.
     */
    private void getBasics() {
        BasicsService basicsService = RestManager.getInstance().getService(BasicsService.class);
        basicsService.getBasics(new RetrofitCallback<MivoniaBasicsResponse>(this) {
            @Override
            public void onSuccess(final MivoniaBasicsResponse mivoniaBasicsResponse, Response response) {
                // Stays 0 if the package lookup fails, so any positive required version then
                // forces an update.
                int clientVersion = 0;
                try {
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    clientVersion = pInfo.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Read once and also captured by the gift dialog's listener, so with a gift the
                // version check runs only after the gift dialog's button is pressed.
                final ForceUpdateResponse forceUpdateResponse = mivoniaBasicsResponse.getForceUpdateResponse();
                // A non-zero gift amount puts a gift dialog before the version check, and its
                // button runs the same check as the else branch. Example: gift 50, required
                // version 12 and client version 10 show the gift first, then the update dialog.
                if (mivoniaBasicsResponse.getDailyGift() != 0) {
                    String title = getApplicationContext().getResources().getString(R.string.daily_gift_title);
                    String desc = getApplicationContext().getResources().getString(R.string.daily_gift_desc, mivoniaBasicsResponse.getDailyGift());
                    // clientVersion is reassigned inside the try block, so it is not effectively
                    // final and cannot be captured directly by the anonymous listener.
                    final int finalClientVersion = clientVersion;
                    GoldDialog goldDialog = new GoldDialog(Splash.this, title, desc, false, new GoldDialog.GoldDialogButtonActionListener() {
                        @Override
                        public void onGoldDialogButtonClicked(int buttonId, GoldDialog goldDialog) {
                            goldDialog.dismiss();

                            // The comparison is strictly greater, so equal versions, such as
                            // required 10 and client 10, go to the home screen.
                            if (forceUpdateResponse.getForceUpdateVersion() > finalClientVersion) {
                                showForceUpdateDialog(forceUpdateResponse.getForceUpdateMessage());
                            } else {
                                startIHomeActivity(mivoniaBasicsResponse);
                            }
                        }
                    });
                    goldDialog.show();
                } else {
                    if (forceUpdateResponse.getForceUpdateVersion() > clientVersion) {
                        showForceUpdateDialog(forceUpdateResponse.getForceUpdateMessage());
                    } else {
                        startIHomeActivity(mivoniaBasicsResponse);
                    }
                }
            }

            // A failure only shows a toast: the splash stays on screen with no retry and no
            // navigation.
            @Override
            public void onFailure(ExceptionMapper error) {
                Toast.makeText(Splash.this, error.getErrorMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Copies favorite teams, bet providers and avatars into the shared client data, so the team
     * and provider parts of the response must be present or this line chain fails.
     */
    private void startIHomeActivity(MivoniaBasicsResponse mivoniaBasicsResponse) {
        ((IApplication) getApplication()).getClientData().setFavoriteTeamList(mivoniaBasicsResponse.getFavoriteTeamsResponse().getTeams());
        ((IApplication) getApplication()).getClientData().setBetProviderList(mivoniaBasicsResponse.getBetProvidersResponse().getProviders());
        ((IApplication) getApplication()).getClientData().setAvatarsResponse(mivoniaBasicsResponse.getAvatarsResponse());

        // The CDN base URL goes into preferences so it is still available after this activity
        // ends.
        SharedPrefHelper.putStringToShared(this, "cdn_url", mivoniaBasicsResponse.getCdnUrl());
        Intent intent = new Intent(Splash.this, IHomeActivity.class);
        // The extra is added only when the flag is set, so otherwise the home screen gets no
        // isExpireToken extra at all.
        if (isExpireToken) {
            intent.putExtra("isExpireToken", true);
        }

        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from the home screen does not
        // return here.
        Splash.this.finish();
    }
}
