/*
 * Plain entity for one work row, mapped by WorkDao; each field has a getter and a setter that do
 * no checks. WorkCollectionActivity uses the id, colored, thumbPath and paintPath fields.
 */
package com.ixtafen.tint.dao;

import java.util.Date;

/**
 * One work: the line art of a catalogue piece (or a copy of it in "MyWork") and its colour layer.
 * Paths to bundled thumbnails are relative to the assets; every other path is absolute.
 */
public class Photo {
    /**
     * Null until the row is inserted.
     */
    private Long id;
    private String imagePath;
    /**
     * Deleted with the work when it is an absolute path.
     */
    private String paintPath;
    /**
     * Loaded for the grid cell and deleted like paintPath when it is absolute.
     */
    private String thumbPath;
    /**
     * Decides what a tap opens: the work menu when true, the colouring screen when false.
     */
    private boolean colored;
    private String fileName;
    /**
     * Holds a category name, such as MyWork.
     */
    private String category;
    private boolean modified;
    private Date createTime;
    private Date updateTime;
    private boolean unlocked;
    private int version;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getPaintPath() {
        return paintPath;
    }

    public void setPaintPath(String paintPath) {
        this.paintPath = paintPath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public boolean isColored() {
        return colored;
    }

    public void setColored(boolean colored) {
        this.colored = colored;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
