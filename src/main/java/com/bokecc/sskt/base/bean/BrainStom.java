/*
 * Carries four String properties (id, title, content and type), set and read unchanged with no
 * checks; a field that is never set stays null.
 */
package com.bokecc.sskt.base.bean;

public class BrainStom {

    private String id;
    private String title;
    private String content;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
