/*
 * Tests how PropertyManager finds, caches and rereads named property sets. A set can be found from
 * a path setting, a URL setting, the classpath with an optional environment suffix, or the working
 * directory. The tests change system properties and files on disk, so each test restores the
 * system properties afterwards and uses its own set names.
 */
package org.seldenia.util.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * PropertyManager caches per JVM by name, so each test uses names of its own.
 */
public class PropertyManagerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Properties savedSystemProperties;

	@Before
	public void saveSystemProperties() {
		// Tests set system properties; the clone is put back afterwards so those settings do not
		// leak into later tests.
		savedSystemProperties = (Properties) System.getProperties().clone();
	}

	@After
	public void restoreSystemProperties() {
		System.setProperties(savedSystemProperties);
	}

	private File write(File file, String content) throws IOException {
		// ISO-8859-1 is the encoding Properties.load uses for byte streams, so the values read
		// back unchanged.
		Files.write(file.toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
		return file;
	}

	@Test
	public void loadReadsPathSettingAndCachesTheSet() throws Exception {
		File file = write(folder.newFile(), "value=first");
		// The setting's key is the set name plus this suffix, and its value is a plain file path.
		System.setProperty("cached.set" + PropertyManager.PROPERTY_SETTING_NAME, file.getPath());

		Properties first = PropertyManager.load("cached.set");
		assertEquals("first", first.getProperty("value"));

		write(file, "value=second");
		// The file now says "second", but load still returns the same cached object without
		// rereading it.
		assertSame(first, PropertyManager.load("cached.set"));
	}

	@Test
	public void pluralSettingIsReadAsUrl() throws Exception {
		File file = write(folder.newFile(), "value=url");
		// The plural suffix takes a URL, so the file is given as a file: URI.
		System.setProperty("url.set" + PropertyManager.PROPERTY_SETTING_NAME_PLURAL, file.toURI().toString());

		assertEquals("url", PropertyManager.load("url.set").getProperty("value"));
	}

	@Test
	public void classpathLookupPrefersEnvironmentSuffixUnlessEmpty() throws Exception {
		System.setProperty(PropertyManager.PROPERTY_SYSTEM_ENVIRONMENT_PROP, "dev");
		assertEquals("dev", PropertyManager.load("org.seldenia.util.resource.envset").getProperty("color"));

		System.setProperty(PropertyManager.PROPERTY_SYSTEM_ENVIRONMENT_PROP, "");
		// reload is needed here because load would return the "dev" set cached just before; an
		// empty environment value is expected to drop the suffix.
		assertEquals("plain", PropertyManager.reload("org.seldenia.util.resource.envset").getProperty("color"));
	}

	@Test
	public void classpathLookupFallsBackToBaseName() throws Exception {
		assertEquals("base", PropertyManager.load("no.such.pkg.basename").getProperty("name"));
	}

	@Test
	public void workingDirectoryIsSearchedWhenClasspathHasNone() throws Exception {
		// The relative path puts the file in the working directory, and finally removes it even if
		// the assertion fails.
		File file = write(new File("wdset.properties"), "value=workdir");
		try {
			assertEquals("workdir", PropertyManager.load("wdset").getProperty("value"));
		} finally {
			file.delete();
		}
	}

	@Test(expected = FileNotFoundException.class)
	public void loadOfNameFoundNowhereThrows() throws Exception {
		PropertyManager.load("found.nowhere");
	}

	@Test
	public void reloadRereadsAndKeepsCachedSetWhenRereadFails() throws Exception {
		File file = write(folder.newFile(), "value=old");
		System.setProperty("reload.set" + PropertyManager.PROPERTY_SETTING_NAME, file.getPath());
		PropertyManager.load("reload.set");

		write(file, "value=new");
		assertEquals("new", PropertyManager.reload("reload.set").getProperty("value"));
		// After a successful reload, plain load returns the reread set.
		assertEquals("new", PropertyManager.load("reload.set").getProperty("value"));

		file.delete();
		try {
			PropertyManager.reload("reload.set");
			fail("expected the reread of a deleted file to fail");
		} catch (IOException expected) {
			// A failed reread leaves the previously cached set in place.
			assertEquals("new", PropertyManager.load("reload.set").getProperty("value"));
		}
	}
}
