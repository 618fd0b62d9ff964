/*
 * Shows the outcome of opening a red package for an order and lets the user pay, take a free meal
 * or give up the bonus. onCreate reads the BonusInfo and TableInfo from the fragment arguments and
 * parses their amount and threshold. onCreateView then picks a RedPackageState, fills the labels
 * and starts a RandomTextView roll-up of the amount. The envelope layout stays hidden until
 * playEntranceAnimation runs. The pay button sends the NORMAL and NOTHING states to
 * ChoosePayMethodFragment and runs an OpenRedPackageTask for FREE. Static accessors expose the
 * animation, the amount view, the bonus, the order and the task to outside code.
 */
package com.cyvirix.kubang.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.views.RandomTextView;
import com.cyvirix.kubang.views.TopbarView;

import unnamed.AmountAnimationListener;
import com.cyvirix.kubang.api.BonusInfo;
import unnamed.FragmentTransactionUtil;
import unnamed.GiveUpAction;
import unnamed.GiveUpPlainAction;
import unnamed.KeepUsingAction;
import unnamed.KeepUsingPlainAction;
import unnamed.OpenRedPackageTask;
import unnamed.PageStatisticsUtil;
import unnamed.ProgressDismissListener;
import unnamed.RedPackageState;
import unnamed.ShowResultRunnable;
import com.cyvirix.kubang.api.TableInfo;
import unnamed.DialogFactory;

@Deprecated
public class OpenRedPackageFragment extends AbstractFragment implements View.OnClickListener {

    private TopbarView topbar;
    private TextView payButton;
    private ImageView resultIcon;
    private ImageView envelopeImage;
    private TextView messageText;
    private TextView amountText;
    private RandomTextView randomText;

    /**
     * Set by resolveState. Every switch on it needs it non-null, so resolveState must run before
     * setupViews and before any pay click.
     */
    private RedPackageState state;
    private BonusInfo redPackage;
    private TableInfo order;
    private ProgressDialog progressDialog;
    /**
     * The most recent free-meal open request. Each FREE pay click replaces it, and onDestroy
     * cancels it only while it is running.
     */
    private OpenRedPackageTask loadTask;

    /**
     * Held in hundredths: setupViews divides it by 100 for display.
     */
    private int amount;
    /**
     * An amount at or above this value makes the bonus FREE. In that state it is also sent as the
     * amount to use.
     */
    private int threshold;

    public OpenRedPackageFragment() {
    }

