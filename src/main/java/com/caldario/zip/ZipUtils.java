/*
 * Creates and extracts plain zip archives by running Apache Ant's Zip and Expand tasks, each bound
 * to a fresh Project. The zipFile overloads reach one private method that takes a base directory
 * and an Ant include pattern, deletes any existing output, and writes entry names in GBK. The
 * unZip and upFile overloads end in unZip(String, String), which overwrites existing files. The
 * delete helpers remove files and directory trees recursively.
 */
package com.caldario.zip;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.Expand;
import org.apache.tools.ant.taskdefs.Zip;

public class ZipUtils
{

	private static final String encoding = "utf-8";

	public static boolean zipFiles(List<File> files, File outputFile)
	{
		if (!files.isEmpty())
		{
			File parentFile = files.get(0).getParentFile();
			String includes = "";
			for (File file : files)
			{
				if (!parentFile.getAbsolutePath().equals(file.getParent()))
				{
					return false;
				}
				includes = includes + "," + file.getName() + "/**";
			}
			includes = includes.substring(1);
			return zipFile(parentFile, outputFile, includes);
		}
		// An empty list zips nothing and returns false.
		return false;
	}

	public static boolean zipFile(File inputFile, File outputFile)
	{
		File parentFile = inputFile.getParentFile();
		boolean result = false;
		if (inputFile.isDirectory())
		{
			result = zipFile(parentFile, outputFile, inputFile.getName() + "/**");
		}
		else
		{
			result = zipFile(parentFile, outputFile, inputFile.getName());
		}
		return result;
	}

	private static boolean zipFile(File parentFile, File outputFile, String includes)
	{
		if (outputFile.exists())
		{
			// Removing the old output first means update mode starts from an empty archive instead
			// of adding to stale contents.
			delete(outputFile);
		}
		Zip zip = new Zip();
		zip.setBasedir(parentFile);

		zip.setEncoding("GBK");
		zip.setUpdate(true);
		Project p = new Project();

		zip.setDestFile(outputFile);
		p.setBaseDir(parentFile);
		zip.setIncludes(includes);
		zip.setProject(p);
		zip.execute();
		// Returns true whenever execute returns; Ant task failures propagate as exceptions.
		return true;
	}

	public static boolean zipFile(String inputFileName, String zipFileName)
	{
		File inputFile = new File(inputFileName);
		File outputFile = new File(zipFileName);
		return zipFile(inputFile, outputFile);
	}

	public static boolean zipFile(File inputFile)
	{
		String zipFileName = null;
		boolean result = true;
		if (inputFile.isDirectory())
		{
			// A directory is zipped beside itself: /x/docs produces /x/docs.zip.
			zipFileName = inputFile.getAbsolutePath();
		}
		else
		{
			Pattern p = Pattern.compile(".*(.\\w+?)$",
					Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
			Matcher m = p.matcher(inputFile.getAbsolutePath());
			if (m.find())
			{
				int start = m.start(1);
				zipFileName = inputFile.getAbsolutePath().substring(0, start - 1);
			}
			else
			{
				result = false;
			}
		}

		if (result)
		{
			result = zipFile(inputFile.getAbsolutePath(), (zipFileName + ".zip"));
		}
		return result;
	}

	public static boolean zip(String path)
	{
		return zipFile(new File(path));
	}

	public static boolean upFile(String zipFilePath)
	{
		return unZip(zipFilePath);
	}

	public static boolean unZip(String zipFilename)
	{
		File f = new File(zipFilename);
		// Extracts into the directory that holds the zip file.
		String inputFileName = f.getParent();
		return unZip(zipFilename, inputFileName);
	}

	public static boolean unZip(File file)
	{
		String inputFileName = file.getAbsolutePath();
		return unZip(inputFileName);
	}

	public static boolean upFile(String zipFilename, String outputDirectory)
	{
		return unZip(zipFilename, outputDirectory);
	}

	public static boolean upFile(File file, String outputDirectory)
	{
		String inputFileName = file.getAbsolutePath();
		return unZip(inputFileName, outputDirectory);
	}

	public static boolean unZip(File inputfile, File outfile)
	{
		String zipFilename = inputfile.getAbsolutePath();
		String outputDirectory = outfile.getAbsolutePath();
		return unZip(zipFilename, outputDirectory);
	}

	public static boolean unZip(String zipFilename, String outputDirectory)
	{
		Project prj = new Project();
		Expand expand = new Expand();
		expand.setProject(prj);
		expand.setSrc(new File(zipFilename));
		expand.setOverwrite(true);
		expand.setDest(new File(outputDirectory));
		expand.execute();
		return true;
	}

	public static boolean delete(File[] deleteFiles)
	{
		if (deleteFiles != null)
		{
			boolean retVal = true;
			for (File f : deleteFiles)
			{
				retVal = delete(f);
				if (retVal == false)
					return retVal;
			}
			return retVal;
		}
		else
		{
			return false;
		}
	}

	public static boolean delete(File file)
	{
		boolean result = true;
		if (!file.exists())
			result = false;
		else
		{
			if (file.isDirectory())
			{
				File[] list = file.listFiles();
				// Children go first because File.delete removes a directory only when it is empty;
				// their results are ignored, but any leftover child makes the directory's own
				// delete return false.
				delete(list);
			}
			result = file.delete();
		}
		return result;
	}

	public static boolean delete(String path)
	{
		return delete(new File(path));
	}

}
