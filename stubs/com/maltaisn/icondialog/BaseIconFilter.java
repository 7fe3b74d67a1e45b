/*
 * Stand-in for BaseIconFilter of the icon dialog library (com.maltaisn:icondialog 2.x), which no
 * registry serves. Only the members the app calls: it keeps the disabled categories and icon ids
 * and tells IconDialog whether an icon may be offered.
 */
package com.maltaisn.icondialog;

import java.util.HashSet;
import java.util.Set;

public class BaseIconFilter {

    private final Set<Integer> disabledCategories = new HashSet<>();
    private final Set<Integer> disabledIcons = new HashSet<>();

    public void setDisabledCategories(int... categoryIds) {
        disabledCategories.clear();
        for (int id : categoryIds) {
            disabledCategories.add(id);
        }
    }

    public void setDisabledIcons(int... iconIds) {
        disabledIcons.clear();
        for (int id : iconIds) {
            disabledIcons.add(id);
        }
    }

    boolean isOffered(int iconId, int categoryId) {
        return !disabledIcons.contains(iconId) && !disabledCategories.contains(categoryId);
    }
}
