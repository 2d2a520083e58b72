/*
 * Grid-edge queries on adapter positions, answered by a paged grid layout manager.
 */
package com.brimelor.community.view.viewpager;

/**
 * Classname：PageEdgeChecker
 */

public interface PageEdgeChecker {
    boolean isInLastRow(int viewAdapterPosition);
    boolean isInLastColumn(int viewAdapterPosition);
    boolean isLastInPage(int viewAdapterPosition);
}
