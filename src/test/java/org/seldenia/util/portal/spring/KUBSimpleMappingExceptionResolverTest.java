/*
 * Starts a DispatcherPortlet named "resolver" on mock portlet objects and checks what render does
 * with exceptions thrown by its controller. FailingController throws one of two exception types,
 * chosen by a request parameter. The test expects the mapped type to come back as an error view
 * with URL "error/state". It expects the unmapped type to leave render wrapped in a
 * PortletException.
 */
package org.seldenia.util.portal.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.portlet.PortletException;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.portlet.MockPortletConfig;
import org.springframework.mock.web.portlet.MockPortletContext;
import org.springframework.mock.web.portlet.MockRenderRequest;
import org.springframework.mock.web.portlet.MockRenderResponse;
import org.springframework.web.portlet.DispatcherPortlet;
import org.springframework.web.portlet.ModelAndView;
import org.springframework.web.portlet.mvc.AbstractController;
import org.springframework.web.servlet.ViewRendererServlet;
import org.springframework.web.servlet.view.InternalResourceView;

public class KUBSimpleMappingExceptionResolverTest {

	/** Throws IllegalStateException, or UnsupportedOperationException when asked for an unmapped one. */
	public static class FailingController extends AbstractController {
		@Override
		protected ModelAndView handleRenderRequestInternal(RenderRequest request,
				RenderResponse response) throws Exception {
			// Only the presence of the parameter matters, so any value selects the unmapped
			// exception.
			if (request.getParameter("unmapped") != null) {
				throw new UnsupportedOperationException("unmapped");
			}
			throw new IllegalStateException("mapped");
		}
	}

	private DispatcherPortlet portlet;

	@Before
	public void startPortlet() throws Exception {
		// the context is read from /WEB-INF/resolver-portlet.xml
		portlet = new DispatcherPortlet();
		// A new portlet is started before every test, so neither test sees state left by the
		// other.
		portlet.init(new MockPortletConfig(new MockPortletContext(), "resolver"));
	}

	@Test
	public void mappedExceptionRendersItsErrorView() throws Exception {
		MockRenderRequest request = new MockRenderRequest();
		portlet.render(request, new MockRenderResponse());

		// DispatcherPortlet hands the resolved view on through this request attribute, so the test
		// reads the view here rather than from rendered output; the cast expects the error view to
		// be an InternalResourceView.
		InternalResourceView view = (InternalResourceView) request.getAttribute(ViewRendererServlet.VIEW_ATTRIBUTE);
		assertEquals("error/state", view.getUrl());
	}

	@Test
	public void unmappedExceptionPropagatesOutOfRender() throws Exception {
		MockRenderRequest request = new MockRenderRequest();
		request.setParameter("unmapped", "true");
		try {
			portlet.render(request, new MockRenderResponse());
			// fail sits outside the catch because its AssertionError is not a PortletException and
			// must not be swallowed.
			fail("expected the unmapped exception to propagate");
		} catch (PortletException e) {
			// The controller's exception arrives as the cause of the PortletException.
			assertTrue(e.getCause() instanceof UnsupportedOperationException);
		}
	}
}
