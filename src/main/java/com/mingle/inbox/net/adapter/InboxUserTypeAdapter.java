/*
 * Hand-written Gson adapter for InboxUser, registered by the Room JSON converters. write emits the
 * eight fields under snake_case keys; read walks the object key by key, filling the matching
 * setters and skipping everything else.
 */
package com.mingle.inbox.net.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.mingle.inbox.model.InboxUser;

import java.io.IOException;

/**
 * Reads and writes an inbox user; null values and unknown keys from the server are skipped, so a
 * missing field keeps its default.
 */
public class InboxUserTypeAdapter extends TypeAdapter<InboxUser> {

    @Override
    public void write(JsonWriter out, InboxUser user) throws IOException {
        // A null user becomes JSON null, which read turns back into null.
        if (user == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        out.name("id").value(user.getId());
        out.name("user_id").value(user.getUserId());
        // A null string field is handed to the writer as null. read skips null values, so the
        // field comes back null either way.
        out.name("name").value(user.getName());
        out.name("photo").value(user.getPhoto());
        out.name("age").value(user.getAge());
        out.name("gender").value(user.getGender());
        out.name("location").value(user.getLocation());
        out.name("updated_at").value(user.getUpdatedAt());
        out.endObject();
    }

    @Override
    public InboxUser read(JsonReader in) throws IOException {
        // A null for the whole user must be consumed with nextNull, or the reader would stay
        // positioned on it.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        InboxUser user = new InboxUser();
        in.beginObject();
        while (in.hasNext()) {
            String name = in.nextName();
            // Checked before the switch because nextInt, nextLong and nextString throw on a null
            // token. For example, "name": null leaves name null and the other fields untouched.
            if (in.peek() == JsonToken.NULL) {
                in.skipValue();
                continue;
            }
            switch (name) {
                case "id": user.setId(in.nextInt()); break;
                case "user_id": user.setUserId(in.nextInt()); break;
                case "name": user.setName(in.nextString()); break;
                case "photo": user.setPhoto(in.nextString()); break;
                case "age": user.setAge(in.nextInt()); break;
                case "gender": user.setGender(in.nextString()); break;
                case "location": user.setLocation(in.nextString()); break;
                case "updated_at": user.setUpdatedAt(in.nextLong()); break;
                // Unknown keys must still be consumed so that the reader stays in step with the
                // next name.
                default: in.skipValue();
            }
        }
        in.endObject();
        return user;
    }
}
