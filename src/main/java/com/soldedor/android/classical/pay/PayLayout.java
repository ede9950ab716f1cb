/*
 * Shows a card that sells activation of the current dictionary and drives the whole purchase from
 * this view. The constructor registers the view with the PayHelper singleton and the EventBus,
 * then asks for the price; PayHelper answers through the OnStateListener callbacks. A tap on the
 * pay row sends a logged-out user to the login page, or a logged-in user to a bottom dialog for
 * picking a channel. Order creation returns a ticket, which is handed to the wallet as an app
 * event, and the wallet's result comes back through mPayResultObserver. On success the activation
 * state is saved through PayHelper and the host listener is told.
 */
package com.soldedor.android.classical.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldedor.android.classical.CloudAtlasConstant;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.base.ActivityStack;
import com.soldedor.android.classical.dao.model.DictPrice;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.utils.NetworkTool;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.cloudatlas.CloudAtlas;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionarySource;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class PayLayout extends FrameLayout implements PayHelper.OnStateListener, PayHelper.OnLoginRecordListener {
    LinearLayout mLlPay;
    LinearLayout mLlLoginTip;
    TextView mTvLoginTip;
    TextView mTvPrice;
    TextView mTvFreeTip;

    TextView mTvDictExplain;
    TextView mTvDictExplainXbxxs1;
    TextView mTvDictExplainXbxxs2;
    TextView mTvPayExplain;
    LinearLayout mLlExplainXbxxs;

    ImageView mIvCover;


    /**
     * Discount price text from the last DictPrice callback. It stays null until the first price
     * arrives, and while it is empty a tap on the pay row asks for the price again instead of
     * opening the dialog.
     */
    String mDictPriceStr;

    public static final String CHANNEL_WECHAT = "CHANNEL_WECHAT";
    public static final String CHANNEL_ALIPAY = "CHANNEL_ALIPAY";
    /**
     * Built once, on the first request to show it, and then reused, so its views and listeners
     * keep their state across shows.
     */
    Dialog mPaySelectDialog;
    /**
     * The selected channel, which starts as CHANNEL_ALIPAY. Only the two constants are ever
     * assigned here, so checkWXPayState can compare it by reference.
     */
    String mPayChannel = CHANNEL_ALIPAY;
    /**
     * Guards against a second order while one is in progress. It is set after createOrder and
     * cleared by a missing network, a failed order, any wallet result event, or checkWXPayState.
     */
    boolean mIsPaying = false;
    OnPayStateListener mOnPayStateListener;
    /**
     * Tick icons for the two channel rows, swapped between the press and nor drawables to mark the
     * current selection.
     */
    ImageView mZfbIv;
    ImageView mWxIv;


    public PayLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public PayLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs from both constructors, so every instance subscribes to PayHelper before its first
     * price request. onDetachedFromWindow undoes these subscriptions, and nothing else in this
     * class registers them again.
     */
    private void init() {
        PayHelper.getInstance().addOnStateListener(this);
        PayHelper.getInstance().addOnLoginRecordListener(this);

        // The layout is inflated with a null parent, so its root layout params are dropped and
        // addView gives it the FrameLayout's default params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_pay_card_detail, null);
        addView(view);

        mTvFreeTip = (TextView) view.findViewById(R.id.tv_free_tip);
        mIvCover = (ImageView) view.findViewById(R.id.iv_cover);
        mTvDictExplain = (TextView) view.findViewById(R.id.tv_dict_explain);
        mTvPayExplain = (TextView) view.findViewById(R.id.tv_pay_explain);
        mLlExplainXbxxs = (LinearLayout)view.findViewById(R.id.ll_explain_xbxxs);
        mTvDictExplainXbxxs1 = (TextView)view.findViewById(R.id.tv_dict_explain_xbxxs_1);
        mTvDictExplainXbxxs2 = (TextView)view.findViewById(R.id.tv_dict_explain_xbxxs_2);
        mTvPrice = (TextView) view.findViewById(R.id.tv_pay_price);

        mLlPay = (LinearLayout) view.findViewById(R.id.ll_pay);
        mLlPay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged out: open the login page and make the row unclickable, so repeated taps
                // don't stack login pages. The visibility callbacks make it clickable again when
                // the view comes back and the user is still logged out.
                if (UCManager.getInstance().getCurrentUser() == null) {
                    mLlPay.setClickable(false);
                    AppFactory.instance().goPage(getContext(),
                            "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");

                    Toast.makeText(getContext(), R.string.worddetail_collect, Toast.LENGTH_SHORT).show();
                } else {
                    // A missing price means the first request has not answered yet. Asking again
                    // lets setDictPrice fill it, and the next tap then opens the dialog.
                    if (TextUtils.isEmpty(mDictPriceStr)) {
                        PayHelper.getInstance().getDictPrice();
                    } else {
                        showPayActivateSelectDialog();
                    }
                }
            }
        });

        mLlLoginTip = (LinearLayout) view.findViewById(R.id.ll_login_tip);
        mTvLoginTip = (TextView) view.findViewById(R.id.tv_login_tip);

        // The first price request. The answer arrives later through setDictPrice(DictPrice).
        PayHelper.getInstance().getDictPrice();
        registerPayNotify(mPayResultObserver);
        setExplain();
    }

    /**
     * Shows the login tip only while no user is logged in, and hides it otherwise. Both visibility
     * callbacks call it, so the tip follows the login state each time the view reappears.
     */
    public void setLoginTip() {
        if (mLlLoginTip != null) {
            if (UCManager.getInstance().getCurrentUser() == null) {

                String tip = getContext().getString(R.string.dict_pay_login_tip);
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(tip);
                // Both spans cover the text from index 5 to the end. For a 12-character tip,
                // characters 5 to 11 are red and tappable, and the first five stay plain.
                stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#d90000")), 5, tip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringBuilder.setSpan(new Clickable(clickListener), 5, tip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                mTvLoginTip.setText(stringBuilder);
                // ClickableSpan only gets taps when the TextView uses LinkMovementMethod.
                mTvLoginTip.setMovementMethod(LinkMovementMethod.getInstance());

                mLlLoginTip.setVisibility(View.VISIBLE);
            } else {
                mLlLoginTip.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Picks the explanation texts from the configured dictionary id. When no branch matches, the
     * texts and visibilities stay as the layout defines them.
     */
    private void setExplain() {
        if (DictionarySource.CLASSICAL_CHINESE.getDictId() == ConfigProperty.getDictId()) {//古汉语字典卡片
            mTvDictExplain.setVisibility(VISIBLE);
            mLlExplainXbxxs.setVisibility(GONE);

            mTvDictExplain.setText(getContext().getString(R.string.dict_pay_common_dict_explain));
            mTvPayExplain.setText(getContext().getString(R.string.dict_pay_common_pay_explain));
        } else if (DictionarySource.MODERN_CHINESE.getDictId() == ConfigProperty.getDictId()) {//现代汉语字典卡片
            mTvDictExplain.setVisibility(VISIBLE);
            mLlExplainXbxxs.setVisibility(GONE);

            mTvDictExplain.setText(getContext().getString(R.string.dict_pay_common_dict_explain));
            mTvPayExplain.setText(getContext().getString(R.string.dict_pay_common_pay_explain));
        } else if (DictionarySource.IDIOMS.getDictId() == ConfigProperty.getDictId()) {//成语字典卡片
            mTvDictExplain.setVisibility(VISIBLE);
            mLlExplainXbxxs.setVisibility(GONE);

            mTvDictExplain.setText(getContext().getString(R.string.dict_pay_common_dict_explain));
            mTvPayExplain.setText(getContext().getString(R.string.dict_pay_common_pay_explain));
        } else if (DictionarySource.CHINESE_IDIOMS.getDictId() == ConfigProperty.getDictId()) {//中学生成语字典卡片
            mTvDictExplain.setVisibility(VISIBLE);
            mLlExplainXbxxs.setVisibility(GONE);

            mTvDictExplain.setText(getContext().getString(R.string.dict_pay_common_dict_explain));
            mTvPayExplain.setText(getContext().getString(R.string.dict_pay_common_pay_explain));
        } else if (DictionarySource.WORD_MISTAKE.getDictId() == ConfigProperty.getDictId()) {//新词辨,易错词辨
            mTvDictExplain.setVisibility(VISIBLE);
            mLlExplainXbxxs.setVisibility(GONE);

            mTvDictExplain.setText(getContext().getString(R.string.dict_pay_common_dict_explain));
            mTvPayExplain.setText(getContext().getString(R.string.dict_pay_common_pay_explain));
        } else if (DictionarySource.CROSS_MEDIA_WORDS_REASSURE.getDictId() == ConfigProperty.getDictId()) {//跨媒介辨词
            mTvDictExplain.setVisibility(VISIBLE);
            mLlExplainXbxxs.setVisibility(GONE);

            mTvDictExplain.setText(getContext().getString(R.string.dict_pay_common_dict_explain));
            mTvPayExplain.setText(getContext().getString(R.string.dict_pay_common_pay_explain));
        } else if (DictionarySource.OLYMPICS.getDictId() == ConfigProperty.getDictId()) {//奥运字典
            mTvDictExplain.setVisibility(VISIBLE);
            mLlExplainXbxxs.setVisibility(GONE);

            mTvDictExplain.setText(getContext().getString(R.string.dict_pay_common_dict_explain));
            mTvPayExplain.setText(getContext().getString(R.string.dict_pay_common_pay_explain));
        } else if (DictionarySource.STUDENT_IDIOMS_DISCRIMINATION.getDictId() == ConfigProperty.getDictId()) {//学生成语辨析
            mTvDictExplain.setVisibility(VISIBLE);
            mLlExplainXbxxs.setVisibility(GONE);

            mTvDictExplain.setText(getContext().getString(R.string.dict_pay_common_dict_explain));
            mTvPayExplain.setText(getContext().getString(R.string.dict_pay_common_pay_explain));
        } else if (DictionarySource.NEW_CHINESE_ANCIENT_RHESIS.getDictId() == ConfigProperty.getDictId()) {//新中华诗词大辞典
            mTvDictExplain.setVisibility(VISIBLE);
            mLlExplainXbxxs.setVisibility(GONE);

            mTvDictExplain.setText(getContext().getString(R.string.dict_pay_common_dict_explain));
            mTvPayExplain.setText(getContext().getString(R.string.dict_pay_common_pay_explain));
        } else if (DictionarySource.NEW_STUDENT_DICTIONARY.getDictId() == ConfigProperty.getDictId()) {//新编中学生汉语字典
            mTvDictExplain.setVisibility(VISIBLE);
            mLlExplainXbxxs.setVisibility(GONE);

            mTvDictExplain.setText(getContext().getString(R.string.dict_pay_common_dict_explain));
            mTvPayExplain.setText(getContext().getString(R.string.dict_pay_common_pay_explain));
        } else if (DictionarySource.NEW_PUPIL_DICTIONARY.getDictId() == ConfigProperty.getDictId()) {//新编小学生字典
            // Only this branch hides the single explanation view and uses the two-part
            // ll_explain_xbxxs block. The first part ends with a newline, which keeps a blank line
            // before the second part.
            mTvDictExplain.setVisibility(GONE);
            mLlExplainXbxxs.setVisibility(VISIBLE);

            mTvDictExplainXbxxs1.setText(getContext().getString(R.string.dict_pay_common_dict_explain) + "\n");
            mTvDictExplainXbxxs2.setText(getContext().getString(R.string.dict_pay_common_dict_explain_for_xbxxs));
            mTvPayExplain.setText(getContext().getString(R.string.dict_pay_common_pay_explain));
        } else if (DictionarySource.CHINESE_CHARACTERS_SOURCE_DICTIONARY.getDictId() == ConfigProperty.getDictId()) {//汉字源流字典
            mTvDictExplain.setVisibility(VISIBLE);
            mLlExplainXbxxs.setVisibility(GONE);

            mTvDictExplain.setText(getContext().getString(R.string.dict_pay_common_dict_explain));
            mTvPayExplain.setText(getContext().getString(R.string.dict_pay_common_pay_explain));
        }
    }

    /**
     * Called when the host window is shown or hidden. It refreshes the login tip, and when the
     * window becomes visible with no user logged in it makes the pay row clickable again after the
     * login page disabled it.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        setLoginTip();
        // The keyboard is hidden 100 ms later rather than at once. Posting through mIvCover runs
        // the work on the UI thread once the view is laid out.
        mIvCover.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtils.hideSoftInputMethod(getContext(), mIvCover);
            }
        },100);
        // With a user logged in, the row stays as it is here; onUpdateLoginRecordSuccess is what
        // re-enables it after a login.
        if(visibility == VISIBLE){
            if (UCManager.getInstance().getCurrentUser() == null) {
                mLlPay.setClickable(true);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        setLoginTip();
        if(visibility == VISIBLE){
            if (UCManager.getInstance().getCurrentUser() == null) {
                mLlPay.setClickable(true);
            }
        }
    }

    /**
     * Releases the EventBus receiver and both PayHelper listeners, so the singleton no longer
     * holds this view once it is detached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unRegisterPayNotify(mPayResultObserver);
        PayHelper.getInstance().removeOnStateListener(this);
        PayHelper.getInstance().removeOnLoginRecordListener(this);
    }


    /**
     * Formats the price into the dict_pay_price resource. Null or empty input leaves the current
     * text unchanged.
     */
    public void setDictPrice(String dictPriceStr) {
        if (!TextUtils.isEmpty(dictPriceStr)) {
            String price = getContext().getString(R.string.dict_pay_price);
            price = String.format(price, dictPriceStr);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(price);
            // The red span runs from the first ￥ to the end, so the formatted resource text must
            // contain that sign. For a 10-character text with ￥ at index 3, characters 3 to 9 are
            // colored.
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#d90000")),
                    price.indexOf("￥"), price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvPrice.setText(stringBuilder);
        }
    }

    /**
     * Builds the channel dialog on the first call and only shows it on later calls. Its price text
     * is set only while it is built, from the value mDictPriceStr holds at that moment.
     */
    private void showPayActivateSelectDialog() {
        if (mPaySelectDialog == null) {
            mPaySelectDialog = new Dialog(getContext(), R.style.bottom_dialog);
            final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pay_select, null);
            mPaySelectDialog.setContentView(contentView);
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            // The width is set to the screen width and gravity to BOTTOM, so the dialog sits as a
            // full-width sheet at the bottom of the screen.
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            contentView.setLayoutParams(layoutParams);
            mPaySelectDialog.getWindow().setGravity(Gravity.BOTTOM);

            LinearLayout zfbLl = (LinearLayout) contentView.findViewById(R.id.pay_zfb_ll);
            LinearLayout wxLl = (LinearLayout) contentView.findViewById(R.id.pay_wx_ll);
            mZfbIv = (ImageView) contentView.findViewById(R.id.pay_zfb_select_iv);
            mWxIv = (ImageView) contentView.findViewById(R.id.pay_wx_select_iv);
            final Button payBtn = (Button) contentView.findViewById(R.id.pay_btn);
            TextView mPayPriceTv = (TextView) contentView.findViewById(R.id.pay_price_num_tv);

            mPayPriceTv.setText(mDictPriceStr);

            mZfbIv.setImageResource(R.drawable.dict_icon_btn_pay_press);
            mWxIv.setImageResource(R.drawable.dict_icon_btn_pay_nor);
            wxLl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only acts when the selection is not already CHANNEL_WECHAT. Tapping the
                    // selected row again does nothing, so the two icons never show the same state.
                    if (TextUtils.isEmpty(mPayChannel) || CHANNEL_ALIPAY.equals(mPayChannel)) {
                        mPayChannel = CHANNEL_WECHAT;
                        mWxIv.setImageResource(R.drawable.dict_icon_btn_pay_press);
                        mZfbIv.setImageResource(R.drawable.dict_icon_btn_pay_nor);
                    }
                }

            });
            zfbLl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(mPayChannel) || CHANNEL_WECHAT.equals(mPayChannel)) {
                        mPayChannel = CHANNEL_ALIPAY;
                        mZfbIv.setImageResource(R.drawable.dict_icon_btn_pay_press);
                        mWxIv.setImageResource(R.drawable.dict_icon_btn_pay_nor);
                    }
                }
            });

            payBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The checks run in order: network first, then an order already in progress,
                    // then a channel. Only when all three pass is an order created and mIsPaying
                    // set, which blocks further taps until a result resets it.
                    if(!NetworkTool.networkAvailable(getContext())) {
                        mIsPaying = false;
                        toast(R.string.dict_load_no_network_text);
                    } else if (mIsPaying) {
                        toast(R.string.dict_activate_paying_tip);
                    } else if (TextUtils.isEmpty(mPayChannel)) {
                        toast(R.string.no_select_way_tip);
                    } else {
                        String deviceId = CommonUtils.getDeviceId(getContext());
                        // The result comes back asynchronously through createPayOrderSuccess or
                        // createPayOrderFail.
                        PayHelper.getInstance().createOrder(deviceId, mPayChannel);
                        payBtn.setBackgroundResource(R.color.dict_common_clicked_color);
                        mIsPaying = true;
                    }
                }
            });

            mPaySelectDialog.show();
        } else {
            mPaySelectDialog.show();
        }
    }


    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mLlPay.setClickable(false);
            AppFactory.instance().goPage(getContext(),
                    "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
        }
    };

    /**
     * Receives event_wallet_payment_result from the wallet. It clears the paying flag and closes
     * the dialog before looking at the data, so any result, including one without a code, ends the
     * in-progress state.
     */
    private EventReceiver<MapScriptable> mPayResultObserver = new EventReceiver<MapScriptable>() {
        @Override
        public void onEvent(String name, MapScriptable data) {
            Log.e("PayLayout", "PayResultObserver onEvent");
            mIsPaying = false;
            disMissPaySelectDialog();
            if (data.containsKey("code")) {
                String code = String.valueOf(data.get("code"));
                Log.e("PayLayout", "PayResultObserver code := " + code);
                // Success counts a CloudAtlas event, marks the stored activation state as active,
                // shows a toast, tells the host listener and finishes PayActivateActivity when it
                // hosts this view.
                if ("PAYMENT/PAY_SUCCESS".equals(code)) {
                    CloudAtlas.onEvent(CloudAtlasConstant.DICT_PAY_ACTIVATE_ID); //航迹云：付费激活

                    PayActivateState state = getPayActivateState();
                    // A stored state may lack a user id (0) or a device id, so the current ones
                    // are filled in before it is saved through PayHelper.
                    if (state.getUserId() == 0) {
                        state.setUserId(CommonUtils.getUserId());
                    }
                    if (TextUtils.isEmpty(state.getDeviceId())) {
                        state.setDeviceId(CommonUtils.getDeviceId(getContext()));
                    }
                    state.setActivateState(true);
                    setPayActivateState(state);

                    toast(R.string.activate_code_success_tip);
                    if (mOnPayStateListener != null) {
                        mOnPayStateListener.onPaySuccess();
                    }

                    // Only a PayActivateActivity host is finished; in any other activity the card
                    // stays on screen.
                    Activity activity = (Activity) getContext();
                    if (activity != null && activity instanceof PayActivateActivity) {
                        ActivityStack.create().finishActivity((Activity) getContext());
                    }
                } else if ("PAYMENT/PAY_CANCEL".equals(code)) {
                    toast(R.string.dict_pay_cancel);
                    Log.e("PayLayout", "PayResultObserver dict_pay_cancel");
                } else if ("PAYMENT/PAY_FAIL".equals(code)) {
                    if (data.containsKey("name")) {
                        String payFailTip = String.valueOf(data.get("name"));
                        Toast.makeText(getContext(), payFailTip, Toast.LENGTH_SHORT).show();
                    } else {
                        toast(R.string.dict_pay_failure_by_uninstall_wx);
                    }
                    Log.e("PayLayout", "PayResultObserver PAY_FAIL");
                }
            }
        }
    };

    /**
     * 注册支付监听
     * @param receiver 支付结果接收器
     */
    private void registerPayNotify(EventReceiver receiver) {
        // Subscribes only to the wallet result event name; a null receiver is ignored.
        if (receiver != null) {
            EventBus.registerReceiver(receiver, "event_wallet_payment_result");
        }
    }

    /**
     * 解除支付监听
     * @param receiver 支付结果接收器
     */
    private void unRegisterPayNotify(EventReceiver receiver) {
        if (receiver != null) {
            EventBus.unregisterReceiver(receiver);
        }
    }


    /**
     * 唤起钱包支付
     * @param context 上下文
     * @param ticket  支付参数
     */
    private void emoneyPay(Context context, String ticket) {
        // An empty ticket means order creation gave nothing to pay with, so an error toast
        // replaces the wallet call.
        if(TextUtils.isEmpty(ticket)){
            toast(R.string.dict_pay_exception);
        }else{
            callWallet(context, ticket);
        }
    }

    /**
     * 消费支付订单
     * @param ticket 消费支付的凭证
     */
    private void callWallet(Context context, String ticket) {
        // The ticket goes to the wallet as pay_params, with this component's id as the source. The
        // wallet's answer arrives later on the EventBus, not as a return value.
        MapScriptable param = new MapScriptable<>();
        param.put("source_component_id", "com.nd.sdp.component.cmp-dictionary");
        param.put("pay_params", ticket);
        AppFactory.instance().triggerEvent(
                context,
                "payment_event_consume_pay_order",
                param);
    }

    private void disMissPaySelectDialog() {
        if (mPaySelectDialog != null
                && mPaySelectDialog.isShowing()) {
            mPaySelectDialog.dismiss();
        }
    }


    /**
     * Forwards taps on a span to a plain view listener. The listener must be non-null, because
     * onClick calls it without a check.
     */
    class Clickable extends ClickableSpan {
        private final OnClickListener mListener;

        public Clickable(OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            // no default link styling; the color comes from ForegroundColorSpan
        }

    }

    private void toast(@StringRes int pStringRes) {
        Toast.makeText(getContext(), getContext().getString(pStringRes), Toast.LENGTH_SHORT).show();
    }

    public void setFreeTipVisible(boolean isVisible) {
        if (isVisible) {
            mTvFreeTip.setVisibility(View.VISIBLE);
        } else {
            mTvFreeTip.setVisibility(View.GONE);
        }
    }

    /**
     * Accepts SpannableStringBuilder, SpannableString or String. Any other object, including null,
     * leaves the tip text unchanged.
     */
    public void setFreeTip(Object obj) {
        if (obj instanceof SpannableStringBuilder) {
            SpannableStringBuilder stringBuilder = (SpannableStringBuilder) obj;
            mTvFreeTip.setText(stringBuilder);
        } else if (obj instanceof SpannableString) {
            SpannableString spannableString = (SpannableString) obj;
            mTvFreeTip.setText(spannableString);
        } else if (obj instanceof String) {
            String string = (String) obj;
            mTvFreeTip.setText(string);
        }
    }

    public void setOnPayStateListener(OnPayStateListener listener) {
        mOnPayStateListener = listener;
    }

    /**
     * PayHelper's price callback. It keeps the discount price for the dialog and the pay-row
     * check, then formats it into the price view.
     */
    @Override
    public void setDictPrice(DictPrice result) {
        mDictPriceStr = result.getDiscountPrice();
        setDictPrice(mDictPriceStr);
    }

    /**
     * The order result is the wallet ticket. It is passed on to be paid, and mIsPaying stays true
     * until the wallet result event arrives.
     */
    @Override
    public void createPayOrderSuccess(String result) {
        emoneyPay(getContext(), result);
    }

    /**
     * Clears the paying flag so the user can try again from the dialog.
     */
    @Override
    public void createPayOrderFail() {
        mIsPaying = false;
        toast(R.string.dict_pay_exception);
    }

    /**
     * Reports the activation state from the login record to the host listener, then re-enables the
     * pay row that the login flow disabled.
     */
    @Override
    public void onUpdateLoginRecordSuccess(boolean isActivate) {
        if (isActivate) {
            if (mOnPayStateListener != null) {
                mOnPayStateListener.onPaySuccess();
            }
        } else {
            if (mOnPayStateListener != null) {
                mOnPayStateListener.onPayFail();
            }
        }
        mLlPay.setClickable(true);
    }

    @Override
    public void onUpdateLoginRecordFail() {

    }

    /**
     * Both accessors delegate to PayHelper, so the activation state is shared with every other
     * user of the singleton.
     */
    public PayActivateState getPayActivateState() {
        return PayHelper.getInstance().getPayActivateState();
    }

    public void setPayActivateState(PayActivateState state) {
        PayHelper.getInstance().setPayActivateState(state);
    }

    /**
     * Clears the paying flag only when the CHANNEL_WECHAT channel is selected, letting the host
     * reset the state after returning from that channel without a result event. Reference
     * comparison works because mPayChannel only ever holds the two constants.
     */
    public void checkWXPayState() {
        if (mIsPaying && mPayChannel == CHANNEL_WECHAT) {
            mIsPaying = false;
        }
    }

    /**
     * Set by the host through setOnPayStateListener. It is told about a wallet success and about
     * the activation state found when the login record is updated.
     */
    public interface OnPayStateListener {
        void onPaySuccess();
        void onPayFail();
    }
}
