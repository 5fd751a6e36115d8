/*
 * Keeps an in-memory tree of named blocks holding primitive, table, defaults and units entries,
 * with a movable cursor (the current block) that every lookup, add, replace and remove acts on.
 * Element 0 of each block is read as its parent link, null at the root, so searches over contents
 * begin at index 1 and selectParentBlock climbs by following it. Changes made through
 * replaceEntry, removeEntry and the scans are reported to registered listeners and, unless
 * disabled, recorded by the UndoRedo helper, which also sets the changed flag. saveTo, scanList
 * and replaceAst walk the whole tree depth-first from the root, sharing the restartAt/restartAts
 * resume state, either to write a brace-delimited text form or to replay each entry to listeners.
 * Callers must select the right block before using the current-block methods, and the path-based
 * getters leave the cursor on the block they resolved.
 */
package jp.jalrefen.chase.inputinterface;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Stack;
import java.util.Vector;

import jp.jalrefen.chase.common.Utils;
import jp.jalrefen.chase.inputinterface.inputinterfacetable.InputInterfaceTable;
import jp.jalrefen.chase.inputinterface.inputinterfacetable.InputInterfaceTableColumns;
import jp.jalrefen.chase.inputinterface.inputinterfacetable.InputInterfaceTableSpec;
import jp.jalrefen.chase.inputinterface.inputinterfacetable.InputInterfaceTableSpecManager;

import org.apache.log4j.Logger;

public class InputInterface 
{
	/**
	 * Cursor on the current block; every selection method reassigns it, so after most calls it
	 * points somewhere other than the root. It starts as a fresh block whose element 0 the
	 * constructor sets to null, which marks it as the root.
	 */
	private InputInterfaceBlock list = new InputInterfaceBlock();

	private static Logger logger = Logger.getLogger(InputInterface.class.getName());

	/**
	 * Nesting level during saveTo: incremented when a block is entered and decremented on leaving
	 * it, so headers at depth 1 get no indentation (see getWhiteSpace).
	 */
	private int blockDepth;

	/**
	 * Output for the current saveTo; the private write helpers print to it and are only meaningful
	 * while a save is running.
	 */
	private PrintWriter writer;

	private String indent = "    ";

	/**
	 * Index within the current block at which the next save or scan pass resumes; 1 skips the
	 * parent link.
	 */
	private int restartAt = 1;

	/**
	 * Resume indices for the enclosing blocks: on entering a child at index i the walk pushes i +
	 * 1, and on leaving it pops that value to carry on with the parent's next element.
	 */
	private Stack restartAts;

	/**
	 * Names and values parsed from the most recent defaults entry during replaceAst,
	 * index-aligned, and used to fill "*" table cells later in the same walk.
	 */
	private String[] defaultName;
	private String[] defaultValue;

	private String fileName;

	/** a reference to the array of InputInterfaceTableSpec objects */
	private InputInterfaceTableSpec[] specs;
	/** a reference to the InputInterfaceTableSpecManager */
	private InputInterfaceTableSpecManager manager;

	/**
	 * Registered InputInterfaceEntryChangeListener objects, notified in registration order.
	 */
	private Vector changeListeners = new Vector();

	private UndoRedo undoRedo;

	/**
	 * When false, entryChanged still notifies listeners but records nothing for undo and leaves
	 * the changed flag alone.
	 */
	private boolean updateUndoStack = true;

	//
	//  flag to determine if the underlying data structure has been changed
	//  prior to calling save
	//
	private boolean stateChanged = false;

	/**
	 * Puts null at element 0 so the initial block reads as the root with no parent, names it, and
	 * gives the undo helper a reference back to this instance.
	 */
	public InputInterface()
	{
		list.add(null);
		list.setName("root block");
		undoRedo = new UndoRedo(this);
	}

	protected void setFile(String fileName)
	{
		this.fileName = fileName;
	}

	public String getFile()
	{
		return fileName;
	}

	public void setUpdateUndoStack(boolean updateUndoStack)
	{
		this.updateUndoStack = updateUndoStack;
	}

	public void undo()
	{
		undoRedo.undo();
	}

	public void redo()
	{
		undoRedo.redo();
	}

	protected void clearUndoRedo()
	{
		undoRedo.clear();
	}

	public void addUndoRedoListener(UndoRedoListener listener)
	{
		undoRedo.addUndoRedoListener(listener);
	}

	/**
	 * Builds one event for the change and hands it to every listener; the tag passed in is the
	 * full name of the block that was current when the change was made.
	 */
	private void entryChanged(String tag, InputInterfaceEntry entry,
							  InputInterfaceEntryChangeListener source)
	{
		InputInterfaceEntryChangeListener listener;
		InputInterfaceEntryChangeEvent event =
			new InputInterfaceEntryChangeEvent(tag, entry, source, this);

		if(updateUndoStack == true)
		{
			logger.debug("adding entry to undoRedo: " + tag + " " + entry);
			undoRedo.addEntry(tag, entry);
			stateChanged = true;
		}
		for(int i = 0; i < changeListeners.size(); i++)
		{
			listener = (InputInterfaceEntryChangeListener)changeListeners.elementAt(i);
			listener.inputInterfaceEntryChanged(event);
		}
	}

