/*
 * Checks PropertyManagerHelperImpl: reading values with and without a default, listing keys,
 * refusing use before a set name is given, and reporting a set that cannot be loaded.
 */
package org.seldenia.util.resource.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.FileNotFoundException;

import org.junit.Test;
import org.seldenia.util.resource.PropertyManagerHelper;

public class PropertyManagerHelperImplTest {

	@Test
	public void readsTheNamedSet() {
		PropertyManagerHelper helper = new PropertyManagerHelperImpl();
		// The name is set after the no-argument constructor, before any read.
		helper.setPropertyFile("basename");

		assertEquals("hello", helper.getProperty("greeting"));
		assertEquals("hello", helper.getProperty("greeting", "fallback"));
		assertEquals("fallback", helper.getProperty("absent", "fallback"));
		assertTrue(helper.keySet().contains("name"));
	}

	@Test(expected = IllegalStateException.class)
	public void refusesUseWhileNoNameIsSet() {
		new PropertyManagerHelperImpl().getProperty("greeting");
	}

	@Test
	public void reportsASetThatCannotBeLoaded() {
		try {
			new PropertyManagerHelperImpl("no.such.set");
			fail();
		} catch (IllegalStateException e) {
			// The constructor wraps the loader's FileNotFoundException in an
			// IllegalStateException.
			assertTrue(e.getCause() instanceof FileNotFoundException);
		}
	}
}
