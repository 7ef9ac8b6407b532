// Stand-in for LitePal (org.litepal.guolindev:core), which no registry here serves: the members this app calls,
// over android.database.sqlite, one table per model class with a column per field.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class LitePal {

    private static Context context;
    private static SQLiteDatabase database;

    public static void initialize(Context appContext) {
        context = appContext;
        database = null;
    }

    public static SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        return database;
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static List<Field> fields(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Field field : cls.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    public static String table(Class<?> cls) {
        StringBuilder columns = new StringBuilder("id integer primary key autoincrement");
        for (Field field : fields(cls)) {
            columns.append(", ").append(field.getName()).append(field.getType() == String.class ? " text" : " integer");
        }
        String name = cls.getSimpleName().toLowerCase();
        getDatabase().execSQL("create table if not exists " + name + " (" + columns + ")");
        return name;
    }

    public static ContentValues values(Object model) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : fields(model.getClass())) {
            Object value = field.get(model);
            values.put(field.getName(), value == null ? null : value.toString());
        }
        return values;
    }

    public static final class FluentQuery {

        private final String[] conditions;
        private String order;

        FluentQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public FluentQuery order(String column) {
            order = column;
            return this;
        }

        public <T> List<T> find(Class<T> cls) {
            List<T> models = new ArrayList<>();
            try (Cursor cursor = getDatabase().query(table(cls), null, conditions[0],
                    Arrays.copyOfRange(conditions, 1, conditions.length), null, null, order)) {
                while (cursor.moveToNext()) {
                    T model = cls.newInstance();
                    for (Field field : fields(cls)) {
                        String value = cursor.getString(cursor.getColumnIndexOrThrow(field.getName()));
                        field.set(model, field.getType() == String.class ? value
                                : field.getType() == long.class ? (Object) Long.valueOf(value) : Integer.valueOf(value));
                    }
                    models.add(model);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return models;
        }
    }
}
