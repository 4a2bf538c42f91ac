/*
 * Writes and reads AES-encrypted zip archives through the winzipaes encrypter and decrypter.
 * zipFile walks a file or directory tree with doZip, adds each file under a path that starts with
 * the source's own name, and closes the archive in a finally block. upZip extracts each entry into
 * a target directory, creating parent folders first and rejecting entry paths that resolve outside
 * it; it returns false on an IO or format failure.
 */
package com.caldario.zip;

import com.caldario.winzipaes.AesZipFileDecrypter;
import com.caldario.winzipaes.AesZipFileEncrypter;
import com.caldario.winzipaes.impl.AESDecrypterBC;
import com.caldario.winzipaes.impl.AESEncrypterBC;
import com.caldario.winzipaes.impl.ExtZipEntry;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.zip.DataFormatException;

public class DecEncZipUtils
{

    public static void zipFile(String srcFilePath, String desFilePath, String password, String charSet)
    {
        AESEncrypterBC encrypter = new AESEncrypterBC();
        AesZipFileEncrypter zipEncrypter = null;
        try
        {
            zipEncrypter = new AesZipFileEncrypter(new File(desFilePath), encrypter);
            zipEncrypter.setEncoding(charSet);
            File srcFile = new File(srcFilePath);
            doZip(srcFile, zipEncrypter, "", password, charSet);
        }
        catch (IOException e2)
        {
            e2.printStackTrace();
        }
        finally
        {
            try
            {
                if (zipEncrypter != null)
                {
                    zipEncrypter.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * dirFor carries the path prefix down the recursion: a directory docs holding a.txt yields the
     * entry docs/a.txt, with File.separator between the parts, and each file is encrypted with the
     * same password.
     */
    private static void doZip(File fileDir, AesZipFileEncrypter afZipEntry, String dirFor, String password,
            String charSet) throws IOException
    {
        if (fileDir.isFile())
        {
            afZipEntry.add(fileDir, dirFor + fileDir.getName(), password);
        }
        else
        {
            dirFor = dirFor + fileDir.getName() + File.separator;
            for (File file : fileDir.listFiles())
            {
                doZip(file, afZipEntry, dirFor, password, charSet);
            }
        }
    }

    public static boolean upZip(File destFile, File inputZip, String password, String charSet)
    {
        boolean ret = true;
        if (!destFile.exists())
        {
            // mkdir creates only the last level, but the per-entry mkdirs below also creates
            // destFile if it is still missing.
            destFile.mkdir();
        }
        AESDecrypterBC decrypter = new AESDecrypterBC();
        AesZipFileDecrypter zipDecrypter = null;
        try
        {
            zipDecrypter = new AesZipFileDecrypter(inputZip, decrypter);
            // charset is set through the class, so this setting is shared by every
            // AesZipFileDecrypter in the process.
            AesZipFileDecrypter.charset = charSet;
            List<ExtZipEntry> entryList = zipDecrypter.getEntryList();
            for (ExtZipEntry entry : entryList)
            {
                String zipEntryPath = entry.getName();
                // Keeps the name up to and including the last separator: sub/a.txt gives sub/, and
                // a name with no separator gives an empty string, which resolves to destFile
                // itself.
                String f = zipEntryPath.substring(0, zipEntryPath.lastIndexOf(File.separator) + 1);
                File getpathF = resolveEntryFile(destFile, f);
                if (!getpathF.exists())
                {
                    getpathF.mkdirs();
                }
                File decompressedFile = resolveEntryFile(destFile, zipEntryPath);
                zipDecrypter.extractEntry(entry, decompressedFile, password);
            }
        }
        catch (IOException e2)
        {
            e2.printStackTrace();
            ret = false;
        }
        catch (DataFormatException e1)
        {
            e1.printStackTrace();
            ret = false;
        }
        finally
        {
            try
            {
                if (zipDecrypter != null)
                {
                    zipDecrypter.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

        }

        return ret;
    }

    /**
     * Checks that the canonical target stays inside destDir. The trailing separator keeps a
     * sibling such as /out2 from passing for the base /out, and an exact match with the base is
     * allowed for names with no directory part.
     */
    private static File resolveEntryFile(File destDir, String entryName) throws IOException
    {
        File target = new File(destDir, entryName);
        String basePath = destDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePrefix))
        {
            throw new IOException("Zip entry is outside of the target directory: " + entryName);
        }
        return target;
    }

}