	/**
	 * Moves to the root and reinitialises it under the same name, drops all undo history and tells
	 * listeners initialization has started; intialized is the separate call that tells them it has
	 * finished.
	 */
	protected void initialize()
	{
		selectRoot();
		InputInterfaceBlock root = getCurrentBlock();
		root.init("root block");
		undoRedo.clear();
		for(int i = 0; i < changeListeners.size(); i++)
		{
			InputInterfaceEntryChangeListener listener =
				(InputInterfaceEntryChangeListener)changeListeners.elementAt(i);
			listener.inputInterfaceInitializing();
		}
	}

	protected void intialized()
	{
		for(int i = 0; i < changeListeners.size(); i++)
		{
			InputInterfaceEntryChangeListener listener =
				(InputInterfaceEntryChangeListener)changeListeners.elementAt(i);
			listener.inputInterfaceInitialized();
		}
	}

	public void addInputInterfaceEntryChangeListener(InputInterfaceEntryChangeListener
													 listener)
	{
		changeListeners.addElement(listener);
	}

	/**
	 * Walks down from the current block, not from the root, entering or creating one child per
	 * name for the first min(depth, blockNames.length) names. The full dotted name is built along
	 * the way: {"a","b","c"} with depth 2 enters or creates a, then a.b, leaving the cursor on
	 * a.b. Creation goes through addBlock, which also selects the new block, so the next name is
	 * sought inside it.
	 */
	public void selectAndCreateBlock(String[] blockNames, int depth)
	{
		int bdepth = depth;
		if(depth > blockNames.length) bdepth = blockNames.length;

		String ident, blName = "";
		for(int i = 0; i < bdepth; i++)
		{
			ident = blockNames[i];
			if(blName.trim().length() == 0) blName = ident;
			else blName = blName + "." + ident;
			if(selectBlock(ident) == false)
			{
				logger.debug("creating block: " + blName);
				addBlock(new InputInterfaceBlock(ident, blName));
			}
		}

	}

	/**
	 * Selects or creates every block in the dotted path, so "geom.atoms" ends on atoms under geom,
	 * and returns that block's table; when the block has none, the result is a new table not
	 * attached to the block and must be passed to replaceEntry to be kept.
	 */
	public InputInterfaceTable getInputInterfaceTable(String blockName)
	{
		selectRoot();
		String[] fullName = blockName.split("\\.");
		selectAndCreateBlock(fullName, fullName.length);
		return getTable();
	}

	/**
	 * The last dotted segment is the entry name and the rest is the block path: "a.b.x" selects or
	 * creates a and a.b, then looks up x there. A missing entry yields a detached empty entry.
	 */
	public InputInterfacePrimitiveEntry
		getInputInterfacePrimitiveEntry(String entryName)
	{
		selectRoot();
		String[] fullName = entryName.split("\\.");
		selectAndCreateBlock(fullName, fullName.length - 1);
		return getPrimitiveEntry(fullName[fullName.length - 1]);
	}

	/**
	 * Concatenates every element except the last with no separator, so {"a","b","c"} gives "ab"; a
	 * one-element array gives "".
	 */
	private String getParentTag(String[] tag)
	{
		String ret = "";
		for(int i = 0; i < tag.length - 1; i++)
		{
			ret = ret + tag[i];
		}
		return ret;
	}

	/**
	 * Only the block path is used: the last segment is dropped and the first units entry of the
	 * resulting block is returned, whatever that segment says.
	 */
	public InputInterfaceUnits getInputInterfaceUnits(String unitName)
	{
		selectRoot();
		String[] fullName = unitName.split("\\.");
		selectAndCreateBlock(fullName, fullName.length - 1);
		return getUnits();
	}

	/**
	 * Links the block to the current one as its parent (element 0) and appends it. Selection is by
	 * name within the current block, so with duplicate child names the first match is entered,
	 * which may not be this block.
	 */
	public void addBlock(InputInterfaceBlock block, boolean select)
	{
		block.addFirst(list);

		list.addLast(block);

		if(select == true) selectBlock(block.getName(), null);
	}

	/**
	 * Appends the end marker to the current block and, if asked, moves the cursor to its parent;
	 * at the root the cursor stays put.
	 */
	public void addBlockEnd(InputInterfaceBlockEnd blockEnd, boolean select)
	{
		list.addLast(blockEnd);

		if(select == true) selectParentBlock();
	}

	public void addBlock(InputInterfaceBlock block)
	{
		block.addFirst(list);

		list.addLast(block);

		selectBlock(block.getName(), null);
	}

	public void addBlockEnd(InputInterfaceBlockEnd blockEnd)
	{
		list.addLast(blockEnd);

		selectParentBlock();
	}

	// entry types: 0 = primitive, 1 = table, 2 = defaults, 3 = units
	private void addEntry(InputInterfaceEntry entry)
	{
		// Defaults and units go to index 1, right after the parent link, so they come before any
		// table in the block; replaceAst needs that order because it parses a block's defaults
		// before reaching its table. The has-flags set here decide whether save writes units and
		// defaults after the block header.
		int type = entry.getEntryType();

		if(type == 2 || type == 3) list.add(1, entry);
		else list.addLast(entry);

		if(type == 1) list.setHasTable(true);
		if(type == 2) list.setHasDefaults(true);
		if(type == 3) list.setHasUnits(true);
	}

