package com.belvavan.haoyun.business.driver.contract;

/**
 * Callbacks for pull-down refresh and for loading more at the list bottom.
 */
public interface OnRefreshListener {

    /**
     * When the pull down to the height of the header when the trigger, the user of the pull-down list
     * will be called when the element
     */
    public void onDownPullRefresh();

    /**
     * length to a certain extent to pull the list element triggers will call when the bottom
     */
    public void onLoadingMore();
}
