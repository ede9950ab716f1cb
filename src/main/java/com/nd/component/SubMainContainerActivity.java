package com.nd.component;

/**
 * The tab container opened from another container: the presenter treats it as a low level
 * container (its back key is the plain one).
 */
public class SubMainContainerActivity extends MainContainerActivity {
}
