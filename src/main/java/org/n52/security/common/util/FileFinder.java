package org.n52.security.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;

/**
 * FileFinder is a utility class to find a file. It searches first in the classpath (so you can store a default file in your jar
 * (e.g. default configuration) and then it tries the filesystem itself.
 * 
 */
public class FileFinder {
	private String m_fileName;

	/**
	 * default constructor, use {@link #setFileName(String)} to set the filename to search for
	 */
	public FileFinder() {
		super();
	}

	/**
	 * @param fileName
	 *          the file to search for
	 */
	public FileFinder(String fileName) {
		super();
		this.m_fileName = fileName;
	}

	/**
	 * @return the fileName the set file name
	 */
	public String getFileName() {
		if (this.m_fileName == null) {
			throw new IllegalStateException("property <fileName> not configured properly");
		}
		return this.m_fileName;
	}

	/**
	 * @param fileName
	 *          the fileName to set
	 */
	public void setFileName(String fileName) {
		this.m_fileName = fileName;
	}

	/**
	 * @return the InputStream of the file <code>fileName</code>.
	 */
	public InputStream getInputStream() {
		String filename = getFileName();
		InputStream fileIn = Thread.currentThread().getContextClassLoader().getResourceAsStream(filename);
		if (fileIn != null) {
			return fileIn;
		}
		if (filename.startsWith("WEB-INF") || filename.startsWith("/WEB-INF")) {
			fileIn = Thread.currentThread().getContextClassLoader().getResourceAsStream(filename.replaceFirst("/?WEB-INF", "/../../WEB-INF"));
			if (fileIn != null) {
				return fileIn;
			}
		}
		File file = new File(filename);
		if (file.exists() && file.isFile()) {
			try {
				return new FileInputStream(file);
			} catch (FileNotFoundException e) {
				throw new IllegalStateException("file not found, but exists: " + e);
			}
		}
		throw new IllegalArgumentException("File <" + filename + "> not found");
	}

	/**
	 * @return the File <code>fileName</code>
	 */
	public File getFile() {
		String filename = getFileName();
		File file = null;
		URL fileURL = Thread.currentThread().getContextClassLoader().getResource(filename);
		if ((fileURL == null) && (filename.startsWith("WEB-INF") || filename.startsWith("/WEB-INF"))) {
			fileURL = Thread.currentThread().getContextClassLoader().getResource(filename.replaceFirst("/?WEB-INF", "/../../WEB-INF"));
		}
		if (fileURL != null && "file".equals(fileURL.getProtocol())) {
			file = new File(URI.create(fileURL.toExternalForm()));
		}
		if (file == null) {
			file = new File(filename);
		}
		if (file.exists()) {
			return file;
		}
		throw new IllegalArgumentException("File <" + filename + "> not found");
	}
}
