/*
 * Lets the user complete or edit their profile: stored values from shared preferences fill the
 * name labels, avatar and two spinners, and the team and provider lists come from the
 * application's client data. A photo URL passed in the "avatar_url" argument replaces the stored
 * avatar and keeps the update button shown. update() builds a SignupRequest from the inputs and
 * the stored id and email, then sends it through UserService.userUpdate. On success the callback
 * writes the new values back to shared preferences, clears page history and opens the user profile
 * for the stored user id. On failure it shows the error and leaves this page open. Both spinners
 * put a placeholder at position 0, so spinner position p maps to list index p - 1.
 */
package net.dorsabex.android.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.mivonia.exception.ExceptionMapper;
import com.mivonia.model.BetProviderResponse;
import com.mivonia.model.iddia.FavoriteTeamResponse;
import com.mivonia.request.SignupRequest;
import com.squareup.picasso.Picasso;

import java.util.List;

import net.dorsabex.android.R;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.commons.IApplication;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.retrofit.RestManager;
import net.dorsabex.android.retrofit.RetrofitCallback;
import net.dorsabex.android.retrofit.service.UserService;
import net.dorsabex.android.util.helper.SharedPrefHelper;
import net.dorsabex.android.util.image.CircleTransform;
import net.dorsabex.android.widget.RobotoTextView;

import org.apache.commons.lang.StringUtils;

import retrofit.client.Response;

public class ProfileUpdateFragment extends BaseFragment implements View.OnClickListener {
    private RobotoTextView nickNameTV, fullNameTV, updateTV, closeTV, photoChangeTV;
    private EditText nickNameET;
    private LinearLayout nickNameLL;
    private ImageView photoIV;
    private Spinner teamSP, providerSP;
    private List<FavoriteTeamResponse> favoriteTeamList;
    private List<BetProviderResponse> betProviderList;
    /**
     * Set only when the arguments carry "avatar_url". modifyUpdateButton then keeps the update
     * button visible even when nickname, team and provider are all stored.
     */
    private boolean isPhotoEdit;
    /**
     * Set to true by getSelectedTeam or getSelectedProvider when its list is null or empty;
     * nothing in this class sets it back to false.
     */
    private boolean noSelectableItem;
    /**
     * Read once in onCreateView and later put into the bundle that opens the user profile page.
     */
    private long userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PageManager.getActivity().setActiveFragment(this);
        setPageIndex(PageManagerFragment.PROFILE_UPDATE);
        super.onCreateView(inflater, container, savedInstanceState);
        setToggleBackButtonActive();

