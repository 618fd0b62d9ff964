/*
 * Full-screen view that shows a HongBao web page inside a layout with a topbar above a web view.
 * The chat values given at construction drive reloadHongBao, which sends a request together with a
 * callback. loadHongBaoDetail builds a query from a HongBao's fields and loads the result. Every
 * URL passes through resolveUrl, which signs it or swaps in a local error page. The web page
 * drives the topbar and close actions through WebViewCloseCallback and TopbarStateListener, which
 * post to the UI thread and report position 0 or 1 to the PositionSelectListener.
 */
package com.cyvirix.kubang.frends.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.easemob.chat.EMMessage;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.bean.HongBao;
import com.cyvirix.kubang.net.HttpClient;
import com.cyvirix.kubang.net.RequestParams;
import com.cyvirix.kubang.net.response.HongBaoResponse;
import com.cyvirix.kubang.utils.ApiEndpoints;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.kubang.widget.HongBaoWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 查看某个红包详情界面
 */
public class HongBaoDetailView extends LinearLayout {
    /**
     * Last code received from the page through TopbarStateListener.onCode; 0 and 1 select the
     * close and back topbar states.
     */
    public int topBarStatus;
    /**
     * Package-private so that the close label and the page callbacks can reach it. It receives 0
     * for close and 1 for a reset request.
     */
    PositionSelectListener backClickListener;
    /**
     * Must be an Activity, because it is cast for runOnUiThread and for the screen size in
     * onMeasure.
     */
    Context context;
    TopbarView topBar;
    private HongBaoWebView webView;
    /**
     * This view's own chat values, used by reloadHongBao.
     */
    private String moduleId;
    private String otherId;
    private EMMessage.ChatType chatType;


    public HongBaoDetailView(Context pcontext, String pModuleId, EMMessage.ChatType pChatType, String pOtherId,
                             String title) {
        super(pcontext);
        this.context = pcontext;
        moduleId = pModuleId;//对应 网页所需模块ID
        chatType = pChatType;//当前聊天类型，群聊或者私聊
        otherId = pOtherId;//当前聊天双方ID
        this.initView(title);
    }

    /**
     * Leaves the chat fields unset. reloadHongBao does nothing while
     * chatType was never set.
     */
    public HongBaoDetailView(Context context) {
        super(context);
        this.context = context;
        this.initView("");
    }

    /**
     * 初始化子view
     */
    private void initView(String title) {
        // Inflated without a parent, so the root's layout_ attributes are ignored; this view sets
        // its own params below.
        View rootView = LayoutInflater.from(context).inflate(R.layout.hong_bao_view, null);
        topBar = (TopbarView) rootView.findViewById(R.id.topbar);
        // Starts in the close state, like topbar code 0 but with BackClickListener as the handler.
        topBar.setBackArrowVisible(View.GONE);
        topBar.setLeftText("关闭", new BackClickListener(this));
        topBar.setTitle(title, null);
        this.webView = (HongBaoWebView) rootView.findViewById(R.id.webview);

        LayoutParams rootViewParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setOrientation(VERTICAL);
        this.setBackgroundColor(this.getResources().getColor(R.color.group_tag_text));
        this.setLayoutParams(rootViewParams);
        this.addView(rootView);
        //webview 设置
        bindWebViewCallbacks();


    }

    /**
     * 各种回掉，包括点击事件
     */
    private void bindWebViewCallbacks() {

        // The page's close and reset requests arrive here and are forwarded as positions 0 and 1.
        webView.setOnJSCloseClickListener(new WebViewCloseCallback(this));
        //设置topbar状态
        webView.addSetTopBarStatus(new TopbarStateListener(this));
        webView.setWebViewClient(new WebViewPageClient(this));
    }


    public void loadUrl(String url) {
        if (null != webView) {
            // Goes through resolveUrl, so a null or empty url loads the local error page.
            webView.loadUrl(resolveUrl(url));
        }
    }

    /**
     * 重新加载数据
     */
    public void reloadHongBao() {
        // A null chatType means the single-argument constructor was used, so there are no chat
        // values to send.
        if (chatType != null) {
            requestHongBao(moduleId, chatType, otherId);
        }
    }

    /**
     * 请求红包文件
     */
    private void requestHongBao(String moduleId, EMMessage.ChatType chatType, String otherId) {
        RequestParams requestParams = new RequestParams();
        // Only Chat maps to privateChat; every other chat type is sent as groupChat.
        requestParams.put("chatType", chatType == EMMessage.ChatType.Chat ? "privateChat" : "groupChat");
        requestParams.put("otherId", otherId);
        requestParams.put("moduleId", moduleId);
        HttpClient.getInstance().requestByMode(this.context, 4, HongBaoResponse.class,
                ApiEndpoints.dynamicMenuInfoUrl, requestParams, new HongBaoDetailCallback(this, chatType, otherId));


    }

    /**
     * Package-private entry that turns a HongBao into a page load. HongBaos whose type is "send"
     * are ignored, and so are those with a null or empty url.
     */
    void loadHongBaoDetail(HongBao hongBao, EMMessage.ChatType chatType, String hxId) {
        if (!hongBao.type.equals("send")) {
            String pLoadUrl = hongBao.url;
            if (null != pLoadUrl && pLoadUrl.length() > 0) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("chatType", chatType == EMMessage.ChatType.Chat ? "privateChat" : "groupChat");
                map.put("title", hongBao.title);
                map.put("content", hongBao.content);
                map.put("icon", hongBao.imageUrl);
                map.put("hxId", hxId);
                // Extra entries are added last, so an extra key such as title replaces the value
                // set above, because HashMap.putAll overwrites.
                if (hongBao.getExtMap() != null) {
                    map.putAll(hongBao.getExtMap());

                }
                //拼接后的url
                pLoadUrl = pLoadUrl + "?" + AppUtils.buildPlainQuery(map);
                if (null != this.webView)
                    this.webView.loadUrl(resolveUrl(pLoadUrl));
            }
        }

    }

    /**
     * 处理后的url，空或出错时为错误页
     */
    private String resolveUrl(String url) {
        // Example: null or "" becomes the error page without calling appendSignedQuery. A
        // non-empty url that makes appendSignedQuery throw also becomes the error page, after its
        // stack trace is printed.
        if (url != null && url.length() > 0) {
            try {
                url = AppUtils.appendSignedQuery(url);
            } catch (Exception e) {
                e.printStackTrace();
                url = "file:///android_asset/err.html";
            }
        } else {
            url = "file:///android_asset/err.html";
        }
        return url;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure still measures the children against the parent's specs. This view then
        // replaces its own size with the screen size, whatever the parent asked for.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(AppUtils.getScreenWidth((Activity) context), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(AppUtils.getScreenHeight((Activity) context), MeasureSpec.EXACTLY));
    }

    /**
     * Replaces any earlier listener; with null, close and reset requests do nothing.
     */
    public void setOnBackClickListener(PositionSelectListener listener) {
        backClickListener = listener;
    }

}
