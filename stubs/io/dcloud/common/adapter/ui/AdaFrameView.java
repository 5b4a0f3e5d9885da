// Stand-in for the page runtime's frame view: an item with its place (view options) and its show and
// close animation types.
package io.dcloud.common.adapter.ui;

import android.content.Context;
import android.view.View;

public class AdaFrameView extends AdaFrameItem {
	public static final int VISIBLE = View.VISIBLE;

	/** Place in the parent, in px; a width or height of -1 fills the parent. */
	public static class ViewOptions {
		public int left, top, width = -1, height = -1;
	}

	/** Animation types ("none", "fade-in", "slide-in-right", ... / "fade-out", "slide-out-right", ...). */
	public static class AnimOptions {
		public String mAnimType = "none";
		public String mAnimType_close = "none";
		public int duration = 300;
	}

	private final ViewOptions mViewOptions = new ViewOptions();
	private final AnimOptions mAnimOptions = new AnimOptions();

	public AdaFrameView(Context pContext) {
		super(pContext);
	}

	public ViewOptions obtainFrameOptions() {
		return mViewOptions;
	}

	public AnimOptions getAnimOptions() {
		return mAnimOptions;
	}
}
