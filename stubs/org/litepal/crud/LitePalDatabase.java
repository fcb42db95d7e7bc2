// Stand-in for LitePal (not served here): the storage behind LitePal and LitePalSupport. A real
// SQLite database through android.database. assets/litepal.xml gives the database name, version
// and mapped classes (tables made when the database opens); any other entity gets its table on
// first use. Table = simple class name in lower case; columns = the entity's non-static,
// non-transient fields of basic type (private ones too); the field "id" (or, without one, the
// entity's own row id) is the primary key. Values always go in as parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Keeps one shared open helper and a shared set of prepared tables behind synchronized static
 * methods; init drops both, so the next call reopens the database and rechecks each table. Unlike
 * LitePal, which on a version upgrade also drops the columns of fields removed from an entity,
 * this stub only ever adds columns: a removed or retyped field leaves its old column in place.
 */
public final class LitePalDatabase {
    private static Context appContext;
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> tablesReady = new HashSet<>();
    private static final Map<Class<?>, List<Field>> columnCache = new HashMap<>();

    private LitePalDatabase() {
    }

    public static synchronized void init(Context context) {
        appContext = context;
        helper = null;
        tablesReady.clear();
    }

    public static synchronized <T> List<T> query(Class<T> modelClass, String where, String[] args) {
        SQLiteDatabase db = database();
        ensureTable(db, modelClass);
        List<T> result = new ArrayList<>();
        try (Cursor cursor = db.query(quote(tableName(modelClass)), null, where, args, null, null, null)) {
            while (cursor.moveToNext()) {
                result.add(read(cursor, modelClass));
            }
        }
        return result;
    }

    public static synchronized int deleteById(Class<?> modelClass, long id) {
        SQLiteDatabase db = database();
        ensureTable(db, modelClass);
        return db.delete(quote(tableName(modelClass)), "id = ?", new String[]{String.valueOf(id)});
    }

    static synchronized void save(LitePalSupport model) {
        SQLiteDatabase db = database();
        Class<?> modelClass = model.getClass();
        ensureTable(db, modelClass);
        String table = quote(tableName(modelClass));
        ContentValues values = toValues(model);
        long id = getId(model);
        if (id > 0) {
            if (db.update(table, values, "id = ?", new String[]{String.valueOf(id)}) > 0) {
                return;
            }
            // Stored before but the row is gone: it comes back under the same id.
            values.put("id", id);
        }
        setId(model, db.insertOrThrow(table, null, values));
    }

    static synchronized int update(LitePalSupport model, long id) {
        SQLiteDatabase db = database();
        ensureTable(db, model.getClass());
        return db.update(quote(tableName(model.getClass())), toValues(model), "id = ?",
                new String[]{String.valueOf(id)});
    }

    // ---- database and tables ----

    private static SQLiteDatabase database() {
        if (helper == null) {
            String name = "litepal.db";
            int version = 1;
            List<String> mappings = new ArrayList<>();
            try (InputStream in = appContext.getAssets().open("litepal.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event != XmlPullParser.START_TAG) {
                        continue;
                    }
                    if ("dbname".equals(parser.getName())) {
                        name = parser.getAttributeValue(null, "value");
                        if (!name.endsWith(".db")) {
                            name = name + ".db";
                        }
                    } else if ("version".equals(parser.getName())) {
                        version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                    } else if ("mapping".equals(parser.getName())) {
                        mappings.add(parser.getAttributeValue(null, "class"));
                    }
                }
            } catch (FileNotFoundException e) {
                // No litepal.xml: default name, tables made on first use.
            } catch (IOException | XmlPullParserException e) {
                throw new IllegalStateException("litepal.xml cannot be read", e);
            }
            helper = new SQLiteOpenHelper(appContext, name, null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Tables are made, and widened by new fields, in ensureTable.
                }

                // Empty in this stub, so raising the version in litepal.xml does nothing by
                // itself. Columns for new fields come only from ensureTable's ALTER TABLE, and no
                // column is ever dropped.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // As onCreate: ensureTable adds what a newer entity has.
                }
            };
            SQLiteDatabase db = helper.getWritableDatabase();
            for (String mapping : mappings) {
                try {
                    ensureTable(db, Class.forName(mapping));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("litepal.xml maps a missing class " + mapping, e);
                }
            }
            return db;
        }
        return helper.getWritableDatabase();
    }

    private static void ensureTable(SQLiteDatabase db, Class<?> modelClass) {
        if (tablesReady.contains(modelClass)) {
            return;
        }
        String table = quote(tableName(modelClass));
        List<Field> fields = columns(modelClass);
        StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(table).append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields) {
            create.append(", ").append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
        }
        db.execSQL(create.append(')').toString());
        Set<String> existing = new HashSet<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex).toLowerCase(Locale.ROOT));
            }
        }
        for (Field field : fields) {
            if (!existing.contains(field.getName().toLowerCase(Locale.ROOT))) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + quote(field.getName()) + ' '
                        + sqlType(field.getType()));
            }
        }
        tablesReady.add(modelClass);
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.ROOT);
    }

    private static String quote(String identifier) {
        return '"' + identifier + '"';
    }

    private static String sqlType(Class<?> type) {
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class) {
            return "TEXT";
        }
        return "INTEGER";
    }

    private static boolean isBasic(Class<?> type) {
        return type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == float.class || type == Float.class || type == double.class || type == Double.class
                || type == boolean.class || type == Boolean.class || type == String.class;
    }

    // ---- entity fields ----

    /** The persisted fields of an entity, without its id field. */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = columnCache.get(modelClass);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = modelClass; c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || !isBasic(field.getType()) || isIdField(field)) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            columnCache.put(modelClass, fields);
        }
        return fields;
    }

    private static boolean isIdField(Field field) {
        return "id".equalsIgnoreCase(field.getName());
    }

    private static Field idField(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && isIdField(field)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    private static long getId(LitePalSupport model) {
        Field field = idField(model.getClass());
        if (field == null) {
            return model.getBaseObjId();
        }
        try {
            Object value = field.get(model);
            return value == null ? 0 : ((Number) value).longValue();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setId(LitePalSupport model, long id) {
        model.setBaseObjId(id);
        Field field = idField(model.getClass());
        if (field == null) {
            return;
        }
        try {
            if (field.getType() == int.class || field.getType() == Integer.class) {
                field.set(model, (int) id);
            } else {
                field.set(model, id);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ContentValues toValues(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(model.getClass())) {
                String name = field.getName();
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Integer) {
                    values.put(name, (Integer) value);
                } else if (value instanceof Long) {
                    values.put(name, (Long) value);
                } else if (value instanceof Float) {
                    values.put(name, (Float) value);
                } else if (value instanceof Double) {
                    values.put(name, (Double) value);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else {
                    values.put(name, (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static <T> T read(Cursor cursor, Class<T> modelClass) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            for (Field field : columns(modelClass)) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0) {
                    continue;
                }
                Class<?> type = field.getType();
                if (cursor.isNull(index)) {
                    if (!type.isPrimitive()) {
                        field.set(model, null);
                    }
                } else if (type == int.class || type == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(model, cursor.getLong(index));
                } else if (type == float.class || type == Float.class) {
                    field.set(model, cursor.getFloat(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(model, cursor.getDouble(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(model, cursor.getInt(index) != 0);
                } else {
                    field.set(model, cursor.getString(index));
                }
            }
            setId((LitePalSupport) model, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + modelClass.getName() + " from a row", e);
        }
    }
}