	/**
	 * Looks among the current block's children for a block whose trimmed name equals the new one's
	 * exactly (case-sensitive, unlike selectBlock), and swaps it in at the same index with its
	 * parent link set to the current block. With no match the block is appended without being
	 * selected.
	 */
	public void replaceBlock(InputInterfaceBlock block)
	{
		InputInterfaceData data;
		for(int i = 1; i < list.size(); i++)
		{
			data = (InputInterfaceData)list.get(i);
			if(data.isBlock() == true)
			{
				if(data.getName().trim().equals(block.getName()))
				{
					list.remove(i);
					block.addFirst(list);
					list.add(i, block);
					return;
				}
			}
		}

		addBlock(block, false);
	}

	/**
	 * Finds the first entry in the current block with the same type and a name equal ignoring
	 * case, removes it, and puts the new one back only if it carries content: a primitive needs a
	 * non-blank value and a table a non-empty data vector, while defaults and units always go
	 * back. Passing an empty primitive or table therefore deletes the old entry without notifying
	 * listeners. A replaced entry does not keep its slot; it moves to the end, or to index 1 for
	 * defaults and units. When nothing matches, the entry is added even if empty and listeners are
	 * told.
	 */
	public void replaceEntry(InputInterfaceEntry entry,
							 InputInterfaceEntryChangeListener source,
							 boolean callListener)
	{
		int type = entry.getEntryType();
		String name = entry.getName();

		InputInterfaceData data;
		InputInterfaceEntry en;
		for(int i = 0; i < list.size(); i++)
		{
			data = (InputInterfaceData)list.get(i);

			// Element 0 of the root is null and is skipped here; in other blocks element 0 is the
			// parent block and falls out on the isBlock test.
			if(data == null) continue;

			if(data.isBlock() == false)
			{
				en = (InputInterfaceEntry)data;
				if(data.getName().trim().equalsIgnoreCase(name) &&
				   type == en.getEntryType())
				{
					list.remove(i);
					boolean badd = true;
					if(type == 0)
					{
						InputInterfacePrimitiveEntry pentry =
							(InputInterfacePrimitiveEntry)entry;
						badd = pentry.getValue() != null &&
							pentry.getValue().trim().length() != 0;
					}
					else if(type == 1)
					{
						InputInterfaceTable tentry = (InputInterfaceTable)entry;
						badd = tentry.getTableData() != null &&
							tentry.getTableData().size() != 0;
					}
					if(badd == true)
					{
						if(type != 3 &&
						   type != 2)
						{
							logger.debug("adding entry at bottom of list for " +
										 "primitive entries & tables.");
							list.addLast(entry);
						}
						else
						{
							logger.debug("adding entry at top of list for " +
										 "units & defaults.");
							list.add(1, entry);
						}
						logger.debug("replacing entry..." + list.getFullName()
									 + "." + entry.getName());
						if(callListener == true)
							entryChanged(list.getFullName(), entry, source);
					}
					return;
				}
			}
		}

		logger.debug("adding entry..." + list.getFullName() + "." + entry.getName());
		addEntry(entry);
		if(callListener == true)
			entryChanged(list.getFullName(), entry, source);
	}

	public void replaceEntry(InputInterfaceEntry entry)
	{
		replaceEntry(entry, null, true);
	}


	public void replaceEntry(InputInterfaceEntry entry,
							 InputInterfaceEntryChangeListener source)
	{
		replaceEntry(entry, source, true);
	}

	public void removeEntry(InputInterfaceEntry entry,
							InputInterfaceEntryChangeListener source)
	{
		removeEntry(entry, source, true);
	}

	public void removeEntry(InputInterfaceEntry entry)
	{
		removeEntry(entry, null, true);
	}

	/**
	 * Removes only the first entry of the current block matching the type and the name ignoring
	 * case, then notifies; when nothing matches, nothing changes and no listener is called.
	 */
	public void removeEntry(InputInterfaceEntry entry,
							InputInterfaceEntryChangeListener source,
							boolean callListener)
	{
		int type = entry.getEntryType();
		String name = entry.getName();

		InputInterfaceData data;
		InputInterfaceEntry en;
		for(int i = 0; i < list.size(); i++)
		{
			data = (InputInterfaceData)list.get(i);

			if(data == null) continue;

			if(data.isBlock() == false)
			{
				en = (InputInterfaceEntry)data;
				if(data.getName().trim().equalsIgnoreCase(name) &&
				   type == en.getEntryType())
				{
					list.remove(i);
					if(callListener == true)
						entryChanged(list.getFullName(), entry, source);
					return;
				}
			}
		}
	}

	/**
	 * Follows element 0; returns false at the root, where the link is null, and leaves the cursor
	 * there.
	 */
	public boolean selectParentBlock()
	{
		if(list.get(0) != null)
		{
			list = (InputInterfaceBlock)list.get(0);
			return true;
		}
		else return false;
	}

	public boolean selectBlock(String blockName)
	{
		return selectBlock(blockName, "\\.");
	}

	/**
	 * With a null or blank delimiter the whole name is one child name looked up in the current
	 * block. Otherwise the name is split on the delimiter regex: a path of two or more parts is
	 * resolved from the root, while a single part stays relative to the current block. If a step
	 * fails, the method returns false with the cursor left on the last block it reached, not where
	 * it started.
	 */
	public boolean selectBlock(String blockName, String delimiter)
	{
		String[] decomp = null;
		if(delimiter == null || delimiter.trim().length() == 0)
		{
			decomp = new String[1];
			decomp[0] = blockName;
		}
		else
		{
			decomp = (blockName.split(delimiter));
			if(decomp == null) return false;
		}
		if(decomp.length > 1) selectRoot();
		for(int i = 0; i < decomp.length; i++)
		{
			String ident = decomp[i];
			if(selectBlockSub(ident) == false)
			{
				logger.debug("couldn't select block: " + ident);
				return false;
			}
			logger.debug("selected block: " + ident);
		}
		return true;
	}


