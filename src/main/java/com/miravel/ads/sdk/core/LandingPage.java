/*
 * Shows a web page full screen as a window of its own, added straight to the WindowManager rather
 * than to an Activity layout. The page has a grey header with a back icon and text, a WebView
 * below the header, and a horizontal progress bar along the bottom. showLanding attaches the
 * window, dims what lies behind it and loads the URL. closeLanding detaches the window and reports
 * the dismissal; both the header's back control and a released back key lead to it. The WebView
 * callbacks drive the progress bar: it is shown when a page starts, fills with load progress and
 * is hidden when the page finishes.
 */
package com.miravel.ads.sdk.core;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miravel.ads.sdk.model.MVModel;
import com.miravel.ads.sdk.utils.MVLog;
import com.miravel.ads.sdk.utils.Utils;

/**
 * 落地页类，负责承载和打开落地页
 *
 */
@SuppressLint("SetJavaScriptEnabled")
class LandingPage extends RelativeLayout {
    /**
     * Created once in the constructor and reused by every showLanding call, which clears it before
     * loading the next URL.
     */
    private WebView webView = null;
    /**
     * The default range of 0 to 100 matches the newProgress values that WebChromeClient reports,
     * so they are passed through unscaled.
     */
    ProgressBar progressBar = null;
    /**
     * The same WindowManager both adds and removes this view, so the Context given to the
     * constructor decides which window manager hosts the page.
     */
    private WindowManager wm = null;
    /**
     * Stays null until showLanding receives a non-null listener; closeLanding reports only when
     * both this and miravelAdView are set.
     */
    private IMvAdEventListener miravelAdEventListener = null;
    private MvAdView miravelAdView = null;

