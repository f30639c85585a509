// Stand-in for the download library (see README, Stand-ins).
package com.golshadi.majid.core;

import android.content.Context;
import android.os.Environment;

import com.golshadi.majid.report.listener.DownloadManagerListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the download library (not served by any registry): a small working replacement
 * that downloads each task's URL in one piece, on its own thread, into external storage under the
 * folder given to init, as the task's name plus the URL's extension, telling the listener.
 */
public class DownloadManagerPro {
	private String folder;
	private DownloadManagerListener listener;
	private final List<String[]> tasks = new ArrayList<String[]>();

	public DownloadManagerPro(Context context) {
	}

	/** chunks is how many pieces the real library splits a download into; here it is one. */
	public void init(String folder, int chunks, DownloadManagerListener listener) {
		this.folder = folder;
		this.listener = listener;
	}

	/** Adds a task and gives its token; an existing file is replaced when overwrite is set. */
	public int addTask(String saveName, String url, boolean overwrite, boolean priority) {
		tasks.add(new String[] { saveName, url, String.valueOf(overwrite) });
		return tasks.size() - 1;
	}

	public void startDownload(final int token) throws IOException {
		final String[] task = tasks.get(token);
		String url = task[1];
		String extension = url.substring(url.lastIndexOf('.'));
		File dir = new File(Environment.getExternalStorageDirectory(), folder);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("no storage at " + dir);
		}
		final File file = new File(dir, task[0] + extension);
		if (file.exists() && !Boolean.parseBoolean(task[2])) {
			listener.OnDownloadCompleted(token);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					download(token, task[1], file);
				} catch (IOException e) {
					file.delete();
					listener.connectionLost(token);
				}
			}
		}.start();
	}

	private void download(int token, String url, File file) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + connection.getResponseCode());
		}
		listener.OnDownloadStarted(token);
		long length = connection.getContentLength();
		long done = 0;
		InputStream in = connection.getInputStream();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
				done += n;
				listener.onDownloadProcess(token, length > 0 ? done * 100.0 / length : 0, done);
			}
		} finally {
			out.close();
			in.close();
			connection.disconnect();
		}
		listener.OnDownloadFinished(token);
		listener.OnDownloadCompleted(token);
	}
}