	/**
	 * Enters the first child block, from index 1 on, whose trimmed name equals blockName ignoring
	 * case; entries with that name are passed over.
	 */
	private boolean selectBlockSub(String blockName)
	{
		InputInterfaceData data;
		for(int i = 1; i < list.size(); i++)
		{
			data = (InputInterfaceData)list.get(i);
			logger.debug("name of data .... " + data.getName());
			if(data.isBlock() == true)
			{
				String name = data.getName();
				if(name.trim().equalsIgnoreCase(blockName))
				{
					list = (InputInterfaceBlock)list.get(i);
					return true;
				}
			}
		}

		return false;
	}

	public InputInterfaceBlock getCurrentBlock()
	{
		return list;
	}

	/**
	 * Returns the first primitive entry of the current block with a matching name, ignoring case;
	 * when there is none it returns a fresh entry that is not part of the block, so edits to it
	 * are lost unless it goes through replaceEntry.
	 */
	public InputInterfacePrimitiveEntry getPrimitiveEntry(String name)
	{
		InputInterfaceData data;
		for(int i = 1; i < list.size(); i++)
		{
			data  = (InputInterfaceData)list.get(i);
			logger.debug("at getPrimitiveEntry: got data: " + data.getName());
			if(data.getName().trim().equalsIgnoreCase(name) &&
			   !data.isBlock())
			{
				InputInterfaceEntry entry = (InputInterfaceEntry)data;
				if(entry.getEntryType() == 0)
					return (InputInterfacePrimitiveEntry)entry;
			}
		}

		return new InputInterfacePrimitiveEntry();
	}

	/**
	 * Returns null, not an empty array, when the current block holds no primitive entries.
	 */
	public InputInterfacePrimitiveEntry[] getAllPrimitiveEntries()
	{
		Vector entries = new Vector();

		InputInterfaceData data;
		for(int i = 1; i < list.size(); i++)
		{
			data = (InputInterfaceData)list.get(i);
			if(data.isBlock() == false)
			{
				InputInterfaceEntry entry = (InputInterfaceEntry)data;
				if(entry.getEntryType() == 0)
					entries.addElement((InputInterfacePrimitiveEntry)entry);
			}
		}

		if(entries.size() == 0) return null;
		InputInterfacePrimitiveEntry[] ret =
			new InputInterfacePrimitiveEntry[entries.size()];
		for(int i = 0; i < entries.size(); i++)
			ret[i] = (InputInterfacePrimitiveEntry)entries.get(i);

		return ret;
	}

	/**
	 * Returns the first table of the current block. Otherwise it builds a detached table named
	 * after the block, with columns from the spec manager's entry for the block's full name when
	 * both a manager and a spec exist, else with null columns, and always with empty data.
	 */
	public InputInterfaceTable getTable()
	{
		InputInterfaceData data;
		for(int i = 1; i < list.size(); i++)
		{
			data = (InputInterfaceData)list.get(i);
			if(data.isBlock() == false)
			{
				InputInterfaceEntry entry = (InputInterfaceEntry)data;
				if(entry.getEntryType() == 1)
					return (InputInterfaceTable)entry;
			}
		}

		logger.debug("getCurrentBlock().getFullName(): "
					 + getCurrentBlock().getFullName());
		InputInterfaceTableColumns[] cols = null;
		if(manager != null)
		{
			logger.debug("obtaining table spec...");
			InputInterfaceTableSpec tspec =
				manager.getTableSpec(list.getFullName());
			if(tspec != null)
			{
				logger.debug("obtaining columns");
				cols = tspec.getTableColumns();
			}
		}
		return new InputInterfaceTable(getCurrentBlock().getName(),
									   null, cols, new Vector());
	}

	/**
	 * Same search as getPrimitiveEntry but for a defaults entry; a miss gives a detached empty
	 * one.
	 */
	public InputInterfaceDefaults getDefaults(String name)
	{
		InputInterfaceData data;
		for(int i = 1; i < list.size(); i++)
		{
			data = (InputInterfaceData)list.get(i);
			if(data.getName().trim().equalsIgnoreCase(name) &&
			   !data.isBlock())
			{
				InputInterfaceEntry entry = (InputInterfaceEntry)data;
				if(entry.getEntryType() == 2)
					return (InputInterfaceDefaults)entry;
			}
		}

		return new InputInterfaceDefaults();
	}

	/**
	 * All defaults entries of the current block in list order; an empty vector when there are
	 * none.
	 */
	public Vector getDefaults()
	{
		Vector returnVector = new Vector();
		InputInterfaceData data;
		for(int i = 1; i < list.size(); i++)
		{
			data = (InputInterfaceData)list.get(i);
			if(data.isBlock() == false)
			{
				InputInterfaceEntry entry = (InputInterfaceEntry)data;
				if(entry.getEntryType() == 2)
					returnVector.addElement((InputInterfaceDefaults)entry);
			}
		}

		return returnVector;
	}

