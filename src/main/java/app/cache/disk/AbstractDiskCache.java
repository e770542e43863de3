/*
 * Base disk cache implementing Cache whose constructor rejects a null cache directory or a null
 * file name generator with IllegalArgumentException. The reserve directory is accepted without any
 * check.
 */
package app.cache.disk;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;

import cache.Cache;

public abstract class AbstractDiskCache implements Cache
{
    static
    {
        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
    }

    public AbstractDiskCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator)
    {
        if (cacheDir == null)
        {
            throw new IllegalArgumentException("cacheDir argument must be not null");
        }
        if (fileNameGenerator == null)
        {
            throw new IllegalArgumentException("fileNameGenerator argument must be not null");
        }
    }
}
