/*
 * Realm model for a category with a title, where the primary-key id alone decides equality and
 * hashing.
 */
package com.renbenix.energybook.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Category extends RealmObject {
    @PrimaryKey
    public int id;

    public String title;

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        Category category = (Category) object;

        // The title is ignored, so two categories with id 4 are equal even if their titles differ.
        if (id != category.id) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Returning the id keeps hashCode consistent with equals, which compares only ids.
        return id;
    }
}
