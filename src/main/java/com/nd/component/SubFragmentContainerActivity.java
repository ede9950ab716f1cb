package com.nd.component;

/**
 * The fragment container opened from another container.
 */
public class SubFragmentContainerActivity extends FragmentContainerActivity {
}
