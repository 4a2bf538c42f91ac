package com.caldario.xixinbase.videocache.file;

import java.io.File;
import java.io.IOException;

/**
 * Unlimited disk usage strategy for cache any files
 * and never remove anything.
 */
public class UnlimitedDiskUsage implements DiskUsage {

    @Override
    public void touch(File file) throws IOException {

    }
}
