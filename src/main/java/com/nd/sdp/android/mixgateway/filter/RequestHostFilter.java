/*
 * Rejects requests whose URL host exactly matches an entry in the ignore list. While the list is
 * empty, every request passes.
 */
package com.nd.sdp.android.mixgateway.filter;

import android.util.Log;

import com.nd.sdp.android.mixgateway.gateway.RequestX;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * 访问Host过滤器
 */
public class RequestHostFilter extends AbsRequestFilter {
  protected List<String> mHosts = new ArrayList<String>();

  @Override
  public String getName() {
    return "RequestHostFilter";
  }

  /**
   * 添加过滤Host
   *
   * @param filterHost 过滤的Host
   */
  public void addHost(String filterHost) {
    // Null and blank hosts are skipped. The stored value is not trimmed, and duplicates are kept.
    if (filterHost != null && filterHost.trim().length() > 0) {
      Log.i("MixGateway", getName() + "add filter host: " + filterHost);
      mHosts.add(filterHost);
    }
  }

  public void addHosts(List<String> filterHosts) {
    if (filterHosts != null && filterHosts.size() > 0) {
      for (String host : filterHosts) {
        addHost(host);
      }
    }
  }

  @Override
  public boolean filter(RequestX request) {
    boolean accept = true;
    if (!mHosts.isEmpty()) {
      try {
        // getHost drops the scheme, port and path, so only the host name is compared, exactly and
        // case-sensitively.
        String host = URI.create(request.getUrl()).getHost();
        if (mHosts.contains(host)) {
          Log.i("MixGateway", getName() + " ignore request host: " + host);
          accept = false;
        }
      } catch (Exception e) {
        Log.i("MixGateway", getName() + " get host failed");
        e.printStackTrace();
      }
    }
    return accept;
  }
}
