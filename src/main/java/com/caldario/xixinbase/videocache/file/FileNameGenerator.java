package com.caldario.xixinbase.videocache.file;

/**
 * Responsible for file name generation by given url.
 */
public interface FileNameGenerator {

    /**
     * The same url has to give the same name every time, or cached files are not found again.
     */
    String generate(String url);
}
