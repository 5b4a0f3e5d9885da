/*
 * Singleton that builds storage paths from two base directories set in onInit: the app's internal
 * files directory and the external storage root. Core and track paths sit under internal storage,
 * while the core cache and download paths sit under external storage.
 */
package com.jallatix.manager.storage;

import android.os.Environment;

import com.jallatix.manager.PathManagerBase;

public final class PathManager extends PathManagerBase
{
  private static volatile PathManager instance = null;
  private static String internalDir = null;
  private static String externalDir = null;
  private static final Object lock = new Object( );

  private PathManager( ) {
  }

  public static PathManager getInstance( )
  {
    // Double-checked locking; because instance is volatile, other threads see the fully published
    // object.
    if ( instance == null )
      synchronized ( lock ) {
        if ( instance == null )
          instance = new PathManager( );
      }
    return instance;
  }

  /**
   * Needs onInit to have run first; before that, concatenation yields "null/MSageCore/".
   */
  public static String getCoreDir( ) {
    return internalDir + "/MSageCore/";
  }

  public static String getTrackDir( ) {
    return internalDir + "/Track/";
  }

  private static String getSdCoreDir( ) {
    return externalDir + "/MSageCore/";
  }

  @Override
  protected final void onInit( )
  {
    internalDir = context.getFilesDir( ).getAbsolutePath( );
    externalDir = Environment.getExternalStorageDirectory( ).getAbsolutePath( );
  }

  public final String getCoreCacheDir( )
  {
    // For example, an external root of /storage/emulated/0 gives
    // /storage/emulated/0/MSageCore/Cache/.
    return getSdCoreDir( ) + "Cache/";
  }

  public final String getCacheDir( )
  {
    return getCoreDir( ) + "Cache/";
  }

  public final String getDownloadDir( )
  {
    return getSdCoreDir( ) + "dl/";
  }
}
