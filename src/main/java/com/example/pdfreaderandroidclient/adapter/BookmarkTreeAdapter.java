/*
 * Turns a forest of BookmarkTreeNode objects into a flat list for a ListView, showing the roots
 * and the children of expanded nodes. nodeList holds every node, gathered at construction, while
 * nodeListToShow holds the visible rows in depth-first order and is rebuilt from root after each
 * toggle. A click on a non-leaf row flips its expanded flag, rebuilds the visible rows and
 * notifies the list. A click on a leaf returns the node for the caller to act on.
 */
package com.example.pdfreaderandroidclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.pdfreaderandroidclient.R;
import com.example.pdfreaderandroidclient.widget.FontTextView;

import java.util.ArrayList;
import java.util.List;

public class BookmarkTreeAdapter extends BaseAdapter {

    /**
     * Caches the three child views of a row so recycled rows skip findViewById.
     */
    public class TreeHolder {
        TextView description;

        FontTextView expandOrFoldIcon;
        FontTextView nodeIcon;
    }

    private Context context = null;

    /**
     * Every node of the tree, filled by initNodeList; changeNodeExpandOrFold searches it by oid.
     */
    private List<BookmarkTreeNode> nodeList = new ArrayList<BookmarkTreeNode>();
    private List<BookmarkTreeNode> nodeListToShow = new ArrayList<BookmarkTreeNode>();
    private LayoutInflater inflater = null;
    private List<BookmarkTreeNode> root = null;

    public BookmarkTreeAdapter(Context context, List<BookmarkTreeNode> root) {
        this.context = context;
        this.root = root;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        initNodeList(root);
        showRootNodeList();
    }

    public void initNodeList(List<BookmarkTreeNode> list) {
        // Pre-order walk: each node is added before its descendants, whether or not it is
        // expanded.
        for (BookmarkTreeNode node : list) {
            nodeList.add(node);

            initNodeList(node.getChildren());
        }
    }

    public void showRootNodeList() {
        // Clearing first is needed because showNodeList only appends; without it each rebuild
        // would repeat rows.
        nodeListToShow.clear();

        showNodeList(root);
    }

    public void showNodeList(List<BookmarkTreeNode> list) {
        // Children are walked only while their parent is expanded. With root A expanded over B and
        // C, and D collapsed over E, the rows become A, B, C, D.
        for (BookmarkTreeNode node : list) {
            nodeListToShow.add(node);

            if (node.getExpanded()) {
                if (!node.isLeafOrNot()) {
                    if (node.getChildren() != null) {
                        showNodeList(node.getChildren());
                    }
                }
            }
        }
    }

    public void changeNodeExpandOrFold(int position) {
        // oid is a random UUID per node, so the match finds the clicked node in nodeList; the
        // change shows only after showRootNodeList rebuilds the rows.
        String nodeOid = nodeListToShow.get(position).getOid();

        for(int i = 0; i < nodeList.size(); ++i) {
            if (nodeList.get(i).getOid().equals(nodeOid)) {
                boolean expand = nodeList.get(i).getExpanded();
                nodeList.get(i).setExpanded(!expand);
            }
        }
    }

    public BookmarkTreeNode OnListItemClick(int position) {
        BookmarkTreeNode clickNode = nodeListToShow.get(position);

        // Leaves are returned without changing the tree, while non-leaf nodes are returned after
        // being toggled and redrawn.
        if (clickNode.isLeafOrNot()) {
            return clickNode;
        } else {
            changeNodeExpandOrFold(position);
            showRootNodeList();

            notifyDataSetChanged();

            return clickNode;
        }
    }

    @Override
    public int getCount() {
        return nodeListToShow.size();
    }

    @Override
    public Object getItem(int position) {
        return nodeListToShow.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        TreeHolder holder;

        // A recycled row already carries its holder as its tag, so only new rows inflate the
        // layout and look up views.
        if (convertView != null) {
            view = convertView;
            holder = (TreeHolder) view.getTag();
        } else {
            holder = new TreeHolder();

            view = inflater.inflate(R.layout.item_bookmark_treeitem, null);

            holder.description = (TextView)view.findViewById(R.id.textview_nodeDescription);

            holder.nodeIcon = (FontTextView)view.findViewById(R.id.fontview_bookmark);

            holder.expandOrFoldIcon = (FontTextView)view.findViewById(R.id.fontview_expanded);

            view.setTag(holder);
        }

        BookmarkTreeNode node = nodeListToShow.get(position);

        holder.description.setText(node.getDescription());

        holder.nodeIcon.setText(node.getIconBookmark());
        holder.nodeIcon.setVisibility(View.VISIBLE);

        if (!node.isLeafOrNot()) {
            String expandOrFoldIcon = node.getExpandOrFoldIcon();
            holder.expandOrFoldIcon.setText(expandOrFoldIcon);
            holder.expandOrFoldIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so leaf rows reserve the same
            // room as rows with a toggle.
            holder.expandOrFoldIcon.setVisibility(View.INVISIBLE);
        }

        // Indent grows by 35 pixels per level: a root gets 0 and a grandchild 70, while the other
        // sides stay at 10.
        view.setPadding(35 * node.getLevel(), 10, 10, 10);

        return view;
    }
}
