/*
 * Concrete disk cache that adds nothing to its base; its constructor passes all three arguments up
 * for the null checks.
 */
package app.cache.disk;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;

public class FileDiskCache extends AbstractDiskCache
{
    public FileDiskCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator)
    {
        super(cacheDir, reserveCacheDir, fileNameGenerator);
    }
}
