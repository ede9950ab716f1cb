/*
 * getDao wraps the inherited DAO in PblDao, so each request built on this class fetches the body
 * as raw text. PblDao then edits that text and parses it into the requested type.
 */
package com.nd.pbl.pblcomponent.base;

import com.nd.sdp.star.starmodule.dao.StarHttpDao;
import com.nd.sdp.star.starmodule.dao.StarHttpDaoWrapper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Map;

/**
 * 解析返回结果时把空字符串字段当作 null 处理
 */
public abstract class BaseRequest<T> extends StarRequest<T> {


    @Override
    public StarHttpDao getDao() {
        StarHttpDao dao = super.getDao();
        dao = new PblDao(dao);
        return dao;
    }

    private static class PblDao extends StarHttpDaoWrapper {

        public PblDao(StarHttpDao baseDao) {
            super(baseDao);
        }

        @Override
        public <T> T doRequest(StarHttpDao.RequestType type, String uri, Object data, Map<String, Object> param, Class<? extends T> retType)
                throws Exception {
            // Always asks the wrapped DAO for a String, whatever retType is, so the text can be
            // edited before parsing.
            String rep = super.doRequest(type, uri, data, param, String.class);
            return stringToObj(rep, retType);
        }

        /**
         * 把String解析成Java对象，解析前把 :"" 替换成 :null
         */
        private <T> T stringToObj(String rep, Class<? extends T> retType) throws ResourceException {
            // String targets and null bodies skip parsing. For example {"a":"","b":1} becomes
            // {"a":null,"b":1}. The match is purely textual, so ": \"\"" with a space after the
            // colon is left alone.
            return retType != String.class && rep != null ? ClientResourceUtils
                    .stringToObj(rep.replace(":\"\"", ":null"), retType) : (T) rep;
        }
    }
}
