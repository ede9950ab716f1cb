/*
 * Passes the request on through the chain, then wraps the raw source of the returned response in a
 * Json2Std and rebuilds the response with that parsed form attached. A null response is logged
 * with the request URL and handed back as null.
 */
package com.nd.smartcan.frame.smtDao.dataParser;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.smtDao.DaoRequest;
import com.nd.smartcan.frame.smtDao.DaoResponse;
import com.nd.smartcan.frame.smtDao.IDaoInterceptor;

/**
 * dao 数据解析层
 * dao 数据解析规范 dao 返回的数据必须遵循 {@link Json2Std} 的标准 
 * 
 */
public class DaoDataParserInterceptor implements IDaoInterceptor {

    public DaoDataParserInterceptor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public DaoResponse intercept(IDaoChain chain) throws ResourceException {
        DaoRequest request = chain.request();
        // The URL is read before processing so that the warning for a missing response can still
        // name it.
        String url = request.url();
        DaoResponse response = chain.process(request);
        if (response != null) {
            Json2Std json = new Json2Std(response.source());
            return response.newBuilder()
                    .json(json)
                    .build();
        } else {
            Logger.w("DaoDataParserInterceptor", "获取前一步的数据为空 url 是" + url);
            return null;
        }
    }
}
