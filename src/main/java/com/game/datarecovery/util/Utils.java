package com.game.datarecovery.util;

import android.os.Environment;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

public class Utils {
	/**
	 * The folders that the scans walk: the primary external storage and each existing folder that
	 * SECONDARY_STORAGE names, each once.
	 */
	public static String[] getExternalMounts() {
		Set<String> mounts = new LinkedHashSet<>();
		mounts.add(Environment.getExternalStorageDirectory().getAbsolutePath());
		String secondary = System.getenv("SECONDARY_STORAGE");
		if (secondary != null) {
			for (String dir : secondary.split(":")) {
				if (new File(dir).isDirectory()) {
					mounts.add(new File(dir).getAbsolutePath());
				}
			}
		}
		return mounts.toArray(new String[0]);
	}
}
