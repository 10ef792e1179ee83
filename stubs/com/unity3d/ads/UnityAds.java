// Stand-in for the Unity Ads SDK: the ad service is not rebuilt here. initialize() reports on the
// main thread after the call returns: an empty game id is an error; otherwise every placement that
// isReady() was asked about becomes ready and is reported. show() of a ready placement reports a
// start and a completed play to the latest listener; of any other, an errored play.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class UnityAds {
    public enum UnityAdsError { INVALID_ARGUMENT }

    public enum FinishState { COMPLETED, SKIPPED, ERROR }

    private static final String TAG = "UnityAds";
    private static final Set<String> asked = new LinkedHashSet<>();
    private static final Set<String> ready = new LinkedHashSet<>();
    private static IUnityAdsListener listener;

    public static boolean isReady(String placementId) {
        asked.add(placementId);
        return ready.contains(placementId);
    }

    public static void initialize(Activity activity, final String gameId,
                                  final IUnityAdsListener initListener, boolean testMode) {
        listener = initListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (gameId == null || gameId.isEmpty()) {
                    Log.i(TAG, "failed to initialize: no game id");
                    initListener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "No game id");
                    return;
                }
                Log.i(TAG, "initialized " + gameId);
                for (String placementId : asked.toArray(new String[0])) {
                    ready.add(placementId);
                    Log.i(TAG, "ready " + placementId);
                    initListener.onUnityAdsReady(placementId);
                }
            }
        });
    }

    public static void show(Activity activity, String placementId) {
        if (ready.contains(placementId)) {
            Log.i(TAG, "show " + placementId);
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        } else if (listener != null) {
            Log.i(TAG, "not ready " + placementId);
            listener.onUnityAdsFinish(placementId, FinishState.ERROR);
        }
    }
}