	/**
	 * The first units entry of the current block, regardless of name; a detached new one
	 * otherwise.
	 */
	public InputInterfaceUnits getUnits()
	{
		InputInterfaceData data;
		for(int i = 1; i < list.size(); i++)
		{
			data = (InputInterfaceData)list.get(i);
			if(data.isBlock() == false)
			{
				InputInterfaceEntry entry = (InputInterfaceEntry)data;
				if(entry.getEntryType() == 3)
					return (InputInterfaceUnits)entry;
			}
		}

		return new InputInterfaceUnits();
	}

	/**
	 * Climbs parent links recursively until selectParentBlock reports the root.
	 */
	public void selectRoot()
	{
		if(selectParentBlock() == true) selectRoot();
	}

	/**
	 * Leaves the cursor on the root as a side effect.
	 */
	public InputInterfaceBlock getRootList()
	{
		selectRoot();
		return list;
	}

	public boolean stateChanged()
	{
		return stateChanged;
	}

	public void setState(boolean stateChanged)
	{
		this.stateChanged = stateChanged;
	}

	/**
	 * Resets the walk state that save relies on (depth 0, cursor at root, fresh resume stack,
	 * resume index 1), then writes. Because save clears the changed flag even when output fails,
	 * the old value is kept and restored if the PrintWriter reports an error; PrintWriter swallows
	 * IOException, so checkError is the only sign of a failed write. An IOException while opening
	 * the file means save never runs, so the flag is untouched and the failure is only logged.
	 */
	public void saveTo(File file)
	{
		blockDepth = 0;
		selectRoot();

		restartAts = new Stack();
		restartAt = 1;

		logger.info("saving input to: " + file);

		try
		{
			writer = new PrintWriter(new BufferedWriter(new FileWriter(file)));
			boolean changed = stateChanged;
			save();
			if(writer.checkError())
			{
				stateChanged = changed;
				logger.error("failed write to: " + file);
			}
			else logger.info("input saved.");
		}
		catch(IOException exc)
		{
			logger.error("failed write to: " + file);
		}
		finally
		{
			if(writer != null) writer.close();
		}
	}

	/**
	 * Depth-first writer that handles nesting through recursion. From restartAt it writes entries
	 * of the current block; on a child block it pushes the resume index, enters it, writes header,
	 * units and defaults, recurses from index 1, and breaks because the recursive calls finish the
	 * parent. After the last element, endBlockWrite closes exhausted blocks and the next call
	 * resumes the parent at the popped index. For root [null, A] with A [root, x] it writes "A{",
	 * then "    x = ...", then "}", and the root ends with restartAt 2, so the final call writes
	 * nothing.
	 */
	private void save()
	{
		for(int i = restartAt; i < list.size(); i++)
		{
			InputInterfaceData data = (InputInterfaceData)list.get(i);
			String name = data.getName();

			if(data.isBlock() == true)
			{
				blockDepth++;
				selectBlock(name, null);
				Integer ii = new Integer(i + 1);
				restartAts.push(ii);
				logger.debug("entering block: " + name);
				logger.debug("pushed: " + ii);
				// A block holding only its parent link gets no header and no braces: endBlockWrite
				// skips the brace for it and climbs straight back.
				if(list.size() == 1)
				{
					endBlockWrite();
					save();
				}
				else
				{
					writeBlock((InputInterfaceBlock)data);
					if(((InputInterfaceBlock)data).hasUnits())
						writeUnits();
					if(((InputInterfaceBlock)data).hasDefaults())
						writeDefaults();
					restartAt = 1;
					save();
				}
				break;
			}

			// Units and defaults entries also reach writeEntry, but it prints nothing for them;
			// they were already written right after the block header.
			InputInterfaceEntry entry = (InputInterfaceEntry)data;
			writeEntry(entry);

			if(i == (list.size() - 1))
			{
				endBlockWrite();
				save();
				break;
			}
		}

		stateChanged = false;
	}

	/**
	 * Writes the closing brace while blockDepth still equals the block's depth, so it lines up
	 * with the header, then returns to the parent and resumes at the popped index. If that index
	 * equals the parent's size, the child was the parent's last element, so the parent is closed
	 * too, and so on upward. At the root restartAt is set to the root's size, so the pending save
	 * call's loop ends at once.
	 */
	private void endBlockWrite()
	{
		logger.debug("exiting block: " + list.getName());

		if(list.size() != 1) writeBlockEnd();
		if(selectParentBlock() == true)
		{
			logger.debug("re-entering block: " + list.getName());
			blockDepth--;
			logger.debug("blockDepth at this point: " + blockDepth);
			restartAt = (Integer)restartAts.pop();
			logger.debug("poped: " + restartAt);
			if(restartAt == list.size()) endBlockWrite();
		}
		// At the root there is nothing left to resume.
		else restartAt = list.size();
	}

	/**
	 * The header is the block's short name followed by "{", indented by blockDepth - 1 levels.
	 */
	private void writeBlock(InputInterfaceBlock block)
	{
		String whiteSpace = getWhiteSpace();

		writer.println(whiteSpace + block.getName() + "{");
	}

