/*
 * Describes the VIDEO_PARSE table. Properties maps each entity field to a column by ordinal, and
 * the static createTable and dropTable build SQL statements that they pass to the given database
 * handle. The constructor only forwards config and session to the superclass.
 */
package com.ixbebex.attendance.record.util.db;

import j.a.a.f_2;

/**
 * DAO for table "VIDEO_PARSE".
 */
public class VideoParseDao extends j.a.a.a<VideoParse, Long> {

    public static final String TABLENAME = "VIDEO_PARSE";

    /**
     * Properties of entity VideoParse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id passes true, and it maps to _id, the primary-key column. Ordinals 0 to 4 follow
         * the column order written in createTable.
         */
        public final static f_2 Id = new f_2(0, Long.class, "id", true, "_id");
        public final static f_2 VideoName = new f_2(1, String.class, "videoName", false, "VIDEO_NAME");
        public final static f_2 VideoPath = new f_2(2, String.class, "videoPath", false, "VIDEO_PATH");
        public final static f_2 VideoCover = new f_2(3, String.class, "videoCover", false, "VIDEO_COVER");
        public final static f_2 VideoSource = new f_2(4, String.class, "videoSource", false, "VIDEO_SOURCE");
    }


    public VideoParseDao(j.a.a.i.a config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建表
     *
     * @param ifNotExists 如果为true，则仅在表不存在时才创建表
     */
    public static void createTable(j.a.a.g.a db, boolean ifNotExists) {
        // When ifNotExists is false the statement is a plain CREATE TABLE, which SQLite rejects if
        // the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite assign ids that are never reused after deletion. The other
        // four columns are TEXT without NOT NULL, so they accept null.
        db.a("CREATE TABLE " + constraint + "\"VIDEO_PARSE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VIDEO_NAME\" TEXT," + // 1: videoName
                "\"VIDEO_PATH\" TEXT," + // 2: videoPath
                "\"VIDEO_COVER\" TEXT," + // 3: videoCover
                "\"VIDEO_SOURCE\" TEXT);"); // 4: videoSource
    }

    /**
     * 删除表
     *
     * @param ifExists 如果为true，则仅在表存在时才删除表。
     */
    public static void dropTable(j.a.a.g.a db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "VIDEO_PARSE", while false leaves
        // out the guard.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_PARSE\"";
        db.a(sql);
    }
}
