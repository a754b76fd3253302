/*
 * Shows one store product passed as a Serializable under "item": its image, title, description,
 * stock and price. onCreateView reads the item, puts its title in the toolbar, and fills the views
 * that prepareView found. All data comes from the arguments; no request is made.
 */
package net.dorsabex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivonia.NumberUtil;
import com.mivonia.model.ProductResponse;
import com.squareup.picasso.Picasso;

import net.dorsabex.android.R;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.widget.RobotoTextView;

import org.apache.commons.lang.StringUtils;

public class StoreItemDetailFragment extends BaseFragment
{
    private ProductResponse item;

    private ImageView itemIV;
    private RobotoTextView itemTitleTV;
    private RobotoTextView itemStockTV;
    private RobotoTextView itemDescTV;
    private RobotoTextView itemPointTV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        PageManager.getActivity().setActiveFragment(this);
        setPageIndex(PageManagerFragment.STORE_ITEM_DETAIL);

        super.onCreateView(inflater, container, savedInstanceState);
        setToggleBackButtonActive();

        // The arguments must hold a ProductResponse under "item"; every later line dereferences
        // it.
        item = (ProductResponse) getArguments().getSerializable("item");

        // Sets the toolbar title directly from the product title.
        PageManager.getActivity().getToolbar().setTitle(item.getTitle());

        fillView();
        return fragmentContent;
    }

    private void fillView()
    {
        String imageUrl = item.getUrl();

        // A blank image URL skips the Picasso load, so the ImageView keeps what the layout gave
        // it.
        if (StringUtils.isNotBlank(imageUrl))
        {
            Picasso
                    .with(PageManager.getActivity())
                    .load(imageUrl)
                    .into(itemIV);
        }

        itemTitleTV.setText(item.getTitle());
        itemDescTV.setText(item.getDesc());
        // The stock value is put into the item_stock format string.
        itemStockTV.setText(PageManager.getActivity().getResources().getString(R.string.item_stock, item.getStock()));

        // A price of -1 marks an item that is not available yet
        if (item.getPrice() == -1L)
        {
            itemPointTV.setText(PageManager.getActivity().getResources().getString(R.string.soon));
        }
        else
        {
            // Every other price, including 0, is shown through NumberUtil.format.
            itemPointTV.setText(NumberUtil.format(item.getPrice()));
        }
    }

    @Override
    public void prepareView()
    {
        itemIV = (ImageView) fragmentContent.findViewById(R.id.storeItemDetailIV);
        itemTitleTV = (RobotoTextView) fragmentContent.findViewById(R.id.storeItemDetailTitleTV);
        itemStockTV = (RobotoTextView) fragmentContent.findViewById(R.id.storeItemDetailStockTV);
        itemDescTV = (RobotoTextView) fragmentContent.findViewById(R.id.storeItemDetailDescTV);
        itemPointTV = (RobotoTextView) fragmentContent.findViewById(R.id.storeItemDetailPointTV);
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

    @Override
    public boolean isBackButtonActive()
    {
        return true;
    }

    @Override
    public boolean onBackPressed()
    {
        PageManager.getPageFromHistory(Animation.UNDEFINED, this);
        return true;
    }

    @Override
    public int getLayoutID()
    {
        return R.layout.store_item_detail_fragment;
    }

    @Override
    public int getPageTitleForABS()
    {
        return R.string.empty_text;
    }
}