    @TargetApi(Build.VERSION_CODES.FROYO)
    public LandingPage(Context context) {
        super(context);
        // The page is attached straight to the WindowManager rather than to an Activity layout.
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        RelativeLayout.LayoutParams layParams4Progress = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layParams4Progress.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        RelativeLayout landingPageLyt = new RelativeLayout(context);
        // 设置控件大小
        double density = Utils.getDeviceDensity();
        RelativeLayout.LayoutParams layParam4Wv = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The rule refers to id 1, which the header receives at its setId call. RelativeLayout
        // resolves the id when it lays out, so the header can be added after the WebView.
        layParam4Wv.addRule(RelativeLayout.BELOW, 1);
        // 创建 WebView
        webView = new WebView(context);
        // JavaScript is enabled so that scripts on the landing page can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Called repeatedly while a page loads, with newProgress going from 0 up to 100.
                progressBar.setProgress(newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageStarted below makes the bar visible again, so it is shown again for every
                // new page load in this WebView.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        // RelativeLayout draws its children in the order they are added. The progress bar
        // therefore sits over the WebView, which starts below the header (id 1).
        landingPageLyt.addView(webView, layParam4Wv);
        landingPageLyt.addView(progressBar, layParams4Progress);
        // 创建 Layout 控件顶部控件
        LinearLayout llyHead = new LinearLayout(context);
        // This id must equal the BELOW rule on the WebView; if the two differ, the WebView is laid
        // out without regard to the header and overlaps it.
        llyHead.setId(1);
        // 设置顶部控件大小
        LinearLayout llyClose = new LinearLayout(context);
        RelativeLayout.LayoutParams layParam4llyHead = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, (int) (40 * density));
        llyHead.setOrientation(LinearLayout.HORIZONTAL);
        llyHead.setBackgroundColor(Color.parseColor("#EAEAEC"));
        llyHead.setGravity(Gravity.CENTER_VERTICAL);
        layParam4llyHead.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // 加载关闭按钮图片资源

        ImageButton ivClose = new ImageButton(context);

        // If the drawable cannot be fetched, the failure is only logged and the button has no
        // background; the "返回" text still makes the header usable.
        try {
            ivClose.setBackgroundDrawable(MVModel.getInstance()
                    .getBackBtnDrawable());
        } catch (Exception e) {
            MVLog.e("获取图片资源失败 资源:Close Error:" + e.getMessage());
        }
        // 设置图片缩放方式
        ivClose.setScaleType(ImageView.ScaleType.FIT_XY);
        // 点击交给父控件 llyClose 处理
        ivClose.setClickable(false);
        // 设置关闭按钮大小
        LinearLayout.LayoutParams layParam4Iv2 = new LinearLayout.LayoutParams(
                (int) (20 * density * 0.5), (int) (35 * density * 0.5));
        // 顶部控件距离左边距离
        layParam4Iv2.leftMargin = (int) (10 * density);
        // The icon is half of 20 by 35 dp, scaled by density; at a density of 2.0 it is 20 by 35
        // px, with a left margin of 20 px.
        llyClose.addView(ivClose, layParam4Iv2);

        TextView textView = new TextView(context);
        textView.setText("返回");
        textView.setTextSize(20);
        textView.setTextColor(Color.parseColor("#414143"));
        LinearLayout.LayoutParams layParam4Text = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // This margin is 5 raw pixels and is not scaled by density, unlike the other sizes.
        layParam4Text.leftMargin = 5;
        textView.setGravity(Gravity.CENTER_VERTICAL);
        llyClose.setOrientation(LinearLayout.HORIZONTAL);
        llyClose.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams layParam4llyClose = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        llyClose.addView(textView, layParam4Text);
        // llyClose holds both the icon and the text, and the icon is not clickable, so a tap on
        // either reaches the click listener on llyClose.
        llyHead.addView(llyClose, layParam4llyClose);
        // 为关闭按钮添加点击事件响应
        llyClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeLanding();
            }
        });
        landingPageLyt.addView(llyHead, layParam4llyHead);
        // The inner layout fills this view, and the window size set in showLanding gives this view
        // its on-screen size.
        addView(landingPageLyt, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT));
    }

    /**
     * The AttributeSet constructors build no child views and set no fields; only the
     * single-argument constructor builds a working page.
     */
    @Deprecated
    public LandingPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Deprecated
    public LandingPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 关闭落地页
     */
    public void closeLanding() {
        // A parent exists only while the page is attached. The check stops a second removal when
        // the back key and the back control both fire.
        if (getParent() != null) {
            wm.removeView(this);
            // The dismissal callback needs both the listener and the ad view that showLanding
            // stored.
            if (miravelAdEventListener != null && miravelAdView != null) {
                miravelAdEventListener.onAdviewDismissedLandpage();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key acts only on ACTION_UP, so one press closes the page once. The event is
        // still passed on to super.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    closeLanding();
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 显示落地页
     */
    public void showLanding(String url, IMvAdEventListener eventListener,
                            MvAdView miravelAdView) {
        // If the page is already attached, the whole call is ignored, including the new URL and
        // the new listener.
        if (getParent() == null) {
            // 设置窗体事件
            WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
            // FLAG_DIM_BEHIND together with a dimAmount of 0.5 darkens the windows behind the page
            // by half.
            windowParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            windowParams.dimAmount = 0.50f;
            int[] screenSize = Utils.getDeviceScreenSizeWithInt();
            // Index 0 of the screen-size array is used as the width and index 1 as the height,
            // both in pixels.
            windowParams.width = screenSize[0];
            windowParams.height = screenSize[1];
            wm.addView(this, windowParams);
            // Clearing the view first stops the previous landing page from showing while the new
            // URL loads.
            webView.clearView();
            webView.loadUrl(url);
            MVLog.d("打开落地页 URL=" + url);
            // A null argument keeps the value stored by an earlier call.
            if (eventListener != null) {
                miravelAdEventListener = eventListener;
            }
            if (miravelAdView != null) {
                this.miravelAdView = miravelAdView;
            }
        }
    }
}
