/*
 * Shows the receipt after a payment: merchant, total, amount paid, coupon and other savings,
 * account number, time and a score animation. setPaymentData must be called before the view is
 * created, because onCreateView fills the labels from those fields and updatePaymentInfo
 * dereferences order. From this screen the user can open the merchant comment activity, see the
 * account number in a QR code dialog, or open a share sheet. The share text and links depend on
 * whether the order was free, paid in full or discounted. A receiver for
 * "paymentsuccessfragment_comment" broadcasts stays registered from onCreateView until
 * onDestroyView.
 */
package com.cyvirix.kubang.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.MerchantCommentUpdateActivity;
import com.cyvirix.kubang.views.PaySuccesSreenAniView;
import com.cyvirix.kubang.views.ShareGridView;
import com.cyvirix.kubang.views.TopbarView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.AmountFormatter;
import unnamed.AppConfig;
import unnamed.AppManager;
import unnamed.BackClickListener;
import unnamed.CommentResultReceiver;
import unnamed.CommonDialog;
import unnamed.EventTracker;
import unnamed.PageStatisticsUtil;
import unnamed.QrCodeDialog;
import unnamed.RightClickListener;
import unnamed.ScreenTouchListener;
import unnamed.ShareConstants;
import unnamed.ShareItemListener;
import com.cyvirix.kubang.api.TableInfo;
import unnamed.TextFormatUtil;

/**
 * 处理支付成功界面
 */
public class PaymentSuccessFragment extends Fragment implements View.OnClickListener {

    private TextView commentButton;

    private TextView paidAmountText;
    private TextView totalText;
    private TextView accountText;
    private TextView qrCodeButton;
    private TextView timeText;
    private TextView discountText;
    private TextView actualAmountText;
    private TextView merchantName;

    private RelativeLayout couponLayout;
    private RelativeLayout freeLayout;

    private TextView shareButton;

    /**
     * Registered in onCreateView and unregistered in onDestroyView.
     */
    private BroadcastReceiver commentReceiver;

    /**
     * These amount strings arrive through setPaymentData. initViews parses them as integers and
     * showShareDialog parses them as floats.
     */
    private String totalAmount;
    private String paidAmount;
    private String message;
    private String accountNo;
    private String couponAmount;
    private String discountAmount;
    /**
     * Derived in initViews from the other amounts rather than passed in.
     */
    private String actualAmount;

    private PaySuccesSreenAniView animView;

    private View rootView;

    /**
     * Passed to the animation view as text by updatePaymentInfo.
     */
    private int score;

    private TableInfo order;

    /**
     * Replaced by a fresh dialog each time the QR button is pressed.
     */
    private QrCodeDialog qrDialog;

    private TopbarView topbar;

    /**
     * The grid and the dialog below are created on the first share click and reused afterwards.
     */
    private ShareGridView shareGrid;

