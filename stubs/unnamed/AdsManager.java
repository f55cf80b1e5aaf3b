// Stand-in for the outside ad manager (ad services are not rebuilt): it has no ad to show, so each
// showAd completes at once.
package unnamed;

import android.app.Activity;

public class AdsManager {

    private static final AdsManager instance = new AdsManager();

    public static AdsManager getInstance() {
        return instance;
    }

    public void showAd(Activity activity, AdListener listener) {
        listener.onComplete();
    }

    public interface AdListener {
        void onComplete();
    }
}
