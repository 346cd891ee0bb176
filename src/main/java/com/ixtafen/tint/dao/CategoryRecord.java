/*
 * Plain entity for one CATEGORY_RECORD row, read and written by CategoryDao; each field has a
 * getter and a setter that do no checks.
 */
package com.ixtafen.tint.dao;

import java.util.Date;

/**
 * One category of the catalogue, or "MyWork". imagePath is the category's bundled picture
 * (relative to the assets); thumbPath starts as the same picture and becomes the thumbnail of the
 * last work saved in the category.
 */
public class CategoryRecord {
    /**
     * Null until the row is inserted, then set from the generated row id.
     */
    private Long id;
    private String name;
    private String imagePath;
    private String thumbPath;
    /**
     * Stored as 0 or 1 in a NOT NULL column.
     */
    private boolean modified;
    /**
     * Stored as milliseconds, or as NULL when null.
     */
    private Date updateTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
