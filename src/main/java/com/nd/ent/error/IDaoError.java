/*
 * Declares how callers register code-prefix pairs used to resolve DAO error hints.
 */
package com.nd.ent.error;

import android.support.annotation.NonNull;

public interface IDaoError {
    void setDaoProcessorPrefix(@NonNull String prefixageSmall, @NonNull String prefixageBig);

    void addDaoProcessorPrefix(@NonNull String prefixageSmall, @NonNull String prefixageBig);
}
