/*
 * Holds one native ad's render data as JSON and passes show and click events on to a
 * NativeAdListener. bindData must run before getAdJson returns anything, and setListener supplies
 * the receiver. When no listener is set, events are only logged.
 */
package com.veltatra.client.ads.internals.adviews.nativead;

import android.view.View;

import com.veltatra.client.ads.internals.entity.AdCreationData;
import com.veltatra.client.ads.internals.entity.TouchData;
import com.veltatra.client.ads.internals.listener.NativeAdListener;
import com.veltatra.client.ads.internals.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdController {

    private AdCreationData creationData;

    private NativeAdListener listener;

    /**
     * Parsed in bindData from the render JSON of the creation data; null until then.
     */
    private JSONObject adJson;
    /**
     * Set by the first reportShown call and never cleared.
     */
    private volatile boolean shown;

    /**
     * Only the first call reaches the listener, so an ad reports one impression.
     */
    public synchronized void reportShown(View adView) {
        if (!shown) {
            shown = true;
            if (listener != null) listener.onShown(adView);
            Logger.info("native ad onShown");
        }
    }

    /**
     * Expects down_x, down_y, up_x and up_y as integers. If any of them is missing or not numeric,
     * the click is still reported but with null touch data; a null JSON is also reported with
     * null.
     */
    public void reportClick(View adView,JSONObject clickJson) {
        if (listener != null) {
            if(clickJson==null){
                listener.onClick(adView,null);
            }else {
                try {
                    int downX = clickJson.getInt("down_x");
                    int downY = clickJson.getInt("down_y");
                    int upX = clickJson.getInt("up_x");
                    int upY = clickJson.getInt("up_y");
                    TouchData touchData =new TouchData();
                    touchData.downX=downX;
                    touchData.downY=downY;
                    touchData.upX=upX;
                    touchData.upY=upY;
                    listener.onClick(adView,touchData);
                } catch (Throwable e) {
                    Logger.warn("String native onclick json erro %s",e.getMessage());
                    listener.onClick(adView,null);
                }
            }
        }
        Logger.info("native ad onClick");
    }

    public JSONObject getAdJson() {
        return adJson;
    }

    /**
     * Throws JSONException when the render JSON does not parse, and creationData has already been
     * replaced by then.
     */
    public void bindData(AdCreationData data) throws JSONException {
        this.creationData =data;
        adJson = new JSONObject(creationData.renderData.json);
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }
}