        // Both lists must be loaded before fillProfileInfo, because getTeamsList and
        // getProviderList build the spinner entries from them.
        userId = getUserID();
        favoriteTeamList = ((IApplication) PageManager.getActivity().getApplication()).getClientData()
                .getFavoriteTeamList();
        betProviderList = ((IApplication) PageManager.getActivity().getApplication()).getClientData()
                .getBetProviderList();
        fillProfileInfo();
        // This runs after fillProfileInfo, so a passed-in avatar URL is loaded into photoIV after
        // the stored photo and replaces it.
        if (getArguments() != null) {
            if (getArguments().containsKey("avatar_url")) {
                loadPhoto(getArguments().getString("avatar_url"));
                isPhotoEdit = true;
            }
        }
        // Must run after isPhotoEdit is set above, since the button choice depends on it.
        modifyUpdateButton();
        return this.fragmentContent;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar shadow stays hidden while this page is resumed; onStop shows it again.
        PageManager.getActivity().getToolbarShadow().setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        PageManager.getActivity().getToolbarShadow().setVisibility(View.VISIBLE);
    }

    /**
     * Index 0 holds the "select" placeholder, followed by the team names in list order. For
     * example, three teams give four entries, and entry 2 is favoriteTeamList.get(1). A null or
     * empty list gives a single entry holding the no-item message.
     */
    private String[] getTeamsList() {
        String[] values;
        if (favoriteTeamList != null && !favoriteTeamList.isEmpty()) {
            values = new String[favoriteTeamList.size() + 1];
            values[0] = PageManager.getActivity().getResources().getString(R.string.select);
            for (int i = 0; i < favoriteTeamList.size(); i++) {
                values[i + 1] = favoriteTeamList.get(i).getName();
            }
        }
        else {
            values = new String[]{PageManager.getActivity()
                .getResources()
                .getString(R.string.select_no_item_message)};
        }
        return (values);
    }

    /**
     * Maps the spinner position back to a team, where position 0 gives null. When the spinner
     * shows only the stored team's name (the read-only case in fillProfileInfo), its position is
     * 0, so null is returned and the stored team is not sent again.
     */
    private FavoriteTeamResponse getSelectedTeam() {
        FavoriteTeamResponse favoriteTeamResponse = null;
        if (favoriteTeamList != null && !favoriteTeamList.isEmpty()) {
            if (teamSP.getSelectedItemPosition() != 0) {
                favoriteTeamResponse = favoriteTeamList.get(teamSP.getSelectedItemPosition() - 1);
            }
        }
        else {
            noSelectableItem = true;
        }
        return (favoriteTeamResponse);
    }

    /**
     * Same layout as getTeamsList: a placeholder at index 0, then provider names shifted by one,
     * or only the no-item message when the list is null or empty.
     */
    private String[] getProviderList() {
        String[] values;
        if (betProviderList != null && !betProviderList.isEmpty()) {
            values = new String[betProviderList.size() + 1];
            values[0] = PageManager.getActivity().getResources().getString(R.string.select);
            for (int i = 0; i < betProviderList.size(); i++) {
                values[i + 1] = betProviderList.get(i).getName();
            }
        }
        else {
            values = new String[]{PageManager.getActivity()
                .getResources()
                .getString(R.string.select_no_item_message)};
        }
        return (values);
    }

    /**
     * Position 0 gives null; for example, position 3 gives betProviderList.get(2).
     */
    private BetProviderResponse getSelectedProvider() {
        BetProviderResponse providerResponse = null;
        if (betProviderList != null && !betProviderList.isEmpty()) {
            if (providerSP.getSelectedItemPosition() != 0) {
                providerResponse = betProviderList.get(providerSP.getSelectedItemPosition() - 1);
            }
        }
        else {
            noSelectableItem = true;
        }
        return (providerResponse);
    }

    @Override
    public void prepareView() {
        // Binds every view field. fillProfileInfo and modifyUpdateButton use these fields, so they
        // must be bound before either runs.
        photoIV = (ImageView) this.fragmentContent.findViewById(R.id.avatar);
        fullNameTV = (RobotoTextView) this.fragmentContent.findViewById(R.id.profileUpdateFullNameTV);
        nickNameTV = (RobotoTextView) this.fragmentContent.findViewById(R.id.profileUpdateNickNameTV);
        nickNameLL = (LinearLayout) this.fragmentContent.findViewById(R.id.profileUpdateNickNameLL);
        nickNameET = (EditText) this.fragmentContent.findViewById(R.id.profileUpdateNickNameET);
        teamSP = (Spinner) this.fragmentContent.findViewById(R.id.profileUpdateTeamSP);
        providerSP = (Spinner) this.fragmentContent.findViewById(R.id.profileUpdateProviderSP);
        updateTV = (RobotoTextView) this.fragmentContent.findViewById(R.id.profileUpdateBtn);
        closeTV = (RobotoTextView) this.fragmentContent.findViewById(R.id.profileUpdateCloseBtn);
        photoChangeTV = (RobotoTextView) this.fragmentContent.findViewById(R.id.profileUpdatePhotoChangeTV);

        updateTV.setOnClickListener(this);
        closeTV.setOnClickListener(this);
        photoChangeTV.setOnClickListener(this);
    }

    private void fillProfileInfo() {
        // With no stored nickname, the nickname label is made INVISIBLE, which keeps its space,
        // and the input row stays. Otherwise the input row is removed and the photo change link is
        // shown.
        if (StringUtils.isBlank(getNickName())) {
            fullNameTV.setText(getFullName());
            nickNameTV.setVisibility(View.INVISIBLE);
        }
        else {
            fullNameTV.setText(getFullName());
            nickNameTV.setText(getNickName());
            nickNameLL.setVisibility(View.GONE);
            photoChangeTV.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isNotBlank(getPhotoURL())) {
            loadPhoto(getPhotoURL());
        }
        // An already stored team is shown as a single-entry spinner with a transparent background
        // and no click handling, so it reads as fixed text. The full selectable list is built only
        // when no team is stored.
        if (StringUtils.isNotBlank(getFavoriteTeam())) {
            String[] favorite = new String[]{getFavoriteTeam()};
            ArrayAdapter<String> teamSpinnerAdapter = new ArrayAdapter<String>(
                    PageManager.getActivity(), R.layout.profile_update_spinner_row, favorite);
            teamSpinnerAdapter.setDropDownViewResource(R.layout.profile_update_spinner_dropdown);
            teamSP.setAdapter(teamSpinnerAdapter);
            teamSP.setBackgroundColor(Color.TRANSPARENT);
            teamSP.setClickable(false);
        }
        else {
            ArrayAdapter<String> teamSpinnerAdapter = new ArrayAdapter<String>(
                    PageManager.getActivity(), R.layout.profile_update_spinner_row, getTeamsList());
            teamSpinnerAdapter.setDropDownViewResource(R.layout.profile_update_spinner_dropdown);
            teamSP.setAdapter(teamSpinnerAdapter);
        }
        // Same read-only or selectable choice as for the team, keyed on the stored provider.
        if (StringUtils.isNotBlank(getProvider())) {
            String[] provider = new String[]{getProvider()};
            ArrayAdapter<String> providerSpinnerAdapter = new ArrayAdapter<String>(
                    PageManager.getActivity(), R.layout.profile_update_spinner_row, provider);
            providerSpinnerAdapter.setDropDownViewResource(R.layout.profile_update_spinner_dropdown);
            providerSP.setAdapter(providerSpinnerAdapter);
            providerSP.setBackgroundColor(Color.TRANSPARENT);
            providerSP.setClickable(false);
        }
        else {
            ArrayAdapter<String> providerSpinnerAdapter = new ArrayAdapter<String>(
                    PageManager.getActivity(), R.layout.profile_update_spinner_row, getProviderList());
            providerSpinnerAdapter.setDropDownViewResource(R.layout.profile_update_spinner_dropdown);
            providerSP.setAdapter(providerSpinnerAdapter);
        }
    }

    /**
     * Picasso resizes to at most 400x400, where onlyScaleDown leaves smaller images unenlarged. It
     * then center-crops and applies CircleTransform before showing the image in photoIV.
     */
    private void loadPhoto(final String URL) {
        Picasso.with(PageManager.getActivity())
                .load(URL)
                .resize(400, 400)
                .onlyScaleDown()
                .centerCrop()
                .transform(new CircleTransform())
                .into(photoIV);
    }

    private void modifyUpdateButton() {
        // This checks for null, while fillProfileInfo checks for blank, so an empty stored string
        // counts as present here. The update button shows if any of the three values is missing or
        // a new photo was passed; otherwise only the close button shows.
        if (getNickName() == null || getFavoriteTeam() == null || getProvider() == null) {
            updateTV.setVisibility(View.VISIBLE);
            closeTV.setVisibility(View.GONE);
        }
        else {
            if (isPhotoEdit) {
                updateTV.setVisibility(View.VISIBLE);
                closeTV.setVisibility(View.GONE);
            }
            else {
                updateTV.setVisibility(View.GONE);
                closeTV.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Every getter below reads shared preferences afresh on each call, so values written in the
     * success callback are seen by later calls.
     */
    private long getUserID() {
        return (SharedPrefHelper.getLongFromShared(PageManager.getActivity(), "userId"));
    }

    private String getEmail() {
        return (SharedPrefHelper.getStringFromShared(PageManager.getActivity(), "email"));
    }

    private String getPhotoURL() {
        return (SharedPrefHelper.getStringFromShared(PageManager.getActivity(), "fbPhotoUrl"));
    }

    private String getFullName() {
        return (SharedPrefHelper.getStringFromShared(PageManager.getActivity(), "full_name"));
    }

    private String getNickName() {
        return (SharedPrefHelper.getStringFromShared(PageManager.getActivity(), "nickname"));
    }

    private String getFavoriteTeam() {
        return (SharedPrefHelper.getStringFromShared(PageManager.getActivity(), "team"));
    }

    private String getProvider() {
        return (SharedPrefHelper.getStringFromShared(PageManager.getActivity(), "provider"));
    }

    @Override
    public void setDrawerMode() {
        PageManager.getActivity().lockDrawerMenu();
    }

    @Override
    public boolean isBackButtonActive() {
        return (true);
    }

    @Override
    public boolean onBackPressed() {
        // Returning true marks the back press as handled after going to the previous page in
        // history.
        PageManager.getPageFromHistory(Animation.UNDEFINED, this);
        return (true);
    }

    @Override
    public int getLayoutID() {
        return (R.layout.profile_update_fragment);
    }

    @Override
    public int getPageTitleForABS() {
        return (R.string.ProfileUpdateFragmentTitle);
    }

    @Override
    public void onDataReceived() {
        // History is cleared before opening the profile, so the new page is not stacked on this
        // one.
        PageManager.getActivity().dismissLoadingDialog();
        PageManager.getActivity().initLeftDrawer();
        PageManager.clearHistory();
        openProfileFragment();
    }

    private void openProfileFragment() {
        // Carries the userId captured in onCreateView, not a fresh read from preferences.
        Bundle bundle = new Bundle(1);
        bundle.putLong("userId", userId);
        PageManager.openFragment(PageManagerFragment.USER_PROFILE, Animation.UNDEFINED, true, bundle);
    }

    private void update() {
        final SignupRequest signupRequest = new SignupRequest();
        // A nickname is sent only when none is stored. The raw text must be at least 3 characters,
        // whitespace included: "ab" sets a field error and returns before any request or dialog,
        // while "abc" is accepted.
        if (StringUtils.isBlank(getNickName())) {
            if (nickNameET.getText().toString().length() < 3) {
                nickNameET.setError(PageManager.getActivity()
                    .getResources()
                    .getString(R.string.nickname_update_error_msg));
                return;
            }
            else {
                signupRequest.setNickName(nickNameET.getText().toString());
            }
        }
        // The photo URL comes only from the arguments; the stored photo is never resent.
        if (getArguments() != null) {
            if (getArguments().containsKey("avatar_url")) {
                signupRequest.setPhotoUrl(getArguments().getString("avatar_url"));
            }
        }
        // Each call reads the spinner's current position. A null result leaves that request field
        // unset, so placeholder and read-only spinners add nothing.
        if (getSelectedTeam() != null) {
            signupRequest.setFavoriteTeam(getSelectedTeam());
        }
        if (getSelectedProvider() != null) {
            signupRequest.setBetProviderResponse(getSelectedProvider());
        }
        // The id and email always come from shared preferences, whatever the user edited.
        signupRequest.setId(getUserID());
        signupRequest.setEmail(getEmail());

        // The loading dialog is shown just before the asynchronous call. onFailure dismisses it
        // directly, and onSuccess dismisses it through onDataReceived.
        PageManager.getActivity().showLoadingDialog();
        UserService userService = RestManager.getInstance().getService(UserService.class);
        userService.userUpdate(signupRequest, new RetrofitCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid, Response response) {
                // The nickname key is rewritten either way: with the newly entered name when none
                // was stored, otherwise with the existing value.
                if (StringUtils.isBlank(getNickName())) {
                    SharedPrefHelper.putStringToShared(PageManager.getActivity(),
                        "nickname",
                        signupRequest.getNickName());
                }
                else {
                    SharedPrefHelper.putStringToShared(PageManager.getActivity(),
                        "nickname",
                        getNickName());
                }
                // The stored photo URL changes only when the request carried one.
                if (StringUtils.isNotBlank(signupRequest.getPhotoUrl())) {
                    SharedPrefHelper.putStringToShared(PageManager.getActivity(),
                        "fbPhotoUrl",
                        signupRequest.getPhotoUrl());
                }
                // The team and provider are taken from the spinners again when the response
                // arrives, not from the values already set on the request.
                if (getSelectedTeam() != null) {
                    SharedPrefHelper.putStringToShared(PageManager.getActivity(),
                        "team",
                        getSelectedTeam().getName());
                }
                if (getSelectedProvider() != null) {
                    SharedPrefHelper.putStringToShared(PageManager.getActivity(),
                        "provider",
                        getSelectedProvider().getName());
                }
                // The success message is shown before navigation, and onDataReceived then leaves
                // this page.
                printToastMessage(PageManager.getActivity()
                    .getResources()
                    .getString(R.string.profile_update_success_msg));
                onDataReceived();
            }

            @Override
            public void onFailure(ExceptionMapper error) {
                // After a failure the page stays open with its inputs, so the user can press
                // update again.
                PageManager.getActivity().dismissLoadingDialog();
                printToastMessage(error.getErrorMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view identity, matching the three listeners set in prepareView.
        if (v == updateTV) {
            update();
        }
        else if (v == closeTV) {
            // Close leaves the same way as the back button, going to the previous page without
            // saving.
            PageManager.getPageFromHistory(Animation.UNDEFINED, this);
        }
        else if (v == photoChangeTV) {
            // Opens photo selection with "fromRegister" set to false.
            Bundle bundle = new Bundle(1);
            bundle.putBoolean("fromRegister", false);
            PageManager.openFragment(PageManagerFragment.SELECT_PHOTO,
                Animation.UNDEFINED,
                false,
                bundle);
        }
    }
}
