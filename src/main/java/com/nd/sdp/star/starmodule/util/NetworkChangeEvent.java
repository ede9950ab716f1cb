/*
 * Records network status in a static flag that each constructed event overwrites. isNetworkStatus
 * therefore returns the status of the latest event, or true before any event is created.
 */
package com.nd.sdp.star.starmodule.util;

import com.nd.sdp.imapp.fix.Hack;

public class NetworkChangeEvent {
  private static boolean networkStatus = true;
  public static boolean isNetworkStatus() {
    return networkStatus;
  }

  public NetworkChangeEvent(boolean status) {
    networkStatus = status;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }
}
