/*
 * Represents one entry of a bookmark tree, with a name, a value, a parent link and a child list,
 * plus the expand flag and icon strings the tree adapter reads to draw it. Depth and root status
 * are derived from the parent chain, and each node gets its own random oid so nodes can be matched
 * by that string.
 */
package com.example.pdfreaderandroidclient.adapter;

import android.content.Context;

import com.example.pdfreaderandroidclient.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BookmarkTreeNode {
    private BookmarkTreeNode parent = null;
    private List<BookmarkTreeNode> children = null;

    private String oid = null;
    private String name = null;
    private String value = null;

    private boolean isExpanded = false;

    /**
     * The constructor always replaces these three defaults with string resources from the given
     * Context.
     */
    private String iconBookmark = "&#xe701;";
    private String iconExpand = "&#xe626;";
    private String iconFold = "&#xe60a;";

    private boolean tableItemOrNot = false;

    public BookmarkTreeNode(Context context,BookmarkTreeNode parent, String name, String value) {
        // A random UUID keeps oids distinct, which changeNodeExpandOrFold relies on to find this
        // node.
        this.oid = UUID.randomUUID().toString();
        // The parent is only recorded here; this constructor does not add the node to the parent's
        // children, so callers must also call addChildNode on the parent.
        this.parent = parent;
        this.name = name;
        this.value = value;

        children = new ArrayList<>();

        iconBookmark = context.getResources().getString(R.string.icon_bookmark);

        iconExpand = context.getResources().getString(R.string.icon_expand);

        iconFold = context.getResources().getString(R.string.icon_fold);
    }

    // TreeNode的索引是否可用于表格列表项
    public void setTableItemOrNot(boolean isTableItem) {
        this.tableItemOrNot = isTableItem;
    }

    public boolean getTableItemOrNot() {
        return this.tableItemOrNot;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public void setIconBookmark(String icon) {
        this.iconBookmark = icon;
    }

    public String getIconBookmark() {
        return this.iconBookmark;
    }

    public String getDescription() {
        return this.name;
    }

    public String getOid() {
        return this.oid;
    }

    public boolean isRoot() {
        return parent == null;
    }

    /**
     * A node counts as a leaf when it has no child list or an empty one.
     */
    public boolean isLeafOrNot() {
        List<BookmarkTreeNode> children = getChildren();

        if (children == null) {
            return true;
        }

        if (children.size() == 0) {
            return true;
        }

        return false;
    }

    public int getLevel() {
        // Counts ancestors recursively: a root is 0, its child 1 and a grandchild 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public boolean getExpanded() {
        return this.isExpanded;
    }

    public void addChildNode(BookmarkTreeNode child) {
        if (children == null) {
            children = new ArrayList<BookmarkTreeNode>();
        }

        children.add(child);
    }

    public void clearChildren() {
        children.clear();
    }

    public void setExpandIcon(String icon) {
        this.iconExpand = icon;
    }

    public void setFoldIcon(String icon) {
        this.iconFold = icon;
    }

    public String getExpandOrFoldIcon() {
        // Gives the expand icon while expanded and the fold icon otherwise; the adapter shows it
        // only for non-leaf nodes.
        if (this.isExpanded) {
            return this.iconExpand;
        } else {
            return this.iconFold;
        }
    }

    public List<BookmarkTreeNode> getChildren() {
        return children;
    }

}
