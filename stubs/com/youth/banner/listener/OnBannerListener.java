// Stand-in for Banner 1.4 (com.youth.banner, not served): click on a banner page.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** @param position index into the list given to Banner.setImages */
    void OnBannerClick(int position);
}
