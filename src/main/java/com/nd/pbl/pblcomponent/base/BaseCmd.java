/*
 * Static gateway to StarCommandHelper for the component's commands. doCommand passes the callback
 * through unchanged. doHttpCommand wraps it twice: ExceptionParserWrapper is outermost and
 * PblRegCallBackWrapper sits between it and the caller's callback. The inner wrapper starts user
 * registration when the server says the user does not exist. The outer one maps failures to string
 * resources through a lazily configured StarExceptionParser.
 */
package com.nd.pbl.pblcomponent.base;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.uc.UcCmd;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCallBackWrapper;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.sdp.star.starmodule.exception.StarCmdException;
import com.nd.sdp.star.starmodule.exception.StarExceptionParser;
import com.nd.smartcan.core.restful.Status;

public class BaseCmd {


    public static <T> void doCommand(StarRequest<T> request, StarCallBack<T> callBack) {
        StarCommandHelper.doCommand(request, callBack);
    }

    public static <T> void doHttpCommand(StarRequest<T> request, StarCallBack<T> callBack) {
        // Wrapping order matters: the second assignment wraps the first, making the exception
        // parser the outer layer.
        callBack = new PblRegCallBackWrapper<>(callBack);
        callBack = new ExceptionParserWrapper<T>(callBack);
        StarCommandHelper.doHttpCommand(request, callBack);
    }

    private static class PblRegCallBackWrapper<T> extends StarCallBackWrapper<T> {

        public PblRegCallBackWrapper(StarCallBack<T> base) {
            super(base);
        }

        @Override
        public void onFail(Exception e) {
            // Only a StarCmdException with extra error info and the code "PBL/USER_NO_EXIST"
            // triggers registration. Every failure, this one included, is still passed on
            // afterwards.
            if (e instanceof StarCmdException && ((StarCmdException) e).getExtraErrorInfo() != null) {
                if ("PBL/USER_NO_EXIST".equals(((StarCmdException) e).getExtraErrorInfo().getCode())) {
                    UcCmd.register();
                }
            }
            super.onFail(e);
        }
    }

    private static class ExceptionParserWrapper<T> extends StarCallBackWrapper<T> {

        /**
         * Built once on first use and then shared by every wrapper instance.
         */
        private static StarExceptionParser ourInstance;

        public ExceptionParserWrapper(StarCallBack<T> base) {
            super(base);
        }

        @Override
        public Exception parseException(Exception e) {
            return getExceptionParser().parse(e);
        }

        /**
         * Configures the parser from getInstance with messages for no network, HTTP 422, HTTP 408,
         * a default fallback and the SIGN error codes. The field is set only after all
         * registrations, so later calls skip the whole block.
         */
        private static StarExceptionParser getExceptionParser() {
            if (ourInstance == null) {
                StarExceptionParser parser = StarExceptionParser.getInstance();
                parser.registerErrorCode("APP/NO_NETWORK", R.string.starapp_life_http_no_network);
                parser.registerHttpStatus(Status.CLIENT_ERROR_UNPROCESSABLE_ENTITY.getCode(), R.string.starapp_life_http_parse_error);
                parser.registerHttpStatus(408, R.string.starapp_life_http_timeout);
                parser.setDefaultMessage(R.string.starapp_life_http_error);

                //SIGN
                parser.registerErrorCode("SIGN/REWARD_NOT_ENOUGH", R.string.EX_SIGN_REWARD_NOT_ENOUGH);
                parser.registerErrorCode("SIGN/SIGN_DATE_EXPIRED", R.string.EX_SIGN_SIGN_DATE_EXPIRED);
                parser.registerErrorCode("SIGN/DUPLICATE_SIGN", R.string.EX_SIGN_DUPLICATE_SIGN);
                parser.registerErrorCode("SIGN/FORBID_SIGN_ADVANCE", R.string.EX_SIGN_FORBID_SIGN_ADVANCE);
                parser.registerErrorCode("SIGN/AMQP_ENQUEUE_FAILED", R.string.EX_SIGN_AMQP_ENQUEUE_FAILED);
                parser.registerErrorCode("SIGN/FILL_SIGN_FAILED", R.string.EX_SIGN_FILL_SIGN_FAILED);
                parser.registerErrorCode("SIGN/FILL_SIGN_REFUSE", R.string.EX_SIGN_FILL_SIGN_REFUSE);
                parser.registerErrorCode("SIGN/SIGN_IS_INVALID", R.string.EX_SIGN_SIGN_IS_INVALID);
                ourInstance = parser;
            }
            return ourInstance;
        }
    }
}
