/*
 * Lets a user write a comment and optionally pick a bet. The constructor only stores the context
 * and a listener. show() builds a new dialog on every call, with a spinner of bet keys headed by a
 * placeholder, a message field with a remaining-characters counter, and a send button. A send
 * click passes the view id and this dialog to the listener, which reads getMsgET,
 * getSelectedBetType and getSelectedBetTypeValue and decides when to dismiss. Those getters and
 * dismiss() rely on fields that only show() sets, so they must come after it.
 */
package net.dorsabex.android.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.mivonia.model.bet.BetType;
import com.mivonia.model.bet.BetTypeHelper;
import com.mivonia.model.bet.BetTypeSelection;
import com.mivonia.model.bet.BetTypeValue;

import java.util.List;

import net.dorsabex.android.R;
import net.dorsabex.android.commons.IApplication;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.util.Utils;

/**
 * Dialog for writing a comment with an optional bet selection.
 */
public class CustomAddCommentDialog implements View.OnClickListener {

    private Dialog mDialog;
    private CustomAddCommentDialogButtonActionListener customAddCommentDialogButtonActionListener;

    private Context mContext;

    private EditText msgET;
    private RobotoTextView countTV;
    private Spinner betSP;

    /**
     * The context is cast to Activity in show(), so it must be an Activity instance.
     */
    public CustomAddCommentDialog(Context context,
            CustomAddCommentDialogButtonActionListener customAddCommentDialogButtonActionListener) {
        mContext = context;

        this.customAddCommentDialogButtonActionListener = customAddCommentDialogButtonActionListener;
    }

    public void show() {

        mDialog = new Dialog(mContext, R.style.customDialogTheme);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_add_commnet_dialog);

        // Width is the screen width minus what Utils.convertDipToPixels gives for 40. For example,
        // if that is 120 px on a 1080 px screen, the dialog is 960 px wide.
        mDialog.findViewById(R.id.customAddCommentDialogMainLL).setLayoutParams(
                new FrameLayout.LayoutParams(((IApplication) ((Activity) mContext).getApplication()).getClientData()
                        .getMetrics().widthPixels
                        - Utils.convertDipToPixels(mContext, 40), LinearLayout.LayoutParams.WRAP_CONTENT));

        // The adapter is built on the activity from PageManager, while the dialog itself uses
        // mContext.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(PageManager.getActivity(), R.layout.bet_spinner_row,
                getBetKeys());

        adapter.setDropDownViewResource(R.layout.game_comment_spinner_dropdown);

        betSP = (Spinner) mDialog.findViewById(R.id.addCommentDialogSP);
        betSP.setAdapter(adapter);

        msgET = (EditText) mDialog.findViewById(R.id.addCommentDialogMsg);
        // The watcher only runs on later edits. Until the first edit, the counter shows whatever
        // text the layout gives it.
        msgET.addTextChangedListener(countWatcher);

        countTV = (RobotoTextView) mDialog.findViewById(R.id.addCommentDialogCommentCountTV);

        RobotoTextView sendBtn = (RobotoTextView) mDialog.findViewById(R.id.addCommentDialogSendBtn);
        sendBtn.setOnClickListener(this);

        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        // Showing is skipped while the activity is finishing.
        if (!((Activity) mContext).isFinishing()) {
            try {
                mDialog.show();
            } catch (RuntimeException e) {

            }
        }
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    // First entry is the "select" placeholder, followed by all bet keys
    private String[] getBetKeys() {

        // The array is one longer than the selection list, so list item i lands at index i + 1.
        // For example, three selections give length 4, with keys at indexes 1 to 3.
        String[] betKeys = new String[BetTypeHelper.getBetTypeSelections().size() + 1];

        betKeys[0] = PageManager.getActivity().getResources().getString(R.string.select);

        for (int i = 0; i < BetTypeHelper.getBetTypeSelections().size(); i++) {
            betKeys[i + 1] = BetTypeHelper.getBetTypeSelections().get(i).getKey();
        }
        return betKeys;

    }

    public EditText getMsgET() {
        return msgET;
    }

    /**
     * Position 0 is the placeholder and maps to null. Any other position p reads list item p - 1,
     * matching the offset in getBetKeys. For example, position 2 returns the type of the second
     * selection.
     */
    public BetType getSelectedBetType() {
        if (betSP.getSelectedItemPosition() == 0) {
            return null;
        } else {
            List<BetTypeSelection> list = BetTypeHelper.getBetTypeSelections();
            return list.get(betSP.getSelectedItemPosition() - 1).getType();
        }
    }

    /**
     * Uses the same position mapping as getSelectedBetType, but returns the selection's value
     * instead of its type.
     */
    public BetTypeValue getSelectedBetTypeValue() {

        if (betSP.getSelectedItemPosition() == 0) {
            return null;
        } else {
            List<BetTypeSelection> list = BetTypeHelper.getBetTypeSelections();
            return list.get(betSP.getSelectedItemPosition() - 1).getValue();

        }
    }

    private final TextWatcher countWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The counter is 200 minus the current length. The colour is reset to grey first so it
            // goes back when text is deleted, and it turns red at 20 or fewer. For example, 185
            // characters leave 15, shown in red.
            int count = 200 - s.length();
            countTV.setTextColor(Color.parseColor("#434343"));
            if (count < 21) {
                countTV.setTextColor(Color.parseColor("#ef6969"));
            }
            countTV.setText(String.valueOf(count));
        }
    };

    @Override
    public void onClick(View v) {
        // With no listener, a click does nothing and the dialog stays open, since dismiss is never
        // called here.
        if (customAddCommentDialogButtonActionListener != null) {
            customAddCommentDialogButtonActionListener.onCustomAddCommentDialogButtonClicked(v.getId(), this);
        }
    }

    /**
     * Gets the clicked view id and the dialog, so one handler can read the inputs and dismiss it.
     */
    public interface CustomAddCommentDialogButtonActionListener {
        void onCustomAddCommentDialogButtonClicked(int viewId, CustomAddCommentDialog customAddCommentDialog);
    }
}
