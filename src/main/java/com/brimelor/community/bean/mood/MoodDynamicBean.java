/*
 * Describes one mood using strings only: an id, a name and a description, then several icon
 * groups, a background colour string and a feedback text. Each icon group is kept as three
 * separate fields suffixed 1x, 2x and 3x, each with its own getter and setter, so choosing among
 * them is left to callers. No value is parsed, checked or given a default here, and any field not
 * set stays null. The class extends Base_Bean and also declares Serializable, so the non-transient
 * string fields declared here travel with a serialized instance.
 */
package com.brimelor.community.bean.mood;

import com.brimelor.community.bean.Base_Bean;

import java.io.Serializable;

/**
 * des        心情六动态详情
 */
public class MoodDynamicBean extends Base_Bean implements Serializable {

    /**
     * 如果关联心情图片
     */
    private String id;
    /**
     * 心情名称
     */
    private String name;
    /**
     * 心情描述
     */
    private String description;

    /**
     * Plain icon group; the three fields are independent, so setting icon1x does not fill icon2x
     * or icon3x.
     */
    private String icon1x;
    private String icon2x;
    private String icon3x;

    /**
     * Action icon group, kept apart from the executed action icons below; which group to show is
     * decided outside this class.
     */
    private String actionIcon1x;
    private String actionIcon2x;
    private String actionIcon3x;

    /**
     * Executed action icons, stored with no link to the action icons above, so both groups must be
     * filled for a caller to switch between them.
     */
    private String actionExcutedIcon1x;
    private String actionExcutedIcon2x;
    private String actionExcutedIcon3x;

    /**
     * Colour kept as a string with no format check; a caller that parses it must handle null or
     * malformed text.
     */
    private String bgColor;

    /**
     * Small icon group, independent of the plain icon group above.
     */
    private String iconSmall1x;
    private String iconSmall2x;
    private String iconSmall3x;
    /**心情详情*/
    private String detailIcon1x;
    private String detailIcon2x;
    private String detailIcon3x;

    /**
     * Executed counterpart of the detail icons, set and read separately from them.
     */
    private String detailExcutedIcon1x;
    private String detailExcutedIcon2x;
    private String detailExcutedIcon3x;

    /**
     * Free text stored as given; null until set.
     */
    private String actionFeedback;



    /**
     * The id is a String, so compare it with equals rather than by reference.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon1x() {
        return icon1x;
    }

    public void setIcon1x(String icon1x) {
        this.icon1x = icon1x;
    }

    public String getIcon2x() {
        return icon2x;
    }

    public void setIcon2x(String icon2x) {
        this.icon2x = icon2x;
    }

    public String getIcon3x() {
        return icon3x;
    }

    public void setIcon3x(String icon3x) {
        this.icon3x = icon3x;
    }

    public String getActionIcon1x() {
        return actionIcon1x;
    }

    public void setActionIcon1x(String actionIcon1x) {
        this.actionIcon1x = actionIcon1x;
    }

    public String getActionIcon2x() {
        return actionIcon2x;
    }

    public void setActionIcon2x(String actionIcon2x) {
        this.actionIcon2x = actionIcon2x;
    }

    public String getActionIcon3x() {
        return actionIcon3x;
    }

    public void setActionIcon3x(String actionIcon3x) {
        this.actionIcon3x = actionIcon3x;
    }

    public String getActionExcutedIcon1x() {
        return actionExcutedIcon1x;
    }

    public void setActionExcutedIcon1x(String actionExcutedIcon1x) {
        this.actionExcutedIcon1x = actionExcutedIcon1x;
    }

    public String getActionExcutedIcon2x() {
        return actionExcutedIcon2x;
    }

    public void setActionExcutedIcon2x(String actionExcutedIcon2x) {
        this.actionExcutedIcon2x = actionExcutedIcon2x;
    }

    public String getActionExcutedIcon3x() {
        return actionExcutedIcon3x;
    }

    public void setActionExcutedIcon3x(String actionExcutedIcon3x) {
        this.actionExcutedIcon3x = actionExcutedIcon3x;
    }

    /**
     * Returns the colour string unchanged; no parsing happens here.
     */
    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getIconSmall1x() {
        return iconSmall1x;
    }

    public void setIconSmall1x(String iconSmall1x) {
        this.iconSmall1x = iconSmall1x;
    }

    public String getIconSmall2x() {
        return iconSmall2x;
    }

    public void setIconSmall2x(String iconSmall2x) {
        this.iconSmall2x = iconSmall2x;
    }

    public String getIconSmall3x() {
        return iconSmall3x;
    }

    public void setIconSmall3x(String iconSmall3x) {
        this.iconSmall3x = iconSmall3x;
    }

    public String getDetailIcon1x() {
        return detailIcon1x;
    }

    public void setDetailIcon1x(String detailIcon1x) {
        this.detailIcon1x = detailIcon1x;
    }

    public String getDetailIcon2x() {
        return detailIcon2x;
    }

    public void setDetailIcon2x(String detailIcon2x) {
        this.detailIcon2x = detailIcon2x;
    }

    public String getDetailIcon3x() {
        return detailIcon3x;
    }

    public void setDetailIcon3x(String detailIcon3x) {
        this.detailIcon3x = detailIcon3x;
    }

    public String getDetailExcutedIcon1x() {
        return detailExcutedIcon1x;
    }

    public void setDetailExcutedIcon1x(String detailExcutedIcon1x) {
        this.detailExcutedIcon1x = detailExcutedIcon1x;
    }

    public String getDetailExcutedIcon2x() {
        return detailExcutedIcon2x;
    }

    public void setDetailExcutedIcon2x(String detailExcutedIcon2x) {
        this.detailExcutedIcon2x = detailExcutedIcon2x;
    }

    public String getDetailExcutedIcon3x() {
        return detailExcutedIcon3x;
    }

    public void setDetailExcutedIcon3x(String detailExcutedIcon3x) {
        this.detailExcutedIcon3x = detailExcutedIcon3x;
    }

    public String getActionFeedback() {
        return actionFeedback;
    }

    public void setActionFeedback(String actionFeedback) {
        this.actionFeedback = actionFeedback;
    }
}
