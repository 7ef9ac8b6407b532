// Stand-in for LitePal's LitePalSupport (see org.litepal.LitePal): save() inserts; saveOrUpdate() updates the rows
// that match the conditions, or inserts when none does.
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.util.Arrays;

public class LitePalSupport {

    private ContentValues values() throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : getClass().getDeclaredFields()) {
            field.setAccessible(true);
            values.put(field.getName(), field.get(this) == null ? null : field.get(this).toString());
        }
        return values;
    }

    public boolean save() {
        try {
            return LitePal.getDatabase().insert(LitePal.table(getClass()), null, values()) != -1;
        } catch (IllegalAccessException e) {
            return false;
        }
    }

    public boolean saveOrUpdate(String... conditions) {
        try {
            String[] args = Arrays.copyOfRange(conditions, 1, conditions.length);
            return LitePal.getDatabase().update(LitePal.table(getClass()), values(), conditions[0], args) > 0
                    || save();
        } catch (IllegalAccessException e) {
            return false;
        }
    }
}
