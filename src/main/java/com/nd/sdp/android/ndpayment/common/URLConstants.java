/*
 * URL templates for the wallet service, with ${...} placeholders to be filled before a request.
 * _wallet_host, _wallet_orgName, _wallet_appname and _wallet_cert match BaseParam's global keys;
 * the others, such as _orderId, are per request.
 */
package com.nd.sdp.android.ndpayment.common;

public class URLConstants {


    /**
     * Not final, unlike most templates here, so it can be reassigned at runtime; the same holds
     * for the last two.
     */
    public static String PAYMENT_GET_ORDER_DETAIL = "${_wallet_host}/v0.3/${_wallet_orgName}/${_wallet_appname}/order/${_orderId}";




    public static final String PAYMENT_PAY_POINTER_ORDER = "${_wallet_host}/v0.1/${_wallet_orgName}/${_wallet_appname}/payPointOrder";


    public static final String PAYMENT_GET_DYNAMIC_KEY = "${_wallet_host}/v0.1/${_wallet_orgName}/${_wallet_appname}/dynamickey";



    public static final String PAYMENT_GET_PAYVOUCHER = "${_wallet_host}/v0.1/${_wallet_orgName}/${_wallet_appname}/payvoucher";




    /**
     * Has no ${_wallet_appname} segment, so only the host, org and channel are needed.
     */
    public static final String PAYMENT_QUERY_POINT = "${_wallet_host}/v0.1/${_wallet_orgName}/point/${_paymentchannel}/num";




    public static final String PAYMENT_QUERY_ORDER_STATUS = "${_wallet_host}/v0.1/${_wallet_orgName}/wallet/queryOrderStatus/${_orderId}";



    public static final String PAYMENT_QUERY_ORDER_STATUS_V02 = "${_wallet_host}/v0.2/${_wallet_orgName}/wallet/orders/${_orderId}?recieve_uid=${_recieve_uid}";



    public static final String PAYMENT_QUERY_ORDER_PAYCHANNELS = "${_wallet_host}/v0.2/${_wallet_orgName}/wallet/queryPayChannel?componetId=${_componentId}&orderId=${_orderId}&appProductServiceId=${_appProductServiceId}";




    public static final String PAYMENT_COINUNIT = "${_wallet_host}/v0.2/${_wallet_orgName}/wallet/c/queryCurrencies?appProductServiceId=${app_product_service_id}&componentId=${component_id}";
    public static final String PAYMENT_EXCHANGE = "${_wallet_host}/v0.1/${_wallet_orgName}/wallet/priceReal/${_price}?from=${from_currency}&target=${target_currency}";

    public static String PAYMENT_SEND_FRIEND_PAY_MSG = "${_wallet_host}/v0.1/${_wallet_orgName}/wallet/orders/actions/pay_friend";

    /**
     * Built on ${_wallet_cert}, the certificate update host, not the wallet host.
     */
    public static String MODULE_WALLET_CA_PUBLIC_KEY_REQUEST = "${_wallet_cert}/v0.2/${_wallet_orgName}/wallet/getresdata";


}
