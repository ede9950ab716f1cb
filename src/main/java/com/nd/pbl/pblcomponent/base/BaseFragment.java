/*
 * Abstract fragment base that adds nothing to StarFragment.
 */
package com.nd.pbl.pblcomponent.base;

import com.nd.sdp.star.starmodule.ui.StarFragment;

public abstract class BaseFragment extends StarFragment {
}
