/*
 * Gson adapter that maps a RealmList of RealmString wrappers to and from a JSON array of plain
 * strings. The shared INSTANCE is wrapped with nullSafe, so a null list is written and read as
 * JSON null instead of reaching these methods.
 */
package com.soldedor.android.classical.utils.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.soldedor.android.classical.dao.http.entity.RealmString;

import java.io.IOException;

import io.realm.RealmList;

/**
 * Reads and writes a RealmList of RealmString as a plain JSON array of strings.
 */
public class RealmStringListTypeAdapter extends TypeAdapter<RealmList<RealmString>> {
    public static final TypeAdapter<RealmList<RealmString>> INSTANCE = new RealmStringListTypeAdapter().nullSafe();

    /**
     * Private, so callers go through INSTANCE and always get the null-safe wrapper.
     */
    private RealmStringListTypeAdapter() {
    }

    @Override
    public void write(JsonWriter out, RealmList<RealmString> list) throws IOException {
        out.beginArray();
        for (RealmString s : list) {
            out.value(s.getString());
        }
        out.endArray();
    }

    @Override
    public RealmList<RealmString> read(JsonReader in) throws IOException {
        RealmList<RealmString> list = new RealmList<>();
        in.beginArray();
        while (in.hasNext()) {
            // Null entries are consumed and dropped, so ["a", null, "b"] reads as a list of two.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
            } else {
                list.add(new RealmString(in.nextString()));
            }
        }
        in.endArray();
        return list;
    }
}