    private CommonDialog shareDialog;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        EventTracker.onEvent(getActivity(), 243);
        super.onActivityCreated(savedInstanceState);
    }


    private void initViews(View view) {

        shareButton = (TextView) view.findViewById(R.id.shareBtn);
        shareButton.setOnClickListener(this);
        merchantName = (TextView) view.findViewById(R.id.merchantName);

        topbar = (TopbarView) view.findViewById(R.id.topbarLayout);
        topbar.getLeftIcon().setImageResource(R.drawable.detail_icon);
        topbar.getLeftIcon().setBackgroundResource(R.drawable.title_bar_top_selector);
        topbar.setLeftButton(0, new BackClickListener(this));
        topbar.setRightIcon(getResources().getDrawable(R.drawable.topbar_more), new RightClickListener(this));
        // Without an order, the title and merchant name keep their layout defaults.
        if (order != null) {
            topbar.setTitle(order.getMerchantName(), null);
            merchantName.setText(order.getMerchantName());
        }

        totalText = (TextView) view.findViewById(R.id.orderAmountText);
        accountText = (TextView) view.findViewById(R.id.accountNoTxt);
        timeText = (TextView) view.findViewById(R.id.paymentTimeText);
        qrCodeButton = (TextView) view.findViewById(R.id.qrCodeBtn);
        qrCodeButton.setOnClickListener(this);
        discountText = (TextView) view.findViewById(R.id.discountAmountText);
        actualAmountText = (TextView) view.findViewById(R.id.actualpaymentText);
        couponLayout = (RelativeLayout) view.findViewById(R.id.couponLayout);
        freeLayout = (RelativeLayout) view.findViewById(R.id.freeLayout);
        commentButton = (TextView) view.findViewById(R.id.commentBtn);
        commentButton.setOnClickListener(this);

        accountText.setText(TextFormatUtil.format(accountNo, 3));

        paidAmountText = (TextView) view.findViewById(R.id.paymentAmountText);
        paidAmountText.setText("￥" + AmountFormatter.format(paidAmount));

        // discount keeps 0 if parsing fails, so the discount label still gets a value.
        int discount = 0;
        try {
            totalText.setText("￥" + AmountFormatter.format(totalAmount));
            // Integer.valueOf throws NumberFormatException for null or non-integer text, which
            // lands in the catch below.
            int total = Integer.valueOf(totalAmount);
            int paid = Integer.valueOf(paidAmount);
            int other = total - paid;
            int couponValue = couponAmount == null ? 0 : Integer.valueOf(couponAmount);
            // What remains after the coupon decides the split. With total 5000, paid 3000 and
            // coupon 500: other is 2000 and the remainder is 1500 > 0, so discount is 1500 and
            // actualAmount is "500". With paid 4800 instead: other is 200 and the remainder is
            // -300, so discount is 0 and actualAmount is "200".
            int coupon = Integer.valueOf(other) - couponValue;
            if (coupon > 0) {
                discount = other - couponValue;
                actualAmount = "" + couponValue;
            } else {
                actualAmount = "" + (total - paid);
                discount = 0;
            }
            // A paid amount of zero hides freeLayout; any other value shows it.
            if (Integer.valueOf(paidAmount) == 0) {
                freeLayout.setVisibility(View.GONE);
            } else {
                freeLayout.setVisibility(View.VISIBLE);
            }
            
            // A missing or zero coupon hides couponLayout.
            if (couponAmount == null || Integer.valueOf(couponAmount) == 0) {
                couponLayout.setVisibility(View.GONE);
            } else {
                couponLayout.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        discountAmount = AmountFormatter.format("" + discount);
        discountText.setText("￥" + discountAmount);
        actualAmountText.setText("￥" + AmountFormatter.format("" + actualAmount));

        animView = (PaySuccesSreenAniView) view.findViewById(R.id.paysuccess_sreen_ani_view);
        GestureDetector gestureDetector = animView.getGestureDetector();

        // Touches on the whole root view go to ScreenTouchListener together with the animation
        // view's gesture detector.
        view.setOnTouchListener(new ScreenTouchListener(this, gestureDetector));
    }


    /**
     * Looks up the time label again and writes the message and score. It needs rootView and
     * animView from onCreateView and a non-null order.
     */
    public void updatePaymentInfo() {
        timeText = (TextView) rootView.findViewById(R.id.paymentTimeText);
        timeText.setText("" + message);
        animView.setScoreInfo(order.getTableId(), score + "");
    }


    /**
     * Only stores the values. The labels are filled when the view is created, so this call has to
     * come first.
     */
    public void setPaymentData(String totalAmount, String paidAmount, TableInfo order, String accountNo, String message, int score, String couponAmount) {
        this.totalAmount = totalAmount;
        this.paidAmount = paidAmount;
        this.order = order;
        this.accountNo = accountNo;
        this.message = message;
        this.score = score;
        this.couponAmount = couponAmount;

        // 通知AppManager结账信息
        AppManager.getInstance().setPaidOrder(order);
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.commentBtn) {
            startCommentActivity();
            return;
        }

        if (v.getId() == R.id.qrCodeBtn) {
            // A null or empty account number shows a toast instead of a dialog.
            if (accountNo != null && !accountNo.equals("")) {
                if (qrDialog == null) {
                    qrDialog = new QrCodeDialog(getActivity(), R.style.Dialog, accountNo);
                } else {
                    qrDialog.dismiss();
                    qrDialog = new QrCodeDialog(getActivity(), R.style.Dialog, accountNo);
                }
                qrDialog.show();
            } else {
                Toast.makeText(getActivity(), "稍后重试，暂时无法生成", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        if (v.getId() == R.id.shareBtn) {
            showShareDialog();
            return;
        }

    }


    private void startCommentActivity() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MerchantCommentUpdateActivity.class);
        intent.putExtra("tableId", order.getTableId());
        // Request code 2 marks this launch in the result callback. The order's table id is the
        // only extra.
        startActivityForResult(intent, 2);
    }

    private void showShareDialog() {

        if (shareGrid == null) {
            shareGrid = (ShareGridView) View.inflate(getActivity(), R.layout.widget_share_gridview, null);
            shareGrid.setShareListener(new ShareItemListener(this));
            shareGrid.setEventTag("share_paysuccess");
        }

        if (shareDialog == null) {
            shareDialog = new CommonDialog<>(getActivity(), R.style.Dialog, shareGrid);
            shareGrid.setDialog(shareDialog);
        }

        // The grid and dialog persist, but the texts and links are rebuilt on every call so they
        // match the current amounts.
        String title = getString(R.string.share_common_title);
        String content = "";
        String shareType = ShareConstants.DISCOUNT_SHARE_ICON;
        // These defaults match the discounted case and remain if amount parsing fails.
        int iconId = 2131034116;

        String userId = AppConfig.getUserId();
        String nickName = AppConfig.getCurrentUser().getNickName();
        try {
            // The nickname is URL-encoded as UTF-8 so it can sit in a query string. A null or
            // empty nickname becomes "".
            if (nickName != null && nickName.length() > 0) {
                nickName = URLEncoder.encode(nickName, "UTF-8");
            } else {
                nickName = "";
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            float paidFloatAmount = Float.valueOf(paidAmount);
            float totalFloatAmount = Float.valueOf(totalAmount);
            
            // Paid "0" gives the free texts. Paid "3000" with total "3000" gives the fixed paid
            // texts. Paid "2500" with total "3000" gives texts formatted with the merchant name
            // and the formatted paid amount.
            if (paidFloatAmount == 0) {
                content = getString(R.string.share_static_free_content);
                title = getString(R.string.share_common_title);
                iconId = 2131034115;
                shareType = ShareConstants.FREE_SHARE_ICON;
                
            } else if (paidFloatAmount == totalFloatAmount) {
                content = getString(R.string.share_static_paid_content);
                title = getString(R.string.share_static_paid_title);
                iconId = 2131034113;
                shareType = ShareConstants.PAID_SHARE_ICON;
                
            } else {
                shareType = ShareConstants.DISCOUNT_SHARE_ICON;
                iconId = 2131034116;
                String realAmount = AmountFormatter.format(paidAmount);
                content = String.format(getString(R.string.share_dynamic_paysuccess_content), order.getMerchantName(), realAmount);
                title = String.format(getString(R.string.share_dynamic_paysuccess_title), order.getMerchantName(), realAmount);
            }
        } catch (NumberFormatException e) {
            // After a parse failure only the content is set to the discount text; title, icon id
            // and share type keep their defaults.
            String realAmount = AmountFormatter.format(paidAmount);
            content = String.format(getString(R.string.share_dynamic_paysuccess_content), order.getMerchantName(), realAmount);
            e.printStackTrace();
        }

        // The QQ and WeChat links carry the user id, the encoded nickname, a source tag and the
        // raw paid amount. The SMS link carries only the user id and its source.
        String qqSharedUrl = String.format("http://m.lunch.example/luck.php?userId=%s&name=%s&source=%s&amount=%s", userId, nickName, "qq", paidAmount);
        String wxSharedUrl = String.format("http://m.lunch.example/luck.php?userId=%s&name=%s&source=%s&amount=%s", userId, nickName, "weixin", paidAmount);
        String smsSharedUrl = String.format("http://m.lunch.example/?userId=%s&source=%s", userId, "sms");
        shareGrid.setQqShare(title, content, shareType, qqSharedUrl);
        shareGrid.setWeixinShare(title, content, iconId, wxSharedUrl);
        shareGrid.setSmsShare(content, smsSharedUrl);

        // The button toggles the sheet: clicking while it shows closes it.
        if (shareDialog.isShowing()) {
            shareDialog.dismiss();
        } else {
            shareDialog.show();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initViews assigns animView and the labels before updatePaymentInfo uses
        // them.
        rootView = inflater.inflate(R.layout.fragment_paymentsuccess, container, false);
        initViews(rootView);
        updatePaymentInfo();
        registerCommentReceiver();
        return rootView;
    }


    private void registerCommentReceiver() {
        commentReceiver = new CommentResultReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("paymentsuccessfragment_comment");
        getActivity().registerReceiver(commentReceiver, filter);
    }


    @Override
    public void onDestroyView() {

        if (commentReceiver != null) {

            getActivity().unregisterReceiver(commentReceiver);
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onPause() {
        PageStatisticsUtil.onPageEnd("page_paySuccess");
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        PageStatisticsUtil.onPageStart("page_paySuccess");
    }

    @Override
    public void onStop() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        super.onStop();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // animView was assigned during onCreateView, which runs before onViewCreated.
        animView.setAutoPlay(true);
        super.onViewCreated(view, savedInstanceState);
    }

    
    /**
     * Static accessors that expose private fields to outside code holding this fragment.
     */
    public static TableInfo getOrder(PaymentSuccessFragment arg) {
        return arg.order;
    }
    
    public static TextView getCommentButton(PaymentSuccessFragment arg) {
        return arg.commentButton;
    }
    
    public static CommonDialog getShareDialog(PaymentSuccessFragment arg) {
        return arg.shareDialog;
    }
}
