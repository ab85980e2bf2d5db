/*
 * Builds an AdLoader for one ad unit and sends a single request. The only callback wired is the
 * failure path, which stops and hides the shimmer placeholder and collapses the ad layout, so the
 * screen is left with no empty ad space.
 */
package belvirix.allformatvplayerapps;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

/**
 * Asks for one native ad for AppConstants.adUnitFirst. When none comes, the shimmer stops and
 * hides, and the ad layout is hidden.
 */
public class NativeAdLoader {

    public interface NativeAdListener {
    }

    private Context context;
    private NativeAdListener listener;

    public NativeAdLoader(Context context, NativeAdListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void loadAd(FrameLayout placeholder, final RelativeLayout adLayout, final ShimmerFrameLayout shimmer) {
        AdLoader adLoader = new AdLoader.Builder(context, AppConstants.adUnitFirst)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // The shimmer is stopped before it is hidden, so its animation does not
                        // keep running on a hidden view.
                        shimmer.stopShimmer();
                        shimmer.setVisibility(View.GONE);
                        adLayout.setVisibility(View.GONE);
                    }
                }).build();
        // Each loadAd call builds a new loader and request, so calling it twice sends two
        // requests.
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
