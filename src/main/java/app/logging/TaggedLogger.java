/*
 * Android log wrapper bound to one tag. The constructor builds a bracketed prefix from optional
 * subsection names and probes Log.isLoggable once to fix the lowest enabled level. Afterwards
 * debug and error prepend that prefix to each message, and they format it with Locale.US only when
 * arguments are given.
 */
package app.logging;

import android.util.Log;

import androidx.annotation.RecentlyNonNull;

import java.util.Locale;

import com.google.android.gms.common.internal.GmsLogger;

public class TaggedLogger
{
    public final String tag;
    public final int level;
    public final String prefix;

    public TaggedLogger(@RecentlyNonNull String tag, @RecentlyNonNull String... subsections)
    {
        if (subsections.length == 0)
        {
            this.prefix = "";
        }
        else
        {
            StringBuilder prefixBuilder = new StringBuilder();
            prefixBuilder.append('[');
            for (String section : subsections)
            {
                // A comma goes before every section but the first, so sections "a" and "b" give
                // the prefix "[a,b] "; an empty first section leaves the length at 1, so no comma
                // follows it.
                if (prefixBuilder.length() > 1)
                {
                    prefixBuilder.append(",");
                }
                prefixBuilder.append(section);
            }
            this.prefix = prefixBuilder.append(']').append(' ').toString();
        }
        this.tag = tag;
        new GmsLogger(tag);

        // Find the lowest level that is loggable for this tag, from Log.VERBOSE up to Log.ASSERT.
        int minimumLevel = Log.VERBOSE;
        final int maximumSupportedLevel = Log.ASSERT;
        // If no level from VERBOSE to ASSERT is loggable, level ends one past ASSERT, and debug
        // never logs.
        while (maximumSupportedLevel >= minimumLevel && !Log.isLoggable(this.tag, minimumLevel))
        {
            ++minimumLevel;
        }
        this.level = minimumLevel;
    }

    public void debug(@RecentlyNonNull String message, Object... args)
    {
        if (level <= Log.DEBUG)
        {
            // Without args the message is used verbatim, so a literal % needs no escaping.
            Log.d(tag, prefix.concat(args.length > 0 ? String.format(Locale.US, message, args) : message));
        }
    }

    public void error(@RecentlyNonNull String message, Object... args)
    {
        Log.e(tag, prefix.concat(args.length > 0 ? String.format(Locale.US, message, args) : message));
    }
}
