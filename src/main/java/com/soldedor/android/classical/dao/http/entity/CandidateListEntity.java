/*
 * Serializable wrapper around a list of item beans, each of which carries only its own list of
 * word strings.
 */
package com.soldedor.android.classical.dao.http.entity;

import java.io.Serializable;
import java.util.List;

public class CandidateListEntity implements Serializable {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * Static nested, so items hold no reference to an outer instance and can be built and
     * serialized on their own.
     */
    public static class ItemsBean implements Serializable {
        private List<String> words;

        public List<String> getWords() {
            return words;
        }

        public void setWords(List<String> words) {
            this.words = words;
        }
    }
}
