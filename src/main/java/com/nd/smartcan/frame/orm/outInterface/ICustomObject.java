package com.nd.smartcan.frame.orm.outInterface;

import com.j256.ormlite.dao.RawRowMapper;

/**
 * 自定义数据获取类，可自定义返回数据类型
 *
 */
public interface ICustomObject extends RawRowMapper{
}
