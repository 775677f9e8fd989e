package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Stand-in for the bank's CMBKeyboardFunc, which on the card-payment page takes over the page's
 * secure-keyboard URLs. No bank-card payment is made on this machine: HandleUrlCall never takes a
 * URL over (returns false), so the page loads as a plain web page and the payment is not
 * completed.
 */
public class CMBKeyboardFunc {

    public CMBKeyboardFunc(Activity activity) {
        // Nothing is shown on the activity.
    }

    /**
     * Returns true when the URL was handled here; this stand-in handles none.
     */
    public boolean HandleUrlCall(WebView webView, String url) {
        return false;
    }
}
