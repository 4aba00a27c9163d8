/*
 * Gson type adapter that reads a JSON number or numeric string into the boxed type chosen at
 * construction. An empty string becomes zero of that type, and JSON null becomes null. Writing
 * hands the Number to JsonWriter as it is.
 */
package com.daltelin.motordealer.adapters;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class EmptyStringToNumberTypeAdapter<T> extends TypeAdapter<Number> {

    private Class<T> type;

    public EmptyStringToNumberTypeAdapter(Class<T> type) {
        if (type.getClass().isInstance(Number.class)) {
            this.type = type;
        } else {
            throw new IllegalArgumentException("This adapter only works with numbers");
        }
    }
    @Override
    public void write(JsonWriter writer, Number value) throws IOException {
        writer.value(value);
    }

    @Override
    public Number read(JsonReader reader) throws IOException {
        if(reader.peek() == JsonToken.NULL){
            reader.nextNull();
            return null;
        }
        try {
            String stringValue = reader.nextString();
            // The stored class picks the result type: "12.5" with Double gives 12.5, "" with Long
            // gives 0L, and any type outside these four pairs yields null for every string.
            if(this.type == Double.class || this.type == double.class) {
                return "".equals(stringValue) ? 0d : Double.valueOf(stringValue);
            } else if(this.type == Float.class || this.type == float.class) {
                return "".equals(stringValue) ? 0f : Float.valueOf(stringValue);
            } else if(this.type == Long.class || this.type == long.class) {
                return "".equals(stringValue) ? 0l : Long.valueOf(stringValue);
            } else if(this.type == Integer.class || this.type == int.class) {
                return "".equals(stringValue) ? 0 : Integer.valueOf(stringValue);
            } else {
                return null;
            }

        } catch (NumberFormatException e) {
            // Text that is not a number, such as "abc" for Integer, surfaces as Gson's
            // JsonSyntaxException rather than NumberFormatException.
            throw new JsonSyntaxException(e);
        }
    }
}
