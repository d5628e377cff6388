/*
 * Holds a source string and a target string as a mutable pair; both start null and keep exactly
 * what their setters are given.
 */
package com.beldaro.urdudictionaryoffline.model;

public class TranslationPair {
    private String source;
    private String target;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
