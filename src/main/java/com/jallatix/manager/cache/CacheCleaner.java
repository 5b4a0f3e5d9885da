/*
 * Deletes files that have gone unmodified for at least expireMillis from two cache trees, then
 * calls the base task's run.
 */
package com.jallatix.manager.cache;

import android.os.Environment;

import com.jallatix.base.task.BaseTask;
import com.jallatix.manager.storage.PathManager;

import java.io.File;

/**
 * Runs as a BaseTask whose run walks each cache tree, deleting expired files and recursing into
 * subdirectories.
 */
public final class CacheCleaner extends BaseTask {
  // files older than three days are deleted
  private long expireMillis = 3 * 24 * 60 * 60 * 1000;

  public CacheCleaner() {
    this.interval = 60;
    this.taskType = 1;
  }

  /**
   * Walks dir depth-first and removes only expired files, never directories. A missing directory,
   * or one whose listing is null or empty, is skipped.
   */
  private void clearExpired(final File dir, final long nowMillis) {
    if (dir.exists()) {
      final File[] files = dir.listFiles();
      if (files != null && files.length > 0) {
        for (final File file : files) {
          // With nowMillis at 400,000,000 and a file last modified at 140,000,000, the age is
          // 260,000,000. That meets the 259,200,000 limit, so the file is deleted.
          if (file.isFile() && (nowMillis - file.lastModified() >= expireMillis)) {
            file.delete();
          } else if (file.isDirectory()) {
            clearExpired(file, nowMillis);
          }
        }
      }
    }
  }

  @Override
  public final void run() {
    // The core cache tree is cleaned only while external storage is mounted and writable. The
    // other tree is cleaned either way.
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
        && new File(Environment.getExternalStorageDirectory().getAbsolutePath()).canWrite()) {
      this.clearExpired(
          new File(PathManager.getInstance().getCoreCacheDir()),
          System.currentTimeMillis());
    }
    this.clearExpired(
        new File(PathManager.getInstance().getCacheDir()),
        System.currentTimeMillis());
    super.run();
  }
}
