// Stand-in for LitePal's LitePalSupport (see org.litepal.LitePal): save() inserts, saveOrUpdate() updates the rows
// that match the conditions, or inserts when none does.
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

import java.util.Arrays;

public class LitePalSupport {

    public boolean save() {
        try {
            return LitePal.getDatabase().insert(LitePal.table(getClass()), null, LitePal.values(this)) != -1;
        } catch (IllegalAccessException e) {
            return false;
        }
    }

    public boolean saveOrUpdate(String... conditions) {
        try {
            ContentValues values = LitePal.values(this);
            String[] args = Arrays.copyOfRange(conditions, 1, conditions.length);
            if (LitePal.getDatabase().update(LitePal.table(getClass()), values, conditions[0], args) > 0) {
                return true;
            }
        } catch (IllegalAccessException e) {
            return false;
        }
        return save();
    }
}
