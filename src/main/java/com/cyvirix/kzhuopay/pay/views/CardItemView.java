/*
 * A TextView row that shows either one bank card or the account balance, with an icon on the left
 * and an arrow on the right. setCardBean binds a card, stores it as the view tag for
 * CardClickListener, and starts a logo load that CardLogoCallback later puts on the left.
 * setKpayBalance turns the row into a balance entry instead. setEnabled dims the row and shows or
 * hides the arrow, keeping the left icon.
 */
package com.cyvirix.kzhuopay.pay.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.cyvirix.kubang.utils.AmountFormatter;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ImageLoadTask;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kzhuopay.KPayManager;
import com.cyvirix.kzhuopay.model.BankCardInfo;

/**
 * 卡片Item显示样式
 * 1.设置logo图片
 * 2.设置文字
 * 3.enable状态
 */
public class CardItemView extends TextView {
    private BankCardInfo bankCard;
    /**
     * Package-visible so CardLogoCallback can put the arrow back on the right when it sets the
     * logo.
     */
    Drawable arrowIcon;
    /**
     * The pending logo load, kept so the next setCardBean can cancel it first.
     */
    private ImageLoadTask logoRequest;


    public CardItemView(Context context) {
        super(context);
        initView();
    }

    public CardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        arrowIcon = getResources().getDrawable(2130837574);
        arrowIcon.setBounds(0, 0, arrowIcon.getIntrinsicWidth(), arrowIcon.getIntrinsicHeight());
        setTextSize(16);
        setTextColor(Color.parseColor("#999999"));
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Half of kpay_card_margin is used both as the gap between icon and text and as the right
        // padding.
        int padding = (int) (getResources().getDimension(R.dimen.kpay_card_margin)/2);
        setCompoundDrawablePadding(padding);
        setPadding(0, 0, padding, 0);
    }

    /**
     * 设置卡余额显示
     * @param balance 当此值<0时 只显示文字，其他显示余额
     */
    public void setKpayBalance(int balance){
        // A negative balance leaves only the frozen suffix or an empty string; e.g. -1 while
        // frozen shows just "(已冻结)".
        String content = "";
        if(balance>=0)content = "余额(￥"+ AmountFormatter.format(balance)+")";
        if(!KPayManager.getInstance().isBalanceEnabled())content += "(已冻结)";   //冻结状态
        setText(content);
        Drawable balanceIcon = getResources().getDrawable(2130838428);
        balanceIcon.setBounds(0, 0, balanceIcon.getIntrinsicWidth(), balanceIcon.getIntrinsicHeight());
        // Index 2 is the right drawable, so any arrow set earlier survives the icon swap.
        setCompoundDrawables(balanceIcon, null, getCompoundDrawables()[2], null);
        // With the tag cleared, CardClickListener ignores taps on this row.
        setTag(null);
        bankCard = null;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        try {
            if (enabled) {
                setAlpha(1);
                // Index 0 keeps the current left icon, such as a loaded bank logo.
                setCompoundDrawables(getCompoundDrawables()[0], null, arrowIcon, null);
            } else {
                setAlpha(0.6f);
                setCompoundDrawables(getCompoundDrawables()[0], null, null, null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设置卡item显示
     * @param cardBean
     */
    public void setCardBean(BankCardInfo cardBean) {
        this.bankCard = cardBean;
        setTag(cardBean);
        setText(cardBean.bankName + "(" + cardBean.bankCardSuffix + ")");
        setCompoundDrawables(null, null, arrowIcon, null);
        //加载图片
        AppUtils.cancelTasks(true, logoRequest);
        logoRequest = ImageLoader.displayResourceWithCallback(cardBean.logoIcon, null, 0, new CardLogoCallback(this));

    }
}
