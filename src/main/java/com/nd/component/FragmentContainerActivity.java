package com.nd.component;

/**
 * The container of the main component's "main_fragment" page; it lays out its tabs as the main
 * container does.
 */
public class FragmentContainerActivity extends MainContainerActivity {
}
