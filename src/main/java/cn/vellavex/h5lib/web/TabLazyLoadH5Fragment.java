/*
 * Hosts a web page inside a lazily loaded fragment and wires the WebView to native behaviour.
 * Arguments packed by the static factories are read in initView, which then binds the views and
 * configures the WebView. The page itself is loaded only when startLazyLoad runs. While the page
 * runs, the WebViewClient sends payment and custom-scheme links to external apps, and after each
 * page finishes it may inject the user's identity through a JavaScript call. The chrome client
 * drives the progress bar, title and location prompts, and downloads pass through a
 * storage-permission request before DownloadHelper runs.
 */
package cn.vellavex.h5lib.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.vellavex.h5lib.WebH5Init;
import cn.vellavex.h5lib.base.BaseLazyFragment;
import cn.vellavex.h5lib.download.DownloadHelper;
import cn.vellavex.h5lib.permission.PermissionHelper;
import cn.vellavex.h5lib.permission.RequestPermissionListener;
import cn.vellavex.h5lib.util.LoginUtil;
import cn.vellavex.ttlib.R;
import cn.vellavex.util.Lg;
import cn.vellavex.util.ToastUtil;
import cn.vellavex.util.WebUrlFilter;

import java.util.HashMap;
import java.util.Map;

public class TabLazyLoadH5Fragment extends BaseLazyFragment {
    private static final String TAG = "TabLazyLoadH5Fragment";
    public static final String WEB_PARAMS_USERID = "userid";
    public static final String WEB_PARAMS_URL = "url_web";
    public static final String WEB_PARAMS_WEBSITE = "website";
    public static final String WEB_PARAMS_ACTIONBAR = "actionbar";
    public static final String WEB_PARAMS_JSMETHOD = "jsmethod";
    private RelativeLayout rlToolbar;
    private TextView tvTitle;
    private ImageView ivBack;
    private WebView itWebview;
    private ProgressBar progressBar;
    private String mUserId;
    /**
     * Start address read from the arguments; startLazyLoad loads it only when it is non-empty.
     */
    private String mUrl;
    /**
     * Value of the "website" argument, sent as the Referer header when a wx.tenpay.com page is
     * opened.
     */
    private String mRefer;
    /**
     * Name of the page-side JavaScript function called with package, user id and channel once a
     * page finishes.
     */
    private String mjsMethodName;
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private Uri imageUri;
    private final int PHOTO_REQUEST = 38183;
    /**
     * Read from the "actionbar" argument and false when that key is absent; when true,
     * initChildrenView hides the toolbar.
     */
    private boolean mNoActionbar = false;

    /**
     * Builds its arguments through initBundle and always passes true for the action-bar flag.
     */
    public static TabLoadH5Fragment newFullInstance(String website, String url, String jsMethod,
                                                    String userId) {
        return newInstance(website, url, jsMethod, userId, true);
    }

