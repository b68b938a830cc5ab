/*
 * Runs one video splash ad slot. It fetches a bid from the ad server, keeps the parsed ad in
 * AdCache and downloads its video into a private cache directory. It then launches the configured
 * video activity to play it. The constructor sets up the slot, the listener proxy, the main-thread
 * handler and the cache folder, and when given an Activity it also starts a preload request.
 * Responses and downloads can arrive off the main thread, so every listener callback is either
 * called directly on the main thread or posted through mainHandler. A status code from 0 to 2
 * decides whether loadAd requests, downloads or does nothing.
 */
package com.veltatra.client.ads.internals.adviews.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.veltatra.client.ads.internals.AdConfig;
import com.veltatra.client.ads.internals.common.Constants;
import com.veltatra.client.ads.internals.entity.ADEntity;
import com.veltatra.client.ads.internals.proto.BidRequestBuilder;
import com.veltatra.client.ads.internals.proto.BidResponseParser;
import com.veltatra.client.ads.internals.proto.ResponseConfig;
import com.veltatra.client.ads.internals.sdkbridge.AdCache;
import com.veltatra.client.ads.internals.sdkbridge.ListenerHolder;
import com.veltatra.client.ads.internals.sdkbridge.SdkAdListener;
import com.veltatra.client.ads.internals.sdkbridge.SdkAdListenerProxy;
import com.veltatra.client.ads.internals.sdkbridge.VideoAdBridge;
import com.veltatra.client.ads.internals.utils.DeviceUtil;
import com.veltatra.client.ads.internals.utils.Logger;
import com.veltatra.client.ads.internals.utils.NetworkInfoUtil;
import com.veltatra.client.ads.internals.utils.PreferenceUtil;
import com.veltatra.client.http.ErrorListener;
import com.veltatra.client.http.HttpClient;
import com.veltatra.client.http.HttpRequest;
import com.veltatra.client.http.HttpResponse;
import com.veltatra.client.http.ResponseListener;
import com.veltatra.client.http.SafeRunnable;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoSplashAd implements VideoAdBridge {

    /**
     * Absolute path of the ".vcache" folder that holds downloaded videos; it is also copied into
     * AdConfig so other code can find it.
     */
    private String cacheDir;

    private boolean logEnabled = false;

    /**
     * Slot id read from the config map; it stays null if parsing fails and is set back to null by
     * release.
     */
    String adSlotId;

    private Context appContext;

    /**
     * VideoAdHandler bound to the main looper; any callback produced off the main thread is posted
     * here, and release clears its queue.
     */
    Handler mainHandler;

    /**
     * Set to true when a server request starts.
     */
    AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * Proxy that forwards ad events to the host's listener map; release sets it to null, so every
     * notify method checks for null first.
     */
    SdkAdListener listener;

    /**
     * Video quality tier chosen from the screen width; only LD changes behaviour, by rewriting
     * eligible URLs in handleAdResponse.
     */
    enum VideoQuality{
        LD,
        SD,
        HD
    }

    /**
     * Defaults to SD; the constructor lowers it to LD when the screen is narrower than 1920
     * pixels, for example a 1080-wide phone.
     */
    private VideoQuality quality = VideoQuality.SD;

    @SuppressWarnings("rawtypes")
    public VideoSplashAd(Context context, Map config){
        AdConfig adConfig = AdConfig.getInstance();
        int width = DeviceUtil.getScreenWidth(context);
        if (width < 1920) {
            quality = VideoQuality.LD ;
        }
        // Every config lookup and cast sits inside one catch-all, so a missing key or a null
        // "logSwitch" (unboxing fails) only logs a warning and leaves the remaining fields unset.
        try{
            appContext = context.getApplicationContext();
            mainHandler = new VideoAdHandler(this, Looper.getMainLooper(), context);
            adSlotId = (String)config.get("adSlotId");
            logEnabled = (Boolean)config.get("logSwitch");
            Logger.enabled = this.logEnabled;
            Map listenerConfig = (Map)config.get("sdkListener");
            listener = new SdkAdListenerProxy(listenerConfig, mainHandler);
            // Falls back to 24 when the package lookup fails, so AdConfig.init always gets a
            // target SDK value.
            int sdkVersion = 24;
            PackageManager pm = context.getApplicationContext().getPackageManager();
            String pkgName = context.getPackageName();
            try{
                ApplicationInfo ai = pm.getApplicationInfo(pkgName, 0);
                if(ai != null){
                    sdkVersion = ai.targetSdkVersion;
                }
            }catch(Exception e) {
                Logger.w(e.getMessage());
            }
            adConfig.init(sdkVersion, context);
        }catch(Throwable e){
            Logger.w(String.format("init params error %s", e.getMessage()));
        }
        // Prefers the app's external files dir when storage is mounted and that dir exists;
        // otherwise uses internal files storage, always with a ".vcache" subfolder.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = context.getExternalFilesDir(null);
            if (dir == null) {
                cacheDir = context.getFilesDir().getAbsolutePath() + File.separator + ".vcache";
            }else{
                cacheDir = dir.getAbsolutePath() + File.separator + ".vcache";
            }

        }else{
            cacheDir = context.getFilesDir().getAbsolutePath() + File.separator + ".vcache";
        }
        File videoCacheDir = new File(cacheDir);
        // mkdir creates only the last folder, which works because the parent is an app files
        // directory; a failed mkdir is not checked.
        if(!videoCacheDir.exists()){
            videoCacheDir.mkdir();
        }
        adConfig.cacheDir = cacheDir;
        // Only an Activity context triggers the preload; it uses tag type 5 with cache set to
        // true, so the server's cache switch decides whether the video downloads.
        if(context instanceof Activity) {
            requestAd(context, createAdEntity(5), true);
        }
        // Records the init time read back by isWithinPlayWindow; that check is skipped while this
        // value is still 0.
        PreferenceUtil.put(context.getApplicationContext(), "initST", System.currentTimeMillis());
    }

    @Override
    public int getAdStatus(Activity activity) {
        // Returns 0 when the slot has no ad, 1 when an ad exists but its video file is missing,
        // and 2 when it can play.
        int result = queryAdStatus();
        Logger.d("getAdStatus result is "+result);
        return result;
    }

    @Override
    public void showAd(Activity activity) {
        showVideo(activity);
    }

    /**
     * Loading only checks the cache state and starts the missing step; results arrive later
     * through the listener.
     */
    @Override
    public void loadAd(final Activity activity) {
        dispatchAdStatus(activity);
    }

    /**
     * Synchronized so two loadAd calls don't both act on the same status at once; a null activity
     * is ignored.
     */
    private synchronized void dispatchAdStatus(final Activity activity){
        if(activity == null){
            return;
        }
        int status = getAdStatus(activity);
        switch (status){
            case 0: // 无广告，请求广告
                ADEntity initial = this.createAdEntity(5);
                requestAd(activity, initial, false);
                break;
            case 1: // 无缓存，加载
                // Status 1 means an ad is cached but its file is absent, so only the video is
                // downloaded again; a null entity throws inside the try and is only logged.
                try {
                    ADEntity requestInitial = AdCache.getAd(this.adSlotId);
                    cacheAdVideo(requestInitial.getAdKey());
                } catch (Exception e) {
                    Logger.v("loadAd cache file error: ", e.getMessage());
                }
                break;
            case 2: // 缓存存在
                Logger.d("loadAd cache file cache exists! ");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    /**
     * After release the listener is gone and pending posted callbacks are dropped, so a response
     * that arrives later reaches no one.
     */
    @Override
    public void release() {
        Logger.d("ADSDK release");
        AdCache.clear(true, "", this.adSlotId);
        listener = null;
        if(mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        adSlotId = null;
    }

    private int queryAdStatus(){
        // A count of zero or less means no ad at all; otherwise only the ad returned by
        // AdCache.getAd is checked.
        int adCnt = AdCache.getAdCount(this.adSlotId);
        if(adCnt <= 0) {
            return 0;
        }
        ADEntity entity = AdCache.getAd(this.adSlotId);
        return checkCacheStatus(entity);
    }

    private int checkCacheStatus(ADEntity entity){
        int cacheStat = 2; // 缓存存在
        if(entity == null){
            return 1; //缓存不存在
        }
        // An ad without video needs no file, so it counts as ready (2).
        if(!entity.hasVideo()) {
            return cacheStat;
        }
        String url = entity.getVideoUrl();
        if(!TextUtils.isEmpty(url)) {
            // The file name comes from the URL, so this check finds the same file that
            // handleAdResponse stored as the video path for that URL.
            FileNameGenerator generator = new FileNameGenerator();
            String fileName = generator.generate(url);
            File file = new File(cacheDir, fileName);
            if(!file.exists()){ // 判断文件是否存在，如果不存在则认为缓存不存在
                cacheStat = 1; // 缓存不存在
            }
        }else{
            cacheStat = 1;
        }
        return cacheStat;
    }

    /**
     * The Context may be an Activity or the application context; handleAdResponse refuses play
     * mode 4 when it is not an Activity.
     */
    final void requestAd(final Context context, final ADEntity entity, final boolean cache){
        this.requestAdFromServer(context, "", entity,  cache);
    }

    private void requestAdFromServer(final Context context, String data, final ADEntity entity, final boolean cache){
        this.loading.set(true);
        // The body is built by BidRequestBuilder for this slot; a network failure reports
        // onAdLoaded(false, -1).
        HttpRequest request = new HttpRequest(AdConfig.getInstance().adServerUrl, 1);
        request.setContentType("application/json");
        request.setBody(BidRequestBuilder.getInstance().generateRequest(context, this.adSlotId, 9));
        HttpClient.enqueue(request, new ResponseListener<HttpResponse>() {
            @Override
            public void onResponse(HttpResponse response) {
                handleAdResponse(context, response, entity, cache);
            }
        }, new ErrorListener() {
            @Override
            public void onError(Throwable error) {
                notifyResult(false, -1L);
            }
        });
    }

    private void handleAdResponse(Context context, HttpResponse response, final ADEntity entity, boolean cache) {
        // Any non-200 status is treated as a failed load with code -1, and the body is not parsed.
        if (response.getCode() != HttpURLConnection.HTTP_OK) {
            Logger.e("http response error, code=[" +response.getCode()+ "]");
            notifyResult(false, -1L);
        }else{
            // Parsing fills the passed entity in place; the result code and error code are then
            // read back from the entity and the parser singleton.
            BidResponseParser.getInstance().parseBidResponse(entity, response.getBody(), adSlotId);
            Logger.i("requestId=[" +BidResponseParser.getInstance().getResponseId()+ "], errorCode=[" +ResponseConfig.getInstance().getErrorCode()+ "]");
            if(entity.getResultCode() != 0) {
                Logger.i("server response ad list size is 0, step!");
                notifyResult(false, -1L);
                return;
            }
            long ec = BidResponseParser.getInstance().getErrorCode();
            if(ec != Constants.CODE_SUCCESS) {  //get ad error
                Logger.e("get ad error, error code = ["+ec+"]");
                notifyResult(false, ec);
                return;
            }
            // The ad is cached and success reported before any video work, so onAdLoaded(true) can
            // come before onAdReady or onVideoFrame.
            AdCache.putAd(entity, adSlotId);
            notifyResult(true, ec);
            String videoUrl = entity.getVideoUrl();
            // Non-preload requests (cache false) always download; only the constructor's preload
            // lets ResponseConfig's switch turn downloading off.
            boolean actualCache = true;
            if(cache){
                actualCache = ResponseConfig.getInstance().isCacheSwitch(); //服务器控制缓存
            }
            if(!entity.hasVideo()){ //materialMeta dose not contain video
                // Compares the current thread id with the main looper's thread to decide between
                // posting to mainHandler and calling the listener directly.
                if(Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()){
                    mainHandler.post(new SafeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            notifyReady();
                        }
                    }));
                }else{
                    if(listener != null) {
                        listener.onAdReady(true);
                    }
                }
                return;
            }
            // An empty URL ends here silently; the host has already had onAdLoaded(true) but gets
            // no ready callback.
            if(TextUtils.isEmpty(videoUrl)){ //video url is empty
                Logger.i("materialMeta video url is null, step!");
                return;
            }
            // low resolution screens use the ld_ video
            if (quality == VideoQuality.LD  && videoUrl.contains("video-cdn.example") && videoUrl.substring(videoUrl.lastIndexOf('/') + 1).startsWith("sd_")) {
                // For example a filename "sd_clip.mp4" becomes "ld_clip.mp4"; replace changes
                // every "sd_" in the whole URL, not just in the filename.
                videoUrl = videoUrl.replace("sd_", "ld_");
                entity.setVideoUrl(videoUrl);
            }
            FileNameGenerator generator = new FileNameGenerator();
            String fileName = generator.generate(videoUrl);
            File file = new File(cacheDir, fileName);
            // The video path is set even before any download, so later status checks and frame
            // extraction look at this exact file.
            entity.setVideoPath(cacheDir + File.separator + fileName);
            int netType = NetworkInfoUtil.getNetworkType(context);
            // Mode 5 prepares the video for later; mode 4 plays at once; any other mode does
            // nothing more here.
            if (entity.getPlayMode() == 5) {
                if(file.exists()){ //cache exists
                    String filePath = entity.getVideoPath();
                    Logger.d("have cached video success, video path=" +filePath);
                    // An existing file is reused without downloading; extractFrame then reports
                    // ready or not-ready and hands the first frame to onVideoFrame.
                    entity.setCached(true);
                    if(Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()){
                        mainHandler.post(new SafeRunnable(new Runnable() {
                            @Override
                            public void run() {
                                notifyFrameReady(entity);
                            }
                        }));
                    }else{
                        if(listener != null) {
                            listener.onVideoFrame(extractFrame(entity, listener));
                        }
                    }
                    return;
                }else{
                    // Downloads only when caching is allowed and the last play is recent enough;
                    // otherwise the host is told the ad is not ready.
                    if(actualCache && isWithinPlayWindow()){
                        cacheAdVideo(entity.getAdKey());
                    }else{
                        entity.setCached(false);
                        if(Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()){
                            mainHandler.post(new SafeRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    notifyNotReady();
                                }
                            }));
                        }else {
                            if(listener != null) {
                                listener.onAdReady(false);
                            }
                        }
                        return;
                    }
                }
            } else if(entity.getPlayMode() == 4) {
                // Network type 4, or a context that can't start an activity, refuses playback
                // through onPlayRefused instead of showing.
                if(netType == 4 || !(context instanceof Activity)) {
                    if(Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()){
                        mainHandler.post(new SafeRunnable(new Runnable() {
                            @Override
                            public void run() {
                                notifyNetworkError();
                            }
                        }));
                    }else{
                        if(listener != null) {
                            listener.onPlayRefused("网络不好，不播放");
                        }
                    }
                }else{
                    showVideo((Activity)context);
                }
            }
        }
    }

    /**
     * Main-thread targets for the posted runnables, each a null-checked call of one listener
     * method.
     */
    final void notifyReady() {
        if(listener != null) {
            listener.onAdReady(true);
        }
    }

    /**
     * extractFrame already calls onAdReady, so the listener sees onAdReady before onVideoFrame.
     */
    private void notifyFrameReady(ADEntity entity) {
        if(listener != null) {
            listener.onVideoFrame(extractFrame(entity, listener));
        }
    }

    final void notifyNotReady() {
        if(listener != null) {
            listener.onAdReady(false);
        }
    }

    final void notifyNetworkError() {
        if(listener != null) {
            listener.onPlayRefused("网络不好，不播放");
        }
    }

    private void notifyResult(final boolean result, final long errorCode) {
        // Any exception from posting or from the listener is only logged, so a faulty callback
        // can't break response handling.
        try {
            if(Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
                mainHandler.post(new SafeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        notifyResultDirect(result, errorCode);
                    }
                }));
            }else {
                if(listener != null) {
                    listener.onAdLoaded(result, errorCode);
                }
            }
        }catch(Throwable err){
            Logger.e(err.getMessage());
        }
    }

    final void notifyResultDirect(final boolean result, final long errorCode) {
        if(listener != null) {
            listener.onAdLoaded(result, errorCode);
        }
    }

    private synchronized void startVideoActivity(Activity activity, String adslot){
        // With no cached ad, the request uses tag type 4 without cache; a mode-4 response then
        // opens the video straight from handleAdResponse.
        if (AdCache.getAdCount(adslot) == 0) {
            ADEntity initial = this.createAdEntity(4);
            requestAd(activity, initial, false);
        } else if (AdCache.getAdCount(adslot) > 0) {
            ADEntity initial = AdCache.getAd(adslot);
            boolean canShow = NetworkInfoUtil.isNetworkAvailable(activity);
            if (!canShow) {
                if(Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()){
                    mainHandler.post(new SafeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            notifyNetworkUnavailable();
                        }
                    }));
                }else {
                    if(listener != null) {
                        listener.onPlayFailed("网络错误[网络不可用]");
                    }
                }
            } else {
                // Marks the cached entity as being shown before the activity starts.
                initial.setState(3);/*视频展示的tag*/
                initial.setTagType(6);
                Intent intent = new Intent(activity, AdConfig.getInstance().videoActivityClass);
                intent.putExtra("videoAdKey", initial.getAdKey());
                intent.putExtra("videoSlotid", adslot);
                // The listener is handed to the video activity through ListenerHolder, since an
                // Intent can't carry it.
                ListenerHolder.setListener(this.listener);
                // This timestamp is what isWithinPlayWindow compares against, so each launch
                // restarts the window.
                PreferenceUtil.put(activity.getApplicationContext(), "playSt", System.currentTimeMillis());
                activity.startActivity(intent);
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    }

    final void notifyNetworkUnavailable(){
        if(listener != null) {
            listener.onPlayFailed("网络错误[网络不可用]");
        }
    }

    public synchronized void showVideo(Activity activity){
        startVideoActivity(activity, this.adSlotId);
    }

    /**
     * Downloads the video of a cached ad by key; the entity must still be in AdCache, since a
     * missing entity fails when its URL is read.
     */
    final void cacheAdVideo(final String adkey){
        if(TextUtils.isEmpty(adkey)){
            Logger.d("adkey is empty");
            return;
        }
        final ADEntity entity = AdCache.getAdByKey(adkey, adSlotId);
        Logger.d("ADSDK cacheAdVideo, url:" + entity.getVideoUrl());
        HttpRequest request = new HttpRequest(entity.getVideoUrl(), 0, 600000);
        // The download is written to the video path plus ".vcache".
        request.setSavePath(entity.getVideoPath() + ".vcache");
        entity.setState(2);
        entity.setCached(false);
        // The loading flag is per URL and slot; toggleLoading flips it on here and both completion
        // listeners flip it back, so a URL already downloading is not fetched twice.
        if(AdCache.isLoading(entity.getVideoUrl(), adSlotId)){
            Logger.d(String.format("video %s is loading", entity.getVideoUrl()));
        }else{
            AdCache.toggleLoading(entity.getVideoUrl(), adSlotId);
            HttpClient.enqueue(request, new ResponseListener<Long>() {
                @Override
                public void onResponse(Long response) {
                    // On success the entity is marked cached and the download is closed out in
                    // AdCache before the frame is extracted and ready is reported.
                    entity.setCached(true);
                    AdCache.finishDownload(entity.getAdKey());
                    AdCache.toggleLoading(entity.getVideoUrl(), adSlotId);
                    if(Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()){
                        mainHandler.post(new SafeRunnable(new Runnable() {
                            @Override
                            public void run() {
                                notifyFrameReady(entity);
                            }
                        }));
                    }else{
                        if(listener != null) {
                            if(entity.hasVideo()) {
                                listener.onVideoFrame(extractFrame(entity, listener));
                            }else{
                                listener.onAdReady(true);
                            }
                        }
                    }
                }
            }, new ErrorListener() {
                @Override
                public void onError(Throwable error) {
                    entity.setCached(false);
                    String url = entity.getVideoUrl();
                    String key = entity.getAdKey();
                    // A failed download also removes the ad, so the next status check returns 0
                    // and a fresh request is made.
                    AdCache.removeAd(key);
                    AdCache.finishDownload(key);
                    AdCache.toggleLoading(url, adSlotId);
                    String errorStr = null;
                    // Prefers the cause's message, since a wrapped exception usually carries the
                    // useful text there.
                    if(error.getCause() == null) {
                        errorStr = error.getMessage();
                    }else {
                        errorStr = error.getCause().getMessage();
                    }
                    Logger.v("ADSDK video download failed, network cache, error:", errorStr);
                    // Network type 4 or an expired play window refuses play; any other failure
                    // just reports not-ready.
                    if(NetworkInfoUtil.getNetworkType(appContext) == 4 || !isWithinPlayWindow()) {
                        if(listener != null) {
                            if(Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()){
                                mainHandler.post(new SafeRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyNetworkError();
                                    }
                                }));
                            }else{
                                notifyNetworkError();
                            }
                        }
                    }else{
                        if(listener != null) {
                            if(Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()){
                                mainHandler.post(new SafeRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyNotReady();
                                    }
                                }));
                            }else{
                                notifyNotReady();
                            }
                        }
                    }
                }
            }, new Handler(Looper.getMainLooper()));
        }
    }

    final ADEntity createAdEntity(int tagType){
        ADEntity initial = new ADEntity();
        // The key is the current time in milliseconds, so two entities created in the same
        // millisecond get the same key.
        initial.setAdKey(String.valueOf(System.currentTimeMillis()));
        initial.setTagType(tagType);
        return initial;
    }

    private Bitmap extractFrame(ADEntity entity, SdkAdListener listener) {
        String path = entity.getVideoPath();
        // Newer platforms read a frame with MediaMetadataRetriever, while older ones fall back to
        // a mini thumbnail.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                Bitmap video = retriever.getFrameAtTime();
                retriever.release();
                if (listener != null) {
                    listener.onAdReady(true);
                }
                return video;
            } catch (Exception ex) {
                if (listener != null) {
                    listener.onAdReady(false);
                }
                File f = new File(path);
                f.delete();
                Logger.d("getVideoSplash " + ex.getMessage());
            } finally {
                try { retriever.release(); } catch (Exception e) { Logger.d("release " + e.getMessage()); }
            }
        } else {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path,
                    android.provider.MediaStore.Video.Thumbnails.MINI_KIND);
            if (bitmap != null) {
                if (listener != null) {
                    listener.onAdReady(true);
                }
                return bitmap;
            }
            if (listener != null) {
                listener.onAdReady(false);
            }
        }
        // Reached only on failure; callers pass this null straight to onVideoFrame.
        return null;
    }

    // false once the last play is more than three days old
    final boolean isWithinPlayWindow() {
        try {
            long playTime = PreferenceUtil.getLong(appContext.getApplicationContext(), "playSt", 0L);
            long initTime = PreferenceUtil.getLong(appContext.getApplicationContext(), "initST", 0L);
            // With no init time recorded the window never expires; otherwise a missing play time
            // (0) counts as older than three days.
            if(initTime != 0) {
                // 1000*60*60*24*3 = 259,200,000 milliseconds, small enough that the int product is
                // exact before being widened to long.
                long playWindow = 1000 * 60 * 60 * 24 * 3;
                if(System.currentTimeMillis() - playTime > playWindow) {
                    return false;
                }
            }
        }catch(Exception e) {
            Logger.d(e.getMessage());
        }
        return true;
    }
}
