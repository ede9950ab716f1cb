/*
 * Custom injection scope: one instance per binding within a matching component.
 */
package com.nd.android.sdp.userfeedback.injection.scope;

import javax.inject.Scope;

@Scope
public @interface ActivityScope {
}