    public static TabLoadH5Fragment newInstance(String website, String url, String jsMethod,
                                                String userId, boolean showActionbar) {
        Bundle bundle = initBundle(website, url, jsMethod, userId, showActionbar);
        TabLoadH5Fragment fragment = new TabLoadH5Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Any argument may be null; initBundleArguments then reads null for that key.
     */
    public static Bundle initBundle(String website, String url, String jsMethod, String userId,
                                    boolean showActionbar) {
        Bundle bundle = new Bundle();
        bundle.putString(WEB_PARAMS_WEBSITE, website);
        bundle.putString(WEB_PARAMS_URL, url);
        bundle.putString(WEB_PARAMS_JSMETHOD, jsMethod);
        bundle.putString(WEB_PARAMS_USERID, userId);
        bundle.putBoolean(WEB_PARAMS_ACTIONBAR, showActionbar);
        return bundle;
    }

    /**
     * Leaves out the website key, so mRefer stays null and a tenpay redirect is sent with a null
     * Referer value.
     */
    public static Bundle initBundle(String url, String jsMethod, String userId) {
        Bundle bundle = new Bundle();
        bundle.putString(WEB_PARAMS_URL, url);
        bundle.putString(WEB_PARAMS_JSMETHOD, jsMethod);
        bundle.putString(WEB_PARAMS_USERID, userId);
        bundle.putBoolean(WEB_PARAMS_ACTIONBAR, true);
        return bundle;
    }


    public static TabLazyLoadH5Fragment newFullInstance(String url, String jsMethod,
                                                        String userId) {
        return newInstance(url, jsMethod, userId, true);
    }

    /**
     * Writes the same keys as initBundle without a website, plus the given action-bar flag.
     */
    public static TabLazyLoadH5Fragment newInstance(String url, String jsMethod,
                                                    String userId, boolean showActionbar) {
        Bundle bundle = new Bundle();
        bundle.putString(WEB_PARAMS_URL, url);
        bundle.putString(WEB_PARAMS_JSMETHOD, jsMethod);
        bundle.putString(WEB_PARAMS_USERID, userId);
        bundle.putBoolean(WEB_PARAMS_ACTIONBAR, showActionbar);
        TabLazyLoadH5Fragment fragment = new TabLazyLoadH5Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tt_web_fragment_h5;
    }

    @Override
    protected void initView(View view) {
        // Order matters: the flag read from the arguments decides toolbar visibility, and the
        // views must be bound before initWebview touches itWebview and progressBar.
        initBundleArguments();
        initChildrenView(view);
        initWebview();
    }

    private void initBundleArguments() {
        Bundle bundle = getArguments();
        Lg.d("initBundleArguments()");
        if (bundle != null) {
            mRefer = bundle.getString(WEB_PARAMS_WEBSITE);
            mUrl = bundle.getString(WEB_PARAMS_URL);
            mjsMethodName = bundle.getString(WEB_PARAMS_JSMETHOD);
            mUserId = bundle.getString(WEB_PARAMS_USERID);
            mNoActionbar = bundle.getBoolean(WEB_PARAMS_ACTIONBAR, false);
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initChildrenView(View view) {
        Lg.d("initChildrenView()");
        rlToolbar = view.findViewById(R.id.rl_toolbar);
        tvTitle = view.findViewById(R.id.tv_title);
        ivBack = view.findViewById(R.id.iv_back);
        itWebview = view.findViewById(R.id.it_webview);
        progressBar = view.findViewById(R.id.progress_bar);

        // Needs initBundleArguments to have run first, otherwise mNoActionbar is still false and
        // the toolbar stays visible.
        if (mNoActionbar) {
            rlToolbar.setVisibility(View.GONE);
        } else {
            rlToolbar.setVisibility(View.VISIBLE);
        }

    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebview() {
        Lg.d("initWebview()");
        // 获取webview的配置属性
        final WebSettings webSettings = itWebview.getSettings();

        // Mixed-content mode exists only from API 21, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0以上开启混合模式加载
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setUseWideViewPort(true);
        // 设置自适应屏幕，两者合用
        //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);

        // Fixing text zoom at 100 percent keeps page text from following the system font-size
        // setting.
        webSettings.setTextZoom(100);
        //禁止页面缩放
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);

        webSettings.setSupportMultipleWindows(false);
        // HTML5支持 js 的弹出窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_CACHE_ELSE_NETWORK on the next line serves cached copies even when they are stale
        // and uses the network only on a cache miss.
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 设置 缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowContentAccess(false);
        // 设置可以访问文件
        webSettings.setAllowFileAccess(true);

        // 开启DOM storage API功能
        webSettings.setDomStorageEnabled(true);
        // 设置支持javascript脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setBlockNetworkImage(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        itWebview.setHorizontalScrollBarEnabled(false);
        itWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);


        // Every branch of shouldOverrideUrlLoading returns true, so the WebView never navigates on
        // its own: http(s) links are reloaded explicitly through view.loadUrl, payment schemes go
        // to external apps, and any other scheme is dropped.
        itWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Lg.d("shouldOverrideUrlLoading :---" + url);
                //处理微信支付
                if (url.startsWith("weixin://wap/pay?")) {
                    // Payment links are refused until the user is logged in; returning true
                    // consumes the link so nothing loads.
                    if (!LoginUtil.isLogin(mContext)) {
                        ToastUtil.s(mContext, "请先登录再操作！");
                        return true;
                    }
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Lg.e("shouldOverrideUrlLoading, no app for :" + url);
                    }
                    // Consumed even when no app handles the scheme, since the WebView cannot
                    // display it.
                    return true;
                } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    if (!LoginUtil.isLogin(mContext)) {
                        ToastUtil.s(mContext, "请先登录再操作！");
                        return true;
                    }
                    //再唤起支付宝
                    try {
                        // Any exception from the launch is taken to mean no handling app is
                        // installed, and the dialog offers an install page instead.
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                        //弹出下载对话框
                        new AlertDialog.Builder(mContext)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                    return true;
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    // 处理http和https开头的url
                    //处理腾讯的
                    if (url.contains("https://wx.tenpay.com")) {
                        // 如果是跳转微信,则获取当前的页面地址,放置到referer里面去
                        String website = getRefers();
                        Lg.d("shouldOverrideUrlLoading，tecent,website :---" + website);
                        //加载之
                        Map<String, String> extraHeaders = new HashMap<String, String>();
                        extraHeaders.put("Referer", website);
                        view.loadUrl(url, extraHeaders);
                        return true;
                    }
                    // Plain http and https links load in the same WebView without extra headers.
                    view.loadUrl(url);
                } else {
                    // Unknown schemes are swallowed so the page does not show an error.
                    return true;
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown at each page start and hidden by onPageFinished, onReceivedError,
                // onReceivedSslError or progress reaching 100.
                progressBar.setVisibility(View.VISIBLE);
                Lg.d("onPageStarted :---" + url);
            }


            // 页面加载完毕调
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                Lg.d("onPageFinished :---" + url);
                // Runs after every finished page, including internal redirects, so the injection
                // may happen more than once per session.
                injectJavaScirptMethod(view, url);
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Lg.e("onReceivedSslError :---" + error.toString());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // 5.0以上开启混合模式加载
                    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }
                progressBar.setVisibility(View.GONE);
                // Cancelling the handler stops the page load.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                progressBar.setVisibility(View.GONE);
                Lg.e("onReceivedError :---" + "code: " + errorCode + ", " + description);
                // Only the unsupported-scheme error is handled here, and only for the "taobao"
                // scheme, which is handed to an external app as a browsable intent; if no app is
                // found the error is ignored.
                if (errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
                    if (Uri.parse(failingUrl).getScheme().equalsIgnoreCase("taobao")) {
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(failingUrl));
                            intent.addCategory("android.intent.category.BROWSABLE");
                            intent.putExtra("com.android.browser.application_id", mContext.getPackageName());
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                        }
                    }
                }
                // Falls through to the default handling after any external launch attempt.
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        /*webView与h5的交互页面加载进度条*/
        itWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // A progress of 100 hides the bar even if onPageFinished has not fired yet.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                // Titles that look like web addresses are ignored, so the toolbar keeps its
                // previous text.
                if (Patterns.WEB_URL.matcher(title).matches()) {
                    // title matches a URL pattern
                    return;
                }
                tvTitle.setText(title);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, final GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("位置信息");
                // Passing true as the third argument asks WebView to remember the choice for this
                // origin.
                builder.setMessage(origin + "允许获取您的地理位置信息吗？")
                        .setCancelable(true)
                        .setPositiveButton("允许", (dialog, id) -> callback.invoke(origin, true, true))
                        .setNegativeButton("不允许", (dialog, id) -> callback.invoke(origin, false, true));
                AlertDialog alert = builder.create();
                alert.show();
            }

            // For Android 5.0+
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                // Uses the default behaviour; no native file picker is started here.
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }


        });


        // 添加监听
        itWebview.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
                    Lg.d("download ,url :" + url + ", mimetype :" + mimetype + ", contentDisposition :" + contentDisposition);
                    // The download starts only from onSuccess, so it runs once both storage
                    // permissions are granted.
                    PermissionHelper.requestPermission(mContext.getSupportFragmentManager(), new RequestPermissionListener() {
                        @Override
                        public void onSuccess() {
                            try {
                                // The progress bar is passed in for DownloadHelper to use while
                                // the download runs; any exception is only logged.
                                new DownloadHelper(mContext)
                                        .setUrl(url).setMimeType(mimetype).setContentDisposition(contentDisposition)
                                        .setShowNotification(true)
                                        .startDownloadByApp(progressBar);
                            } catch (Exception e) {
                                Lg.e("download,error:" + e.getMessage());
                            }
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

                }
        );
    }


    private void injectJavaScirptMethod(WebView view, String url) {
        Lg.d("--- injectJavaScirpt---", "injectJavaScirptMethod()");
        // Injection happens only for URLs that WebUrlFilter accepts and only when both the channel
        // and the user id are non-empty; otherwise the values are just logged.
        if (WebUrlFilter.get().isShouldPayUrl(url)) {
            //向网页注入js,的方法,传入用户信息
            if (!TextUtils.isEmpty(WebH5Init.mChannel) && !TextUtils.isEmpty(mUserId)) {
                injectJsUserInfo(view, mjsMethodName, WebH5Init.mPkg, mUserId, WebH5Init.mChannel);
            } else {
                String msg = "jsMehtod = " + mjsMethodName + ",pkg = " + WebH5Init.mPkg + "', mUserId = " + mUserId + " ,channel = " + WebH5Init.mChannel;
                Lg.d("--- injectJavaScirpt---", "injectJavaScirptMethod() : " + msg);
            }
        }
    }

    //向网页注入js,的方法,传入用户信息
    private void injectJsUserInfo(WebView view, String jsMehtod, String appPkg, String userId, String channel) {
        String javaStr = "";
        // evaluateJavascript exists only from API 19; older devices run the same script through
        // loadUrl and get no return value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // For method "setUser", package "a.b", user id 42 and channel "c1" this builds
            // javascript:setUser('a.b',42,'c1'); the user id is inserted without quotes.
            javaStr = "javascript:" + jsMehtod + "('" + appPkg + "'," + userId + ",'" + channel + "')";
            Lg.d("--- injectJavaScirpt---", "injectJsUserInfo(), javaStr = " + javaStr);
            view.evaluateJavascript(javaStr, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    Lg.e("onReceiveValue :---" + value);
                }
            });
        } else {
            // 通过 loadUrl 没有返回值的问题
            javaStr = "javascript:" + jsMehtod + "('" + appPkg + "'," + userId + ",'" + channel + "')";
            Lg.d("--- injectJavaScirpt---", "injectJsUserInfo(), javaStr = " + javaStr);
            view.loadUrl(javaStr);
        }
    }


    /**
     * Used only for the Referer header on tenpay redirects.
     */
    private String getRefers() {
        return mRefer;
    }

    private String getRealUrl() {
        return mUrl;
    }

    @Override
    protected void initListener() {
        // The back button first walks back through the WebView history and finishes the host only
        // when there is no earlier page.
        ivBack.setOnClickListener(view -> {
            if (itWebview != null) {
                if (itWebview.canGoBack()) {
                    itWebview.goBack();
                    return;
                }
            }
            // Also reached when itWebview has already been set to null by onDestroyView.
            mContext.finish();
        });
    }

    @Override
    protected void startLazyLoad() {
        Lg.e(TAG + "-->startLazyLoad()");
        Lg.d(TAG + "-->startLazyLoad(),mUrl :" + mUrl);
        Lg.d(TAG + "-->startLazyLoad(),itWebview :" + itWebview);
        // Relies on initView having bound itWebview; an empty or null URL leaves the view blank.
        if (itWebview != null) {
            if (!TextUtils.isEmpty(mUrl)) {
                itWebview.loadUrl(mUrl);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Pausing and resuming the WebView together with the fragment suspends and restarts its
        // page processing; the null check covers calls made after onDestroyView.
        if (itWebview != null) {
            itWebview.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (itWebview != null) {
            itWebview.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        // Teardown order: stop loading, detach children and both clients so no callbacks reach
        // released views, then destroy the WebView.
        try {
            if (itWebview != null) {
                itWebview.stopLoading();
                itWebview.removeAllViews();
                itWebview.setWebChromeClient(null);
                itWebview.setWebViewClient(null);
                itWebview.destroy();
                // Setting the field to null makes the null checks in the back handler,
                // startLazyLoad, onResume and onPause skip the destroyed view.
                itWebview = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called after the WebView is released, so the base teardown runs even if releasing
        // throws.
        super.onDestroyView();
    }

}
