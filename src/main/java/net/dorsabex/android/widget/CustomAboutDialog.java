/*
 * Builds an about dialog on the activity PageManager returns at construction, with three tappable
 * text views. One shares a slogan plus a store link through the system chooser, one opens a mail
 * composer to a fixed feedback address, and one opens a web page. Each action starts its intent on
 * that same activity and then dismisses the dialog. The share and mail actions also send an
 * analytics event. show() and dismiss() only forward to the one Dialog built in the constructor.
 */
package net.dorsabex.android.widget;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.dorsabex.android.R;
import net.dorsabex.android.activity.IHomeActivity;
import net.dorsabex.android.commons.IApplication;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.util.Utils;
import net.dorsabex.android.util.helper.EventsHelper;

public class CustomAboutDialog {

    private Dialog mDialog;
    /**
     * Prefix of the store page link. shareTextUrl appends the running app's package name to it to
     * form the shared URL.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=";

    /**
     * All views and listeners are set up here. A later show() reuses this dialog and the activity
     * captured now.
     */
    public CustomAboutDialog() {
        IHomeActivity mActivity = PageManager.getActivity();
        mDialog = new Dialog(mActivity, R.style.customDialogTheme);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_about_dialog);

        // Width is the screen width from the client metrics minus what Utils.convertDipToPixels
        // returns for 40. For example, if that is 120 px on a 1080 px screen, the dialog is 960 px
        // wide.
        mDialog.findViewById(R.id.customAboutDialogMainLL)
                .setLayoutParams(
                        new FrameLayout.LayoutParams(((IApplication) mActivity.getApplication()).getClientData()
                                .getMetrics().widthPixels - Utils.convertDipToPixels(mActivity, 40), LinearLayout.LayoutParams.WRAP_CONTENT));

        RobotoTextView shareTV = (RobotoTextView) mDialog.findViewById(R.id.customAboutDialogShareTV);
        RobotoTextView sendMailTV = (RobotoTextView) mDialog.findViewById(R.id.customAboutDialogSendMailTV);
        RobotoTextView followUsTV = (RobotoTextView) mDialog.findViewById(R.id.customAboutDialogFollowUsTV);

        // The chooser is started before dismiss(). Once the activity has been asked to start it,
        // closing the dialog does not take it back.
        shareTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTextUrl();
                dismiss();
                EventsHelper.sendEventToAnalytics("SHARE_APP", "Share_Clicked");
            }
        });

        sendMailTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMail();
                dismiss();
                EventsHelper.sendEventToAnalytics("SEND_MAIL", "SendMail_Clicked");
            }
        });

        // Unlike the other two handlers, this one sends no analytics event. The dismiss happens
        // inside openOurFacebookPage.
        followUsTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOurFacebookPage();
            }
        });

        // Back presses and taps outside also close the dialog. No analytics event is sent in that
        // case.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Public, so other code can open the page too. It always dismisses this dialog afterward,
     * whoever calls it.
     */
    public void openOurFacebookPage() {
        String url = "https://www.facebook.com/examplepage";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        PageManager.getActivity().startActivity(i);
        dismiss();
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    private void shareTextUrl() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // With this flag, the share target is cleared from the task when the task is reset from
        // the launcher. The app then comes back instead of the share screen.
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        String packageName = PageManager.getActivity().getApplicationContext().getPackageName();
        // Body has three lines: the first slogan, the second slogan, then the store link.
        String shareBody = PageManager.getActivity().getResources().getString(R.string.slogan_first) + "\n"
                + PageManager.getActivity().getResources().getString(R.string.slogan_second) + "\n"
        + STORE_LINK + packageName;

        share.putExtra(Intent.EXTRA_TITLE, PageManager.getActivity().getResources().getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, shareBody);

        PageManager.getActivity().startActivity(
                Intent.createChooser(share, PageManager.getActivity().getResources().getString(R.string.share)));
    }

    private void sendMail() {
        // ACTION_SENDTO with a mailto URI offers only apps that handle mail addresses. The subject
        // is prefilled and no body is set.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@mail.example", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                PageManager.getActivity().getResources().getString(R.string.email_subject));
        PageManager.getActivity().startActivity(
                Intent.createChooser(emailIntent, PageManager.getActivity().getResources().getString(R.string.email_title)));

    }

}
