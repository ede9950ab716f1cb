/*
 * Relative REST path templates and a page size for the collections service. GetSessionDao
 * implements this interface and appends SESSION to the configured base URL to form its resource
 * URI.
 */
package com.nd.module_collections.sdk.http;

@SuppressWarnings("ALL")
public interface CollectionsRequestConst {

    public static final int PAGE_LIMIT = 10;

    String POST_ADD_FAVORITES_TAG = "/favorites/_favId_/tags";

    /**
     * The trailing '?' means only query parameters can follow this path directly.
     */
    String GET_SOURCES_USER = "/sources/_sourceId_/users?";

    String GET_USER_TAG = "/tags?";

    String SESSION = "/session";

    String GET_CATALOG_FAVORITES = "/catalogs/_catalog_id_/favorites";

    String REMOVE_FAVORITE_TAG = "/favorites/_favId_";

    String DELETE_FAVORITES = "/favorites/_favId_";

    String EDIT_FAVORITES = "/favorites/_favId_";

    String PATCH_EDIT_TAG = "/favorites/_favId_/tags";

    String GET_FAVORITES = "/favorites";

    String GET_CATALOGS = "/catalogs";

    String ADD_FAVORITES = "/favorites";

    String POST_CATALOGS = "/catalogs";

    /**
     * Uses the ${catalog_id} token, unlike the _favId_ and _catalog_id_ tokens of the other paths,
     * so code filling a template must match that constant's own token.
     */
    String PATCH_CATALOGS = "/catalogs/${catalog_id}";

    String DELETE_CATALOGS = "/catalogs/${catalog_id}";

    String PATCH_TRUNCATE_CATALOG = "/catalogs/${catalog_id}/actions/truncate";

    String GET_TAGS = "/tags";

    String PATCH_TRANSFER_CATALOG = "/catalogs/${catalog_id}/actions/transfer";

    String POST_SOURCES = "/sources";

}
