/*
 * Carries one note's values as eight String fields with plain getters and setters and no checks;
 * each field is null until set, and values pass through unchanged, so their meaning comes from the
 * code that sets them.
 */
package com.zenbetor.draftnotes.data;

/**
 * One note as NotesDataSource stores it: the key is the date and time it was made.
 */
public class NotesItem {
    private String key;
    private String text;
    private String color;
    private String title;
    private String reminder;
    /**
     * MainActivity writes simple, extended or image here, and the tests expect removing an image
     * to turn an image note back into simple.
     */
    private String type;
    /**
     * Holds the pickImage marker, an encoded PNG from BitmapHelper, or an empty string.
     */
    private String image;
    private String checklist;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getChecklist() {
        return checklist;
    }

    public void setChecklist(String checklist) {
        this.checklist = checklist;
    }
}
