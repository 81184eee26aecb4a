/*
 * Gson adapter that writes each value as a wrapper object holding "type" (the runtime class's
 * simple name) and "data" (the value serialized by the context). On reading, it looks up the class
 * from "type" and lets the context decode "data" as that class. This keeps the concrete block type
 * for fields declared as an interface or base type. Reading expects exactly the wrapper shape that
 * serialize produces.
 */
package com.lm.journal.an.activity.mood_diary.utils.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.lm.journal.an.activity.mood_diary.model.BulletListBlock;
import com.lm.journal.an.activity.mood_diary.model.ImageBlock;
import com.lm.journal.an.activity.mood_diary.model.NumberListBlock;
import com.lm.journal.an.activity.mood_diary.model.TextBlock;

import java.lang.reflect.Type;

/**
 * An adapter for Gson serialization
 */
public final class InterfaceAdapter<T> implements JsonSerializer<T>, JsonDeserializer<T> {
	/**
	 * Returns the named member of the wrapper. If it is absent, it throws JsonParseException with
	 * the member name instead of returning null.
	 */
	public final JsonElement getRequiredMember(JsonObject wrapper, String memberName) {
		JsonElement member = wrapper.get(memberName);
		if (member == null) {
			throw new JsonParseException("no '" + memberName + "' member found in what was expected to be an interface wrapper");
		}
		return member;
	}

	/**
	 * The four block classes are matched by simple name, so {"type":"TextBlock",...} resolves to
	 * TextBlock.class. Any other string goes to Class.forName, which needs a fully qualified name.
	 * An unknown name is rethrown as JsonParseException.
	 */
	public final Type resolveType(JsonElement element) {
		try {
            if (element.getAsString().equals(TextBlock.class.getSimpleName()))
            {
                return TextBlock.class;
            }
            else if (element.getAsString().equals(ImageBlock.class.getSimpleName()))
            {
                return ImageBlock.class;
            }
            else if (element.getAsString().equals(NumberListBlock.class.getSimpleName()))
            {
                return NumberListBlock.class;
            }
            else if (element.getAsString().equals(BulletListBlock.class.getSimpleName()))
            {
                return BulletListBlock.class;
            }
            else
            return Class.forName(element.getAsString());
		} catch (ClassNotFoundException e) {
			throw new JsonParseException(e);
		}
	}

	@Override
	public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		// The cast throws ClassCastException when the element is not a JSON object, for example an
		// array or a primitive.
		JsonObject wrapper = (JsonObject) json;
		JsonElement typeName = getRequiredMember(wrapper, "type");
		JsonElement data = getRequiredMember(wrapper, "data");
		Type actualType = resolveType(typeName);
		// The context decodes "data" with the resolved concrete type, not the declared typeOfT.
		return context.deserialize(data, actualType);
	}

	@Override
	public JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context) {
		JsonObject wrapper = new JsonObject();
		// Only the simple name is written, which is the form resolveType matches for the four
		// block classes.
		wrapper.addProperty("type", src.getClass().getSimpleName());
		wrapper.add("data", context.serialize(src));
		return wrapper;
	}
}
