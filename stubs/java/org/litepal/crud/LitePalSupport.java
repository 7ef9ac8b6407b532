// Stand-in for LitePal's LitePalSupport (see org.litepal.LitePal): save() inserts; saveOrUpdate() updates the rows
// that match the conditions, or inserts when none does.
package org.litepal.crud;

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
            String[] args = Arrays.copyOfRange(conditions, 1, conditions.length);
            return LitePal.getDatabase().update(LitePal.table(getClass()), LitePal.values(this), conditions[0], args) > 0
                    || save();
        } catch (IllegalAccessException e) {
            return false;
        }
    }
}
