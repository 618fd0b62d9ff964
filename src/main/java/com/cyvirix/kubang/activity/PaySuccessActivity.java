/*
 * Shows the result or stored detail of one payment, in one of two layouts: an offline payment at a
 * shop, or an online purchase of stamina or a recharge. A caller builds the Intent with one of the
 * three launch methods. onCreate reads the ActionType, injects the views, and calls initView to
 * pick the layout. It then calls initData, which fills provisional values from the extras and
 * sends an order-detail request through Volley. SetData takes a fetched RewardsItem and the same
 * consume-type code ("00", "01" or "02") and fills the chosen layout. It also stores the item as a
 * view tag, which the share and comment clicks later read back.
 */
package com.cyvirix.kubang.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.RewardsItem;
import com.cyvirix.kubang.api.TableInfo;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AmountFormatter;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppConfig;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.RequestQueueHolder;
import com.cyvirix.kubang.utils.StringUtils;
import com.cyvirix.kubang.views.BarcodeDialog;
import com.cyvirix.kubang.views.ContainerDialog;
import com.cyvirix.kubang.views.ShareGridView;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.search.ResultCode;
import com.cyvirix.search.ShopCommentsAtivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 支付成功
 *
 */
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Red-packet row of the offline layout; SetData hides it when the paper amount formats to
     * "0.00".
     */
    @ViewInject(R.id.vouchers_layout)
    private RelativeLayout Vouchers_layout;//redLayout
    @ViewInject(R.id.pays_layout)
    private ScrollView pays_layout;//线下支付1
    @ViewInject(R.id.power_charge_layout)
    private ScrollView power_charge_layout;//线上支付2
    @ViewInject(R.id.payflag)
    private LinearLayout payflag;
    @ViewInject(R.id.payflagtwo)
    private LinearLayout payflagtwo;
    
    /**
     * Read from the "paySucessType" extra before injection. Both initView and initData switch on
     * it, so if the extra is missing, initView's switch throws and the catch in onCreate skips the
     * rest of setup.
     */
    private ActionType mPaySucessType;
	@ViewInject(R.id.chargeorpower_PaySucess_type)
	private TextView chargeorpowerSucess_type;//充值和体力值的购买类型
	@ViewInject(R.id.chargeorpowerReal_ucess_type)
	private TextView chargeorpowerrealPay_type;//支付方式
	@ViewInject(R.id.chargeorpowerPay_amt)
	private TextView chargeorpowerPay_amt;//支付金额
	@ViewInject(R.id.chargeorpowerRealPay_amt)
	private TextView chargeorpowerRealPay_amt;//实付金额
	@ViewInject(R.id.chargeorpowerReal_ucess_time)
	private TextView chargeorpowerrealPay_time;//支付时间
	@ViewInject(R.id.chargeorpowerReal_pay_state)
	private TextView chargeorpowerrealPay_state;//支付状态
	
    @ViewInject(R.id.Pay_state)
    private TextView Pay_state;
    @ViewInject(R.id.payRealPay_amt)
    private TextView payRealPay_amt;//线下支付1
    @ViewInject(R.id.paySucess_type)
    private TextView paySucess_type;//线下支付1
    @ViewInject(R.id.pays_code)
    private TextView pays_code;//线下支付1
    @ViewInject(R.id.Pays_time)
    private TextView Pays_time;//线下支付1
    @ViewInject(R.id.Payss_amt)
    private TextView Payss_amt;//线下支付1
    @ViewInject(R.id.Vouchers_amt)
    private TextView Vouchers_amt;//线下支付1
    @ViewInject(R.id.lPay_type)
    private TextView lPay_type;//线下支付1
    @ViewInject(R.id.fanbu_amt)
    private TextView fanbu_amt;//返补金额
    @ViewInject(R.id.fanbu_layout)
    private RelativeLayout fanbu_layout;
    @ViewInject(R.id.Serial_number)
    private TextView Serial_number;
    @ViewInject(R.id.qrcode_layout)
    private RelativeLayout qrcode_layout;
    @ViewInject(R.id.share_layout)
    private RelativeLayout share_layout;
    @ViewInject(R.id.comment_layout)
    private RelativeLayout comment_layout;

    @ViewInject(R.id.iv_title_bar_left_btn)
    private ImageView iv_topbar_leftimage;
    @ViewInject(R.id.tv_title_bar_title)
    private TextView tv_title_bar_title;
    
    
    
    @ViewInject(R.id.tv_xiao_fei_code)
    private TextView tv_xiao_fei_code;
    @ViewInject(R.id.iv_er_wei_ma)
    ImageView iv_er_wei_ma;
    @ViewInject(R.id.iv_bar_code)
    ImageView mBarCodeV;
    @ViewInject(R.id.tv_title_bar_right)
    private TextView comment;
    
    @ViewInject(R.id.payDescription)
    private TextView payDescription;
    @ViewInject(R.id.tv_ben_dan_money)
    private TextView tv_ben_dan_money;
    @ViewInject(R.id.tv_dian_pu)
    private TextView tv_dian_pu;
    @ViewInject(R.id.tv_lui_shi_code)
    private TextView tv_lui_shi_code;
    @ViewInject(R.id.payTimeStamp)
    private TextView payTimeStamp;
    
    /**
     * Comes only from the "orderId" extra, so it is null when the activity is started through
     * getLanuchIntent; it is passed as-is to the detail request.
     */
    private String orderId;
    private String payAmount;
    private String payTime;
    /**
     * Kept after initData(String, String, String) adds it to the shared queue; its tag is this
     * activity.
     */
    private com.android.volley.toolbox.StringRequest stringRequest;
    /**
     * Inflated once on the first share click and reused by every later share, together with
     * mShareDialog.
     */
    private ShareGridView mShareView;
    String reserveId;
    /**
     * Starts as the "barCode" extra; SetData replaces it with the fetched code for offline
     * payments, so dialogs opened after the response show the newer value.
     */
    String barCode;
    private BarcodeDialog mBarCodeDialog;
    /**
     * Recycled in onDestroy when non-null; nothing in this class assigns it.
     */
    Bitmap qrBitmap;
    Bitmap barCodeBitmap;
    ContainerDialog<View> mShareDialog;
    /**
     * Set by initQrBitmap and cancelled in onDestroy, so a task still running cannot outlive the
     * activity.
     */
    private AsyncTask<String, Bitmap, Bitmap> initQrTask;

    /**
     * Full launcher: besides the ids it carries the shop name, amount and pay time, which initData
     * shows before the detail arrives. It puts no "orderId", so the later detail request gets a
     * null order id. The extra keys must stay equal to the ones initData reads.
     */
    public static Intent getLanuchIntent(Context context, String shopname, String tradeid, String reservedId, String barCode,
                                         String rewardsprovider,String payAmount,String description,String payTime, ActionType actionType) {
        Intent intent = new Intent();
        intent.setClass(context, PaySuccessActivity.class);
        intent.putExtra("shopname", shopname);
        intent.putExtra("tradeid", tradeid);
        intent.putExtra("reserveid", reservedId);
        intent.putExtra("barCode", barCode);
        intent.putExtra("providerId",rewardsprovider);
        intent.putExtra("payAmount", payAmount);
        intent.putExtra("description", description);
        intent.putExtra("payTime", payTime);
        intent.putExtra("paySucessType", actionType);
        return intent;
    }

    /**
     * Short launcher with ids only. The shop name, amount and time extras are then absent, so
     * initData falls back to the current time for Pays_time. It carries no "consumeType", so it
     * suits PAY, CHARGE and POWER but not COMMENT.
     */
    public static Intent getLaunchIntent(Context context, String reserveid, String orderid, ActionType actionType) {
        Intent intent = new Intent();
        intent.setClass(context, PaySuccessActivity.class);
        intent.putExtra("reserveid", reserveid);
        intent.putExtra("orderId", orderid);
        intent.putExtra("paySucessType", actionType);
        return intent;
    }

    /**
     * Needed for COMMENT. initView and initData both read "consumeType" in that case and switch on
     * the string, which throws if it is null.
     */
    public static Intent getLaunchIntent(Context context, String reserveid, String orderid,String consumetype, ActionType actionType) {
        Intent intent = new Intent();
        intent.setClass(context, PaySuccessActivity.class);
        intent.putExtra("reserveid", reserveid);
        intent.putExtra("orderId", orderid);
        intent.putExtra("consumeType", consumetype);
        intent.putExtra("paySucessType", actionType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// The order matters: the layout must be set before ViewUtils.inject can find the annotated
    	// views, and mPaySucessType must be read before initView switches on it. Any exception
    	// here is only printed, so the screen may show partly filled.
    	try {
    		  setContentView(R.layout.activity_paysucess);
    	        mPaySucessType = (ActionType) getIntent().getSerializableExtra("paySucessType");
    	        ViewUtils.inject(this);
    	        initView();
    	        initData();
		} catch (Exception e) {
			e.printStackTrace();
		}
      

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
    	// Frees the native memory of the bitmaps and cancels the QR task. Each step is guarded so
    	// that a missing bitmap or task does not stop the rest.
    	try {
    		if (qrBitmap != null) {
                qrBitmap.recycle();
            }

            if (barCodeBitmap != null) {
                barCodeBitmap.recycle();
            }
            AppUtils.cancelTasks(true, initQrTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
     
    	
        super.onDestroy();
    }

    /**
     * Chooses between the offline layout (pays_layout) and the online layout
     * (power_charge_layout), and shows or hides the divider lines.
     */
    private void initView() {
    	
        TopbarView topbarView = (TopbarView) findViewById(R.id.title_bar_view);
        topbarView.setLeftVisibility(View.VISIBLE, this);
        

        
        // PAY uses the offline layout; CHARGE and POWER share the online one; all three show both
        // dividers and the same title.
        switch (mPaySucessType) {
            case PAY:
                topbarView.setTitle("支付结果", null);
                power_charge_layout.setVisibility(View.GONE);
                pays_layout.setVisibility(View.VISIBLE);
                payflag.setVisibility(View.VISIBLE);//画线
                payflagtwo.setVisibility(View.VISIBLE);//额外划线
                break;
            case CHARGE:
                topbarView.setTitle("支付结果", null);
                power_charge_layout.setVisibility(View.VISIBLE);
                pays_layout.setVisibility(View.GONE);
                payflag.setVisibility(View.VISIBLE);//画线
                payflagtwo.setVisibility(View.VISIBLE);//额外划线
                break;
            case POWER:
                topbarView.setTitle("支付结果", null);
                power_charge_layout.setVisibility(View.VISIBLE);
                pays_layout.setVisibility(View.GONE);
                payflag.setVisibility(View.VISIBLE);//画线
                payflagtwo.setVisibility(View.VISIBLE);//额外划线
                break;
            // Record view: the consume type decides the layout, with "00" offline and "01" or "02"
            // online. Any other code leaves both layouts at their XML visibility. The dividers are
            // hidden for every code.
            case COMMENT:
            	String consumetype = getIntent().getStringExtra("consumeType");
            	 
                topbarView.setTitle("交易记录", null);
                switch (consumetype) {
    			case "00":
    				
    				power_charge_layout.setVisibility(View.GONE);
    				pays_layout.setVisibility(View.VISIBLE);
    				break;
    			case "01"://体力值
    				power_charge_layout.setVisibility(View.VISIBLE);
    				pays_layout.setVisibility(View.GONE);
    			break;
    			case "02"://充值
    				power_charge_layout.setVisibility(View.VISIBLE);
    				pays_layout.setVisibility(View.GONE);
    				break;
    			default:
    				break;
    			}
                payflag.setVisibility(View.GONE);//画线
                payflagtwo.setVisibility(View.GONE);//额外划线
                break;
        }
    }


    /**
     * First fills the offline layout from the extras so something shows while the request runs;
     * SetData later overwrites these same views.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String shopName = intent.getStringExtra("shopname");
            payTime = intent.getStringExtra("payTime");
            intent.getStringExtra("tradeid");
            reserveId = intent.getStringExtra("reserveid");
            orderId = intent.getStringExtra("orderId");
            barCode = intent.getStringExtra("barCode");
            payAmount = intent.getStringExtra("payAmount");
            //pays_code 订单号
            payRealPay_amt.setText("￥"+AmountFormatter.format(payAmount));//实付金额
            // Only the first argument comes from the data; the 3 is passed unchanged to
            // StringUtils.mask.
            pays_code.setText(StringUtils.mask(reserveId, 3));	
            paySucess_type.setText(shopName);//店铺名称
            
            try {
            	// Uses the passed pay time when given; otherwise shows the current device time in
            	// "yyyy.MM.dd HH:mm" form, the same pattern SetData uses for the server time.
            	if (!TextUtils.isEmpty(payTime)) {
            		Pays_time.setText(payTime);
				}else {
					SimpleDateFormat formatter=new SimpleDateFormat("yyyy.MM.dd HH:mm");     
	                Calendar cd=Calendar.getInstance();     
	                Pays_time.setText(formatter.format(cd.getTime()));
				}
                
            }catch (Exception e){
                e.printStackTrace();
            }
            // Maps the screen type to the consume code the server and SetData expect: PAY gives
            // "00", POWER "01", CHARGE "02". COMMENT passes the code it was launched with.
            switch (mPaySucessType) {
            case PAY:
            	initData(reserveId,orderId,"00");
				break;
			case CHARGE:
				initData(reserveId,orderId,"02");
				break;
			case POWER:
				initData(reserveId,orderId,"01");
				break;
			case COMMENT:
				String consumetype = intent.getStringExtra("consumeType");
				initData(reserveId,orderId,consumetype);
				break;
			default:
				break;
            }
        }
    }

    /**
     * Back and the bottom submit button both close the screen. The share and comment rows act only
     * when SetData has stored a RewardsItem in their tag, so taps before the detail loads do
     * nothing. Every branch runs inside one catch that only prints.
     */
    @Override
    @OnClick({R.id.iv_title_bar_left_btn, R.id.qrcode_layout, R.id.share_layout, R.id.comment_layout, R.id.tv_common_btn_submit})
    public void onClick(View view) {
    	try {
    		switch (view.getId()) {
            case R.id.iv_title_bar_left_btn://	支付结果页面返回
            case R.id.topbar_left_view:
                finish();
                break;
            case R.id.qrcode_layout:
            	// An open dialog is dismissed and a new one is built each time, so the dialog
            	// always takes the current reserveId and barCode.
            	if (mBarCodeDialog == null) {
                    mBarCodeDialog = new BarcodeDialog(this, R.style.mydialog, reserveId, barCode);
                } else {
                    mBarCodeDialog.dismiss();
                    mBarCodeDialog = new BarcodeDialog(this, R.style.mydialog, reserveId, barCode);
                }
                mBarCodeDialog.show();
                break;
            case R.id.share_layout:
            	// Argument mapping for showShareDialog, in order: savedAmt as redAmt and
            	// redActualAmt, fakeConsumeAmt as offlineAmt and consumeAmt, paperAmt as preAmt,
            	// and consumeAmt as shopAmt. Each is turned into text with + "".
            	RewardsItem shareItem = (RewardsItem) view.getTag();
        		if (shareItem!=null) {
        			showShareDialog(shareItem.getSavedAmt()+"", shareItem.getFakeConsumeAmt()+"",
        	    			shareItem.getProviderName(),shareItem.getConsumCode(),
        	    			shareItem.getFakeConsumeAmt()+"", shareItem.getSavedAmt()+"", shareItem.getPaperAmt()+"", shareItem.getConsumeAmt()+"");
				}
        		
                break;
            case R.id.comment_layout:
            	RewardsItem commentItem = (RewardsItem) view.getTag();
            	if (commentItem!=null) {
            		goshopcomment(commentItem);
				}
                break;
            case R.id.tv_common_btn_submit:
            	finish();
            	break;
        }
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * 初始化数据
     * @param reservcid
     * @param orderId
     */
    private void initData(String reservcid, String orderId,String consumetype) {
        stringRequest = ApiRequests.fetchOrderDetail(reservcid, orderId, consumetype, new PaySuccessResponseListener(this,consumetype),
                new PaySuccessErrorListener(this));
        showProgressDialog(null, null);
        stringRequest.setTag(this);
        RequestQueueHolder.getRequestQueue().add(stringRequest);
    }
    
    /**
     * 处理详情
     */
     final void SetData(RewardsItem rewardsItem,String consumetype) {
      	if (consumetype.equals("00")) {
      		//线下支付1
      		barCode = rewardsItem.codeString;
      		paySucess_type.setText(rewardsItem.getProviderName());//商家名称
      		paySucess_type.setTag(rewardsItem);
      		// The server time arrives as "yyyyMMddHHmmss" and is shown in the same "yyyy.MM.dd
      		// HH:mm" form as the fallback in initData.
      		String consumeTime = AppUtils.convertDateFormat(rewardsItem.getConsumeTime(), "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");
      		Pays_time.setText(consumeTime);//支付时间
      		
      		String consumCode = StringUtils.mask(rewardsItem.getConsumCode(), 3);
      		pays_code.setText(Html.fromHtml("<font color='#ff5151'>" +consumCode + "</font>"));//消费码
      		
      		Serial_number.setText(Html.fromHtml("<font color='#252525'>" +  rewardsItem.getTradeId() + "</font>"));//消费流水号
      		
      		//订单明细当前订单金额
      		double originalAmt = (double) rewardsItem.getFakeConsumeAmt() / 100;
      		DecimalFormat df = new DecimalFormat("###,##0.00");
      		String originalPrice = df.format(originalAmt);
      		Payss_amt.setText("￥"+originalPrice);
      		//实际消费订单实付
      		String realPayPrice = df.format((double) rewardsItem.getConsumeAmt() / 100);
      		payRealPay_amt.setText("￥"+realPayPrice);
      		lPay_type.setText(rewardsItem.getPayChannelName());//支付方式
      		//订单明细当前返补金额
      		String savedPrice = df.format((double) rewardsItem.getSavedAmt() / 100);
      		// The row is hidden when the amount formats to "0.00", for example a saved amount of 0
      		// cents. The text is still set either way, so the label is correct if the row is shown
      		// later.
      		if ("0.00".equals(savedPrice) || savedPrice == null) {
      			fanbu_layout.setVisibility(View.GONE);
			}else {
				fanbu_layout.setVisibility(View.VISIBLE);
			}
      		fanbu_amt.setText("-￥"+savedPrice);
      		
      		//红包金额
      		String voucherPrice = df.format((double) rewardsItem.getPaperAmt() / 100);
      		if ("0.00".equals(voucherPrice) || voucherPrice == null) {
      			Vouchers_layout.setVisibility(View.GONE);
			}else {
				Vouchers_layout.setVisibility(View.VISIBLE);
			}
      		Vouchers_amt.setText("-￥"+voucherPrice);
      		
      		

      		// These tags are how onClick gets the item for sharing and commenting.
      		share_layout.setTag(rewardsItem);
      		comment_layout.setTag(rewardsItem);
      		comment_layout.setTag(rewardsItem);
      		// A score of 1 marks the order as already commented: the label changes and the row
      		// stops taking taps. Any other score restores the comment label and makes the row
      		// clickable again.
      		if (rewardsItem.getScore()==1) {
				comment.setText("已评论");
				comment_layout.setFocusableInTouchMode(false);
				comment_layout.setClickable(false);
			}else {
				comment.setText("评论");
				comment_layout.setFocusable(true);
				comment_layout.setClickable(true);
			}

      	}else if (consumetype.equals("01")) {//体力值
      		 // Stamina branch. The paid amount and the real-paid amount both come from consumeAmt,
      		 // so the two rows always show the same value.
      		 chargeorpowerSucess_type.setText("购买体力值");//购买类型
      		 String consumeTime = AppUtils.convertDateFormat(rewardsItem.getConsumeTime(), "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");
      		 chargeorpowerrealPay_time.setText(consumeTime);//支付时间
      		 chargeorpowerrealPay_type.setText(rewardsItem.getPayChannelName());//支付方式

      		 double payAmt = (double) rewardsItem.getConsumeAmt() / 100;
       		 DecimalFormat df = new DecimalFormat("###,##0.00");
       		 String payPrice = df.format(payAmt);
       		 chargeorpowerPay_amt.setText("￥"+payPrice);//支付金额

       		 int consumeStatus = rewardsItem.getConsumeStatus();
       		//实际消费订单实付
       		String realPayPrice = df.format((double) rewardsItem.getConsumeAmt() / 100);
       		chargeorpowerRealPay_amt.setText("￥"+realPayPrice);//实付金额
       		// The numeric consume status becomes a colored label in the online layout.
       		setPowerStatus(consumeStatus);
      	}else if (consumetype.equals("02")) {//充值
      		 // Recharge branch: the same online layout and amounts as stamina, with a different
      		 // type label and status method.
      		 chargeorpowerSucess_type.setText("充值");
      		 String consumeTime = AppUtils.convertDateFormat(rewardsItem.getConsumeTime(), "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");
      		 chargeorpowerrealPay_time.setText(consumeTime);//支付时间
      		 chargeorpowerrealPay_type.setText(rewardsItem.getPayChannelName());//支付方式

      		 double payAmt = (double) rewardsItem.getConsumeAmt() / 100;
       		 DecimalFormat df = new DecimalFormat("###,##0.00");
       		 String payPrice = df.format(payAmt);
       		 chargeorpowerPay_amt.setText("￥"+payPrice);//支付金额

       		 //实际消费订单实付
       		 String realPayPrice = df.format((double) rewardsItem.getConsumeAmt() / 100);
       		 chargeorpowerRealPay_amt.setText("￥"+realPayPrice);//实付金额
       		 int consumeStatus = rewardsItem.getConsumeStatus();
       		 setChargeStatus(consumeStatus);
           }
      }
    
    /**
     * Maps a consume status to a colored label. 10, 31 and 1 share one label, and 30, 60 and 7
     * share a red color. A status not listed leaves the state text as it was, which is the layout
     * default on first load.
     */
    private void setPowerStatus(int status){
         if (status==25)
        	 chargeorpowerrealPay_state.setText(Html.fromHtml("<font color='#ffda44'>" + "待核销" + "</font>"));
         else if (status==10||status==31||status==1) {
        	 chargeorpowerrealPay_state.setText(Html.fromHtml("<font color='#252525'>" + "已支付" + "</font>"));
         }
         else if (status==30)
        	 chargeorpowerrealPay_state.setText(Html.fromHtml("<font color='#fa5151'>" + "已退款" + "</font>"));
         else if (status==60)
        	 chargeorpowerrealPay_state.setText(Html.fromHtml("<font color='#fa5151'>" + "已退货" + "</font>"));
         else if (status==7)
        	 chargeorpowerrealPay_state.setText(Html.fromHtml("<font color='#fa5151'>" + "支付失败" + "</font>"));
         else if (status==24)
        	 chargeorpowerrealPay_state.setText(Html.fromHtml("<font color='#999999'>" + "已过期" + "</font>"));
         else if (status==15)
        	 chargeorpowerrealPay_state.setText(Html.fromHtml("<font color='#999999'>" + "其他" + "</font>"));
     }
     
     /**
      * Uses the same mapping as setPowerStatus. It serves the recharge branch and setPowerStatus
      * serves the stamina branch, so a change must be made to both.
      */
     private void setChargeStatus(int status){
         if (status==25)
        	 chargeorpowerrealPay_state.setText(Html.fromHtml("<font color='#ffda44'>" + "待核销" + "</font>"));
         else if (status==10 ||status==31||status==1) {
        	 chargeorpowerrealPay_state.setText(Html.fromHtml("<font color='#252525'>" + "已支付" + "</font>"));
         }
         else if (status==30)
        	 chargeorpowerrealPay_state.setText(Html.fromHtml("<font color='#fa5151'>" + "已退款" + "</font>"));
         else if (status==60)
        	 chargeorpowerrealPay_state.setText(Html.fromHtml("<font color='#fa5151'>" + "已退货" + "</font>"));
         else if (status==7)
        	 chargeorpowerrealPay_state.setText(Html.fromHtml("<font color='#fa5151'>" + "支付失败" + "</font>"));
         else if (status==24)
        	 chargeorpowerrealPay_state.setText(Html.fromHtml("<font color='#999999'>" + "已过期" + "</font>"));
         else if (status==15)
        	 chargeorpowerrealPay_state.setText(Html.fromHtml("<font color='#999999'>" + "其他" + "</font>"));
     }
     

    /**
     * Starts BarCodeTask with an empty string argument and keeps the task so onDestroy can cancel
     * it.
     */
    private void initQrBitmap() {
        initQrTask = new BarCodeTask(this);
        initQrTask.execute("");
    }
    
    
    /**
     * 评论跳转
     * @param rewardsItem
     */
    private void goshopcomment(RewardsItem rewardsItem){
    	// Copies the provider id, name and icon into a TableInfo for the shop comments screen.
    	// Request code 3 identifies that screen's result.
    	TableInfo requireTableInfo = new TableInfo();
		requireTableInfo.setProviderId(rewardsItem.getProviderId());
		requireTableInfo.setProviderName(rewardsItem.getProviderName());
		requireTableInfo.setIcon(rewardsItem.shopIcon);
		startActivityForResult(
				ShopCommentsAtivity.goToShopCommentsAtivity(this,
						requireTableInfo, ResultCode.SHOP_DETAIL_PAGE, ""),
				3);
    }

    
    /**
	 * 商家分享
	 */
	private void showShareDialog(String redAmt,String offlineAmt,
			String providerName,String consumCode,String 	consumeAmt,String redActualAmt,String preAmt,String shopAmt) {

		// The view and the dialog are created once and reused. The dialog is built around the
		// view, and the view is handed the dialog back so its cancel button can close it.
		if (mShareView == null) {
			mShareView = (ShareGridView) View.inflate(this,
					R.layout.item_my_model, null);
			mShareView
					.setOnCancelClickListener(new ShareDialogClickListener(this));

		}
		if (mShareDialog == null) {
			mShareDialog = new ContainerDialog<View>(this,
					R.style.mydialog, mShareView);
			mShareView.setDialogContainer(mShareDialog);
		}

		// 用户ID
		String userId = AppPrefs.getUserId();
		String remainAmt = AppPrefs.loadUser().getRemainAmt();
		try {
			if (remainAmt != null && remainAmt.length() > 0) {
				// URL 编码
				remainAmt = URLEncoder.encode(remainAmt, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	
		
		// 分享标题
		String shareTitle = getString(R.string.shareTitles);
		// 分享内容
		String weixinTitle="";
		try {
			// redAmt and preAmt are raw cent values as strings. They are parsed as floats and
			// summed before formatting, so "300" and "200" give "500.0", which goes to
			// AmountFormatter.format and then into the shareContent text with the provider name.
			String format = AmountFormatter.format(String.valueOf(Float.valueOf(redAmt)+Float.valueOf(preAmt)));
	    	weixinTitle = String.format(getString(R.string.shareContent), providerName, format);
		} catch (Exception e) {
			String format = AmountFormatter.format(String.valueOf(Float.valueOf(redAmt)+Float.valueOf(preAmt)));
	    	weixinTitle = String.format(getString(R.string.shareContent), providerName, format);
	    	e.printStackTrace();
		}
		
		//QQ分享链接
		String QQContent = String.format(AppConfig.getShareConsumeUrl(), userId,
				providerName, "qq", consumeAmt, redActualAmt, preAmt, shopAmt);
		//微信分享链接
		String weiXinContent = String.format(AppConfig.getShareConsumeUrl(), userId,
				providerName, "weixin", consumeAmt, redActualAmt, preAmt, shopAmt);
		// 短信分享（ sms ）
		String smsContent = String.format(AppConfig.getShareUrl(), userId, "sms");
		//微博分享（ sina ），商家名称需 URL 编码
		String encodedProviderName = null;
		try {
			encodedProviderName = URLEncoder.encode(providerName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String wbContent = String.format(AppConfig.getShareConsumeUrl(),
				userId, encodedProviderName, "sina", consumeAmt, redActualAmt, preAmt, shopAmt);

		// Each channel gets its own content on the reused view. The same weixinTitle text heads
		// QQ, WeChat and Weibo, and for Weibo it is followed directly by the link.
		mShareView.setShareContent(weixinTitle, shareTitle, null,
				"http://m.share.example/templets/img/shareConsume.jpg", QQContent);
		
		mShareView.setWechatContent(weixinTitle,shareTitle,0,weiXinContent,"http://m.share.example/templets/img/shareConsume.jpg");

		mShareView.setSmsContent(shareTitle, smsContent);
		mShareView.setWeiboContent(
				"http://m.share.example/templets/img/shareConsume.jpg", weixinTitle+wbContent);

		// Works as a toggle: calling this while the dialog is open closes it instead of showing it
		// again.
		if (mShareDialog.isShowing()) {
			mShareDialog.dismiss();
		} else
			mShareDialog.show();
	}
	
	@Override
	public void onStop() {
		// Closes an open share dialog when the activity leaves the screen, so it is not still open
		// when the user returns.
		if (mShareDialog != null && mShareDialog.isShowing()) {
			mShareDialog.dismiss();
		}
		super.onStop();
	}

}
