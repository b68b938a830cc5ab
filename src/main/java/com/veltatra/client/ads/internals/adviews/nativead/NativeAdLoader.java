/*
 * Requests a native ad and turns a successful response into a list for the app callback. The
 * constructor sets up an AdLoader with a network adapter and a result listener, and load builds a
 * new request on every call. NativeLoadListener routes the result: failures become numeric onError
 * codes, and a usable response goes to handleResponse. handleResponse copies the response into
 * render data and JSON, links a NativeAdController to a NativeAdImpl, wraps it in a
 * NativeAdWrapper and passes the list to onLoaded.
 */
package com.veltatra.client.ads.internals.adviews.nativead;

import android.content.Context;

import com.veltatra.client.ads.internals.adviews.AdRequest;
import com.veltatra.client.ads.internals.constants.AdConstants;
import com.veltatra.client.ads.internals.entity.AdBeanConverter;
import com.veltatra.client.ads.internals.entity.AdBeanNormal;
import com.veltatra.client.ads.internals.entity.AdCreationData;
import com.veltatra.client.ads.internals.entity.AdType;
import com.veltatra.client.ads.internals.entity.RenderData;
import com.veltatra.client.ads.internals.listener.NativeLoadCallback;
import com.veltatra.client.ads.internals.proto.AdResponse;
import com.veltatra.client.ads.internals.request.adapter.NetworkAdapter;
import com.veltatra.client.ads.internals.request.callback.result.ResultListener;
import com.veltatra.client.ads.internals.request.loader.AdLoader;
import com.veltatra.client.ads.internals.sdkbridge.NativeAdWrapper;
import com.veltatra.client.ads.internals.tracking.item.AdItem;
import com.veltatra.client.ads.internals.utils.AdUtils;
import com.veltatra.client.ads.internals.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

 final class NativeAdLoader {
    private AdRequest adRequest;
    private AdLoader adLoader;
    private Context context;
    private ResultListener loadCallback;
    /**
     * App callback. It may be null, and every call on it checks for null first.
     */
    private NativeLoadCallback listener;
    private  String adId;
    /**
     * Builds a new request on each call, with width and height 0, the app key read from the
     * context and the stored ad id.
     */
    public void load(){
        if(adLoader!=null){
            String appKey = AdUtils.getAppKey(context);
            adRequest = new AdRequest.Builder()
                    .setAdType(AdType.AD_NATIVE.getValue()).setWidth(0)
                    .setHeight(0).setAppKey(appKey) .setAdId(adId).build();
            adLoader.load(adRequest, context);
        }
    }

    /**
     * The public constructor runs this first, so the loader and its listener exist before the
     * context and ad id are set.
     */
    private NativeAdLoader(){
        adLoader =  new AdLoader();
        adLoader.addAdapter(new NetworkAdapter());
        loadCallback = new NativeLoadListener();
        adLoader.addListener(loadCallback);
    }

    public NativeAdLoader(Context context, String adId, NativeLoadCallback callback) {
        this();
        // Keeps the application context rather than the one passed in; it is used for requests and
        // click handling.
        this.context = context.getApplicationContext();
        this.adId = adId;
        this.listener = callback;
    }

    /**
     * Builds at most one ad from the response, and NativeLoadListener calls it only with a
     * successful one. For example, a success response with a title and an image gives a single
     * NativeAdWrapper. Its controller's JSON holds an empty brandname plus desc, img, logo, title
     * and mIsDownloadApp.
     */
    private void handleResponse(AdResponse response) {
        List<Object> adList =new ArrayList<>();
        List<AdCreationData> creationList = new ArrayList<>();
        if(response!=null && !response.failed){
            AdCreationData creationData = new AdCreationData();
            creationData.adId=response.adId;
            creationData.adType=response.adType;
            creationData.adSource=response.adSource;
            RenderData renderData = new RenderData();
            // brandName is always the empty string here, so both the JSON brandname key and the
            // built NativeAdImpl's brandName are empty.
            renderData.brandName = "";
            renderData.description = response.description;
            renderData.imageUrl = response.imageUrl;
            renderData.logoUrl = response.logoUrl;
            renderData.titleText = response.titleText;
            renderData.isDownloadApp = response.isDownloadApp;
            try {
                // These keys are what bindData parses back into the controller's getAdJson result.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("brandname", renderData.brandName);
                jsonObject.put("desc", renderData.description);
                jsonObject.put("img", renderData.imageUrl);
                jsonObject.put("logo", renderData.logoUrl);
                jsonObject.put("title", renderData.titleText);
                jsonObject.put("mIsDownloadApp", renderData.isDownloadApp);
                renderData.json = jsonObject.toString();
            } catch (Exception e) {
                Logger.info(String.format("generate jsonObject error %s",e.getMessage()));
            }
            creationData.renderData=renderData;
            // Any exception in this block drops the ad without a report. adList is then empty,
            // but onLoaded still fires.
            try {
                NativeAdController adController =new NativeAdController();
                adController.bindData(creationData);
                NativeAdWrapper adWrapper = new NativeAdWrapper();
                NativeAdImpl.Builder  builder = new NativeAdImpl.Builder();
                builder.setContext(this.context);
                builder.setAdId(creationData.adId);
                // adTime, width and height are not filled from the response in this method; they
                // keep whatever AdCreationData holds.
                builder.setAdTime(creationData.adTime);
                builder.setBrandName(creationData.renderData.brandName);
                builder.setDescription(creationData.renderData.description);
                builder.setLogo(creationData.renderData.logoUrl);
                builder.setImage(creationData.renderData.imageUrl);
                builder.setTitle(creationData.renderData.titleText);
                builder.setHeight(creationData.height);
                builder.setWidth(creationData.width);
                // A separate AdItem is built per ad for tracking. It becomes the NativeAdImpl's
                // listener, so the controller's show and click events reach it.
                AdBeanNormal bean = new AdBeanConverter(response).toBean();

                AdItem adCallback = new AdItem.Builder().setBean(bean).build();
                builder.setListener(adCallback);
                builder.setAdResponse(response);
                builder.setDownloadApp(response.isDownloadApp);
                // Event chain: the wrapper holds the controller, and the controller's listener is
                // the NativeAdImpl built here.
                adController.setListener(builder.build());
                adWrapper.setController(adController);
                adList.add(adWrapper);
            } catch (Exception e) {
            }
            creationList.add(creationData);
        }
        if (this.listener != null) {
            this.listener.onLoaded(adList);
        }
    }

    /**
     * Maps the loader's outcome to the callback: 1 for a non-success code or the failed flag, 2
     * for a null response, 3 for a loader error. Only a successful response reaches
     * handleResponse.
     */
    class NativeLoadListener implements ResultListener<AdResponse> {

        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onResult(AdResponse adResponse) {
            if(adResponse!=null){
                if (adResponse.code != AdConstants.SUCCESS_CODE || adResponse.failed) {
                    Logger.warn(adResponse.code+"");
                    if(NativeAdLoader.this.listener!=null ){
                        NativeAdLoader.this.listener.onError(1);
                    }
                } else{
                    handleResponse(adResponse);
                }
            }else{
                if(NativeAdLoader.this.listener!=null ){
                    NativeAdLoader.this.listener.onError(2);
                }
            }

        }

        @Override
        public void onError(String err) {
            if(NativeAdLoader.this.listener!=null ){
                NativeAdLoader.this.listener.onError(3);
            }
        }

        @Override
        public void onTrack(String msg) {
            Logger.debug("AdNativeDataWrapper","tracking successfully callback is " + msg);
        }
    }
}
