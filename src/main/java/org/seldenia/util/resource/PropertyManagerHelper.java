/*
 * Declares key lookups, with or without a fallback value, over a property file chosen by name.
 */
package org.seldenia.util.resource;

import java.util.Set;

public interface PropertyManagerHelper {

	public String getProperty(String key);

	public String getProperty(String key, String defaultValue);

	public Set<String> keySet();

	public void setPropertyFile(String fileName);

}
