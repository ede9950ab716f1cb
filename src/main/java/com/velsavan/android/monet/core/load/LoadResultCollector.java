package com.velsavan.android.monet.core.load;

import com.velsavan.android.monet.core.LoadException;
import com.velsavan.android.monet.core.LoadRequest;
import com.velsavan.android.monet.core.LoadResult;

/**
 * Told of every finished load, whatever its listeners; registered through CollectorManager.
 */
public interface LoadResultCollector {
    void onSuccess(LoadRequest request, LoadResult result);

    void onError(LoadRequest request, LoadException error);
}
