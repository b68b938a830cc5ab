/*
 * Describes one native ad, fixed when its Builder builds it, and acts as the NativeAdListener that
 * NativeAdController calls. A show is passed to the ad item. A click goes to the ad item with the
 * touch coordinates, then to AdUtils.handleClick with the stored context and response. Most stored
 * fields, such as the texts, sizes and time, are only kept and are not read within this class.
 */
package com.veltatra.client.ads.internals.adviews.nativead;

import android.content.Context;
import android.view.View;

import com.veltatra.client.ads.internals.entity.TouchData;
import com.veltatra.client.ads.internals.listener.AdEventCallback;
import com.veltatra.client.ads.internals.listener.NativeAdListener;
import com.veltatra.client.ads.internals.proto.AdResponse;
import com.veltatra.client.ads.internals.utils.AdUtils;
import com.veltatra.client.ads.internals.utils.Logger;

  class NativeAdImpl implements NativeAdListener {

     private  String title;
     private  String description;
     private  String logo;
     private  String image;
     private  String brandName;
     private  long adTime;
     private  String adId;
     private  String extra;
     private  int width;
     private  int height;
     private Context context;
     private AdResponse adResponse;
     private boolean isDownloadApp;
     /**
      * The tracking item for this ad. When it is null, show and click skip it, but the click is
      * still handled.
      */
     private AdEventCallback listener;

    /**
     * Copies the builder's field values, so later setter calls on the same builder do not change
     * this instance.
     */
    private NativeAdImpl(Builder builder){
        this.title =builder.title;
        this.description =builder.description;
        this.logo =builder.logo;
        this.image =builder.image;
        this.width =builder.width;
        this.height =builder.height;
        this.brandName =builder.brandName;
        this.adTime =builder.adTime;
        this.adId =builder.adId;
        this.extra =builder.extra;
        this.context =builder.context;
        this.listener=builder.listener;
        this.adResponse =builder.adResponse;
        this.isDownloadApp = builder.isDownloadApp;
    }

    /**
     * Called from NativeAdController.reportClick; touchData is null when the click carried no
     * usable coordinates. The ad item hears of the click before AdUtils handles it.
     */
    @Override
    public void onClick(View adView, TouchData touchData) {
        Logger.info("handleClick nav click me");
        if(listener!=null){
            listener.onClick(touchData);
        }
        AdUtils.handleClick(context,adResponse,touchData);
    }

    /**
     * NativeAdController calls this at most once per controller, so the ad item sees a single
     * onShown.
     */
    @Override
    public void onShown(View adView) {
        if(listener!=null){
            listener.onShown();
        }
    }

    /**
     * Fields that are never set keep Java's defaults: null references, zero for the sizes and
     * time, and false for isDownloadApp. build does no validation.
     */
    public static  class Builder {
        private  String title;
        private  String description;
        private  String logo;
        private  String image;
        private  String brandName;
        private  long adTime;
        private  String adId;
        private  String extra;
        private  int width;
        private  int height;
        private Context context;
        private AdResponse  adResponse;
        private AdEventCallback listener;
        private   boolean isDownloadApp;

        public   Builder setTitle(String title) {
            this.title = title;
            return this;
        }

         public  Builder setDescription(String description) {
             this.description = description;
             return this;
         }

         public  Builder setLogo(String logo) {
             this.logo = logo;
             return this;
         }

         public  Builder setImage(String image) {
             this.image = image;
             return this;
         }

         public  Builder setWidth(int width) {
             this.width = width;
             return this;
         }

         public  Builder setHeight(int height) {
             this.height = height;
             return this;
         }

         public  Builder setBrandName(String brandName) {
             this.brandName = brandName;
             return this;
         }

         public  Builder setAdTime(long adTime) {
             this.adTime = adTime;
             return this;
         }

         public  Builder setAdId(String adId) {
             this.adId = adId;
             return this;
         }

         public  Builder setContext(Context context) {
             this.context = context;
             return this;
         }

         public  Builder setListener(AdEventCallback listener) {
             this.listener = listener;
             return this;
         }

         public  Builder setDownloadApp(boolean downloadApp) {
             this.isDownloadApp = downloadApp;
             return this;
         }

         public  Builder setAdResponse(AdResponse adResponse) {
             this.adResponse = adResponse;
             return this;
         }
         /**
          * Each call creates a new NativeAdImpl from the builder's current values.
          */
         public NativeAdImpl build(){
             return new NativeAdImpl(this);
         }
     }
 }
