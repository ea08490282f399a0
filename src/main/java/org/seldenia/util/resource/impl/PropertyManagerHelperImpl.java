package org.seldenia.util.resource.impl;

import java.io.IOException;
import java.util.Properties;
import java.util.Set;

import org.seldenia.util.resource.PropertyManager;
import org.seldenia.util.resource.PropertyManagerHelper;

/**
 * simple property manager helper.
 * <p>
 * This class loads the properties through PropertyManager once and keeps a reference to them
 * to simplify access.
 */
public class PropertyManagerHelperImpl implements
		PropertyManagerHelper {
	/**
	 * Null until a load succeeds. Each accessor retries init while it stays null.
	 */
	private Properties props = null;
	private String propertyFile;

	/**
	 * Leaves the file name unset, so accessors throw IllegalStateException until setPropertyFile
	 * is called.
	 */
	public PropertyManagerHelperImpl() {
		super();
	}
	/**
	 * new helper on the passed file name
	 * 
	 * @param fileName
	 */
	public PropertyManagerHelperImpl(String fileName) {
		this.propertyFile = fileName;
		this.init();
	}
	/**
	 * initialize the helper and load the property manager using the name saved
	 * from the constructor or the setter method
	 * 
	 * @throws IllegalStateException
	 */
	private void init() throws IllegalStateException {
		if (propertyFile == null){
			throw new IllegalStateException("Property file name must be set before using helper.");
		}
		try {
			// The shared cached Properties instance from PropertyManager, the same one every
			// caller on this name gets.
			props = PropertyManager.load(propertyFile);
		} catch (IOException e) {
			// props stays null, so the next accessor call tries the load again.
			throw new IllegalStateException("Unable to load property file " + propertyFile, e);
		}
	}
	@Override
	public String getProperty(String key) {
		if (props == null){
			this.init();
		}
		return props.getProperty(key);
	}
	@Override
	public String getProperty(String key, String defaultValue) {
		if (props == null){
			this.init();
		}
		return props.getProperty(key, defaultValue);
	}
	@Override
	public Set keySet() {
		if (props == null){
			this.init();
		}

		return props.keySet();
	}
	@Override
	public void setPropertyFile(String fileName) {
		// Loads right away. A null name or a failed load throws IllegalStateException.
		this.propertyFile = fileName;
		this.init();
	}
}
