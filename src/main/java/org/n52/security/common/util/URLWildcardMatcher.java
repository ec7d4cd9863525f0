package org.n52.security.common.util;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.log4j.Logger;

/**
 * A (simple) URL matcher supporting wildcards in the protocol, host, path and query parts of an URL.
 */
public class URLWildcardMatcher {
	private static final Logger LOG = Logger.getLogger(URLWildcardMatcher.class);
	/**
	 * used to match all parts whithin the URL of a <code>{@link #matches(String)}</code>
	 */
	private PathWildcardMatcher m_protocolMatcher, m_hostMatcher, m_pathMatcher, m_queryMatcher, m_fullURLMatcher;
	/**
	 * the wildcard URI provided in Constructor.
	 */
	private URL m_wildCardURI;

	/**
	 * @param wildCardUrlString
	 *          the wildcard to use in {@link #matches(String)}
	 * @param caseInsensitive
	 *          if <code>true</code> the result will ignore capital letter
	 */
	public URLWildcardMatcher(String wildCardUrlString, boolean caseInsensitive) {
		try {
			this.m_wildCardURI = new URL(wildCardUrlString);
			this.m_protocolMatcher = new PathWildcardMatcher(this.m_wildCardURI.getProtocol(), caseInsensitive);
			this.m_hostMatcher = new PathWildcardMatcher(this.m_wildCardURI.getHost(), caseInsensitive);
			this.m_pathMatcher = new PathWildcardMatcher(this.m_wildCardURI.getPath(), caseInsensitive);
			if (this.m_wildCardURI.getQuery() != null) {
				this.m_queryMatcher = new PathWildcardMatcher(this.m_wildCardURI.getQuery(), caseInsensitive);
			}
		} catch (MalformedURLException e) {
			LOG.warn("'" + wildCardUrlString + "' is not a valid URL, so only check for normal regexp match.");
		}
		// fallback matcher for the whole string
		this.m_fullURLMatcher = new PathWildcardMatcher(wildCardUrlString, caseInsensitive);
	}

	/**
	 * Wildcards are only used in the protocol, host, path and query parts. Fragments are not handled.
	 * 
	 * @param testString
	 *          the url to test with this object
	 * @return <code>true</code> if it's a match.
	 */
	public boolean matches(String testString) {
		if (this.m_wildCardURI != null) {
			try {
				URL test = new URL(testString);
				// test for all sub-parts
				if (!this.m_protocolMatcher.matches(test.getProtocol())) {
					return false;
				}
				if (!this.m_hostMatcher.matches(test.getHost())) {
					return false;
				}
				if (!equalsPorts(this.m_wildCardURI, test)) {
					return false;
				}
				if (this.m_wildCardURI.getQuery() != null) {
					return this.m_pathMatcher.matches(test.getPath()) && this.m_queryMatcher.matches(test.getQuery());
				} else if (test.getQuery() == null) {
					return this.m_pathMatcher.matches(test.getPath());
				} else {
					return this.m_pathMatcher.matches(test.getPath() + '?' + test.getQuery());
				}
			} catch (MalformedURLException e) {
				LOG.warn("'" + testString + "' is not a valid URL, so only check for normal regexp match.");
			}
		}
		return this.m_fullURLMatcher.matches(testString);
	}

	/**
	 * check if both have the same port OR the same default port.
	 * 
	 * @param uri1
	 *          the first URL
	 * @param uri2
	 *          the second URL
	 * @return <code>true</code> if the effective ports are equal
	 */
	private boolean equalsPorts(URL uri1, URL uri2) {
		int port1 = uri1.getPort() != -1 ? uri1.getPort() : uri1.getDefaultPort();
		int port2 = uri2.getPort() != -1 ? uri2.getPort() : uri2.getDefaultPort();
		return port1 == port2;
	}

}
