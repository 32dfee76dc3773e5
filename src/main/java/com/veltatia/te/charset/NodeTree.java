/*
 * Builds a tree of TreeNode items from names that may end in '?', '*' or '+', and searches it
 * depth-first by exact name.
 */
package com.veltatia.te.charset;

public class NodeTree
{

	public TreeNode root;

	public TreeNode findNode(String name)
    {
		return findNodeUnder(root, name);
    }

	public void walk(TreeNode node)
    {

		if (node != null)
		{
			for (int x = 0; x < node.children.size(); x++)
			{
				walk(node.children.get(x));
			}
		}
    }

	public void addNode(TreeNode parent, String s)
    {
		// '*' and '+' mark the node and '?' does not, but one suffix character is stripped either
		// way, so "Item*" becomes a marked "Item". The root is created only once and is never
		// marked.
		boolean marked = s.endsWith("*") || s.endsWith("+");
		int last = s.length();
		if (s.endsWith("?") || s.endsWith("*") || s.endsWith("+"))
		{
			s = s.substring(0, --last);
		}

		if (parent == null)
		{
			if (root == null)
			{
				root = new TreeNode(s);
			}
		}
		else
		{
			TreeNode node = new TreeNode(s);
			node.setParent(parent);
			node.setMarked(marked);
			parent.children.add(node);
		}

	}

	/**
	 * Pre-order search: the node itself, then each child subtree in list order, so the first match
	 * wins among duplicates. A null parent, including a null root from findNode, throws.
	 */
	public TreeNode findNodeUnder(TreeNode parent, String name)
    {
		TreeNode item = null;

		if (!parent.name.equals(name))
		{
			for (int x = 0; x < parent.children.size(); x++)
			{
				if ((item = findNodeUnder(parent.children.get(x), name)) != null)
				{
					break;
				}
			}
		}
		else
		{
			item = parent;
		}

		return item;
    }
}
