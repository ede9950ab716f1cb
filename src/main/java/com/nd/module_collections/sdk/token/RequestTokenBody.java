package com.nd.module_collections.sdk.token;

/**
 * The body TokenManager posts to upload_token and download_token; nothing in the module fills it yet.
 */
public class RequestTokenBody {
}
