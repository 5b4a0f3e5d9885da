/*
 * Base ad view that parses one ad's JSON into fields, fires impression, click and error tracking
 * requests, and carries out the ad's click action such as opening a page, downloading an app,
 * calling, texting or deep-linking. The expected order is handleDe and analyticalDE to fill the
 * fields, then adShow and adClick, which read them. Template files are fetched through the shared
 * AdTemplateManager under this view's random mSlotId, and results come back through update().
 * Events are posted to mHandler, which calls the empty notice hooks that subclasses override.
 * destroyAdView undoes the observer registration and drops pending messages.
 */
package com.jallatix.manager.adbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.jallatix.util.HashUtil;
import com.jallatix.base.core.MainThreadPoster;
import com.jallatix.base.template.TemplateFiller;
import com.jallatix.base.log.ErrorLogger;
import com.jallatix.base.webview.AdWebView;
import com.jallatix.base.webview.WebViewChangeListener;
import com.jallatix.base.request.AdEventListener;
import com.jallatix.manager.AdActionDispatcher;
import com.jallatix.manager.AppInstallChecker;
import com.jallatix.manager.BaseParams;
import com.jallatix.manager.config.AdRequestBuilder;
import com.jallatix.manager.config.ConfigStore;
import com.jallatix.manager.device.DeviceInfo2;
import com.jallatix.manager.download.DownloadManager;
import com.jallatix.manager.tracker.ClickTracker;
import com.jallatix.manager.tracker.DeepLinkTracker;
import com.jallatix.manager.tracker.M0Tracker;
import com.jallatix.manager.tracker.NetworkRequest;
import com.jallatix.manager.storage.LocalStore;
import com.jallatix.manager.template.AdTemplateManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses give the view its behaviour by overriding init, analyticalDECustomize and the empty
 * notice hooks; this class only holds state, tracking and action dispatch.
 */
public class AdView extends FrameLayout implements Observer {

    public Context mContext;

    /**
     * Display type codes; the chosen one is sent as "dist" in the request builder and in every
     * tracking request.
     */
    protected static final int DISPLAY_TYPE_BANNER = 0;
    protected static final int DISPLAY_TYPE_FLOAT_WINDOW = 1;
    protected static final int DISPLAY_TYPE_SPLASH_SCREEN = 2;
    protected static final int DISPLAY_TYPE_NATIVE = 8;

    /**
     * Action codes compared with mAdAction, which analyticalDE reads from "gp"."act"; adClick
     * picks its branch by these values.
     */
    protected static final int LANDPAGE = 1;
    protected static final int DOWNLOAD = 2;
    protected static final int CALL = 3;
    protected static final int BROWSER = 4;
    protected static final int SMS = 5;
    protected static final int DEEPLINK = 64;

    static final byte ORIENTATION_NONE = 0;

    /**
     * Codes for messages to mHandler; each one calls the hook of the same name, except
     * LOAD_SUCCESS, which reaches handleViewMessage only.
     */
    protected static final int MSG_NOTICE_SUCCESS = 0;
    protected static final int MSG_NOTICE_SHOW = 1;
    protected static final int MSG_NOTICE_CLICK = 2;
    protected static final int MSG_NOTICE_ERROR = 3;
    protected static final int MSG_NOTICE_CONTENT_SUCCESS = 4;
    protected static final int MSG_NOTICE_CONTENT_ERROR = 5;
    protected static final int MSG_NOTICE_CLOSE = 6;
    protected static final int MSG_NOTICE_PRESHOW = 7;
    protected static final int MSG_NOTICE_LOAD_SUCCESS = 8;

    /**
     * Static, so all instances share these values; nothing in this class assigns them.
     */
    public static float mDensity = 1f;
    public static int mDevWidth = 0;
    public static int mDevHeight = 0;

    // 广告数据
    protected JSONArray mAdDatas;
    /**
     * Filled by analyticalDE; missing optional keys leave empty strings.
     */
    protected String mToken;
    protected String mImage;
    protected String mLandingPage;
    protected String mPackgeName;
    // 广告动作 1:落地页 2:下载 3:拨打电话 4:浏览器打开 5:发短信
    protected int mAdAction;

