/*
 * Binds a list of ProductResponse items to store rows for an AdapterView. getView inflates
 * store_item_row only when no view is recycled, caches its child views in a ViewHolder kept as the
 * view tag, then fills the image, title, description, stock and price from the item at that
 * position. The list given to the constructor is kept by reference and read on every getCount,
 * getItem and getView call.
 */
package net.dorsabex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mivonia.NumberUtil;
import com.mivonia.model.ProductResponse;
import com.squareup.picasso.Picasso;

import java.util.List;

import net.dorsabex.android.R;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.widget.RobotoTextView;

import org.apache.commons.lang.StringUtils;

public class StoreItemsAdapter extends BaseAdapter {
	private List<ProductResponse>	listData;
	private final LayoutInflater	mInflater;

	public StoreItemsAdapter(List<ProductResponse> listData, Context context) {
		this.listData = listData;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public ProductResponse getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	private static class ViewHolder {
		ImageView		itemIV;
		RobotoTextView	itemTitleTV, itemDescTV, itemPointTV, itemStockTV;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			// Child views are looked up only when a new row is inflated; recycled rows reuse the
			// holder stored in their tag.
			convertView = mInflater.inflate(R.layout.store_item_row, null);
			vh = new ViewHolder();
			vh.itemIV = (ImageView) convertView.findViewById(R.id.storeItemRowIV);
			vh.itemTitleTV = (RobotoTextView) convertView.findViewById(R.id.storeItemRowTitleTV);
			vh.itemDescTV = (RobotoTextView) convertView.findViewById(R.id.storeItemRowDescTV);
			vh.itemPointTV = (RobotoTextView) convertView.findViewById(R.id.storeItemRowPointTV);
			vh.itemStockTV = (RobotoTextView) convertView.findViewById(R.id.storeItemRowStockTV);

			convertView.setTag(vh);
		} else
			vh = (ViewHolder) convertView.getTag();

		ProductResponse productResponse = getItem(position);
		String imageUrl = productResponse.getUrl();
		if (StringUtils.isNotBlank(imageUrl)) {
			Picasso.with(PageManager.getActivity()).load(imageUrl).into(vh.itemIV);
		} else {
			// Cancelling first stops an earlier pending load for this recycled ImageView from
			// filling it after it has been cleared.
			Picasso.with(PageManager.getActivity()).cancelRequest(vh.itemIV);
			vh.itemIV.setImageDrawable(null);
		}
		vh.itemTitleTV.setText(productResponse.getTitle());
		vh.itemDescTV.setText(productResponse.getDesc());
		// The stock value is passed as the format argument of the item_stock string resource.
		vh.itemStockTV.setText(PageManager.getActivity().getResources().getString(R.string.item_stock, productResponse.getStock()));
		// a price of -1 means the price is hidden
		if(productResponse.getPrice()==-1) {
			vh.itemPointTV.setText("???");
		} else {
			// Any other price, including 0, is shown through NumberUtil.format.
			vh.itemPointTV.setText(NumberUtil.format(productResponse.getPrice()));
		}
		return convertView;
	}
}
