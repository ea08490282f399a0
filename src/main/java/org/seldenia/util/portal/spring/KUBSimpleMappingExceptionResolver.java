package org.seldenia.util.portal.spring;

import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

import org.springframework.web.portlet.ModelAndView;
import org.springframework.web.portlet.handler.SimpleMappingExceptionResolver;

/**
 * simple Mapping Exception Resolver.
 * Builds on the Spring utility capability to define an exception resolver linking thrown 
 * exceptions to display pages (in this case jsp).
 * 
 * Resolution is delegated to the Spring implementation; the messageRoot property
 * only holds the location where the JSP views reside.
 */
public class KUBSimpleMappingExceptionResolver extends
		SimpleMappingExceptionResolver {

	/**
	 * Only stored and exposed through the getter; resolveException never reads it. Defaults to an
	 * empty string.
	 */
	private String messageRoot = "";

	@Override
	public ModelAndView resolveException(RenderRequest request,
			RenderResponse response, Object handler, Exception ex) {

		// Whatever the Spring resolver returns is passed back unchanged, including null when no
		// mapping matches.
		return super.resolveException(request, response, handler, ex);
	}

	public String getMessageRoot() {
		return messageRoot;
	}

	public void setMessageRoot(String messageRoot) {
		this.messageRoot = messageRoot;
	}

}
