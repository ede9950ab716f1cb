/*
 * Builds the fusion search URI from the dictionary id in ConfigProperty, using a paged query for
 * some dictionaries and a keyword-only query for the rest.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.model.SearchWordResult;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionarySource;

public class FusionSearchHttpTask extends DictHttpTask<SearchWordResult> {
    @Override
    protected String getResourceUri() {

        // For the five listed dictionaries the template also carries pageSize and page, so those
        // keys must be put as well. For example, CLASSICAL_CHINESE takes keyword, pageSize and
        // page, while any other id sends keyword alone.
        return  ConfigProperty.getDictId()==DictionarySource.NEW_PUPIL_DICTIONARY.getDictId() ||
                ConfigProperty.getDictId()==DictionarySource.NEW_STUDENT_DICTIONARY.getDictId() ||
                ConfigProperty.getDictId()==DictionarySource.CLASSICAL_CHINESE.getDictId() ||
                ConfigProperty.getDictId()==DictionarySource.WORD_MISTAKE.getDictId() ||
                ConfigProperty.getDictId()==DictionarySource.CHINESE_CHARACTERS_SOURCE_DICTIONARY.getDictId() ?
                "${baseurl}/fusionSearch?keyword=${keyword}&pageSize=${pageSize}&page=${page}" 
                : "${baseurl}/fusionSearch?keyword=${keyword}";
    }

    public static final String KEY_WORD = "keyword";
    public static final String PAGE = "page";
    public static final String PAGE_SIZE = "pageSize";
}
