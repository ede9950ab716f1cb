/*
 * PayHelper is a process-wide helper that sends the app's payment and activation requests through
 * the network data service and relays each result to listeners. Every request has two forms. One
 * broadcasts to all listeners registered in the matching set. The other reports only to a listener
 * passed with that call. Login-record and activation-code results are turned into a
 * PayActivateState, which is serialized to JSON, encrypted and kept in shared preferences.
 * getPayActivateState reads that record back, and a plaintext record never counts as activated.
 */
package com.soldedor.android.classical.pay;

import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.soldedor.android.classical.CommandTransfer;
import com.soldedor.android.classical.Keys;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.dao.CommandCallback;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.dao.model.CheckAndActivate;
import com.soldedor.android.classical.dao.model.CheckBindInfo;
import com.soldedor.android.classical.dao.model.DeviceActivate;
import com.soldedor.android.classical.dao.model.DictPrice;
import com.soldedor.android.classical.dao.model.LoginRecord;
import com.soldedor.android.classical.dao.model.OrderData;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.utils.ConcealHelper;
import com.soldedor.android.classical.utils.JsonUtil;
import com.soldedor.android.classical.utils.SharedPreferencesUtil;
import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.RetrieveDataCommand;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PayHelper implements CommandTransfer{

    public final static String CODE_DICTIONARY_SERVER_FORBIDDEN = "DICTIONARY_SERVER/FORBIDDEN";

    public final static String CODE_DICTIONARY_SERVER_INVALID_ARGUMEN = "DICTIONARY_SERVER/INVALID_ARGUMEN";

    public final static String CODE_VISITOR_HAS_AUTHORIZED_OTHER_DEVICE = "DICTIONARY_SERVER/VISITOR_HAS_AUTHORIZED_OTHER_DEVICE";


    /**
     * Receives price and order results. setDictPrice fires only for a non-null price.
     * createPayOrderSuccess gets the non-empty string the order service returned.
     * createPayOrderFail follows an empty or null result or a network failure.
     */
    public static interface OnStateListener{
        void setDictPrice(DictPrice dictPrice);

        void createPayOrderSuccess(String payOrderInfo);

        void createPayOrderFail();

    }

    /**
     * Receives bind-check results. A null CheckBindInfo from the service is reported through
     * onCheckBindFail, the same way a network failure is.
     */
    public static interface OnCheckBindInfoListener{
        void onCheckBindSuccess(CheckBindInfo checkBindInfo);

        void onCheckBindFail();
    }

    /**
     * The boolean passed to onUpdateLoginRecordSuccess is true only when the server's isActivate
     * equals 1. The same value has already been saved as the stored activation state.
     */
    public static interface OnLoginRecordListener{
        void onUpdateLoginRecordSuccess(boolean activateState);

        void onUpdateLoginRecordFail();
    }

    /**
     * Reached only from checkActivateCode. Success means the server returned status "0". Statuses
     * "1" to "4" and network failures all come through onCheckActivateCodeFail after a toast.
     */
    public static interface OnCheckActivateCodeListener{
        void onCheckActivateCodeSuccess();

        void onCheckActivateCodeFail();
    }




    /**
     * The field is volatile so the double-checked locking in getInstance publishes a fully
     * constructed PayHelper to other threads. Without it, a thread could see a non-null reference
     * to a half-initialised object.
     */
    private static volatile PayHelper mInstance=null;


    /**
     * Broadcast listener sets. HashSet keeps one entry per listener and gives no notification
     * order. Its iterator is fail-fast, so a listener must not add or remove listeners of the same
     * set from inside a callback. Doing so throws ConcurrentModificationException while the loop
     * is running.
     */
    private Set<OnStateListener> mOnStateListenerSet = new HashSet<>();
    private Set<OnCheckBindInfoListener> mOnCheckBindInfoListenerSet = new HashSet<>();
    private Set<OnLoginRecordListener> mOnLoginRecordListenerSet = new HashSet<>();
    private Set<OnCheckActivateCodeListener> mOnCheckActivateCodeListenerSet = new HashSet<>();


    /**
     * Holds the encrypted activation record under Keys.KEY_PAY_USE_STATUS. It is shared by
     * getPayActivateState and setPayActivateState.
     */
    private SharedPreferencesUtil mSharedPreferencesUtil;
    /**
     * Read once when the helper is built. It is used by updateLoginRecord, checkBindInfo and the
     * listener form of checkActivateCode. createOrder and the device-id form of checkActivateCode
     * take their device id as a parameter instead.
     */
    private String mDeviceId;



    /**
     * Both fields come from AppContextUtils.getContext(), so the application context must be
     * available before the first instance is created.
     */
    public PayHelper(){
        mSharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
        mDeviceId = CommonUtils.getDeviceId(AppContextUtils.getContext());
    }



    /**
     * The outer null check skips the lock once the instance exists. The inner check, done while
     * holding the class lock, stops two threads that both saw null from each building their own
     * instance.
     */
    public static PayHelper getInstance(){

        if (mInstance == null){
            synchronized (PayHelper.class){
                if (mInstance == null){
                    mInstance = new PayHelper();
                }
            }
        }

        return mInstance;
    }


    /**
     * 提交登陆记录进行校验，并保存激活状态
     */
    public void updateLoginRecord(){

        DictServiceFactory.getFactory().
                getDataServiceByNet(this).
                setLoginRecord(mDeviceId, new CommandCallback<LoginRecord>() {
                    @Override
                    public void onSuccess(LoginRecord loginRecord) {
                        // The service can answer successfully with no body. That case is reported
                        // as a failure, and nothing is written.
                        if(loginRecord == null){
                            if (mOnLoginRecordListenerSet != null){
                                Iterator<OnLoginRecordListener> iterator = mOnLoginRecordListenerSet.iterator();
                                while (iterator.hasNext()){
                                    iterator.next().onUpdateLoginRecordFail();
                                }
                            }
                            return;
                        }

                        // The state is built from the server flag, for example isActivate 1 gives
                        // true, while 0 or any other value gives false. It is saved before any
                        // listener runs, so a listener that calls getPayActivateState sees the new
                        // value.
                        PayActivateState state = new PayActivateState();
                        state.setActivateState(loginRecord.getIsActivate() == 1);
                        state.setDeviceId(mDeviceId);
                        state.setUserId(CommonUtils.getUserId());
                        setPayActivateState(state);

                        if (mOnLoginRecordListenerSet != null){
                            Iterator<OnLoginRecordListener> iterator = mOnLoginRecordListenerSet.iterator();
                            while (iterator.hasNext()){
                                iterator.next().onUpdateLoginRecordSuccess(loginRecord.getIsActivate() == 1);
                            }
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        if (mOnLoginRecordListenerSet != null){
                            Iterator<OnLoginRecordListener> iterator = mOnLoginRecordListenerSet.iterator();
                            while (iterator.hasNext()){
                                iterator.next().onUpdateLoginRecordFail();
                            }
                        }
                    }
                });

    }


    /**
     * 提交登陆记录进行校验，并保存激活状态
     */
    public void updateLoginRecord(final OnLoginRecordListener listener){

        DictServiceFactory.getFactory().
                getDataServiceByNet(this).
                setLoginRecord(mDeviceId, new CommandCallback<LoginRecord>() {
                    @Override
                    public void onSuccess(LoginRecord loginRecord) {
                        if(loginRecord == null){
                            if (listener != null){
                                listener.onUpdateLoginRecordFail();
                            }
                            return;
                        }

                        PayActivateState state = new PayActivateState();
                        state.setActivateState(loginRecord.getIsActivate() == 1);
                        state.setDeviceId(mDeviceId);
                        state.setUserId(CommonUtils.getUserId());
                        setPayActivateState(state);

                        if (listener != null){
                            listener.onUpdateLoginRecordSuccess(loginRecord.getIsActivate() == 1);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        if (listener != null){
                            listener.onUpdateLoginRecordFail();
                        }
                    }
                });

    }





    /**
     * 检查此账号的设备绑定信息
     */
    public void checkBindInfo(){

        // The user id is read when the call is made, not when the response arrives. The request
        // therefore describes whichever user was signed in at that moment.
        final long userId = CommonUtils.getUserId();

        DictServiceFactory.getFactory().
                getDataServiceByNet(this).
                checkBindInfo(mDeviceId, userId, new CommandCallback<CheckBindInfo>() {
                    @Override
                    public void onSuccess(CheckBindInfo checkBindInfo) {
                        // A null result is treated like a network failure, so every listener in
                        // the set gets onCheckBindFail.
                        if(checkBindInfo == null){
                            if (mOnCheckBindInfoListenerSet != null){
                                Iterator<OnCheckBindInfoListener> iterator = mOnCheckBindInfoListenerSet.iterator();
                                while (iterator.hasNext()){
                                    iterator.next().onCheckBindFail();
                                }
                            }

                            return;
                        }


                        if (mOnCheckBindInfoListenerSet != null){
                            Iterator<OnCheckBindInfoListener> iterator = mOnCheckBindInfoListenerSet.iterator();
                            while (iterator.hasNext()){
                                iterator.next().onCheckBindSuccess(checkBindInfo);
                            }
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        if (mOnCheckBindInfoListenerSet != null){
                            Iterator<OnCheckBindInfoListener> iterator = mOnCheckBindInfoListenerSet.iterator();
                            while (iterator.hasNext()){
                                iterator.next().onCheckBindFail();
                            }
                        }
                    }

                });

    }


    /**
     * 检查此账号的设备绑定信息
     */
    public void checkBindInfo(final OnCheckBindInfoListener listener){

        // Per-call variant: only the passed listener is notified, and a null listener makes the
        // call silent.
        final long userId = CommonUtils.getUserId();

        DictServiceFactory.getFactory().
                getDataServiceByNet(this).
                checkBindInfo(mDeviceId, userId, new CommandCallback<CheckBindInfo>() {
                    @Override
                    public void onSuccess(CheckBindInfo checkBindInfo) {
                        if(checkBindInfo == null){
                            if (listener != null){
                                listener.onCheckBindFail();
                            }

                            return;
                        }



                        if (listener != null){
                            listener.onCheckBindSuccess(checkBindInfo);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        if (listener != null){
                            listener.onCheckBindFail();
                        }
                    }

                });

    }





    /**
     * 获取价格信息
     */
    public void getDictPrice(){

        // Pay source value sent to the price service. createOrder sends the same value as
        // pay_source on the order.
        int paySource = 2 ;

        // Only a non-null price reaches the listeners. A null price or a failure is just logged,
        // so UI waiting on setDictPrice gets no callback in those cases.
        DictServiceFactory.getFactory().
                getDataServiceByNet(this).
                getDictPrice(paySource, new CommandCallback<DictPrice>() {
                    @Override
                    public void onSuccess(DictPrice result) {
                        if(result != null){

                            if (mOnStateListenerSet != null){
                                Iterator<OnStateListener> iterator = mOnStateListenerSet.iterator();
                                while (iterator.hasNext()){
                                    iterator.next().setDictPrice(result);
                                }
                            }
                        }else{
                            Log.d("PayHelper", "getDictPrice,onSuccess: ");
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        Log.d("PayHelper", "getDictPrice,onFail: ");
                    }
                });
    }




    /**
     * Builds an OrderData from the given device id and channel plus the current user's id, name
     * and phone IP. The uid is turned into a string by concatenation, so user id 12345 becomes
     * "12345". The order string returned by the service goes to every registered OnStateListener.
     */
    public void createOrder(String deviceId, String payChannel){

        OrderData orderData = new OrderData();
        orderData.setDevice_id(deviceId);
        orderData.setUid(CommonUtils.getUserId() + "");
        orderData.setUser_name(CommonUtils.getUserName());
        orderData.setClient_ip( CommonUtils.getPhoneIpAddress());
        orderData.setChannel(payChannel);
        orderData.setPay_source(2); // 支付来源


        DictServiceFactory.getFactory().
                getDataServiceByNet(this).
                createOrder(orderData, new CommandCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // TextUtils.isEmpty is true for both null and "". Either one shows the
                        // dict_pay_cancel toast and reports createPayOrderFail, just as a network
                        // failure does.
                        if(!TextUtils.isEmpty(result)){

                            if (mOnStateListenerSet != null){
                                Iterator<OnStateListener> iterator = mOnStateListenerSet.iterator();
                                while (iterator.hasNext()){
                                    iterator.next().createPayOrderSuccess(result);
                                }
                            }
                        }else{
                            toast(R.string.dict_pay_cancel);
                            Log.e("ContentValues", " createOrder onSuccess dict_pay_cancel");

                            if (mOnStateListenerSet != null){
                                Iterator<OnStateListener> iterator = mOnStateListenerSet.iterator();
                                while (iterator.hasNext()){
                                    iterator.next().createPayOrderFail();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        toast(R.string.dict_pay_cancel);
                        Log.e("ContentValues", " createOrder onFail dict_pay_cancel");

                        if (mOnStateListenerSet != null){
                            Iterator<OnStateListener> iterator = mOnStateListenerSet.iterator();
                            while (iterator.hasNext()){
                                iterator.next().createPayOrderFail();
                            }
                        }

                    }
                });
    }



    /**
     * 用户输入激活码， 点击激活时检查是否可用。
     */
    public void checkActivateCode(String activateCode, final String finalDeviceId){
        // Boxed Long from CommonUtils.getUserId(), passed with the code and the caller's device id
        // to the activation check.
        final Long userId = CommonUtils.getUserId();

        DictServiceFactory.getFactory().
                getDataServiceByNet(this).
                checkActivateCode(activateCode, finalDeviceId, userId, new CommandCallback<DeviceActivate>() {
                    @Override
                    public void onSuccess(DeviceActivate result) {
                        // A null result ends the callback with no toast, no listener call and no
                        // change to the stored state.
                        if(result != null){

                            // The new state carries the device id the caller passed in, not
                            // mDeviceId. The stored record therefore names the device that was
                            // actually checked.
                            PayActivateState state = new PayActivateState();
                            state.setUserId(CommonUtils.getUserId());
                            state.setDeviceId(finalDeviceId);

                            // The status string is compared with equals, so the server must return
                            // a non-null status. Only "0" marks the device as activated and calls
                            // onCheckActivateCodeSuccess.
                            if (result.getStatus().equals("0")) {

                                state.setActivateState(true);
                                if (mOnCheckActivateCodeListenerSet != null){
                                    Iterator<OnCheckActivateCodeListener> iterator = mOnCheckActivateCodeListenerSet.iterator();
                                    while (iterator.hasNext()){
                                        iterator.next().onCheckActivateCodeSuccess();
                                    }
                                }

                            } else if (result.getStatus().equals("1")) {

                                // Statuses "1" to "4" each store an inactive state, show their own
                                // tip toast and call onCheckActivateCodeFail on every registered
                                // listener.
                                state.setActivateState(false);
                                toast(R.string.non_exist_activate_code_tip);
                                if (mOnCheckActivateCodeListenerSet != null){
                                    Iterator<OnCheckActivateCodeListener> iterator = mOnCheckActivateCodeListenerSet.iterator();
                                    while (iterator.hasNext()){
                                        iterator.next().onCheckActivateCodeFail();
                                    }
                                }
                            } else if (result.getStatus().equals("2")) {

                                state.setActivateState(false);
                                toast(R.string.use_new_activate_code_tip);

                                if (mOnCheckActivateCodeListenerSet != null){
                                    Iterator<OnCheckActivateCodeListener> iterator = mOnCheckActivateCodeListenerSet.iterator();
                                    while (iterator.hasNext()){
                                        iterator.next().onCheckActivateCodeFail();
                                    }
                                }
                            } else if (result.getStatus().equals("3")) {

                                state.setActivateState(false);
                                toast(R.string.invalid_activate_code_tip);

                                if (mOnCheckActivateCodeListenerSet != null){
                                    Iterator<OnCheckActivateCodeListener> iterator = mOnCheckActivateCodeListenerSet.iterator();
                                    while (iterator.hasNext()){
                                        iterator.next().onCheckActivateCodeFail();
                                    }
                                }
                            } else if (result.getStatus().equals("4")) {

                                state.setActivateState(false);
                                toast(R.string.activate_code_failure_times_tip);

                                if (mOnCheckActivateCodeListenerSet != null){
                                    Iterator<OnCheckActivateCodeListener> iterator = mOnCheckActivateCodeListenerSet.iterator();
                                    while (iterator.hasNext()){
                                        iterator.next().onCheckActivateCodeFail();
                                    }
                                }
                            }

                            // Any non-null result is saved here after the listeners have run. A
                            // listener reading getPayActivateState inside its own callback still
                            // sees the previous record. A status outside "0" to "4" calls no
                            // listener and shows no toast. It still writes a state whose activate
                            // flag is whatever a new PayActivateState holds.
                            setPayActivateState(state);

                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        // A network failure shows the generic activate_code_failure_tip and
                        // reports failure. The stored state stays as it was.
                        toast(R.string.activate_code_failure_tip);

                        if (mOnCheckActivateCodeListenerSet != null){
                            Iterator<OnCheckActivateCodeListener> iterator = mOnCheckActivateCodeListenerSet.iterator();
                            while (iterator.hasNext()){
                                iterator.next().onCheckActivateCodeFail();
                            }
                        }

                    }
                });
    }


    /**
     * 用户输入激活码， 点击激活时检查是否可用。
     */
    public void checkActivateCode(String activateCode, final OnCheckActivateCodeListener listener){
        // Per-call form of the activation check. It sends mDeviceId instead of a caller-supplied
        // device id. It maps statuses the same way, but reports only to the passed listener.
        final Long userId = CommonUtils.getUserId();

        DictServiceFactory.getFactory().
                getDataServiceByNet(this).
                checkActivateCode(activateCode, mDeviceId, userId, new CommandCallback<DeviceActivate>() {
                    @Override
                    public void onSuccess(DeviceActivate result) {
                        if(result != null){

                            PayActivateState state = new PayActivateState();
                            state.setUserId(CommonUtils.getUserId());
                            // The state records mDeviceId, which is the same id sent in the
                            // request above.
                            state.setDeviceId(mDeviceId);

                            if (result.getStatus().equals("0")) {

                                state.setActivateState(true);
                                if (listener != null){
                                    listener.onCheckActivateCodeSuccess();
                                }

                            } else if (result.getStatus().equals("1")) {

                                state.setActivateState(false);
                                toast(R.string.non_exist_activate_code_tip);
                                if (listener != null){
                                    listener.onCheckActivateCodeFail();
                                }

                            } else if (result.getStatus().equals("2")) {

                                state.setActivateState(false);
                                toast(R.string.use_new_activate_code_tip);

                                if (listener != null){
                                    listener.onCheckActivateCodeFail();
                                }

                            } else if (result.getStatus().equals("3")) {

                                state.setActivateState(false);
                                toast(R.string.invalid_activate_code_tip);

                                if (listener != null){
                                    listener.onCheckActivateCodeFail();
                                }

                            } else if (result.getStatus().equals("4")) {

                                state.setActivateState(false);
                                toast(R.string.activate_code_failure_times_tip);

                                if (listener != null){
                                    listener.onCheckActivateCodeFail();
                                }

                            }

                            // As in the broadcast form, the state is saved only after the listener
                            // was notified. A null result skips both steps.
                            setPayActivateState(state);

                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        toast(R.string.activate_code_failure_tip);

                        if (listener != null){
                            listener.onCheckActivateCodeFail();
                        }
                    }
                });
    }



    //版本检测与激活
    public void checkAndActivate() {

        DictServiceFactory.getFactory().
                getDataServiceByNet(this).
                checkAndActivate(new CommandCallback<CheckAndActivate>() {
                    @Override
                    public void onSuccess(CheckAndActivate result) {
                        if(result != null){

                            if (result.getStatus().equals("10002")) {

                            } else if (result.getStatus().equals("10001")) {


                            } else if (result.getStatus().equals("10000")) {

                            }

                        }
                    }

                    @Override
                    public void onFail(Throwable e) {

                    }
                });
    }




    /**
     * Reads the stored activation record and returns one of three results. An empty or missing
     * entry gives a fresh default PayActivateState. A plain JSON entry is parsed, but its activate
     * flag is forced to false. Any other entry is decrypted and then parsed. The method can return
     * null when a plain entry parses to null, or when decryption or parsing throws, so callers
     * must handle null.
     */
    public PayActivateState getPayActivateState(){

        String encryptJsonStr = mSharedPreferencesUtil.getString(Keys.KEY_PAY_USE_STATUS);

        PayActivateState state = null;

        if (TextUtils.isEmpty(encryptJsonStr)){
            state = new PayActivateState();
        } else {
            // setPayActivateState always writes ciphertext, so text that reads as JSON did not
            // come from it. That record is accepted for its user and device fields only.
            if(JsonUtil.isJson(encryptJsonStr)) {
                state = JsonUtil.fromJson(encryptJsonStr, PayActivateState.class);
                if (state != null) {
                    // 未加密的记录不能证明激活，激活状态需由服务端重新确认
                    state.setActivateState(false);
                }
            }else{
                try {
                    // If decryption or parsing throws, the exception is printed, state stays null,
                    // and null is returned.
                    String originalJsonStr = ConcealHelper.decryptString(encryptJsonStr);
                    state = JsonUtil.fromJson(originalJsonStr, PayActivateState.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return state;
    }

    public void setPayActivateState(PayActivateState state){

        // Serializes the whole state, then encrypts it. The encrypted form is what lets
        // getPayActivateState trust the stored activate flag.
        String jsonStr = JsonUtil.toJson(state);
        String encryptJsonStr = ConcealHelper.encryptString(jsonStr);

        // Overwrites any earlier record under the same key. Only one activation state is kept, no
        // matter which user or device it names.
        mSharedPreferencesUtil.putString(Keys.KEY_PAY_USE_STATUS, encryptJsonStr);

    }



    /**
     * Set semantics apply: adding a listener twice keeps one entry, and it is notified once per
     * event. The singleton holds a strong reference, so each listener stays reachable until it is
     * removed.
     */
    public void addOnStateListener(OnStateListener listener){
        mOnStateListenerSet.add(listener);
    }

    /**
     * Removing a listener that was never added does nothing. Call this before the listener's owner
     * goes away, so later price or order results are not delivered to it.
     */
    public void removeOnStateListener(OnStateListener listener){
        mOnStateListenerSet.remove(listener);
    }


    /**
     * Registers a listener for the broadcast form of checkBindInfo only. The per-call form ignores
     * this set.
     */
    public void addOnBindInfoListener(OnCheckBindInfoListener listener){
        mOnCheckBindInfoListenerSet.add(listener);
    }

    public void removeOnBindInfoListener(OnCheckBindInfoListener listener){
        mOnCheckBindInfoListenerSet.remove(listener);
    }


    /**
     * Registers a listener for the no-argument updateLoginRecord only. Each listener added here is
     * told about every login-record result until it is removed.
     */
    public void addOnLoginRecordListener(OnLoginRecordListener listener){
        mOnLoginRecordListenerSet.add(listener);
    }

    public void removeOnLoginRecordListener(OnLoginRecordListener listener){
        mOnLoginRecordListenerSet.remove(listener);
    }


    /**
     * Registers a listener for the device-id form of checkActivateCode only. The toasts appear
     * whether or not any listener is registered.
     */
    public void addOnCheckActivateCodeListener(OnCheckActivateCodeListener listener){
        mOnCheckActivateCodeListenerSet.add(listener);
    }

    public void removeOnCheckActivateCodeListener(OnCheckActivateCodeListener listener){
        mOnCheckActivateCodeListenerSet.remove(listener);
    }



    @Override
    public <T> void postCommand(Command<T> command, com.nd.smartcan.frame.command.CommandCallback<T> callback) {

    }

    @Override
    public <T> void postCommand(RetrieveDataCommand<T> command, T listener, Map<String, Object> param, boolean force) {

    }


    /**
     * Uses the application context, so it can run without an activity. Toast.makeText needs a
     * thread with a Looper, so the service callbacks that call this are expected to arrive on one,
     * such as the main thread.
     */
    public void toast(@StringRes int pStringRes) {
        Toast.makeText(AppContextUtils.getContext(), AppContextUtils.getContext().getString(pStringRes), Toast.LENGTH_SHORT).show();
    }
}