    /**
     * The "acttype" from dspExt data: 0 and 18 open the click URL, and 1 downloads; other values
     * make adClick do nothing beyond the click notice.
     */
    private int mGDTClickAction;
    String mGDTClickid;
    /**
     * Filled only when acttype is 1.
     */
    String mGDTdws;
    String mGDTdwe;
    String mGDTinst;
    private String mGDTcli;
    private String mGDTimp;
    /**
     * Cleared by getDe; while it is empty, a download click first requests the click URL instead
     * of downloading directly.
     */
    String mGDTDstlink;
    /**
     * Sent as both the down and the up point in the position JSON built by adClick.
     */
    String mClickPointX; // 点击坐标参数
    String mClickPointY;// 点击坐标参数
    /**
     * Set true by handleDe when dspExt type is 2; nothing in this class clears it, and it switches
     * adShow and adClick to the GDT paths.
     */
    private boolean mIsGDTAd = false;
    // 活动ID、DSP类型
    protected int mCamid, mDspid;
    // 广告状态
    protected int mAdStatus;
    // 广告数据
    protected int mCid, mAgid;
    protected JSONObject mAdData;
    /**
     * Always 0 from the constructor; sent as "cache" in the request builder and in tracking
     * parameters.
     */
    protected int mCached;
    protected JSONArray mImp;
    protected JSONArray mClick;
    protected long mClickTime = 0;
    /**
     * Replaced by analyticalDE with the ad's "tip", or with "" when the ad has none.
     */
    protected String mTip = "tip";
    public boolean mIsModule;

    protected boolean mIsReady = false;
    protected boolean mIsFinished = false;
    public int mAdSize;

    public AdWebView mWebView;
    protected static final int DOWNLOAD_EVENT = 100;
    protected AdEventListener mDEListener;
    protected Object mDevListener;

    /**
     * Updated by getIso from the ad's "iso" value.
     */
    int mIso = 1;

    public int mDisplayType;
    public String mSlotToken;
    public int mAdWidth = 0;
    public int mAdHeight = 0;
    protected int mWidth = 0;
    protected int mHeight = 0;
    // 用来区分用哪一个动画
    public int mAnimeType = 1;
    public int mIntervalTime = 30;
    protected String mSmsContent = "";
    protected String mSmsNumbers = "";
    protected String mAppScheme = "";
    protected String mOpenType = "";
    protected String mOpenUrl = "";

    /**
     * Sent as "fmt" in the M0 error request.
     */
    protected String mFormat = "json_compact7";

    // 本地模板地址
    protected String mLocalTemp = "";
    /**
     * Request parameters seeded by initJallaTixAdView with the slot token, display type, cache
     * flag and orientation.
     */
    protected AdRequestBuilder mDeInfo = new AdRequestBuilder();

    /**
     * Random per instance, so two views with the same slot token still get separate template
     * downloads, frame updates and update() notifications.
     */
    public String mSlotId; // 每个view的id    

    /**
     * Ad identifiers attached to every impression and click tracking URL; filled by analyticalDE
     * and refreshed by adShow.
     */
    public HashMap<String, Object> M1_Track = new HashMap<String, Object>();

    /**
     * Field initialisers such as mHandler and mDeInfo have already run here, but the init hook
     * runs before mContext, mSlotId and mSlotToken are set, so an override must not rely on them.
     */
    protected AdView(Context context, String slotToken, int displayType) {
        super(context);
        MainThreadPoster.setContext(context);
        init(context);
        mContext = context;
        mSlotId = UUID.randomUUID().toString();

        mDisplayType = displayType;
        mCached = 0;
        mSlotToken = slotToken;
        // Must come after mSlotToken and mDisplayType are set, because it copies them into
        // mDeInfo.
        initJallaTixAdView();
    }

    protected void init(Context context) {
    }

    protected void initJallaTixAdView() {
        mDeInfo.put("sltken", mSlotToken);
        mDeInfo.put("dist", mDisplayType);
        mDeInfo.put("cache", mCached);
        mDeInfo.put("so", ORIENTATION_NONE);
        mDeInfo.put("nst", "");

        mDEListener = new AdRequestCallback(this);
        // Keeps this view referenced by the shared manager until destroyAdView removes it.
        AdTemplateManager.getInstance().addObserver(this);
    }

    /**
     * 回调方法
     */
    protected void onPageFinished() {
    }

    protected void noticeShow() {
    }

    protected void noticeClick() {
    }

    protected void noticeError(String error) {
    }

    protected void preShow() {
    }

    protected void noticeSuccess() {
    }

