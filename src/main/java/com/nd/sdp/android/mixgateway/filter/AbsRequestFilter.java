package com.nd.sdp.android.mixgateway.filter;

import com.nd.sdp.android.mixgateway.gateway.RequestX;

/**
 * 请求聚合过滤器
 */
public abstract class AbsRequestFilter {

  /**
   * 获取过滤器名字
   */
  public abstract String getName();

  /**
   * 过滤方法
   *
   * @param request 一次访问请求
   * @return 是否有效（返回false时该request被过滤）
   */
  public abstract boolean filter(RequestX request);

}
