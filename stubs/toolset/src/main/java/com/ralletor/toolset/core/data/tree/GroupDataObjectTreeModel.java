// Stand-in for the Toolset host's GroupDataObjectTreeModel (com.ralletor.toolset.core.data.tree): a Swing tree model over a data object tree.
package com.ralletor.toolset.core.data.tree;

import com.ralletor.toolset.core.data.AbstractDataObject;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree model whose nodes are data objects: the root, and below each node its children that all filters
 * allow. When a child is added to or removed from the tree, the structure is reported changed.
 */
public class GroupDataObjectTreeModel implements TreeModel
{
	private final AbstractDataObject root;
	private final List<DataObjectFilter> filters;
	private final List<TreeModelListener> listeners = new CopyOnWriteArrayList<TreeModelListener>();

	/**
	 * Creates the model.
	 *
	 * @param root the root data object
	 * @param filters the filters a child must pass to be shown
	 */
	public GroupDataObjectTreeModel(AbstractDataObject root, List<DataObjectFilter> filters)
	{
		this.root = root;
		this.filters = new ArrayList<DataObjectFilter>(filters);
		PropertyChangeListener changeListener = event -> {
			if ("child".equals(event.getPropertyName()))
			{
				SwingUtilities.invokeLater(this::fireStructureChanged);
			}
		};
		root.addChangeListener(changeListener);
	}

	private List<AbstractDataObject> shownChilds(Object parent)
	{
		List<AbstractDataObject> shown = new ArrayList<AbstractDataObject>();
		for (AbstractDataObject child : ((AbstractDataObject) parent).getChilds())
		{
			boolean allowed = true;
			for (DataObjectFilter filter : filters)
			{
				allowed = allowed && filter.isAllowed(child);
			}
			if (allowed)
			{
				shown.add(child);
			}
		}
		return shown;
	}

	private void fireStructureChanged()
	{
		TreeModelEvent event = new TreeModelEvent(this, new TreePath(root));
		for (TreeModelListener listener : listeners)
		{
			listener.treeStructureChanged(event);
		}
	}

	/** @return the root data object */
	@Override
	public Object getRoot()
	{
		return root;
	}

	/** @return the shown child at the index */
	@Override
	public Object getChild(Object parent, int index)
	{
		return shownChilds(parent).get(index);
	}

	/** @return the number of shown children */
	@Override
	public int getChildCount(Object parent)
	{
		return shownChilds(parent).size();
	}

	/** @return whether the node shows no children */
	@Override
	public boolean isLeaf(Object node)
	{
		return getChildCount(node) == 0;
	}

	/** @return the index of the child among the shown children, or -1 */
	@Override
	public int getIndexOfChild(Object parent, Object child)
	{
		return shownChilds(parent).indexOf(child);
	}

	/** Nodes are not edited in place. */
	@Override
	public void valueForPathChanged(TreePath path, Object newValue)
	{
	}

	/** @param l a listener to tell about structure changes */
	@Override
	public void addTreeModelListener(TreeModelListener l)
	{
		listeners.add(l);
	}

	/** @param l a listener no longer to tell */
	@Override
	public void removeTreeModelListener(TreeModelListener l)
	{
		listeners.remove(l);
	}
}
