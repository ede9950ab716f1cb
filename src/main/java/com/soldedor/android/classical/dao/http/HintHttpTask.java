/*
 * Points a DictHttpTask at the basic-data group hint path and parses the reply as HintEntity.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.http.entity.HintEntity;

public class HintHttpTask extends DictHttpTask<HintEntity> {

    @Override
    protected String getResourceUri() {
        return "${baseurl}/basicdata/group/hint";
    }
}
