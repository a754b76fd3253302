/*
 * Stand-in for antistatic.spinnerwheel's WheelViewAdapter: the items a wheel shows, one view each.
 */
package antistatic.spinnerwheel.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}
