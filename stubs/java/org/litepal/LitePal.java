// Stand-in for LitePal (no registry serves it) over android.database.sqlite.
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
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
            // Always opens litepal.db, whereas LitePal takes the database name from its
            // litepal.xml configuration.
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        return database;
    }

    private final String[] conditions;
    private String order;

    private LitePal(String[] conditions) {
        this.conditions = conditions;
    }

    public static LitePal where(String... conditions) {
        return new LitePal(conditions);
    }

    public LitePal order(String column) {
        order = column;
        return this;
    }

    /**
     * Creates each table lazily from the class's declared fields with only text and integer
     * columns, whereas LitePal creates tables for the models listed in litepal.xml.
     */
    public static String table(Class<?> cls) {
        String columns = "id integer primary key";
        for (Field field : cls.getDeclaredFields()) {
            columns += ", " + field.getName() + (field.getType() == String.class ? " text" : " integer");
        }
        getDatabase().execSQL("create table if not exists " + cls.getSimpleName() + " (" + columns + ")");
        return cls.getSimpleName();
    }

    public <T> List<T> find(Class<T> cls) {
        List<T> models = new ArrayList<>();
        String[] args = Arrays.copyOfRange(conditions, 1, conditions.length);
        try (Cursor cursor = getDatabase().query(table(cls), null, conditions[0], args, null, null, order)) {
            while (cursor.moveToNext()) {
                T model = cls.newInstance();
                for (Field field : cls.getDeclaredFields()) {
                    String value = cursor.getString(cursor.getColumnIndex(field.getName()));
                    field.setAccessible(true);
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
