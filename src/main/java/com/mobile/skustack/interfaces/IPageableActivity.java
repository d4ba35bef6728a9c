/*
 * Declares what a paged screen exposes: page counts, an infinite-scrolling switch, a loading flag,
 * a callback for the last page and a fetch of one page by number and call type.
 */
package com.mobile.skustack.interfaces;

import com.mobile.skustack.APITask;

public interface IPageableActivity {
	public int  getTotalPages		();
	public int  getCurrentPage		();
	public void toggleInfiniteScrolling	(boolean enabled);
	public void setInfiniteScrolling	(boolean enabled);
	public boolean isOkayToPage		();
	public boolean isInfiniteScrolling	();
    public boolean isLoadingItems		();
    public boolean setIsLoadingItems	(boolean isLoading);
	public void	onMaxPageReached	();
    public void getNewPage(int page, APITask.CallType callType);
}