	/**
	 * Writes nothing for entries flagged ignoreMe, for primitives with a blank name or value, or
	 * for defaults and units. A primitive becomes "name = value unit". A table becomes a "#tag"
	 * line listing the identifiers of valid columns, then one line per valid row with those
	 * columns' cells separated by spaces and each blank cell written as "*".
	 */
	private void writeEntry(InputInterfaceEntry entry)
	{
		String whiteSpace = getWhiteSpace();

		int type = entry.getEntryType();

		if(entry.ignoreMe()) return;

		if(type == 0)
		{
			InputInterfacePrimitiveEntry primitive =
				(InputInterfacePrimitiveEntry)entry;
			String name = primitive.getName();
			String value = primitive.getValue();

			if(name == null || name.trim().length() == 0) return;
			if(value == null || value.trim().length() == 0) return;

			writer.println(whiteSpace + indent + name + " = " + value
						   + " " + primitive.getUnit());
		}
		else if(type == 1)
		{
			InputInterfaceTable table = (InputInterfaceTable)entry;

			String[] idents = table.getColumnIdentifiers();

			String identString = whiteSpace + indent + "#tag";

			boolean[] bcols = table.getValidColumns();

			for(int i = 0; i < idents.length; i++)
			{
				// Columns whose getValidColumns flag is false are left out of both header and
				// rows; rows are indexed against this flag array, so no row may be longer than it.
				if(bcols[i] == true)
					identString = identString + " " + idents[i];
			}

			Vector tableData = table.getTableData();

			String dataString = whiteSpace + indent;

			String dat;
			String[] row;

			InputInterfaceTableSpec spec = null;

			// Any exception from the spec lookup, including a missing manager, just leaves spec
			// null, and cells are then written as stored.
			try
			{
				spec = manager.getTableSpec((String)list.getFullName());
			}
			catch(Exception exc)
			{}

			for(int i = 0; i < tableData.size(); i++)
			{
				row = (String[])(String[])tableData.get(i);
				if(InputInterfaceTable.isValidRow(row) == false) continue;
				for(int j = 0; j < row.length; j++)
				{
					if(bcols[j] == true)
					{
						dat = row[j];
						// With a spec, a column marked first-letter-caps is passed through
						// Utils.firstLetterCaps; the blank test below still reads the raw cell.
						if((spec != null) &&
						   (spec.getTableColumn(idents[j]).isFirstLetterCaps()))
							 dat = Utils.firstLetterCaps(dat);
						if(row[j].trim().length() != 0)
						{
							dataString = dataString + " " + dat;
						}
						else dataString = dataString + " *";
					}
				}
				// Rows are joined with the platform line separator plus a fresh indent; the last
				// row gets none because println ends the line.
				if(i < (tableData.size() - 1))
					dataString = dataString + System.getProperty("line.separator")
						+ whiteSpace + indent;
			}

			writer.println(identString + System.getProperty("line.separator") +
						   dataString);
		}
	}

	/**
	 * Prints each units entry of the current block as "#units" followed by its values separated by
	 * spaces.
	 */
	private void writeUnits()
	{
		String whiteSpace = getWhiteSpace();

		InputInterfaceData data;
		InputInterfaceEntry entry;
		int type;
		for(int i = 1; i < list.size(); i++)
		{
			data = (InputInterfaceData)list.get(i);
			if(data.isBlock() == false)
			{
				entry = (InputInterfaceEntry)data;
				type = entry.getEntryType();
				if(type == 3)
				{
					InputInterfaceUnits units = (InputInterfaceUnits)entry;
					String[] un = units.getUnits();
					String unitString = whiteSpace + indent + "#units";
					for(int j = 0; j < un.length; j++)
						unitString = unitString + " " +  un[j];
					writer.println(unitString);
				}
			}
		}
	}

	/**
	 * Prints each defaults entry as "#default" followed by its values separated by ", ", so
	 * {"a=1","b=2"} gives "#default a=1, b=2".
	 */
	private void writeDefaults()
	{
		String whiteSpace = getWhiteSpace();

		InputInterfaceData data;
		InputInterfaceEntry entry;
		int type;
		for(int i = 1; i < list.size(); i++)
		{
			data = (InputInterfaceData)list.get(i);
			if(data.isBlock() == false)
			{
				entry = (InputInterfaceEntry)data;
				type = entry.getEntryType();
				if(type == 2)
				{
					InputInterfaceDefaults defs = (InputInterfaceDefaults)entry;
					String[] de = defs.getDefaults();
					String defString = whiteSpace + indent + "#default";
					for(int j = 0; j < de.length; j++)
					{
						defString = defString + " " + de[j];
						if(j < (de.length - 1)) defString = defString + ",";
					}
					writer.println(defString);
				}
			}
		}
	}

	/**
	 * Only non-root blocks get a closing brace, matching the root's lack of a header.
	 */
	private void writeBlockEnd()
	{
		if(list.get(0) != null)
			writer.println(getWhiteSpace() + "}");
	}

	/**
	 * blockDepth - 1 copies of indent: depth 1 gives "", depth 3 gives eight spaces, and depth 0
	 * also gives "".
	 */
	private String getWhiteSpace()
	{
		String string = new String();

		for(int i = 0; i < blockDepth - 1; i++) string = string + indent;

		return string;
	}

	/**
	 * Same walk setup as saveTo, then scan(false), which reports every entry to listeners and
	 * attaches spec columns to tables but fills no defaults.
	 */
	public void scanList()
	{
		selectRoot();

		restartAts = new Stack();
		restartAt = 1;

		logger.debug("scanning list ...");

		scan();
	}

	/**
	 * Names of all children of the current block after the parent link, blocks and entries alike;
	 * null when there are none.
	 */
	public String[] getTags()
	{
		String[] ret = null;
		Vector names = new Vector();
		InputInterfaceData data;
		for(int i = 1; i < list.size(); i++)
		{
			data = (InputInterfaceData)list.get(i);
			names.addElement(data.getName());
		}
		if(names.size() > 0)
		{
			ret = new String[names.size()];
			for(int i = 0; i < names.size(); i++)
			{
				ret[i] = (String)names.get(i);
			}
		}

		return ret;
	}

