/*
 * Tests that FileFinder opens a name found either on the class path or as a file system path, both
 * as a stream and as a File. A missing file raises IllegalArgumentException, while a finder with
 * no name set raises IllegalStateException.
 */
package org.n52.security.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileFinderTest {

	/**
	 * JUnit gives each test a fresh temporary folder and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder m_folder = new TemporaryFolder();

	@Test
	public void findsOnTheClassPath() throws Exception {
		FileFinder finder = new FileFinder("org/n52/security/common/util/FileFinder.class");
		try (InputStream in = finder.getInputStream()) {
			// Java class files start with the byte 0xCA, so this shows that the stream yields the
			// class file itself.
			assertEquals(0xCA, in.read());
		}
		assertTrue(finder.getFile().isFile());
	}

	@Test
	public void findsOnTheFileSystem() throws Exception {
		File file = m_folder.newFile("settings.txt");
		Files.write(file.toPath(), "content".getBytes(StandardCharsets.UTF_8));
		// Built without a name, then given an absolute path through the setter.
		FileFinder finder = new FileFinder();
		finder.setFileName(file.getAbsolutePath());
		try (InputStream in = finder.getInputStream()) {
			assertEquals("content", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		assertEquals(file, finder.getFile());
	}

	@Test
	public void missingFileOrNameIsAnError() {
		FileFinder missing = new FileFinder(new File(m_folder.getRoot(), "missing.txt").getPath());
		assertThrows(IllegalArgumentException.class, missing::getInputStream);
		assertThrows(IllegalArgumentException.class, missing::getFile);
		assertThrows(IllegalStateException.class, new FileFinder()::getInputStream);
		assertThrows(IllegalStateException.class, new FileFinder()::getFile);
	}
}
