/*
 * Folder browser over external storage that the import and export screens extend. The path stack
 * holds the folders entered, with the root at the bottom. getCurrentDirectory peeks at the top,
 * and back pops one level. Subclasses set okDisabled and showFiles before calling onCreate, which
 * reads both.
 */
package com.brivolor.android.ui.contacts;

import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.activity.BrivolorActivityBase;
import com.brivolor.resources.IdResources;
import com.brivolor.resources.LayoutResources;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Stack;

public class FileBrowserActivity extends BrivolorActivityBase {

	private ListView filesList;
	protected Button okButton;
	protected boolean okDisabled;
	protected Button upButton;
	private static final File rootDirectory = new File(Environment.getExternalStorageDirectory().getPath());
	/**
	 * Holds only File objects, hence the casts on peek and pop.
	 */
	Stack pathStack = new Stack();
	File selectedFile = null;

	protected boolean showFiles = true;
	private TextView currentPathView;

	void showDirectory(File directory) {
		currentPathView.setText(directory.getAbsolutePath());
		// listFiles returns null for an unreadable folder. The for loop then throws, the catch
		// logs it, and an empty list is shown.
		File[] items = directory.listFiles();

		List<File> files = new ArrayList<File>();
		List<File> folders = new ArrayList<File>();
		try {
			for (File file : items) {
				if (!file.isHidden()) {
					if (file.isDirectory()) {
						folders.add(file);
					} else if(showFiles) {
						files.add(file);
					}
				}
			}
		} catch (Exception e) {
			Logger.error("Can't access files!", e);
		}
		// Folders and files are sorted separately and files are appended afterwards, so every
		// folder comes before every file.
		Comparator<File> comp = new FileComparator(this);
		Collections.sort(folders, comp);
		Collections.sort(files, comp);
		folders.addAll(files);
		filesList.setAdapter(new FileListAdapter(this, this, folders));
	}

	protected File getCurrentDirectory() {
		return (File) pathStack.peek();
	}

	protected File getSelectedFile() {
		return selectedFile;
	}
	
	@Override
	public void onBackPressed() {
		// Pops the folder being shown and finishes once nothing is left. Example: with stack root,
		// Download, back shows root, and back again finishes the activity.
		pathStack.pop();
		if (pathStack.empty()) {
			finish();
		} else {
			showDirectory((File) pathStack.peek());
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutResources.sd_file_browser);

		/**
		 * Capture our button from layout
		 */
		okButton = (Button) findViewById(IdResources.ok_button);
		if (okDisabled) {
			okButton.setEnabled(false);
		} else {
			okButton.setEnabled(true);
		}

		/**
		 * Capture our button from layout
		 */
		upButton = (Button) findViewById(IdResources.up_button);
		upButton.setEnabled(false);
		upButton.setOnClickListener(new ParentDirectoryClickListener(this));

		currentPathView = (TextView) findViewById(IdResources.current_path);

		filesList = (ListView) findViewById(IdResources.files_list);
		filesList.setOnItemClickListener(new FileBrowserItemClickListener(this));

		// The root is pushed before the first listing so getCurrentDirectory has a folder from the
		// start.
		pathStack.push(rootDirectory);
		showDirectory((File) pathStack.peek());

	}

}
