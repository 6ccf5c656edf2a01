/*
 * Bundles the settings for a list: labels, view ids, icon ids, a maximum count and a target class.
 * All are fixed at construction and exposed through getters.
 */
package com.cynevo.studio.routerclientconnect.model;

public class ListConfig {

    private String[] labels;
    private int[] viewIds;
    private int[] iconIds;
    private int maxCount;
    private Class targetClass;

    public ListConfig(String[] labels, int[] viewIds, int[] iconIds, int maxCount, Class targetClass) {
        this.labels = labels;
        this.viewIds = viewIds;
        this.iconIds = iconIds;
        this.targetClass = targetClass;
        // A zero or negative maxCount is stored as 0, so getMaxCount never returns a negative
        // value.
        if (maxCount > 0) {
            this.maxCount = maxCount;
        } else {
            this.maxCount = 0;
        }
    }


    public int[] getIconIds() {
        return iconIds;
    }

    public String[] getLabels() {
        return labels;
    }

    public int[] getViewIds() {
        return viewIds;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public Class getTargetClass() {
        return targetClass;
    }
}
