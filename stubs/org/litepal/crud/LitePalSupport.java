// Stand-in for LitePal (not served here): org.litepal.crud.LitePalSupport, the base of the
// entities. save() inserts a new row or updates the stored one; update(id) rewrites the row with
// that id. Columns come from the entity's fields (LitePalDatabase).
package org.litepal.crud;

import android.util.Log;

public class LitePalSupport {

    /** Row id for entities that have no id field of their own. */
    private long baseObjId;

    long getBaseObjId() {
        return baseObjId;
    }

    void setBaseObjId(long id) {
        baseObjId = id;
    }

    /**
     * Inserts the entity, or updates its row when it has been stored before (id above 0); the
     * new row id is written back to the entity. False when the database refused it.
     */
    public boolean save() {
        try {
            LitePalDatabase.save(this);
            return true;
        } catch (RuntimeException e) {
            Log.e("LitePal", "save failed", e);
            return false;
        }
    }

    /** Writes every column of this entity into the row with the given id; returns the rows changed. */
    public int update(long id) {
        return LitePalDatabase.update(this, id);
    }
}
