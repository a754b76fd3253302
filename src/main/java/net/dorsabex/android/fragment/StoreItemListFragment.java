/*
 * Lists the store's products, with a footer row that opens an email composer for suggesting items;
 * tapping a product opens its detail page. Products come from StoreService.getStoreItems or from
 * productsResponse kept from an earlier fetch. fillView builds the footer and the adapter.
 * onItemClick reads the product back from that adapter and passes it as "item" to
 * StoreItemDetailFragment.
 */
package net.dorsabex.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mivonia.exception.ExceptionMapper;
import com.mivonia.model.ProductsResponse;

import net.dorsabex.android.R;
import net.dorsabex.android.adapter.StoreItemsAdapter;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.retrofit.RestManager;
import net.dorsabex.android.retrofit.RetrofitCallback;
import net.dorsabex.android.retrofit.service.StoreService;

import retrofit.client.Response;

public class StoreItemListFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
    private ListView storeLV;
    private StoreItemsAdapter adapter;

    /**
     * Holds the last fetched products, so the view can be refilled without a request when
     * isRequestNeeded is false.
     */
    private ProductsResponse productsResponse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        PageManager.getActivity().setActiveFragment(this);
        setPageIndex(PageManagerFragment.STORE_ITEM_LIST);

        super.onCreateView(inflater, container, savedInstanceState);

        if (isRequestNeeded())
        {
            getStoreItems();
        }
        else
        {
            fillView(productsResponse);
        }

        return fragmentContent;
    }

    private void fillView(ProductsResponse productsResponse)
    {
        // Inflated without a parent, then attached to the list as its footer below.
        final View suggestItemView = ((LayoutInflater) PageManager.getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.suggest_item_row, null, false);

        LinearLayout suggestItemRowLL = (LinearLayout) suggestItemView.findViewById(R.id.suggestItemRowLL);
        // The click is handled on the footer's inner layout, which opens the mail composer rather
        // than an item page.
        suggestItemRowLL.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sendMail();
            }
        });

        adapter = new StoreItemsAdapter(productsResponse.getProducts(), PageManager.getActivity());

        // The footer is added before setAdapter, because older Android list views only accept
        // footers before an adapter is set.
        storeLV.addFooterView(suggestItemView);
        storeLV.setAdapter(adapter);
    }

    private void sendMail()
    {
        // ACTION_SENDTO with a mailto URI limits handlers to email apps. The subject is preset and
        // there is no body.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "suggestions@mail.example", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, PageManager.getActivity().getResources().getString(R.string.email_subject_suggest));

        // A chooser titled with email_title lets the user pick the mail app each time.
        PageManager.getActivity().startActivity(
                Intent.createChooser(emailIntent,
                        PageManager.getActivity().getResources().getString(R.string.email_title)));
    }

    @Override
    public void prepareView()
    {
        storeLV = (ListView) fragmentContent.findViewById(R.id.storeLV);
        storeLV.setOnItemClickListener(this);
    }

    @Override
    public void onDataReceived()
    {

    }

    @Override
    public void setDrawerMode()
    {
        PageManager.getActivity().unLockDrawerMenu();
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
        return R.layout.store_fragment;
    }

    @Override
    public int getPageTitleForABS()
    {
        return R.string.StoreFragmentTitle;
    }

    private void getStoreItems()
    {
        addLoadingView();

        StoreService storeService = RestManager.getInstance().getService(StoreService.class);
        storeService.getStoreItems(new RetrofitCallback<ProductsResponse>()
        {
            @Override
            public void onSuccess(ProductsResponse result, Response response)
            {
                // The loading view is removed on both paths before any result is shown.
                removeLoadingView();

                productsResponse = result;
                fillView(productsResponse);
            }

            @Override
            public void onFailure(ExceptionMapper error)
            {
                removeLoadingView();

                printToastMessage(error.getErrorMessage());
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Bundle bundle = new Bundle(1);
        // The whole product goes in as a Serializable, and StoreItemDetailFragment reads it back
        // under the same key.
        bundle.putSerializable("item", adapter.getItem(position));

        PageManager.openFragment(PageManagerFragment.STORE_ITEM_DETAIL, Animation.UNDEFINED, true, bundle);
    }
}
