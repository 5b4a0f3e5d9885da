/*
 * Resizes the activity's content FrameLayout when the window's visible height shows that the soft
 * keyboard has appeared or gone. init builds one shared instance, which registers
 * GlobalLayoutForwarder as a global layout listener on the content view and keeps that view's
 * layout params. onLayoutChanged compares the visible height with the root view height and writes
 * a new height into those params.
 */
package io.dcloud.common.approot;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import io.dcloud.common.adapter.util.AndroidResources;
import io.dcloud.common.adapter.util.DeviceInfo;

/**
 * 用于调整内容的高度
 */

public class ContentHeightAdjuster {

	private static ContentHeightAdjuster sInstance; // 单例

	private boolean immersed = false; // 是否启用沉浸式透明状态栏
	private View contentView;
	private FrameLayout.LayoutParams contentParams;
	/**
	 * This is the visible height from the last resize. It starts at 0, so the first layout with a
	 * non-zero visible height always resizes.
	 */
	private int lastVisibleHeight;

	/**
	 * 重置单例
	 */
	public static void reset() {
		// After reset, the next init call builds a fresh instance for whatever layout it is given.
		sInstance = null;
	}

	/**
	 * 初始化（懒加载）
	 */
	public static void init(FrameLayout androidContent) {
		// Until reset is called, later init calls are ignored even when they pass a different
		// layout.
		if (sInstance == null) {
			sInstance = new ContentHeightAdjuster(androidContent);
		}
	}

	private ContentHeightAdjuster(FrameLayout androidContent) {
		contentView = androidContent;
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutForwarder(this));
		// The cast requires FrameLayout.LayoutParams, and onLayoutChanged later changes this same
		// object.
		contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
		immersed = AndroidResources.checkImmersedStatusBar(androidContent.getContext());
	}

	// 可见区域高度变化时调整内容高度，键盘弹起时缩小到可见高度
	final void onLayoutChanged() {
		// 获取当前可见高度
		int visibleHeight = getVisibleFrameHeight();
		// 只有两次decodeView显示高度不同的时候重新布局
		if (visibleHeight != lastVisibleHeight) {
			// 通过可视高度推出键盘高度
			int rootHeight = contentView.getRootView().getHeight();
			// 高度变化大于根view的1/4时认为键盘弹起
			int keyboardHeight = rootHeight - visibleHeight;
			// Example: with a root height of 2000 and a visible height of 1200, the keyboard
			// height is 800, which is more than 500, so the keyboard counts as showing. A visible
			// height of 1900 gives 100, so it does not.
			boolean isKeyboardShowing = keyboardHeight > rootHeight / 4;
			// 布局可以缩小的高度
			int offsetContentHeight = rootHeight - keyboardHeight;
			if (isKeyboardShowing) {
				// With an immersed status bar its height is added, for example 1200 + 60 = 1260.
				// Otherwise the content takes just the visible height.
				int statusBarHeight = immersed ? DeviceInfo.sStatusBarHeight : 0;
				this.contentParams.height = offsetContentHeight + statusBarHeight;
			} else {
				// When the keyboard is hidden, the content is set back to the full root view
				// height.
				this.contentParams.height = rootHeight;
			}
			this.contentView.requestLayout();
			// The height is stored only after a change, so repeated layouts at the same visible
			// height do nothing.
			lastVisibleHeight = visibleHeight;
		}
	}

	private int getVisibleFrameHeight() {// 获取窗口可见区域高度
		Rect r = new Rect();
		this.contentView.getWindowVisibleDisplayFrame(r);
		// This is the visible window height in pixels, which shrinks as the keyboard raises the
		// bottom edge.
		return r.bottom - r.top;
	}

}
