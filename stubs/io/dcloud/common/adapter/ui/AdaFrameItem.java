// Stand-in for the page runtime's UI item: something shown through a main view. An item with no view
// of its own is shown by an ItemView, which prepares the item when its size is known and paints it.
package io.dcloud.common.adapter.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

public class AdaFrameItem {
	public int mZIndex;
	public long lastShowTime;
	private Context mContext;
	private View mMainView;

	public AdaFrameItem(Context pContext) {
		mContext = pContext;
	}

	/** The item's context, else its main view's. */
	public Context getContext() {
		return mContext != null || mMainView == null ? mContext : mMainView.getContext();
	}

	public Activity getActivity() {
		return (Activity) getContext();
	}

	public View obtainMainView() {
		return mMainView;
	}

	public void setMainView(View pView) {
		mMainView = pView;
	}

	protected void onPrepare() {
	}

	protected void paint(Canvas pCanvas) {
	}

	/** Takes the main view off the screen. */
	public void dispose() {
		if (mMainView != null && mMainView.getParent() instanceof ViewGroup) {
			((ViewGroup) mMainView.getParent()).removeView(mMainView);
		}
	}

	public static class ItemView extends View {
		final AdaFrameItem mItem;

		public ItemView(Context pContext, AdaFrameItem pItem) {
			super(pContext);
			mItem = pItem;
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			mItem.onPrepare();
		}

		@Override
		protected void onDraw(Canvas pCanvas) {
			mItem.paint(pCanvas);
		}
	}
}
