/*
 * A named tree node whose findChild lookup also marks visits: an unmarked child is handed out
 * once, then refused until collapseChildren clears the expanded flags of that node's children.
 */
package com.veltatia.te.charset;

import java.util.ArrayList;
import java.util.List;

public class TreeNode 
{
	// constructor
	public TreeNode( String name )
	{
		this.name = name;
		this.parent = null;
		children = new ArrayList<TreeNode>();
	}
	
	// returns the first child with the given name; an unmarked child that is already expanded yields null
	public TreeNode findChild( String name )
	{
		for( TreeNode child : children )
		{
			if( child.name.equals( name ) )
			{
				if( !child.getMarked() )
				{
					// A second lookup of the same unmarked child returns null as if it were
					// absent, while a marked child is returned on every call.
					if( child.getExpanded() )
						return null;
					child.setExpanded( true );
				}
				return child;
			}
		}
		return null;
	}
	
	public void setParent( TreeNode parent )
	{
		this.parent = parent;
	}
	
	public void setMarked( boolean mark )
	{
		marked = mark;		
	}
	
	public boolean getMarked( )
	{
		return( marked );

	}
	
	public void setExpanded( boolean expand )
	{
		expanded = expand;		
	}
	
	public boolean getExpanded( )
	{
		return( expanded );
	}
	
	public void collapseChildren( )
	{
		for( TreeNode child : children )
			child.setExpanded( false );
	}
	
	// data members
	public String name;
	public List<TreeNode> children;
	private TreeNode parent;
	/**
	 * When true, findChild ignores the expanded flag for this node.
	 */
	private boolean marked;
	private boolean expanded;
}
