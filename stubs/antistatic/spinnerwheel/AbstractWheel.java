/*
 * Stand-in for antistatic.spinnerwheel's AbstractWheel: a small picker that shows the current item
 * of its adapter between a "previous" and a "next" button, and tells its changing listeners each
 * time the current item changes.
 */
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import antistatic.spinnerwheel.adapters.WheelViewAdapter;

/**
 * Shows only the adapter's current item between a previous and a next button that step it by one,
 * unlike the library's wheel, which scrolls through its items; listeners hear each change, and
 * setCurrentItem is private here, so code outside cannot pick an item.
 */
public abstract class AbstractWheel extends LinearLayout {

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Button previousButton;
    private final Button nextButton;
    private final FrameLayout itemFrame;
    private WheelViewAdapter viewAdapter;
    private int currentItem;

    public AbstractWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGravity(Gravity.CENTER_VERTICAL);
        previousButton = addStepButton("<", -1);
        itemFrame = new FrameLayout(context);
        addView(itemFrame, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        nextButton = addStepButton(">", 1);
        showCurrentItem();
    }

    private Button addStepButton(String text, final int step) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(currentItem + step);
            }
        });
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // a new adapter keeps the item picked so far, where it has one
        currentItem = Math.max(0, Math.min(currentItem, viewAdapter.getItemsCount() - 1));
        itemFrame.removeAllViews();
        showCurrentItem();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void setCurrentItem(int index) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        int oldItem = currentItem;
        currentItem = index;
        showCurrentItem();
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldItem, currentItem);
        }
    }

    private void showCurrentItem() {
        int count = viewAdapter != null ? viewAdapter.getItemsCount() : 0;
        View shown = itemFrame.getChildCount() > 0 ? itemFrame.getChildAt(0) : null;
        itemFrame.removeAllViews();
        if (count > 0) {
            itemFrame.addView(viewAdapter.getItem(currentItem, shown, itemFrame));
        }
        previousButton.setEnabled(currentItem > 0);
        nextButton.setEnabled(currentItem < count - 1);
    }
}
