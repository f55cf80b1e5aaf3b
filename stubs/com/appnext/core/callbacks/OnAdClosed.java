// Stand-in for an Appnext SDK ad callback (ad services are not rebuilt).
package com.appnext.core.callbacks;

public interface OnAdClosed {
    void onAdClosed();
}
