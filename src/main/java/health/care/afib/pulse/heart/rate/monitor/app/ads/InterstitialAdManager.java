/*
 * Keeps at most one interstitial ad per ad unit id in a concurrent map, and loads, checks and
 * shows it for callers such as ResultsActivity. loadAd stores a new entry and starts the request,
 * after which listener callbacks either stamp the load time or drop the entry. canShow accepts
 * only a loaded ad no older than cacheTimeout. showAd shows a loaded ad and drops it, so each ad
 * is used once.
 */
package health.care.afib.pulse.heart.rate.monitor.app.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import health.care.afib.pulse.heart.rate.monitor.app.activity.HeartApplication;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告管理器
 */
public class InterstitialAdManager {

    /**
     * 广告缓存时间
     */
    public static long cacheTimeout = 60 * 60 * 1000;
    private static InterstitialAdManager self = null;
    /**
     * 所有缓存的广告
     */
    private ConcurrentHashMap<String, CachedAd> ads = new ConcurrentHashMap<>();

    /**
     * Creates the shared manager on first use and checks again inside the lock, so two threads
     * racing past the first check create only one.
     */
    public static InterstitialAdManager getInstance() {
        if (self == null) {
            synchronized (InterstitialAdManager.class) {
                if (self == null) {
                    self = new InterstitialAdManager();
                }
            }
        }
        return self;
    }

    /**
     * 加载广告
     */
    public void loadAd(String adUnitId) {
        // Uses the application context, so the ad holds no reference to an activity.
        final InterstitialAd interstitialAd = new InterstitialAd(HeartApplication.getInstance().getApplicationContext());
        interstitialAd.setAdUnitId(adUnitId);
        final CachedAd cachedAd = new CachedAd(interstitialAd);
        // A new call replaces any earlier entry for the same unit id.
        ads.put(adUnitId, cachedAd);

        AdListener listener = new AdListener() {

            @Override
            public void onAdClosed() {
                // Removal matches both key and value, so callbacks from an ad already replaced by
                // a later loadAd do not evict the newer entry.
                ads.remove(adUnitId, cachedAd);
            }

            @Override
            public void onAdLoaded() {

                super.onAdLoaded();
                // loadTime stays 0 until this runs, and canShow measures the cache age from it.
                cachedAd.loadTime = System.currentTimeMillis();

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                ads.remove(adUnitId, cachedAd);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        };

        interstitialAd.setAdListener(listener);

        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            try {
                interstitialAd.loadAd(adRequest);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 判断可否显示广告
     */
    public boolean canShow(String adUnitId) {
        CachedAd cachedAd = ads.get(adUnitId);
        // With cacheTimeout at one hour, an ad loaded at t can be shown up to t + 3600000 ms
        // inclusive and not after.
        return cachedAd != null && cachedAd.ad != null && cachedAd.ad.isLoaded() && System.currentTimeMillis() - cachedAd.loadTime <= cacheTimeout;
    }

    /**
     * 显示广告
     */
    public void showAd(String adUnitId) {
        CachedAd cachedAd = ads.get(adUnitId);
        if (cachedAd != null && cachedAd.ad != null && cachedAd.ad.isLoaded()) {
            try {
                cachedAd.ad.show();
            } catch (Exception e) {
            }
            // The entry is dropped even if show threw, so canShow never offers the same ad twice.
            // The later onAdClosed removal then matches nothing.
            ads.remove(adUnitId, cachedAd);
        }
    }

    /**
     * 是否有有效广告或广告正在加载
     */
    public boolean hasValidOrLoadingAd(String adUnitId) {

        if (canShow(adUnitId)) {
            return true;
        }

        CachedAd cachedAd = ads.get(adUnitId);

        // A loaded ad past its cache age reaches this line and yields false, since it is no longer
        // loading.
        if (cachedAd != null) {
            return cachedAd.ad.isLoading();
        }
        return false;
    }

    // 缓存广告
    private static class CachedAd {
        long loadTime;
        InterstitialAd ad;

        public CachedAd(InterstitialAd ad) {
            this.ad = ad;
        }
    }
}
