/*
 * Downloads one resource file and, when its name ends with ".zip", unpacks the response into a
 * directory tree under "resources" instead of passing it to the superclass handler. Every response
 * stream is wrapped in an InputStreamCounter whose counter is this object, so pass forwards the
 * reported amounts to the process listener. setFile must run before onResponse, because it sets
 * both the inherited file and zipMode.
 */
package com.talbevan.tank.client.resources;

import com.talbevan.piratesfight.client.bean.resource.FileUtils;
import com.talbevan.piratesfight.client.bean.resource.ResourceFile;
import com.talbevan.piratesfight.client.service.BufferedDBWriter;
import com.talbevan.tank.common.util.io.InputStreamCounter;
import com.talbevan.tank.common.util.io.StreamCounter;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipDownloader extends FileDownloader implements StreamCounter {

	private boolean zipMode;
	/**
	 * Directory part of the resource name, set in onResponse before readZipIn runs; it prefixes
	 * the entry names handed to readFile.
	 */
	private String zipDirName;
	private InputStreamCounter streamCounter = new InputStreamCounter();

	public ZipDownloader(SimpleFileSystem fileSystem,
			BufferedDBWriter bufferedDBWriter) {
		super(fileSystem, bufferedDBWriter);
		streamCounter.setCounter(this);
	}

	@Override
	public void setFile(ResourceFile file) {
		super.setFile(file);
		zipMode = file.getName().endsWith(".zip");
	}

	/**
	 * Walks the entries in archive order: it creates directory entries and hands each file entry
	 * to readFile while the stream is positioned at that entry's data.
	 */
	private void readZipIn(String mainDir, ZipInputStream zip) throws Exception {
		ZipEntry entry;
		while ((entry = zip.getNextEntry()) != null) {
			// A single entry with a ".." segment aborts the rest of the archive through
			// onResponse's catch.
			if (hasParentSegment(entry.getName()))
				throw new IOException("Invalid zip entry name: " + entry.getName());
			if (entry.isDirectory()) {
				final String dir = mainDir + FileUtils.SEPARATOR + entry.getName();
				fs.makeDir(dir);
			} else {
				final String dir = mainDir + FileUtils.SEPARATOR
						+ fs.getDir(entry.getName());
				final String name;
				// With zipDirName "maps" and entry "a/b.png", the name passed on is "maps", then
				// FileUtils.SEPARATOR, then "a/b.png".
				if (zipDirName.length() > 0)
					name = zipDirName + FileUtils.SEPARATOR + entry.getName();
				else
					name = entry.getName();
				final String entryFile = fs.makeDir(dir).getAbsolutePath()
						+ FileUtils.SEPARATOR + fs.getName(entry.getName());
				readFile(entryFile, zip, name);
			}
		}
	}

	private static boolean hasParentSegment(String name) {
		// Splits on both slash and backslash, so "a/../b" and "a\..\b" each yield a ".." part.
		for (String part : name.split("[/\\\\]")) {
			if ("..".equals(part))
				return true;
		}
		return false;
	}
	
	@Override
	public void onResponse(InputStream is) {
		streamCounter.setRealization(is);
		
		if (zipMode) {
			zipDirName = fs.getDir(file.getName());
			String mainDir = "resources" + 
					(zipDirName.length() > 0 ? (FileUtils.SEPARATOR + zipDirName) : "");
			ZipInputStream zip = null;
			try {
				zip = new ZipInputStream(new BufferedInputStream(streamCounter));
				readZipIn(mainDir, zip);
			} catch (Exception e) {
				if (exceptionHandler != null)
					exceptionHandler.handleException(e);
			} finally {
				if (zip != null) {
					try {
						zip.close();
					} catch (IOException e) {}
				}
			}
		} else {
			super.onResponse(streamCounter);
		}
	}

	@Override
	public void pass(int data) {
		if (processListener != null)
			processListener.downloaded(data);
	}

	@Override
	protected void incrementTotalReadProxy(int read) {
	}

	@Override
	public void reset() {
	}
}
