/*
 * Tests URLWildcardMatcher. Protocol, host, port, path and query of a URL pattern must each match
 * the candidate. The port is compared after filling in the protocol default, and case is ignored
 * only on request. A pattern that is not a URL is matched against the whole candidate string.
 */
package org.n52.security.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class URLWildcardMatcherTest {

	@Test
	public void matchesProtocolHostPathAndQuery() {
		URLWildcardMatcher matcher = new URLWildcardMatcher("http://*.example.org/docs/**", false);
		assertTrue(matcher.matches("http://www.example.org/docs/a/b.html"));
		assertFalse(matcher.matches("https://www.example.org/docs/a"));
		assertFalse(matcher.matches("http://www.example.com/docs/a"));
		assertFalse(matcher.matches("http://www.example.org/img/a"));

		URLWildcardMatcher query = new URLWildcardMatcher("http://host/p?service=*", false);
		assertTrue(query.matches("http://host/p?service=WMS"));
		assertFalse(query.matches("http://host/p?request=x"));
		// A pattern with a query requires the candidate to have a matching query.
		assertFalse(query.matches("http://host/p"));
	}

	@Test
	public void comparesEffectivePorts() {
		URLWildcardMatcher matcher = new URLWildcardMatcher("http://host/p", false);
		// An explicit port 80 equals the implied default port of http.
		assertTrue(matcher.matches("http://host:80/p"));
		assertFalse(matcher.matches("http://host:8080/p"));
		assertTrue(new URLWildcardMatcher("http://host:8080/p", false).matches("http://host:8080/p"));
	}

	@Test
	public void queryOfTestedUrlIsMatchedWithThePath() {
		assertTrue(new URLWildcardMatcher("http://host/**", false).matches("http://host/p?a=b"));
		assertFalse(new URLWildcardMatcher("http://host/p", false).matches("http://host/p?a=b"));
	}

	@Test
	public void caseInsensitiveOnlyWhenAsked() {
		assertFalse(new URLWildcardMatcher("http://Example.org/P", false).matches("http://example.org/p"));
		assertTrue(new URLWildcardMatcher("http://Example.org/P", true).matches("http://example.org/p"));
	}

	@Test
	public void patternThatIsNoUrlMatchesTheWholeString() {
		URLWildcardMatcher matcher = new URLWildcardMatcher("/local/**", false);
		assertTrue(matcher.matches("/local/a/b"));
		// The full URL string does not start with '/local', so it fails.
		assertFalse(matcher.matches("http://host/local/a"));
	}
}
