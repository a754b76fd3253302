/*
 * Shows a grid of avatar images and returns the chosen image URL to the previous page in history.
 * onCreateView builds the candidate list first: a social-login profile photo when the arguments
 * allow it, then either the avatars held in the application's client data or three built-in
 * defaults if those are absent or empty. It then inflates rows of three cells. Each image is
 * tagged with its URL and shares one click listener, which passes the URL back under "avatar_url"
 * through PageManager.getPageFromHistory. A back press returns without any bundle.
 */
package net.dorsabex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivonia.model.AvatarResponse;
import com.mivonia.model.AvatarsResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.dorsabex.android.R;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.commons.IApplication;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.util.helper.SharedPrefHelper;
import net.dorsabex.android.util.image.CircleTransform;

import org.apache.commons.lang.StringUtils;

public class SelectPhotoFragment extends BaseFragment
{
    private LinearLayout linearLayout;

    /**
     * One listener serves every avatar ImageView and reads the URL from the view tag set in
     * onCreateView, so that tag must be a String.
     */
    private View.OnClickListener avatarClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            String avatarURL = (String) v.getTag();

            Bundle bundle = new Bundle(1);
            bundle.putString("avatar_url", avatarURL);

            // Returns to the page in history with the bundle, so the receiving page can read
            // "avatar_url" to apply the choice.
            PageManager.getPageFromHistory(Animation.UNDEFINED, SelectPhotoFragment.this, bundle);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        PageManager.getActivity().setActiveFragment(this);
        setPageIndex(PageManagerFragment.SELECT_PHOTO);

        super.onCreateView(inflater, container, savedInstanceState);
        setToggleBackButtonActive();

        List<AvatarResponse> avatar = new ArrayList<>();

        boolean isFBLogin = SharedPrefHelper.getBoolFromShared(PageManager.getActivity(), "fbLogin");
        // fromRegister is false when the arguments are null or the key is absent, so the test
        // below also checks containsKey.
        boolean fromRegister = getArguments() != null && getArguments().getBoolean("fromRegister");

        // The profile photo is offered only when "fromRegister" is present and explicitly false. A
        // page opened without that key, or with true, never shows it, even for a social login.
        if (getArguments() != null && getArguments().containsKey("fromRegister") && !fromRegister)
        {
            if (isFBLogin)
            {
                String fbId = SharedPrefHelper.getStringFromShared(PageManager.getActivity(), "fbId");
                String photoUrl = "http://graph.facebook.com/" + fbId + "/picture?type=large";

                AvatarResponse avatarFBResponse = new AvatarResponse();
                avatarFBResponse.setName("FB_Photo");
                avatarFBResponse.setUrl(photoUrl);

                // Added before any other avatar, so it takes the first cell of the first row.
                avatar.add(avatarFBResponse);
            }
        }

        // The cast requires the application object to implement IApplication.
        AvatarsResponse avatarsResponse = ((IApplication) PageManager.getActivity().getApplication()).getClientData().getAvatarsResponse();

        // Covers the case where no avatar list was loaded or it is empty: three built-in avatars
        // are appended after any profile photo.
        if (avatarsResponse == null || avatarsResponse.getAvatars() == null || avatarsResponse.getAvatars().isEmpty())
        {
            AvatarResponse avatarResponse = new AvatarResponse();
            avatarResponse.setName("Hayri");
            avatarResponse.setUrl("http://avatars.example/avatars/master/iddaaci_hayri.png");

            AvatarResponse avatarResponse2 = new AvatarResponse();
            avatarResponse2.setName("Cunli");
            avatarResponse2.setUrl("http://avatars.example/avatars/master/iddaaci_cunli.png");

            AvatarResponse avatarResponse3 = new AvatarResponse();
            avatarResponse3.setName("Snow");
            avatarResponse3.setUrl("http://avatars.example/avatars/master/idaacisnow.png");

            avatar.add(avatarResponse);
            avatar.add(avatarResponse2);
            avatar.add(avatarResponse3);
        }
        else
        {
            for (AvatarResponse avatarResponse : avatarsResponse.getAvatars())
            {
                avatar.add(avatarResponse);
            }
        }

        // Three avatars per row
        for (int i = 0; i < avatar.size(); i = i + 3)
        {
            // Each pass of the outer loop moves i forward by 3 and builds one row container. For
            // example, 7 avatars give rows at i = 0, 3 and 6, and the last row holds a single
            // cell.
            LinearLayout avatarContainer = (LinearLayout) View.inflate(PageManager.getActivity(), R.layout.avatar_container, null);

            for (int j = 0; j < 3; j++)
            {
                LinearLayout avatarRow = (LinearLayout) View.inflate(PageManager.getActivity(), R.layout.avatar_row, null);
                // A zero width with weight 1 makes the cells that are added split the container's
                // width by weight.
                avatarRow.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

                int innerIndex = i + j;

                // Guards the last, partial row: indexes past the end of the list add no cell.
                if (innerIndex < avatar.size())
                {
                    String avatarURL = avatar.get(innerIndex).getUrl();

                    // An avatar with a blank URL gets no cell at all, so later avatars in the same
                    // row move left to fill its place.
                    if (StringUtils.isNotBlank(avatarURL))
                    {
                        ImageView avatarIV = (ImageView) avatarRow.findViewById(R.id.avatarRowIV);
                        // The tag carries the URL to avatarClickListener.
                        avatarIV.setTag(avatarURL);

                        loadPhoto(avatarURL, avatarIV);
                        avatarIV.setOnClickListener(avatarClickListener);

                        avatarContainer.addView(avatarRow);
                    }
                }
            }

            // linearLayout is the field assigned in prepareView.
            linearLayout.addView(avatarContainer);
        }

        return fragmentContent;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void prepareView()
    {
        linearLayout = (LinearLayout) fragmentContent.findViewById(R.id.selectPhotoFragmentLL);
    }

    @Override
    public void onDataReceived()
    {

    }

    @Override
    public void setDrawerMode()
    {
        PageManager.getActivity().lockDrawerMenu();
    }

    private void loadPhoto(String avatarURL, ImageView imageView)
    {
        // Decodes to at most 400x400, where onlyScaleDown leaves smaller images at their own size.
        // It then center-crops and applies CircleTransform before showing the result in the given
        // view.
        Picasso
                .with(PageManager.getActivity())
                .load(avatarURL)
                .resize(400, 400)
                .onlyScaleDown()
                .centerCrop()
                .transform(new CircleTransform())
                .into(imageView);
    }

    @Override
    public boolean isBackButtonActive()
    {
        return true;
    }

    @Override
    public boolean onBackPressed()
    {
        // Goes back without a bundle, so no avatar URL is returned.
        PageManager.getPageFromHistory(Animation.UNDEFINED, this);
        return true;
    }

    @Override
    public int getLayoutID()
    {
        return R.layout.new_select_photo_fragment;
    }

    @Override
    public int getPageTitleForABS()
    {
        return R.string.SelectPhotoFragmentTitle;
    }
}
