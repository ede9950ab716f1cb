/*
 * Relative endpoint paths for posting feedback and fetching photo sessions and template models.
 */
package com.nd.android.sdp.userfeedback.sdk;

public final class Api {
  public static final String POST_FEEDBACK = "/feedback";
  public static final String GET_PHOTO_SESSIONS = "/cs/sessions";
  public static final String GET_TEMPLATE_MODELS = "/c/models";
}
