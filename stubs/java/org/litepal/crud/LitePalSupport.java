// Stand-in for LitePal's LitePalSupport: a row per model, a column per field.
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.util.Arrays;

public class LitePalSupport {

    private ContentValues values() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : getClass().getDeclaredFields()) {
                field.setAccessible(true);
                // Stores every field as text or null, whereas LitePal writes each field with its
                // own column type.
                values.put(field.getName(), field.get(this) == null ? null : field.get(this).toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    public boolean save() {
        return LitePal.getDatabase().insert(LitePal.table(getClass()), null, values()) != -1;
    }

    public boolean saveOrUpdate(String... conditions) {
        String[] args = Arrays.copyOfRange(conditions, 1, conditions.length);
        return LitePal.getDatabase().update(LitePal.table(getClass()), values(), conditions[0], args) > 0 || save();
    }
}
