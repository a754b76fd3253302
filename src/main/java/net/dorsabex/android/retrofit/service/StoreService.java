/*
 * Declares the single Retrofit call that fetches store items and hands the ProductsResponse to a
 * callback.
 */
package net.dorsabex.android.retrofit.service;

import com.mivonia.model.ProductsResponse;

import net.dorsabex.android.retrofit.RetrofitCallback;

import retrofit.http.GET;

public interface StoreService {

    @GET("/store/items")
    void getStoreItems(RetrofitCallback<ProductsResponse> productsCallBack);
}