    protected void clickAd() {
    }

    /**
     * Clearing the link sends the next GDT download click through the click-URL request instead of
     * downloadApp.
     */
    protected void getDe() {
        mGDTDstlink = "";
    }

    /**
     * Reports the web view's current pixel size under mSlotId; does nothing while no web view
     * exists.
     */
    protected void noticeWebViewSize() {
        if (mWebView != null && mWebView.getWebView() != null) {
            AdTemplateManager.getInstance().setFrame(mSlotId, mWebView.getWebView().getWidth(), mWebView.getWebView().getHeight());
        }
    }

    /**
     * Goes through the handler, so noticeClose runs on the handler's thread rather than the
     * caller's.
     */
    protected void close() {
        this.mHandler.sendMessage(mHandler.obtainMessage(MSG_NOTICE_CLOSE));
    }

    protected void noticeContentSuccess() {
    }

    /**
     * Called from update() when this slot's template download succeeds; the M0 report uses the ids
     * set by analyticalDE.
     */
    protected void onPackageingSuccess(final String localTemp) {
        this.mLocalTemp = localTemp;
        // 通知M0
        sendM0Track();
    }

    protected void noticeContentError(String error) {
    }

    /**
     * 处理BassAdView Callback信息
     * 
     * @param msg
     */
    protected void handleViewMessage(Message msg) {
    }

    // handle SDK message
    public Handler mHandler = new AdMessageHandler(this);

    public WebViewChangeListener onWebViewChangedListener = new WebViewBridge(this);

    /**
     * Inner class, so the hooks it calls belong to the enclosing AdView instance.
     */
    class AdMessageHandler extends Handler {
        private AdView mBav;

        public AdMessageHandler(AdView bav) {
            mBav = bav;
        }

        public void handleMessage(Message msg) {
            // Every message, whatever its code, also goes to handleViewMessage after the matching
            // hook.
            switch (msg.what) {
            // 成功请求数据
            case MSG_NOTICE_SUCCESS:
                noticeSuccess();
                break;
            // 展现广告
            case MSG_NOTICE_SHOW:
                noticeShow();
                break;
            case MSG_NOTICE_PRESHOW:
                preShow();
                break;
            // 点击广告
            case MSG_NOTICE_CLICK:
                noticeClick();
                break;
            // 数据解析错误
            case MSG_NOTICE_ERROR:
                noticeError((String) msg.obj);
                break;
            case MSG_NOTICE_CONTENT_SUCCESS:
                noticeContentSuccess();
                break;
            case MSG_NOTICE_CONTENT_ERROR:
                noticeContentError((String) msg.obj);
                break;
            case MSG_NOTICE_CLOSE:
                noticeClose();
                break;
            case MSG_NOTICE_LOAD_SUCCESS:
                break;
            default:
                break;
            }
            handleViewMessage(msg);
        };
    }

    protected void noticeClose() {
    }

    // EventListener
    private AdEventListener mGDTListener = new GdtCallback(this);

    /**
     * Reports a failure both to the hooks and to M1. For example, err "timeout" and url "u" post
     * "5002:timeout" and send M1 error text "timeout,url:u"; an empty url leaves only "timeout".
     */
    protected void DownloadFail(String err, String url) {
        mHandler.sendMessage(mHandler.obtainMessage(MSG_NOTICE_ERROR, "5002:" + err));
        sendM1Error("5002", mAgid, mCid, err + (TextUtils.isEmpty(url) ? "" : ",url:" + url));
    }

