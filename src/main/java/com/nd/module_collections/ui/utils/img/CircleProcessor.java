package com.nd.module_collections.ui.utils.img;

import com.nd.contentService.utils.ContentServiceCircleProcessor;

/**
 * The round-avatar pre-processor of ImageUtils: the content service's circle crop.
 */
class CircleProcessor extends ContentServiceCircleProcessor {
}
