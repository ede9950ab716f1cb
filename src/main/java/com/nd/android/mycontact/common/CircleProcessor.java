package com.nd.android.mycontact.common;

import com.nd.contentService.utils.ContentServiceCircleProcessor;

/**
 * The org tree's avatar processor: crops each avatar to a circle, as the content service's does.
 */
public class CircleProcessor extends ContentServiceCircleProcessor {
}