	private void scan()
	{
		scan(false);
	}

	/**
	 * Uses the same recursion and resume scheme as save, with endBlockScan in place of
	 * endBlockWrite and no output. Each entry is logged and passed to entryChanged with the
	 * current block's full name as tag; a table also gets its columns from the spec manager when
	 * one has a spec for that block. With replace set, a defaults entry fills defaultName and
	 * defaultValue, and later tables in blocks flagged with defaults use them. Because
	 * entryChanged runs for every entry, a scan also records undo entries and marks the state
	 * changed unless setUpdateUndoStack(false) was called first.
	 */
	private void scan(boolean replace)
	{
		for(int i = restartAt; i < list.size(); i++)
		{
			InputInterfaceData data = (InputInterfaceData)list.get(i);
			String name = data.getName();

			if(data.isBlock())
			{
				selectBlock(name, null);
				logger.debug("entering block: " + name);
				logger.debug("full name of this block: "
							 + ((InputInterfaceBlock)data).getFullName());
				Integer ii = new Integer(i + 1);
				restartAts.push(ii);
				if(((InputInterfaceBlock)data).hasTable())
					logger.debug("this block has a table...");
				if(((InputInterfaceBlock)data).hasDefaults())
					logger.debug("this block has default values ...");
				if(((InputInterfaceBlock)data).hasUnits())
					logger.debug("this block has units ...");
				if(list.size() == 1)
				{
					endBlockScan();
					scan(replace);
				}
				else
				{
					restartAt = 1;
					scan(replace);
				}
				break;
			}

			InputInterfaceEntry entry = (InputInterfaceEntry)data;
			int type = entry.getEntryType();

			if(type == 0)
			{
				InputInterfacePrimitiveEntry primitive =
					(InputInterfacePrimitiveEntry)entry;
				logger.debug("    token: ");
				logger.debug("        name: " + primitive.getName());
				logger.debug("        value: " + primitive.getValue());
				logger.debug("        unit: " + primitive.getUnit());
			}
			else if(type == 1)
			{
				InputInterfaceTable table = (InputInterfaceTable)entry;
				String[] tableIdentifiers = table.getTableIdentifiers();
				Vector tableData = table.getTableData();
				// Worked case: defaults "temp = 300" gave defaultName {"temp"} and defaultValue
				// {"300"}. A table with identifiers {a, b} becomes {a, b, temp}, each row [x, y]
				// is padded to [x, y, *], replaceVector gets {"2", "300"}, and the "*" in column 2
				// becomes "300". Only cells holding "*" are filled, in any column whose identifier
				// matches a default name ignoring case.
				if(replace && list.hasDefaults())
				{
					tableIdentifiers = getUniqueIdentifiers(defaultName,
															tableIdentifiers);
					table.setTableIdentifiers(tableIdentifiers);
					expandTableData(tableData, tableIdentifiers.length);
					Vector replaceVector = new Vector();
					for(int j = 0; j < tableIdentifiers.length; j++)
					{
						for(int jj = 0; jj < defaultName.length; jj++)
						{
							if(tableIdentifiers[j].trim().equalsIgnoreCase
							   (defaultName[jj].trim()))
								replaceVector.addElement(new String[]
									{Integer.toString(j), defaultValue[jj]});
						}
					}
					String[] cols;
					String[] rep;
					int irep;
					for(int ii = 0; ii < tableData.size(); ii++)
					{
						cols = (String[])(String[])tableData.get(ii);
						for(int j = 0; j < replaceVector.size(); j++)
						{
							rep = (String[])(String[])replaceVector.get(j);
							irep = Integer.parseInt(rep[0]);
							if(cols[irep].trim().equals("*"))
								cols[irep] = rep[1];
						}
					}
				}
				logger.debug("    table: ");
				logger.debug("        ident: ");
				logger.debug("            ");
				for(int ii = 0; ii < tableIdentifiers.length; ii++)
					logger.debug("    " + tableIdentifiers[ii]);
				logger.debug("        value:");
				for(int ii = 0; ii < tableData.size(); ii++)
				{
					String[] cols = (String[])(String[])tableData.get(ii);
					for(int j = 0; j < cols.length; j++)
						logger.debug("    " + cols[j]);
				}
				if(manager != null)
				{
					logger.debug("obtaining table spec...");
					InputInterfaceTableSpec tspec = manager.getTableSpec((String)
										list.getFullName());
					if(tspec != null)
					{
						logger.debug("obtaining columns");
						InputInterfaceTableColumns[] cols =
							tspec.getTableColumns();
						if(cols != null)
						{
							logger.debug("adding columns...");
							((InputInterfaceTable)entry).setInputInterfaceTableColumns(cols);
						}
					}
				}
			}
			else if(type == 2)
			{
				InputInterfaceDefaults defs = (InputInterfaceDefaults)entry;
				logger.debug("    defaults:");
				String[] de = defs.getDefaults();
				// A new defaults entry replaces both arrays; each item is split at "=" into a
				// trimmed name and value, an item without "=" gets an empty value, and text after
				// a second "=" is dropped.
				if(replace)
				{
					defaultName = new String[de.length];
					defaultValue = new String[de.length];
				}
				String[] tmp;
				for(int ii = 0; ii < de.length; ii++)
				{
					logger.debug("            default no." + ii + ": " + de[ii]);
					if(replace)
					{
						tmp = de[ii].split("=");
						if(tmp[0] != null) defaultName[ii] = tmp[0].trim();
						else defaultName[ii] = "";
						if(tmp.length > 1 && tmp[1] != null) defaultValue[ii] = tmp[1].trim();
						else defaultValue[ii] = "";
					}
				}
			}
			else if(type == 3)
			{
				InputInterfaceUnits units = (InputInterfaceUnits)entry;
				logger.debug("    units:");
				String[] un = units.getUnits();
				for(int ii = 0; ii < un.length; ii++)
					logger.debug("            unit no." + ii + ": " + un[ii]);
			}

			// Every entry, whatever its type, is reported here after any in-place default filling,
			// so listeners see the filled cells.
			entryChanged(list.getFullName(), entry, null);

			if(i == list.size() - 1)
			{
				endBlockScan();
				scan(replace);
				break;
			}
		}
	}

