package com.ralsatix.jiuyuan.ui.goodsdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.utils.UrlUtils;

import java.util.ArrayList;
import java.util.Map;

public class DetailsFragment extends Fragment {
    private static DetailsFragment sInstance;
    private WebView mWebView;
    private String mGoodsId;

    /**
     * Stores the id under "goods_id" in the arguments Bundle so it survives fragment recreation.
     * Each call also replaces the static sInstance with the new fragment.
     */
    public static DetailsFragment newInstance(String goodsId) {
        sInstance = new DetailsFragment();
        Bundle args = new Bundle();
        args.putString("goods_id", goodsId);
        sInstance.setArguments(args);
        return sInstance;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // mGoodsId stays null when the fragment has no arguments.
            mGoodsId = getArguments().getString("goods_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_details, container, false);
        mWebView = (WebView) mRootView.findViewById(R.id.goods_detail_webview);
        // Runs only after mWebView is assigned, and the page starts loading inside this call.
        initWebViewSettings();
        return mRootView;
    }

    private void initWebViewSettings() {

        // setUseWideViewPort makes the WebView honour the page's viewport meta tag instead of a
        // fixed narrow width.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("/static/app/detail.html?")) {
                    try {
                        // The query string is everything after the marker: for
                        // ".../static/app/detail.html?proid=42&x=1" it is "proid=42&x=1". That
                        // text is passed to UrlUtils.parseUrlParams, and its "proid" entry becomes
                        // the goods id.
                        int i = url.indexOf("/static/app/detail.html?") + "/static/app/detail.html?".length();
                        String params = url.substring(i);
                        Map<?, ?> map = UrlUtils.parseUrlParams(params);
                        String proID = (String) map.get("proid");
                        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                        intent.putExtra(GoodsDetailActivity.GOODS_ID, proID);
                        getActivity().startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        return true;
                    }
                } else if (url.contains("yjj://skuImg/")) {//图片跳转
                    try {
                        int i = url.indexOf("yjj://skuImg/") + "yjj://skuImg/".length();
                        String imageUrl = url.substring(i);
                        ArrayList<String> rawImageList =
                                (((GoodsDetailActivity) getActivity()).getDetailsImageList());
                        if (rawImageList != null && rawImageList.size() > 0) {
                            int index = 0;
                            // Linear search for the tapped image. If no entry matches, index stays
                            // 0 and the viewer opens at the first image.
                            for (int j = 0; j < rawImageList.size(); j++) {
                                if (rawImageList.get(j).equals(imageUrl)) {
                                    index = j;
                                    break;
                                }
                            }
                            ((GoodsDetailActivity) getActivity())
                                    .showImageActivity(rawImageList, index);
                            return true;
                        } else {
                            // With a null or empty list from the activity, the viewer gets a
                            // one-item list holding only the tapped image.
                            ArrayList<String> imageList = new ArrayList<String>();
                            imageList.add(imageUrl);
                            ((GoodsDetailActivity) getActivity())
                                    .showImageActivity(imageList, 0);
                            return true;
                        }
                    } catch (Exception e) {
                        return true;
                    }
                }
                // Any other URL gets the default WebViewClient handling.
                return super.shouldOverrideUrlLoading(view, url);
            }

        });

        mWebView.loadUrl(HttpConstants.PRODUCT_URL + mGoodsId);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a fragment whose view was never created. clearCache(false) clears
        // only the in-memory cache and keeps the disk files.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.clearCache(false);
            mWebView = null;
        }
    }


}