    /**
     * 获得广告信息
     * 
     * @param token
     */
    protected void adShow(String token) {
        // mAdDatas must be set before this runs. Every entry whose token matches refreshes the ids
        // and M1_Track; an entry that is missing a required key is skipped after a stack trace.
        for (int i = 0; i < mAdDatas.length(); i++) {
            try {
                JSONObject singleAdData = mAdDatas.getJSONObject(i);
                if (singleAdData.getString("token").equals(token)) {
                    mToken = singleAdData.getString("token");
                    mAgid = getJsonInt(singleAdData.getJSONObject("gp"), "gid");
                    mCid = getJsonInt(singleAdData.getJSONObject("ad"), "cid");

                    M1_Track.put("token", mToken);
                    M1_Track.put("agid", mAgid);
                    M1_Track.put("adid", mCid);
                    M1_Track.put("sltkn", mSlotToken);
                    M1_Track.put("pid", ConfigStore.getPid(mContext));
                    M1_Track.put("dist", mDisplayType);
                    M1_Track.put("cdata", "");
                    M1_Track.put("pos", 0);
                    M1_Track.put("cache", mCached);
                    M1_Track.put("tag", "");
                    // The key is built from mLandingPage as set by analyticalDE, not from the
                    // matched entry, so analyticalDE must run first.
                    LocalStore.put(HashUtil.hash(mLandingPage) + "_bdbt", singleAdData.getJSONObject("ad").getJSONObject("mon").toString());
                    if (!mIsGDTAd) {
                        saveData(mLandingPage);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 通知广告开始显示
        mHandler.sendMessage(mHandler.obtainMessage(MSG_NOTICE_SHOW, null));
        // 发送监播
        if (mImp != null) {
            // An entry that cannot be read as a string is skipped without stopping the rest.
            for (int i = 0; i < mImp.length(); i++) {
                try {
                    ClickTracker.track(mImp.getString(i), M1_Track);
                } catch (JSONException e) {
                }
            }
        }
        if (mIsGDTAd && !TextUtils.isEmpty(mGDTimp)) {
            NetworkRequest.send(mGDTimp, null, true);
        }
    }

    /**
     * The event code comes from the caller; the ids are those of the last parsed ad.
     */
    protected void sendDeepLinkTrack(int i) {
        HashMap<String, Object> param = new HashMap();
        param.put("event", i);
        param.put("token", mToken);
        param.put("agid", mAgid);
        param.put("adid", mCid);
        param.put("sltkn", mSlotToken);
        DeepLinkTracker.track(param);

    }

    /**
     * The keys token, ad, ad.ext, gp, cam, dsp_type and ad.mon with imp and cli are required. If
     * one is missing, the error "5001" is posted and the remaining steps, including the subclass
     * hook, are skipped, while fields already assigned keep their new values. Other keys default
     * to "" or 0 through the getJson helpers.
     */
    protected void analyticalDE(JSONObject jsonObject, String url) {
        try {
            mToken = jsonObject.getString("token");
            JSONObject adObject = jsonObject.getJSONObject("ad");
            JSONObject ext = adObject.getJSONObject("ext");
            mImage = getJsonString(ext, "banner");
            mLandingPage = getJsonString(adObject, "lpg");
            mPackgeName = getJsonString(ext, "pack");
            mAdAction = getJsonInt(jsonObject.getJSONObject("gp"), "act");

            mCamid = getJsonInt(jsonObject.getJSONObject("cam"), "camid");
            mDspid = jsonObject.getInt("dsp_type");

            // Stores the ad's iso value (0 when absent) under the hash of the landing page, next
            // to the "_bdbt" and "_m9" entries written later.
            LocalStore.put(HashUtil.hash(mLandingPage), getJsonInt(ext, "iso"));
            // Only SMS and deep-link ads need extra fields; the deep-link fields come from the
            // top-level object, not from ext.
            switch (mAdAction) {
            case SMS:
                mSmsContent = getJsonString(ext, "smscontent");
                mSmsNumbers = getJsonString(ext, "smsnumbers");
                break;
            case DEEPLINK:
                mAppScheme = getJsonString(jsonObject, "AppScheme");
                mOpenType = getJsonString(jsonObject, "OpenType");
                mOpenUrl = getJsonString(jsonObject, "OpenUrl");
                break;
            default:
                break;
            }

            // A missing "imp" or "cli" array throws here, so an ad without both arrays fails as
            // error 5001.
            mImp = adObject.getJSONObject("mon").getJSONArray("imp");
            mClick = adObject.getJSONObject("mon").getJSONArray("cli");

            // 开启二次确认时，在ext里增加一个downbtn字段
            if (ConfigStore.isSecondConfirmed(mContext)) {
                ext.put("downbtn", 1);
                jsonObject.put("downbtn", 1);
            }

            if (getJsonString(ext, "tip").equals("")) {
                mTip = "";
            } else {
                mTip = getJsonString(ext, "tip");
            }

            // The status is computed from the package name and landing page parsed just above;
            // downloadApp recomputes it for the URL it receives.
            mAdStatus = AppInstallChecker.getAdStatus(mPackgeName, mLandingPage);

            mCid = getJsonInt(adObject, "cid");
            mAgid = getJsonInt(jsonObject.getJSONObject("gp"), "gid");

            // M1统计参数

            M1_Track.put("token", mToken);
            M1_Track.put("agid", mAgid);
            M1_Track.put("adid", mCid);
            M1_Track.put("sltkn", mSlotToken);
            M1_Track.put("pid", ConfigStore.getPid(mContext));
            M1_Track.put("dist", mDisplayType);
            M1_Track.put("cdata", "");
            M1_Track.put("pos", 0);
            M1_Track.put("cache", mCached);
            M1_Track.put("tag", "");

            // 自定义的一些解析操作
            analyticalDECustomize(jsonObject, url);
        } catch (JSONException e) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_NOTICE_ERROR, "5001"));
        }

    }

    protected void analyticalDECustomize(JSONObject jSONObject, String url) {
        // 子AdView类实现
    }

    protected void downloadEvent(int mAdAction2, int adStatus) {
    }

    /**
     * Only a dspExt with type 2 marks the ad as GDT. mIsGDTAd is set before any data key is read,
     * so a later JSONException leaves it true with only some GDT fields filled. For acttype 0 or
     * 18, imp and cli are read; acttype 1 also reads dws, dwe and inst.
     */
    protected void handleDe(JSONArray impJsonArray, JSONObject jsonObject, String clickJson) {
        if (jsonObject.has("dspExt")) {
            try {
                JSONObject dspExt = jsonObject.getJSONObject("dspExt");
                // type为2时按GDT广告处理
                if (dspExt.has("type") && dspExt.getInt("type") == 2) {
                    mIsGDTAd = true;
                    JSONObject data = dspExt.getJSONObject("data");
                    mGDTClickAction = data.getInt("acttype");
                    if (mGDTClickAction == 0
                            || mGDTClickAction == 1
                            || mGDTClickAction == 18) {
                        mGDTimp = data.getString("imp");
                        mGDTcli = data.getString("cli");
                        if (mGDTClickAction == 1) {
                            mGDTdws = data.getString("dws");
                            mGDTdwe = data.getString("dwe");
                            mGDTinst = data.getString("inst");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送M0数据
     */
    protected void sendM0Track() {

        // Sends the ids set by analyticalDE; it runs after a template has been packaged.
        M0Tracker tracker = new M0Tracker();
        tracker.put("i", "7.2.8");
        tracker.put("a", mToken);
        tracker.put("c", mSlotToken);
        tracker.put("e", mDisplayType);
        tracker.put("f", mDspid);
        tracker.put("g", mCid);
        tracker.put("h", mAgid);
        tracker.put("p", mCamid);
        tracker.send();
    }

    /**
     * M0错误信息
     */

    final void sendM0ErrorTrack(int event, String err) {

        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("w", mAdWidth);
        param.put("h", mAdHeight);
        param.put("admc", 1);
        param.put("dist", mDisplayType);
        param.put("sltkn", mSlotToken);
        param.put("fmt", mFormat);
        param.put("event", event);
        param.put("err", err);
        param.put("pv", 18);
        // m0event监测的地址的关键变量内容
        String m0_tr = TemplateFiller.fill(
                "https://track.adtracker.example/trc/sdk/x.gif?ver=M0_ERR_1&pv={#data.pv#}&scr={#dev" + ".scr#}&w={#data.w#}&h={#data.h#}&tzone={#dev.tzone#}&loc={#dev"
                        + ".loc#}&sl={#dev" + ".language#}&mac={#dev.mac#}&devt={#dev"
                        + ".devt#}&density={#dev.density#}&ijb={#dev.ijb#}&mid={#dev.mid#}&midt={#dev"
                        + ".midt#}&oid={#dev.oid#}&uidt={#dev.uidt#}&uid={#dev.uid#}&osv={#dev.osv#}&nws={#dev"
                        + ".nws#}&appn={#dev.appn#}&opers={#dev.opers#}&locip={#dev"
                        + ".ip#}&sdkv={#dev.sdkv#}&pid={#dev.pid#}&pf={#dev.pf#}&bdid={#dev"
                        + ".appkey#}&cn={#dev.cn#}&cot=36"
                        + "&at=15&fmt={#data.fmt#}&dfmt=json&aid={#dev.aid#}&admc={#data.admc#}&clientt={#dev.clientt#}&dist={#data.dist#}&sltkn={#data"
                        + ".sltkn#}&event={#data.event#}&err={#data.err#}&addm=1", "dev",
                DeviceInfo2.getInstance().getParams(), true);
        String url = TemplateFiller.fill(m0_tr, "data", param, true);
        NetworkRequest.send(url, null, false);

    }

    /**
     * M1错误信息
     */

    protected void sendM1Error(String event, int agid, int adid, String err) {

        // The ids are passed in rather than read from fields; DownloadFail passes the current
        // mAgid and mCid.
        HashMap<String, Object> adInfo = new HashMap<String, Object>();

        adInfo.put("token", mToken);
        adInfo.put("agid", agid);
        adInfo.put("adid", adid);
        adInfo.put("sltkn", mSlotToken);
        adInfo.put("cdata", "");
        adInfo.put("dist", mDisplayType);
        adInfo.put("cache", mCached);
        adInfo.put("event", event);
        adInfo.put("err", err);

        // sendM1运用自带通讯类发送
        String m1_to = TemplateFiller.fill("https://track.adtracker.example/trc/sdk/x" + ".gif?ver" + "=M1_ERR_1&token={#data.token#}&agid={#data"
                + ".agid#}&adid={#data" + ".adid#}&sltkn" + "={#data.sltkn#}&time={#dev.time#}&uid={#dev.uid#}&sdkv" + "={#dev.sdkv#}&cdata={#data"
                + ".cdata#}&mid={#dev" + ".mid#}&midt={#dev.midt#}&loc={#dev.loc#}&oid={#dev.oid#}&cn={#dev.cn#}&uidt={#dev.uidt#}&oudid" + "=&dist={#data"
                + ".dist#}&cache={#data" + ".cache#}&pid={#dev.pid#}&event={#data.event#}&aid" + "={#dev.aid#}&err={#data.err#}&sd_avail={#dev" + ".sd_avail#}&sys_avail"
                + "={#dev.sys_avail#}&addm=1", "dev", DeviceInfo2.getInstance().getParams(), true);

        String url = TemplateFiller.fill(m1_to, "data", adInfo, true);
        NetworkRequest.send(url, null, false);

    }

    /**
     * Stores the ad's token, slot and ids as JSON under the hash of the URL plus "_m9"; on a JSON
     * error nothing is stored.
     */
    final void saveData(String url) {
        JSONObject savethis = new JSONObject();
        try {
            savethis.put("token", mToken);
            savethis.put("sltkn", mSlotToken);
            savethis.put("agid", mAgid);
            savethis.put("adid", mCid);
            LocalStore.put(HashUtil.hash(url) + "_m9", savethis.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送点击广告事件
     */
    public void sendClick() {
        // adClick does not call this, so click tracking must be fired separately; unreadable
        // entries are skipped.
        if (mClick != null) {
            for (int i = 0; i < mClick.length(); i++) {
                try {
                    // 加入广告标识
                    ClickTracker.track(mClick.getString(i), M1_Track);

                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * Acts on AppInstallChecker's status for the URL: 1 starts a download through the dispatcher,
     * 2 shows an in-progress toast, 3 installs the downloaded file, and 4 opens the installed app.
     * Other values do nothing.
     */
    final void downloadApp(String url) {// 下载逻辑单独封装
        mAdStatus = AppInstallChecker.getAdStatus(mPackgeName, url);
        switch (mAdStatus) {
        case 1:
            AdActionDispatcher.getInstance().doAction(mAdAction, mContext, null, url, mPackgeName, "");
            break;
        case 2:
            Toast.makeText(mContext, "应用正在下载中...", Toast.LENGTH_SHORT).show();
            break;
        case 3:
            // Status 3 assumes DownloadManager has a task for this URL.
            String downloadPath = DownloadManager.getInstance().getTask(url).getSavePath();
            File file = new File(downloadPath);
            if (file != null && file.exists() && file.isFile()) {

                // A valid APK posts notification 21 and installs; an invalid one posts 71 and
                // installs nothing.
                if (AppInstallChecker.isApkValid(downloadPath)) {
                    DownloadManager.getInstance().postNotification(21, mPackgeName);
                    AppInstallChecker.installApk(mPackgeName, downloadPath);
                } else {
                    DownloadManager.getInstance().postNotification(71, mPackgeName);
                }
            } else {
                // 之前本地删除了下载的.apk文件，在点击按钮的时候会再次下载
                AdActionDispatcher.getInstance().doAction(mAdAction, mContext, null, url, mPackgeName, "");
            }
            break;
        case 4:
            AppInstallChecker.openApp(mPackgeName);
            break;
        default:
            break;
        }
    }

    /**
     * These helpers return "", 0.0 or 0 when the key is missing or cannot be converted, so callers
     * cannot tell a missing value from a real default.
     */
    protected String getJsonString(JSONObject jo, String key) {
        String value = "";
        try {
            value = jo.getString(key);
        } catch (JSONException e) {
        }
        return value;
    }

    protected double getJsonDouble(JSONObject jo, String key) {
        double value = 0;
        try {
            value = jo.getDouble(key);
        } catch (JSONException e) {
        }
        return value;
    }

    protected int getJsonInt(JSONObject jo, String key) {
        int value = 0;
        try {
            value = jo.getInt(key);
        } catch (JSONException e) {
        }
        return value;
    }

    /**
     * 打开广告着陆页面
     */
    protected void adClick() {

        mHandler.sendMessage(mHandler.obtainMessage(MSG_NOTICE_CLICK, null));
        if (mIsGDTAd) {
            JSONObject position = new JSONObject();
            try {
                position.put("down_x", mClickPointX);
                position.put("up_x", mClickPointX);
                position.put("down_y", mClickPointY);
                position.put("up_y", mClickPointY);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("position", position.toString());
            // The GDT click template is filled with the position JSON and the device parameters.
            String clickUrl = BaseParams.fill(mGDTcli, data, DeviceInfo2.getInstance().getParams(), true);
            switch (mGDTClickAction) {
            case 0:
            case 18:
                switch (mAdAction) {
                case BROWSER:
                    AdActionDispatcher.getInstance().doAction(mAdAction, mContext, null, clickUrl, mTip);
                    break;
                default:
                    // The activity class is set before doAction, so page-style actions use it,
                    // while the browser case passes mTip instead.
                    AdActionDispatcher.getInstance().activityClass = "com.jallatix.android.JallaTixActivity";
                    AdActionDispatcher.getInstance().doAction(mAdAction, mContext, null, clickUrl);
                    break;
                }
                break;
            case 1:
                // Forcing DOWNLOAD makes downloadApp's status 1 and 3 cases dispatch a download
                // action.
                mAdAction = DOWNLOAD;
                if (TextUtils.isEmpty(mGDTDstlink)) {
                    NetworkRequest.getInstance().send(clickUrl, mGDTListener, false, true);
                } else {
                    downloadApp(mGDTDstlink);
                }
                break;
            default:
                break;
            }
        } else {
            switch (mAdAction) {
            case DOWNLOAD:
                downloadApp(mLandingPage);
                break;
            case LANDPAGE:
                AdActionDispatcher.getInstance().activityClass = "com.jallatix.android.JallaTixActivity";
                AdActionDispatcher.getInstance().doAction(mAdAction, mContext, null, mLandingPage);
                break;
            case CALL:
                AdActionDispatcher.getInstance().doAction(mAdAction, mContext, null, mLandingPage, mTip);
                break;
            case BROWSER:
                AdActionDispatcher.getInstance().doAction(mAdAction, mContext, null, mLandingPage);
                break;
            case SMS:
                AdActionDispatcher.getInstance().doAction(mAdAction, mContext, null, mSmsNumbers, mSmsContent);
                break;
            case DEEPLINK:
                AdActionDispatcher.getInstance().doAction(mAdAction, mContext, new DeepLinkCallback(this), mOpenType, mLandingPage, mPackgeName, mAppScheme, mOpenUrl);
                break;
            }
        }

    }

    /**
     * 调用反射方法
     * 
     * @param receiverClass 方法所在对象
     * @param methodName 方法名
     * @param param1 第一个方法参数
     * @param param2 第二个方法参数
     */
    protected void invodMethod(Object receiverClass, String methodName, int param1, int param2) {
        // getDeclaredMethod finds only methods declared on the receiver's own class, not inherited
        // ones, and needs an exact (int, int) signature. Every failure, including an exception
        // thrown by the called method, is logged and swallowed.
        try {
            Class<?>[] paramTypes = { int.class, int.class };
            Method method = receiverClass.getClass().getDeclaredMethod(methodName, paramTypes);
            method.invoke(receiverClass, param1, param2);
        } catch (Exception e) {
            ErrorLogger.log(getClass(), e);
        }
    }

    /**
     * 调用反射方法
     * 
     * @param receiverClass 方法所在对象
     * @param methodName 方法名
     * @param param 方法参数
     */
    protected void invodMethod(Object receiverClass, String methodName, String param) {
        // The same lookup and error handling as above, for a single String parameter.
        try {
            Class<?>[] paramTypes = { String.class };
            Method method = receiverClass.getClass().getDeclaredMethod(methodName, paramTypes);
            method.invoke(receiverClass, param);
        } catch (Exception e) {
            ErrorLogger.log(getClass(), e);
        }
    }

    /**
     * 调用反射方法
     * 
     * @param receiverClass 方法所在对象
     * @param methodName 方法名
     */
    protected void invodMethod(Object receiverClass, String methodName) {
        // The same lookup and error handling, for a method with no parameters.
        try {
            Class<?>[] paramTypes = {};
            Method method = receiverClass.getClass().getDeclaredMethod(methodName, paramTypes);
            method.invoke(receiverClass);
        } catch (Exception e) {
            ErrorLogger.log(getClass(), e);
        }
    }

    /**
     * 下载模板文件
     */
    public void downloadTemplate(String url, JSONObject object) {
        // The result comes back through update(), matched by mSlotId; mAdData keeps the JSON used
        // for the template.
        mAdData = object;
        AdTemplateManager.getInstance().preloadTemplate(mSlotId, url, object.toString());
    }

    /**
     * 销毁广告视图
     */
    public void destroyAdView() {
        // Clearing pending messages last keeps hooks from firing on a view that has already been
        // taken apart, and unregistering frees the shared manager's reference to it.
        if (mWebView != null) {
            mWebView.destroy();
        }
        removeAllViews();
        AdTemplateManager.getInstance().deleteObserver(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Returns 1 when "iso" is missing, and updates mIso only when it is present.
     */
    private int getIso(JSONObject extJsonObject) {
        try {
            return mIso = extJsonObject.getInt("iso");
        } catch (JSONException e) {
            return 1;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Notifications for other slots are ignored by comparing their token with mSlotId. A
        // missing msg or url is silently dropped, and data that is not a JSONObject throws
        // ClassCastException.
        JSONObject jsonObject = (JSONObject) data;
        boolean flag = jsonObject.optString("token", "").equals(mSlotId);
        try {
            if (flag) {
                if (jsonObject.optString("action", "").equals("downloadSuccess")) {
                    onPackageingSuccess(jsonObject.getString("msg"));
                } else if (jsonObject.optString("action", "").equals("downloadFail")) {
                    DownloadFail(jsonObject.getString("msg"), jsonObject.getString("url"));
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Sends event 2 with the view's size and ids. The dev placeholders are filled first, and the
     * data placeholders are filled second with the last argument false.
     */
    protected void sendFirstClick() {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("event", 2);
        param.put("token", mToken);
        param.put("agid", mAgid);
        param.put("adid", mCid);
        param.put("sltkn", mSlotToken);
        param.put("dist", mDisplayType);
        param.put("cache", mCached);
        param.put("w", mWidth);
        param.put("h", mHeight);
        param.put("post", 1);
        NetworkRequest.send(
                BaseParams.fill(BaseParams.fill(
                        "http://track.adtracker.example/trc/sdk/x.gif?ver=MFC&event={#data"
                                + ".event#}&token={#data.token#}&&agid={#data.agid#}&adid={#data.adid#}&sltkn={#data"
                                + ".sltkn#}&time={#dev.time#}&uid={#dev.uid#}&tag={#data"
                                + ".tag#}&sdkv={#dev.sdkv#}&cdata={#dev.cdata#}&mid={#dev"
                                + ".mid#}&loc={#dev.loc#}&oid={#dev.oid#}&cn={#dev.cn#}&uidt={#dev"
                                + ".uidt#}&oudid=&dist={#data.dist#}&cache={#data.cache#}&pid={#dev"
                                + ".pid#}&pos={#data.pos#}&midt={#dev.midt#}&pf={#dev"
                                + ".pf#}&w={#data.w#}&h={#data.h#}&nws={#dev.nws#}&devt={#dev"
                                + ".devt#}&appn={#dev.appn#}&addm=1", "dev", DeviceInfo2.getInstance().getParams(), true), "data", param, false), null, true);
    }

}