	/**
	 * Mirror of endBlockWrite without braces or depth tracking: it keeps climbing while the popped
	 * resume index equals the parent's size, and at the root moves restartAt past the end to stop
	 * the walk.
	 */
	private void endBlockScan()
	{
		logger.debug("exiting block: " + list.getName());

		if(selectParentBlock() == true)
		{
			logger.debug("re-entering block: " + list.getName());
			restartAt = (Integer)restartAts.pop();
			logger.debug("popped: " + restartAt);
			if(restartAt == list.size()) endBlockScan();
		}
		else restartAt = list.size();
	}

	/**
	 * Returns ident2 followed by every name of ident1 not already in ident2, ignoring case, in
	 * ident1 order: {"T","p"} and {"p","q"} give {"p","q","T"}. With a null or empty ident1,
	 * ident2 itself is returned.
	 */
	private String[] getUniqueIdentifiers(String[] ident1, String[] ident2)
	{
		if((ident1 == null) || (ident1.length == 0)) return ident2;

		Vector missingIdents = new Vector();
		for(int i = 0; i < ident1.length; i++) {
			boolean dupli = false;
			for(int j = 0; j < ident2.length; j++) {
				if(ident1[i].equalsIgnoreCase(ident2[j]))
					dupli = true;
			}
			if(dupli == false) missingIdents.addElement(ident1[i]);
		}

		String[] ret = new String[ident2.length + missingIdents.size()];
		for(int i = 0; i < ident2.length; i++) {
			ret[i] = ident2[i];
			logger.debug("at getUniqueIdentifiers: i, ret " + i + " " + ret[i]);
		}
		for(int i = 0; i < missingIdents.size(); i++) {
			ret[i + ident2.length] = (String)missingIdents.elementAt(i);
			logger.debug("at getUniqueIdentifiers: i, ret "
						 + new Integer(i + ident2.length) + " "
						 + ret[i + ident2.length]);
		}

		return ret;
	}

	/**
	 * Pads rows to newSize with "*" cells. It stops at the first row already at least newSize
	 * long, so it relies on all rows having the same length; a null vector is ignored.
	 */
	private void expandTableData(Vector tableData, int newSize)
	{
		if(tableData == null)
			return;
		for(int i = 0; i < tableData.size(); i++) {
			String[] tmp = (String[])(String[])tableData.elementAt(i);
			if(tmp.length >= newSize) return;
			String[] newCol = new String[newSize];
			for(int j = 0; j < tmp.length; j++)
				newCol[j] = tmp[j];
			for(int j = tmp.length; j < newSize; j++)
				newCol[j] = "*";
			tableData.set(i, newCol);
		}
	}

	/**
	 * Same setup as scanList, but scan(true) also fills "*" table cells from the block defaults.
	 */
	protected void replaceAst()
	{
		selectRoot();

		restartAts = new Stack();
		restartAt = 1;

		logger.debug("scanning list & replacing * with defaults ...");

		scan(true);
	}

	/**
	 * The manager supplies table column specs by block full name to getTable, writeEntry and scan;
	 * without one, tables get no columns from it and no first-letter capitalisation.
	 */
	public void setInputInterfaceTableSpecManager(InputInterfaceTableSpecManager manager)
	{
		this.manager = manager;
	}

	public InputInterfaceTableSpecManager getInputInterfaceTableSpecManager()
	{
		return manager;
	}

	public void setInputInterfaceTableSpecs(InputInterfaceTableSpec[] specs)
	{
		this.specs = specs;
	}

	public InputInterfaceTableSpec[] getInputInterfaceTableSpecs()
	{
		return specs;
	}

	/**
	 * Small demonstration that builds a block "control", adds one primitive entry and scans the
	 * tree, logging it. addBlock already leaves the cursor in control, so the following
	 * selectBlock("control", null) looks for a child of control, finds none, returns false and
	 * leaves the cursor in place, which is why the entry lands in control.
	 */
	public static void main(String[] args)
	{
		InputInterface input = new InputInterface();

		InputInterfaceBlock block = new InputInterfaceBlock();
		block.setName("control");

		input.addBlock(block);

		input.selectBlock("control", null);

		InputInterfacePrimitiveEntry entry = new InputInterfacePrimitiveEntry();
		entry.setName("foo");
		entry.setValue("bar");
		entry.setUnit("hartree");

		input.addEntry(entry);

		input.selectRoot();

		input.scanList();
	}
}