    /**
     * Both objects go into the argument bundle rather than fields, so onCreate reads them through
     * getArguments(). With the no-argument constructor no bundle is set, and onCreate fails on the
     * null arguments.
     */
    public OpenRedPackageFragment(BonusInfo redPackage, TableInfo order) {
        Bundle args = new Bundle();
        args.putSerializable("redPackage", redPackage);
        args.putSerializable("order", order);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.redPackage = (BonusInfo) getArguments().getSerializable("redPackage");
        this.order = (TableInfo) getArguments().getSerializable("order");

        // Amounts arrive as strings; a value that is not a plain integer makes onCreate throw
        // NumberFormatException.
        amount = Integer.parseInt(redPackage.getAmount());
        threshold = Integer.parseInt(redPackage.getThreshold());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_openredpack, container, false);
        // Order matters here: setupViews switches on state, and a switch on a null enum throws
        // NullPointerException.
        resolveState();
        setupViews(view);
        // The envelope starts invisible; playEntranceAnimation later fades it in and makes it
        // visible.
        hideOverlay(view);
        return view;
    }


    private void hideOverlay(View view) {
        view.findViewById(R.id.envelopeLayout).setVisibility(View.INVISIBLE);
    }


    private void setupViews(ViewGroup view) {
        topbar = (TopbarView) view.findViewById(R.id.openredpackTopbar);
        String title = order.getMerchantName();
        topbar.setTitle(title, this);
        topbar.setRightButton(View.GONE, null);
        topbar.setLeftButton(0, this);

        payButton = (TextView) view.findViewById(R.id.payBtn);
        payButton.setOnClickListener(this);
        envelopeImage = (ImageView) view.findViewById(R.id.envelopeImageView);

        messageText = (TextView) view.findViewById(R.id.hintTextView);
        resultIcon = (ImageView) view.findViewById(R.id.redPackageLogo);
        amountText = (TextView) view.findViewById(R.id.amountTextView);

        String message = null;
        String realAmount = null;
        CharSequence amountLabel = null;
        switch (state) {
        case NORMAL:
            resultIcon.setImageResource(R.drawable.peper);
            // Float division keeps the fraction: amount 1234 gives "12.34", and amount 500 gives
            // "5.0".
            realAmount = "" + (float) amount / 100;
            amountLabel = realAmount;
            message = "小开送饭补，赶紧去支付！立即抵现！";
            view.findViewById(R.id.arrowLayout).setVisibility(View.VISIBLE);
            break;
        case FREE:
            // FREE replaces the label with fixed text but still feeds the real amount to the
            // rolling number below.
            resultIcon.setImageResource(R.drawable.peper_1);
            realAmount = "" + (float) amount / 100;
            amountLabel = "免单啦!";
            message = "恭喜恭喜！免费午餐到手啦！";
            view.findViewById(R.id.arrowLayout).setVisibility(View.GONE);
            break;
        case NOTHING: {
            resultIcon.setImageResource(R.drawable.peper_2);
            // With nothing won, the rolling number gets a fixed zero string instead of a computed
            // amount.
            realAmount = "00.00";
            SpannableString spannable = new SpannableString("空空如也");
            // Span ends are exclusive. The first character is drawn at 70 dp and characters 1 to
            // 3 at 20 dp.
            spannable.setSpan(new AbsoluteSizeSpan(70, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(20, true), 1, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            amountLabel = spannable;
            message = "手气差~饭补没没抢到~好伤心~";
            view.findViewById(R.id.arrowLayout).setVisibility(View.GONE);
            break;
        }
        // Not reached once resolveState has run, because it always assigns one of the three
        // states.
        default:
            break;
        }

        messageText.setText(message);
        amountText.setText(amountLabel);

        // 使用RandomTextView显示金额
        randomText = (RandomTextView) view.findViewById(R.id.randomTextView);
        long duration = 3000L;
        int textColor = getResources().getColor(R.color.bg_orange_deeper);
        // The roll-up runs for 3000 ms on an accelerating curve. AmountAnimationListener is built
        // with this fragment and the root view.
        randomText.setStep(100);
        randomText.setNumberColor(textColor);
        randomText.setNumber(realAmount);
        randomText.setInterpolator(new AccelerateInterpolator(2));
        randomText.setAnimationListener(new AmountAnimationListener(this, view));
        randomText.setDuration(duration);
        randomText.start();

        // ShowResultRunnable fires 1600 ms after setup, while the 3000 ms roll-up is still
        // running.
        randomText.postDelayed(new ShowResultRunnable(this), 1600);
    }


    /**
     * 根据金额和红包阀值确定红包状态 normal/free/nothing
     */
    private void resolveState() {
        // Zero is tested first, so amount 0 gives NOTHING even when threshold is also 0. With
        // threshold 1500, amounts of 1500 or 2000 give FREE, 800 gives NORMAL and 0 gives NOTHING.
        if (amount == 0) {
            state = RedPackageState.NOTHING;
        } else {
            if (amount >= threshold) {
                state = RedPackageState.FREE;
            } else {
                state = RedPackageState.NORMAL;
            }
        }
    }


    private void playEntranceAnimation() {

        // The scale animation plays on the envelope image while a separate fade runs on its
        // enclosing layout.
        Animation scaleAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.redpack_admition);
        scaleAnimation.setInterpolator(new LinearInterpolator());

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setFillAfter(false);
        alphaAnimation.setDuration(1300);
        // A start time of -1 is Animation.START_ON_FIRST_FRAME. Because the fade is attached with
        // setAnimation rather than startAnimation, it begins when the layout is first drawn after
        // it becomes visible below.
        alphaAnimation.setStartTime(-1);

        envelopeImage.startAnimation(scaleAnimation);
        // getView() is non-null only between onCreateView and onDestroyView, so this method must
        // be called inside that window.
        getView().findViewById(R.id.envelopeLayout).setAnimation(alphaAnimation);
        getView().findViewById(R.id.envelopeLayout).setVisibility(View.VISIBLE);
    }


    @Override
    public void onDestroyView() {
        if (randomText != null)
            randomText.stop(true);
        // topbar is assigned in setupViews, so it is set whenever a view was created.
        topbar.clearAnimation();
        topbar.setVisibility(View.VISIBLE);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        // Only a RUNNING task is cancelled, and it is not interrupted. A PENDING or FINISHED task
        // is left alone.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(false);
        }
        super.onDestroy();
    }


    @Override
    public void onResume() {
        PageStatisticsUtil.onPageStart("page_redpackage");
        super.onResume();
    }

    @Override
    public void onPause() {
        PageStatisticsUtil.onPageEnd("page_redpackage");
        super.onPause();
    }

    @Override
    public void showProgressDialog(String msg) {
        // Built once with a ProgressDismissListener attached. Later calls swap the message, even
        // to null, and show the dialog again if it is hidden.
        if (progressDialog == null) {
            progressDialog = DialogFactory.createProgressDialog(getActivity(), msg);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new ProgressDismissListener(this));
        } else {
            progressDialog.setMessage(msg);
        }
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows a two-button confirm dialog whose action objects and text depend on whether the bonus
     * has a discount. It returns whatever showConfirmDialog returns.
     */
    public boolean confirmGiveUp() {
        if (redPackage.hasDiscount()) {
            return showConfirmDialog("放弃饭补", new GiveUpAction(this), "继续用", new KeepUsingAction(this), "小开累了，放弃后将无法享受折扣");
        } else {
            return showConfirmDialog("放弃饭补", new GiveUpPlainAction(this), "继续用", new KeepUsingPlainAction(this), "是否放弃饭补？");
        }
    }

    @Override
    public void onClick(View v) {
        // 帮助拨打电话
        if (v.getId() == R.id.topRight_icon) {
            // A phone line is appended unless the phone equals the empty string.
            String extraNotice = "".equals(order.getPhone()) ? "" : "\r\n电话："
                    + order.getPhone();
            showAlertDialog(getActivity(), order.getMerchantName(), order.getAddress() + extraNotice);
            return;
        }

        // 放弃饭补
        if (v.getId() == R.id.topbackbutton) {
            confirmGiveUp();
            return;
        }

        // Clicks on any view other than the pay button are ignored.
        if (v.getId() != R.id.payBtn) {
            return;
        }

        switch (state) {
        // NORMAL and NOTHING both continue to payment-method selection with the same bonus and
        // order.
        case NORMAL:
            FragmentTransactionUtil.replaceFragment(getFragmentManager(), R.id.open_redpackage_container,
                    new ChoosePayMethodFragment(redPackage, order), true);
            break;
        case FREE:
            // FREE sends the threshold, not the bonus amount: a threshold of 1500 sends "1500" as
            // the first task argument.
            String useAmount = threshold + "";
            String merchantId = order.getMerchantId();
            String redPackType = redPackage.getType();
            String redPackID = redPackage.getId();

            // A still-running earlier request is cancelled without interruption. An AsyncTask
            // cannot execute twice, so each click builds a new task.
            if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                loadTask.cancel(false);
            }
            loadTask = new OpenRedPackageTask(this);
            // Fixed pay-type and bonus-type strings are passed unchanged. The task receives six
            // arguments in this order: amount, pay type, merchant id, bonus type, bonus id and
            // bonus kind.
            String payType = "0|0||";
            String bonusType = "1";
            loadTask.execute(useAmount, payType, merchantId, redPackType, redPackID, bonusType);
            break;
        case NOTHING:
            FragmentTransactionUtil.replaceFragment(getFragmentManager(), R.id.open_redpackage_container,
                    new ChoosePayMethodFragment(redPackage, order), true);
            break;
        default:
            break;
        }

    }


    /**
     * Static hooks that let outside code holding this fragment start the entrance animation and
     * read its private fields.
     */
    public static void startEntranceAnimation(OpenRedPackageFragment arg) {
        arg.playEntranceAnimation();
    }

    public static RandomTextView getAmountView(OpenRedPackageFragment arg) {
        return arg.randomText;
    }

    public static BonusInfo getRedPackage(OpenRedPackageFragment arg) {
        return arg.redPackage;
    }

    public static TableInfo getOrder(OpenRedPackageFragment arg) {
        return arg.order;
    }

    public static OpenRedPackageTask getLoadTask(OpenRedPackageFragment arg) {
        return arg.loadTask;
    }
}
