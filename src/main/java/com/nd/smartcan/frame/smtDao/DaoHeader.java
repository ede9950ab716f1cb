package com.nd.smartcan.frame.smtDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * An immutable list of name/value pairs (request headers, extend info, params). Names compare
 * without regard to case; a name may appear more than once, get returns its last value.
 */
public final class DaoHeader {

    private final String[] namesAndValues;

    public DaoHeader(Builder builder) {
        this.namesAndValues = builder.namesAndValues.toArray(new String[0]);
    }

    /** The last value under the name, or null. */
    public String get(String name) {
        for (int i = namesAndValues.length - 2; i >= 0; i -= 2) {
            if (name.equalsIgnoreCase(namesAndValues[i])) {
                return namesAndValues[i + 1];
            }
        }
        return null;
    }

    public int size() {
        return namesAndValues.length / 2;
    }

    public String name(int index) {
        return namesAndValues[index * 2];
    }

    public String value(int index) {
        return namesAndValues[index * 2 + 1];
    }

    /** The distinct names, in case-insensitive order. */
    public Set<String> names() {
        TreeSet<String> result = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (int i = 0; i < size(); i++) {
            result.add(name(i));
        }
        return Collections.unmodifiableSet(result);
    }

    public List<String> values(String name) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < size(); i++) {
            if (name.equalsIgnoreCase(name(i))) {
                result.add(value(i));
            }
        }
        return Collections.unmodifiableList(result);
    }

    /** The pairs as a map in their order; a repeated name keeps its last value. */
    public Map<String, Object> map() {
        Map<String, Object> result = new LinkedHashMap<>();
        for (int i = 0; i < size(); i++) {
            result.put(name(i), value(i));
        }
        return result;
    }

    public Builder newBuilder() {
        Builder result = new Builder();
        Collections.addAll(result.namesAndValues, namesAndValues);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < size(); i++) {
            result.append(name(i)).append(": ").append(value(i)).append("\n");
        }
        return result.toString();
    }

    public static final class Builder {

        final List<String> namesAndValues = new ArrayList<>(20);

        /** Adds a pair; a null name or value is ignored. */
        public Builder add(String name, String value) {
            if (name != null && value != null) {
                namesAndValues.add(name);
                namesAndValues.add(value.trim());
            }
            return this;
        }

        /** Replaces every value under the name with this one. */
        public Builder set(String name, String value) {
            removeAll(name);
            return add(name, value);
        }

        public Builder removeAll(String name) {
            if (name == null) {
                return this;
            }
            for (int i = 0; i < namesAndValues.size(); i += 2) {
                if (name.equalsIgnoreCase(namesAndValues.get(i))) {
                    namesAndValues.remove(i);
                    namesAndValues.remove(i);
                    i -= 2;
                }
            }
            return this;
        }

        public String get(String name) {
            for (int i = namesAndValues.size() - 2; i >= 0; i -= 2) {
                if (name.equalsIgnoreCase(namesAndValues.get(i))) {
                    return namesAndValues.get(i + 1);
                }
            }
            return null;
        }

        public DaoHeader build() {
            return new DaoHeader(this);
        }
    }
}
